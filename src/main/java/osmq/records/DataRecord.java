package osmq.records;

import java.math.BigDecimal;
import java.util.Date;

import osmq.datarows.DataRow;
import osmq.util.ByteArray;
import osmq.util.Immutable;
import osmq.util.ImmutableException;

/**
 * Defines a single row of data. DataRecords have a main way to retrieve their
 * data through the getObject() method.
 */
public interface DataRecord extends DataRow, Immutable, ByteArray {
    /**
     * default delimiter used between the elements of a record
     */
    static final char DEFAULT_DELIMITER = '|';

    /**
     * Returns true if the object at the ith position has a value,
     * that is, its String representation has a length greater than 0.
     *
     * @param posn One-based index of the object to query.
     */
    public boolean hasAValue(int posn);

    /**
     * Returns true if the object at the ith position is
     * empty.  An empty object is one whose String representation has length 0.
     * Note: It is possible for this to be true, but getObject(posn) to not
     * return null, eg, when there is a default value for an unassigned object.
     *
     *
     * @param posn One-based index of the object to query.
     */
    public boolean isEmpty(int posn);

    /**
     * Returns true if the object at the ith position is
     * null.  An null object is one whose value is null.
     * Note: It is possible for this to be false, but getObject(posn) return null, eg, when there is a default value for an unassigned object.
     *
     * @param posn One-based index of the object to query.
     * @see #hasAValue(int)
     * @see #isEmpty(int)
     */
    public boolean isNull(int posn);

    /**
     * Obtain a DataRecord object as an Object.
     *
     * @param posn One-based index of the object to return.
     * @return the Object
     */
    public Object getObject(int posn);

    /**
     * Obtain a DataRecord as a String.
     *
     * @param posn One-based index of the String to return.
     * @return the String
     */
    public String getString(int posn);

    /**
     * Obtain a DataRecord as an upper case String.
     *
     * @param posn One-based index of the String to return.
     * @return the String
     */
    public String getUpperCaseString(int posn);

    /**
     * Obtain a DataRecord as a boolean.
     *
     * @param posn One-based index of the boolean to return.
     * @return the boolean
     */
    public boolean getBoolean(int posn);

    /**
     * Obtain a DataRecord as a char.
     *
     * @param posn One-based index of the char to return.
     * @return the char
     */
    public char getChar(int posn);

    /**
     * Obtain a DataRecord as a byte.
     *
     * @param posn One-based index of the byte to return.
     * @return the byte
     */
    public byte getByte(int posn);

    /**
     * Obtain a DataRecord as an integer.
     *
     * @param posn One-based index of the integer to return.
     * @return the integer
     */
    public int getInt(int posn);

    /**
     * Obtain a DataRecord as a short.
     *
     * @param posn One-based index of the short to return.
     * @return the short
     */
    public short getShort(int posn);

    /**
     * Obtain a DataRecord as a long.
     *
     * @param posn One-based index of the long to return.
     * @return the long
     */
    public long getLong(int posn);

    /**
     * Obtain a DataRecord as a double.
     *
     * @param posn One-based index of the double to return.
     * @return the double
     */
    public double getDouble(int posn);

    /**
     * Obtain a DataRecord as a float.
     *
     * @param posn One-based index of the float to return.
     * @return the float
     */
    public float getFloat(int posn);

    /**
     * Obtain a DataRecord as a BigDecimal.
     *
     * @param posn One-based index of the BigDecimal to return.
     * @return the BigDecimal
     */
    public BigDecimal getBigDecimal(int posn);

    /**
     * Obtain a DataRecord as a java.util.Date.
     *
     * @param posn One-based index of the Date to return.
     * @return the Date
     */
    public Date getDate(int posn);

    /**
     * DataRecordBean returns null for an empty element, and otherwise the stored text passed
     * through Formatter.formatDateString.
     */
    public String getFormattedDateString(int posn);

    /**
     * DataRecordBean returns the stored text unchanged, the form setDateString writes.
     */
    public String getUnformattedDateString(int posn);

    /**
     * Built with java.sql.Date.valueOf from the formatted string, which must read yyyy-[m]m-[d]d
     * or an IllegalArgumentException is thrown. Empty elements give null.
     */
    public java.sql.Date getSQLDate(int posn);

