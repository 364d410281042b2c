/*
 * Stores a row of values in a CoreRecord and reads and writes them by position. Each typed setter
 * turns its value into a String, and each typed getter parses that String form back. Reads run
 * getX, then getString, then getObject, then the container's get; writes run setX, then setString,
 * then setObject, then the container's set. That makes getObject and setObject the only places the
 * position offset is applied. The container parses delimited text on the first element access and
 * rebuilds the text after any change.
 */
package osmq.records;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import osmq.datarows.DataRow;
import osmq.util.DecimalConverter;
import osmq.util.Formatter;
import osmq.util.ImmutableException;
import osmq.util.ImmutableImpl;

/**
 * A DataRecord bean.<br>
 */
public class DataRecordBean extends ImmutableImpl implements DataRecord, DataRow, Cloneable, Serializable {
    /**
     * Subtracted from every position given to getObject and setObject. With the default 1,
     * position 1 is the container's element 0; setOffsetIndex(0) makes positions zero-based.
     */
    private int _indexfactor = 1;
    /**
     * getText, setText and wasNull use this field directly, while element access goes through
     * getBaseRecord.
     */
    private CoreRecord _container;
    /**
     * Created on the first setDouble and reused after that.
     */
    private DecimalConverter _converter = null;
    private Calendar _calendar = null;

    /**
     * Creates a new, or empty DataRecord
     */
    public DataRecordBean() {
        // Starts with no size and no text, so element access throws IllegalStateException until
        // setText, setFromArray or resetSize gives it contents.
        this(new CoreRecord());
    }

    public DataRecordBean(Object[] elements) {
        this();
        // The array is copied into the container, but the element objects are shared with the
        // caller.
        setFromArray(elements);
    }

    public DataRecordBean(int sz) {
        this();
        resetSize(sz);
    }

    /**
     * The container is kept as given, not copied, so changes made through this bean show in any
     * other holder of it.
     */
    public DataRecordBean(CoreRecord container) {
        _container = container;
    }

    public DataRecordBean(String value) {
        this();
        // Only stores the text; a bad value surfaces on the first element read, for example an
        // empty string makes that read throw IllegalArgumentException.
        setText(value);
    }

    public DataRecordBean(byte[] value) {
        // Decodes with the platform default charset, the same one getBytes encodes with.
        this();
        setBytes(value);
    }

    public char getDefaultDelimiter() {
        return DEFAULT_DELIMITER;
    }

    public boolean hasADelimiter() {
        return true;
    }

    public void clearAll() throws ImmutableException {
        throwIfImmutable();
        // Reallocating at the current size replaces every element with null and drops the cached
        // text. getElementCount parses any pending text first, so a text-only record keeps its
        // element count.
        resetSize(getElementCount());
    }

    public void clear(int posn) throws ImmutableException {
        setNull(posn);
    }

    public DataRecord getClone() {
        return (DataRecord) clone();
    }

    public String toString() {
        return getText();
    }

    public void setOffsetIndex(int value) {
        _indexfactor = value;
    }

    public int getOffsetIndex() {
        return _indexfactor;
    }

    /**
     * Returns true if the last fetched object was null or its String representation was empty.
     */
    public boolean wasNull() {
        // Reflects the container's last get, which also runs for internal reads: a getText that
        // must rebuild its text fetches every element and leaves this describing the last one.
        return _container.wasNull();
    }

    /**
     * @see osmq.records.DataRecord#getText()
     */
    public String getText() {
        return _container.getAsDelimitedString();
    }

    public byte[] getBytes() {
        return getText().getBytes();
    }

    /**
     * @see osmq.records.DataRecord#getObject(int)
     */
    public Object getObject(int posn) {
        try {
            // With the default offset 1, posn 0 gives index -1, which prints the trace and then
            // rethrows.
            return getBaseRecord().get(posn - _indexfactor);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Index out of bounds in DefaultDataRecord");
            e.printStackTrace();
            throw e;
        }
    }

