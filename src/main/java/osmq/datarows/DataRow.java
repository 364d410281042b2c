/*
 * Declares a row of values addressed by index, read through typed getters and written through
 * typed setters on the same index. It extends Immutable, and every setter from setObject to
 * setBigDecimal declares ImmutableException, so callers that write to a row must handle it. clear
 * and setOffsetIndex declare no such exception. The row also carries an offset index and an
 * element count alongside its values.
 */
package osmq.datarows;

import java.math.BigDecimal;
import java.util.Date;

import osmq.util.Immutable;
import osmq.util.ImmutableException;

public interface DataRow extends Immutable {

	boolean hasAValue(int index);

	boolean isEmpty(int index);

	boolean isNull(int index);

	Object getObject(int index);

	String getString(int index);

	String getUpperCaseString(int index);

	boolean getBoolean(int index);

	char getChar(int index);

	byte getByte(int index);

	int getInt(int index);

	short getShort(int index);

	long getLong(int index);

	double getDouble(int index);

	float getFloat(int index);

	BigDecimal getBigDecimal(int index);

	Date getDate(int index);

	/**
	 * Two text forms of a date slot, one formatted and one not; the format each uses is left to
	 * the implementing class.
	 */
	String getFormattedDateString(int index);

	String getUnformattedDateString(int index);

	java.sql.Date getSQLDate(int index);

	int getOffsetIndex();

	int getElementCount();

	/**
	 * Unlike the setters below, clearing a slot declares no ImmutableException, so callers need
	 * not handle one here.
	 */
	void clear(int index);

	void setObject(int index, Object value) throws ImmutableException;

	void setNull(int index) throws ImmutableException;

	void setString(int index, String value) throws ImmutableException;

	void setTrimmedString(int index, String value) throws ImmutableException;

	void setDecimalString(int index, String value) throws ImmutableException;

	void setBoolean(int index, boolean value) throws ImmutableException;

	void setUpperCaseString(int index, String value) throws ImmutableException;

	void setInt(int index, int value) throws ImmutableException;

	void setChar(int index, char value) throws ImmutableException;

	void setByte(int index, byte value) throws ImmutableException;

	void setShort(int index, short value) throws ImmutableException;

	void setLong(int index, long value) throws ImmutableException;

	void setDouble(int index, double value) throws ImmutableException;

	void setFloat(int index, float value) throws ImmutableException;

	void setDate(int index, Date value) throws ImmutableException;

	void setDateString(int index, String value) throws ImmutableException;

	void setBigDecimal(int index, BigDecimal value) throws ImmutableException;

	/**
	 * Pairs with getOffsetIndex and, like clear, declares no ImmutableException.
	 */
	void setOffsetIndex(int offsetIndex);
}