    /**
     * The value subtracted from each posn to get the zero-based storage index. DataRecordBean
     * starts with 1, so posn 1 is the first element.
     */
    public int getOffsetIndex();

    /**
     * Returns the number of objects held in this DataRecord
     */
    public int getElementCount();

    /**
     * Sets the element to null through setNull, so the same immutability check applies.
     */
    public void clear(int posn);

    /**
     * Sets an Object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The object
     */
    public void setObject(int posn, Object value)throws ImmutableException;

    /**
     * Sets an object to a null value. Calls setObject(posn,null)
     */
    public void setNull(int posn)throws ImmutableException;

    /**
     * Sets a String object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The string
     */
    public void setString(int posn, String value)throws ImmutableException;

    /**
     * Stores value with leading and trailing whitespace removed. Null and empty values are stored
     * as given.
     */
    public void setTrimmedString(int posn, String value)throws ImmutableException;

    /**
     * Stores the value after Formatter.formatDecimals.
     */
    public void setDecimalString(int posn, String value)throws ImmutableException;

    /**
     * Sets a boolean object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The boolean
     */
    public void setBoolean(int posn, boolean value)throws ImmutableException;

    /**
     * Sets an upper-case string object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The string
     */
    public void setUpperCaseString(int posn, String value)throws ImmutableException;

    /**
     * Sets an Integer object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The int
     */
    public void setInt(int posn, int value)throws ImmutableException;

    /**
     * Sets a Char object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The char
     */
    public void setChar(int posn, char value)throws ImmutableException;

    /**
     * Sets a byte object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The byte
     */
    public void setByte(int posn, byte value)throws ImmutableException;

    /**
     * Sets a Short object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The short
     */
    public void setShort(int posn, short value)throws ImmutableException;

    /**
     * Sets a Long object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The long
     */
    public void setLong(int posn, long value)throws ImmutableException;

    /**
     * Sets a Double object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The double
     */
    public void setDouble(int posn, double value)throws ImmutableException;

    /**
     * Sets a Float object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The float
     */
    public void setFloat(int posn, float value)throws ImmutableException;

    /**
     * Sets a BigDecimal object in the ith position
     *
     * @param posn  One-based index of object to set;
     * @param value The BigDecimal
     */
    public void setBigDecimal(int posn, BigDecimal value)throws ImmutableException;

    /**
     * Stores the date as text from Formatter.javaDateToString. getDate reads it back through
     * Formatter.stringToDate.
     */
    public void setDate(int posn, Date value)throws ImmutableException;
    /**
     * Stores the value after Formatter.unformatDate, which is the form getUnformattedDateString
     * returns.
     */
    public void setDateString(int posn, String value)throws ImmutableException;

    /**
     * Changes how every later posn argument is mapped. Stored elements do not move.
     */
    public void setOffsetIndex(int value);

    /**
     * Returns the delimiter as a char
     */
    public char getDefaultDelimiter();

    /**
     * Encodes getText() with the platform default charset. setBytes decodes the same way.
     */
    public byte[] getBytes();

    /**
     * Returns the DataRecord as a delimited String
     */
    public String getText();

    /**
     * Replaces all elements with the delimited text. Parsing is deferred to the next read, where
     * empty text throws IllegalArgumentException.
     */
    public void setText(String text);

    /**
     * Decodes with the platform default charset, then behaves as setText.
     */
    public void setBytes(byte[] value);

    /**
     * Returns a zero-based copy of the elements. The offset index does not apply, and changes to
     * the copy do not reach the record.
     */
    public Object[] getAsArray();

    /**
     * Resets the size of the DataRecord. It can be used to add or remove elements.
     */
    public void resetSize(int newsize) throws ImmutableException;

    /**
     * Keeps the element count and sets every element to null.
     */
    public void clearAll() throws ImmutableException;

    /**
     * Sets all values from an array
     */
    public void setFromArray(Object[] elements) throws ImmutableException;

    /**
     * Returns true if the last fetched object was null or its String representation was empty.
     */
    public boolean wasNull();

    /**
     * Returns a copy of this DataRecord.
     */
    public Object clone();
}