    public Object[] getAsArray() {
        return getBaseRecord().getAll();
    }

    public char getChar(int posn) {
        try {
            // A null or empty element comes back as "" here, so charAt(0) throws and the zero char
            // is returned.
            return getString(posn).charAt(0);
        } catch (StringIndexOutOfBoundsException e) {
            return '\0';
        }
    }

    public byte getByte(int posn) {
        // Keeps only the first character's code, so "A" gives 65.
        return (byte) getChar(posn);
    }

    public boolean getBoolean(int posn) {
        try {
            // Only a leading uppercase 'T' is true; "true", "F" and empty all give false.
            return getString(posn).charAt(0) == 'T';
        } catch (StringIndexOutOfBoundsException e) {
            return false;
        }
    }

    public float getFloat(int posn) {
        try {
            // "" also throws NumberFormatException, so empty, null and unparsable values all read
            // as 0.
            return Float.parseFloat(getString(posn));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(int posn) {
        try {
            return Double.parseDouble(getString(posn));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public BigDecimal getBigDecimal(int posn) {
        try {
            // Empty or unparsable text gives null rather than 0.
            return new BigDecimal(getString(posn));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getElementCount() {
        return getBaseRecord().size();
    }

    public int getInt(int posn) {
        try {
            // Integer.parseInt does not trim, so " 5" reads as 0 just like empty text.
            return Integer.parseInt(getString(posn));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(int posn) {
        try {
            return Long.parseLong(getString(posn));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public short getShort(int posn) {
        // Values outside the short range wrap: 40000 reads as -25536.
        return (short) getInt(posn);
    }

    public String getString(int posn) {
        Object o = getObject(posn);
        // Null elements become the empty string, which lets the numeric getters fall back to 0 and
        // hasAValue report false.
        return o != null ? o.toString() : "";
    }

    public String getUpperCaseString(int posn) {
        return getString(posn).toUpperCase();
    }

    public Date getDate(int posn) {
        return Formatter.stringToDate(getUnformattedDateString(posn));
    }

    /**
     * @see DataRecord#hasAValue(int)
     */
    public boolean hasAValue(int posn) {
        try {
            // Any exception, such as an out-of-range position or a record with no size, counts as
            // no value. An out-of-range position still prints its stack trace from getObject
            // first.
            return getString(posn).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @see osmq.records.DataRecord#isEmpty(int)
     */
    public boolean isEmpty(int posn) {
        // Empty and null are not told apart: both mean the element's String form is empty.
        return isNull(posn);
    }

    /**
     * @see DataRecord#isNull(int)
     */
    public boolean isNull(int posn) {
        return !hasAValue(posn);
    }

    /**
     * @see osmq.records.DataRecord#resetSize(int)
     */
    public void resetSize(int newsize) throws ImmutableException {
        throwIfImmutable();
        // Every existing value is discarded, not kept up to the new size, and a size of zero
        // leaves no elements to get or set.
        getBaseRecord().resetSize(newsize);
    }

    /**
     * @see osmq.records.DataRecord#setObject(int, java.lang.Object)
     */
    public void setObject(int posn, Object value) throws ImmutableException {
        throwIfImmutable();
        try {
            // Clears the container's cached text, so the next getText rebuilds it from the
            // elements.
            getBaseRecord().set(posn - _indexfactor, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Index out of bounds in DefaultDataRecord");
            e.printStackTrace();
            throw e;
        }
    }

    public void setText(String text) {
        throwIfImmutable();
        _container.setFromDelimitedString(text);
    }

    public void setBytes(byte[] value) {
        setText(new String(value));
    }

    public void setString(int posn, String value) throws ImmutableException {
        setObject(posn, value);
    }

    public void setTrimmedString(int posn, String value) throws ImmutableException {
        // Null and empty strings are stored unchanged; otherwise " a " is stored as "a".
        if (value == null || value.length() <= 0)
            setString(posn, value);
        else setString(posn, value.trim());
    }

    public void setNull(int posn) throws ImmutableException {
        setObject(posn, null);
    }

    public void setByte(int posn, byte value) throws ImmutableException {
        setString(posn, String.valueOf(value));
    }

    public void setBoolean(int posn, boolean value) throws ImmutableException {
        // getBoolean reads back only the leading 'T'.
        setString(posn, value ? "T" : "F");
    }

    public void setChar(int posn, char value) throws ImmutableException {
        setString(posn, String.valueOf(value));
    }

    public void setFloat(int posn, float value) throws ImmutableException {
        setString(posn, String.valueOf(value));
    }

    public void setDouble(int posn, double value) throws ImmutableException {
        // Stores whatever text the DecimalConverter produces, not String.valueOf as setFloat does.
        setString(posn, getConverter().setAndTranslate(value));
    }

    public void setDecimalString(int posn, String value) throws ImmutableException {
        setString(posn, Formatter.formatDecimals(value));
    }

    public void setBigDecimal(int posn, BigDecimal value) throws ImmutableException {
        // A null value throws NullPointerException here, before setObject's immutability check.
        setString(posn, value.toString());
    }

    public void setDate(int posn, Date value) throws ImmutableException {
        setString(posn, Formatter.javaDateToString(value));
    }

    public void setDateString(int posn, String value) throws ImmutableException {
        setString(posn, Formatter.unformatDate(value));
    }

    public String getUnformattedDateString(int posn) {
        return getString(posn);
    }

    public String getFormattedDateString(int posn) {
        // Empty elements give null instead of being passed to the formatter.
        return isEmpty(posn) ? null : Formatter.formatDateString(getString(posn));
    }

    public java.sql.Date getSQLDate(int posn) {
        // java.sql.Date.valueOf needs the formatted string in yyyy-[m]m-[d]d form and throws
        // IllegalArgumentException otherwise.
        return isEmpty(posn) ? null : java.sql.Date.valueOf(getFormattedDateString(posn));
    }

    public void setFromArray(Object[] elements) throws ImmutableException {
        throwIfImmutable();
        getBaseRecord().setAll(elements);
    }

    public void setInt(int posn, int value) throws ImmutableException {
        setString(posn, String.valueOf(value));

    }

    public void setLong(int posn, long value) throws ImmutableException {
        setString(posn, String.valueOf(value));
    }

    public void setShort(int posn, short value) throws ImmutableException {
        setString(posn, String.valueOf(value));
    }

    public void setUpperCaseString(int posn, String value) throws ImmutableException {
        // A null value throws NullPointerException before the immutability check.
        setObject(posn, value.toUpperCase());
    }

    /**
     * All element reads and writes go through here, so a subclass can override it to supply
     * another container.
     */
    protected CoreRecord getBaseRecord() {
        return _container;
    }

    private DecimalConverter getConverter() {
        if (_converter == null) _converter = new DecimalConverter();
        return _converter;
    }

    private Calendar getCalendar() {
        if (_calendar == null) {
            _calendar = Calendar.getInstance();
        }
        return _calendar;
    }

    /**
     * @see Object#clone()
     */
    public Object clone() {
        // Immutable records return themselves, so both references name one object.
        if(isImmutable())return this;
        DataRecordBean dds = (DataRecordBean) super.clone();
        // Setting an element in the copy leaves this record alone, but mutable element objects are
        // shared.
        dds._container = (CoreRecord) _container.clone();
        dds._indexfactor = _indexfactor;
        return dds;
    }

    public static void main(String args[]) {
        DataRecordBean dds = new DataRecordBean("|1|2|3");
        System.out.println(dds.getText());
        // getInt triggers the lazy parse. setInt then clears the cached text, so the last print
        // shows text rebuilt with a delimiter before each element.
        dds.getInt(1);
        System.out.println("Text = " + dds.getText());

        dds.setInt(2, 55);
        System.out.println("Text = " + dds.getText());
    }

}
