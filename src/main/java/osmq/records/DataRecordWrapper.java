package osmq.records;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Delegates all DataRecord calls to a wrapped DataRecord.
 */
public class DataRecordWrapper implements DataRecord, Cloneable, Serializable {
    /**
     * Every call is forwarded here and nothing is cached, so changes made through the wrapper or
     * the record show in both.
     */
    private DataRecord _ds;

    public DataRecordWrapper(DataRecord ds) {
        _ds = ds;
    }

    /**
     * @see osmq.util.Immutable#isImmutable()
     */
    public boolean isImmutable() {
        return _ds.isImmutable();
    }

    /**
     * @see osmq.util.Immutable#setImmutable()
     */
    public void setImmutable() {
        // Marks the wrapped record itself, so every holder of that record sees it as immutable.
        _ds.setImmutable();
    }

    /**
     * Set all values to null
     */
    public void clearAll() {
        // Keeps the element count and nulls every element.
        _ds.clearAll();
    }

    /**
     * Convenience method to set a value to null
     */
    public void clear(int posn) {
        _ds.clear(posn);
    }

    /**
     * Returns a String representation of the wrapped DataRecord.
     */
    public String toString() {
        return _ds.toString();
    }

    /**
     * Returns the DataRecord as a delimited String
     */
    public String getText() {
        return _ds.getText();
    }

    public byte[] getBytes() {
        return _ds.getBytes();
    }

    /**
     * @see DataRecord#getObject(int)
     */
    public Object getObject(int posn) {
        // posn is mapped by the wrapped record's offset index, which setOffsetIndex on this
        // wrapper changes.
        return _ds.getObject(posn);
    }

    public Object[] getAsArray() {
        return _ds.getAsArray();
    }

    /**
     * obtain as a char, returning the zero char if its empty.
     */
    public char getChar(int posn) {
        return _ds.getChar(posn);
    }

    /**
     * obtain as a byte
     */
    public byte getByte(int posn) {
        return _ds.getByte(posn);
    }

    /**
     * @see DataRecord#getBoolean(int)
     */
    public boolean getBoolean(int posn) {
        return _ds.getBoolean(posn);
    }

    /**
     * @see DataRecord#getFloat(int)
     */
    public float getFloat(int posn) {
        return _ds.getFloat(posn);
    }

    /**
     * Obtain a DataRecord as a double
     */
    public double getDouble(int posn) {
        return _ds.getDouble(posn);
    }

    public BigDecimal getBigDecimal(int posn) {
        return _ds.getBigDecimal(posn);
    }

    public int getElementCount() {
        return _ds.getElementCount();
    }

    public int getInt(int posn) {
        return _ds.getInt(posn);
    }

    /**
     * Obtain a DataRecord as an long
     */
    public long getLong(int posn) {
        return _ds.getLong(posn);
    }

    public short getShort(int posn) {
        return _ds.getShort(posn);
    }

    /**
     * @see DataRecord#getString(int)
     */
    public String getString(int posn) {
        return _ds.getString(posn);
    }

    /**
     * @see DataRecord#getUpperCaseString(int)
     */
    public String getUpperCaseString(int posn) {
        return _ds.getUpperCaseString(posn);
    }

    /**
     * @see DataRecord#getDate(int)
     */
    public Date getDate(int posn) {
        return _ds.getDate(posn);
    }

    public boolean hasAValue(int posn) {
        return _ds.hasAValue(posn);
    }

    public boolean isEmpty(int posn) {
        return _ds.isEmpty(posn);
    }

    /**
     * @see DataRecord
     */
    public boolean isNull(int posn) {
        return _ds.isNull(posn);
    }

    /**
     * @see osmq.records.DataRecord#resetSize(int)
     */
    public void resetSize(int newsize) {
        // Resizing discards every existing value in the wrapped record.
        _ds.resetSize(newsize);
    }

    /**
     * Sets text, which can contain delimiters.
     */
    public void setText(String value) {
        // Parsing is deferred by the wrapped record, so empty text fails on the first read.
        _ds.setText(value);
    }

    public void setBytes(byte[] value) {
        _ds.setBytes(value);
    }

    public void setObject(int posn, Object value) {
        _ds.setObject(posn, value);
    }

    public void setString(int posn, String value) {
        _ds.setString(posn, value);
    }

    public void setTrimmedString(int posn, String value) {
        _ds.setTrimmedString(posn, value);
    }

    public void setNull(int posn) {
        _ds.setNull(posn);
    }

    public void setByte(int posn, byte value) {
        _ds.setByte(posn, value);
    }

    /**
     * @see DataRecord#setBoolean(int, boolean)
     */
    public void setBoolean(int posn, boolean value) {
        _ds.setBoolean(posn, value);
    }

    /**
     * @see osmq.records.DataRecord#setChar(int, char)
     */
    public void setChar(int posn, char value) {
        _ds.setChar(posn, value);
    }

    public void setFloat(int posn, float value) {
        _ds.setFloat(posn, value);
    }

    public void setDouble(int posn, double value) {
        _ds.setDouble(posn, value);
    }

    /**
     * @see osmq.records.DataRecord#setDecimalString(int, String)
     */
    public void setDecimalString(int posn, String value) {
        _ds.setDecimalString(posn, value);
    }

    public void setBigDecimal(int posn, BigDecimal value) {
        _ds.setBigDecimal(posn, value);
    }

    public void setDate(int posn, Date value) {
        _ds.setDate(posn, value);
    }

    /**
     * Sets all values from an array
     */
    public void setFromArray(Object[] elements) {
        _ds.setFromArray(elements);
    }

    public void setInt(int posn, int value) {
        _ds.setInt(posn, value);
    }

    /**
     * @see DataRecord#setLong(int, long)
     */
    public void setLong(int posn, long value) {
        _ds.setLong(posn, value);
    }

    public void setShort(int posn, short value) {
        _ds.setShort(posn, value);
    }

    public void setUpperCaseString(int posn, String value) {
        _ds.setUpperCaseString(posn, value);
    }

    public void setOffsetIndex(int value) {
        // Changes the mapping for everyone sharing the wrapped record.
        _ds.setOffsetIndex(value);
    }

    /**
     * @see DataRecord
     */
    public int getOffsetIndex() {
        return _ds.getOffsetIndex();
    }

    /**
     * Returns true if the last fetched object was null or its String representation was empty.
     */
    public boolean wasNull() {
        return _ds.wasNull();
    }

    public void setDateString(int posn, String value) {
        _ds.setDateString(posn, value);
    }

    /**
     * @see DataRecord#getFormattedDateString(int)
     */
    public String getFormattedDateString(int posn) {
        return _ds.getFormattedDateString(posn);
    }

    /**
     * @see DataRecord#getUnformattedDateString(int)
     */
    public String getUnformattedDateString(int posn) {
        return _ds.getUnformattedDateString(posn);
    }

    /**
     * @see DataRecord#getSQLDate(int)
     */
    public java.sql.Date getSQLDate(int posn) {
        return _ds.getSQLDate(posn);
    }

    /**
     * Returns the delimiter as a char
     */
    public char getDefaultDelimiter() {
        return _ds.getDefaultDelimiter();
    }

    public boolean hasADelimiter() {
        return _ds.hasADelimiter();
    }

    protected void setDataRecord(DataRecord ds) {
        // Later calls go to the new record. The old one is left as it was and is not copied.
        _ds = ds;
    }

    public Object clone() {
        // When the wrapped record is immutable, this wrapper is returned as is and keeps sharing
        // it.
        if(isImmutable()) return this;
        try {
            DataRecordWrapper w = (DataRecordWrapper) super.clone();
            // The copy gets its own clone of the wrapped record, so its changes don't reach the
            // original. A null record stays null.
            w._ds = _ds != null ? (DataRecord) _ds.clone() : null;
            return w;
        } catch (CloneNotSupportedException e) {
            return this; //not thrown
        }
    }
}
