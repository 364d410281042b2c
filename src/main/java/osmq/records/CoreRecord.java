package osmq.records;

import java.io.Serializable;

import osmq.util.DelimitedStringParser;

/**
 * Holds the elements of a record and converts them to and from a delimited string.
 */
public class CoreRecord implements Cloneable, Serializable {
    /**
     * delimiter used between record elements in text representation
     */
    public static final String DELIMITER_STRING = "|";
    /**
     * initial StringBuffer capacity.
     */
    protected static final int INIT_CAPACITY = 1024;
    /**
     * For parsing the record
     */
    private DelimitedStringParser _parser = new DelimitedStringParser();
    /**
     * String representation of the elements, all delimited.
     */
    private String _text = null;

    /**
     * Previously fetched item
     */
    private Object _lastfetched = null;

    /**
     * Internal elements are stored in an array.  This is null until the size or the elements are set, or the text is parsed.
     */
    protected Object[] _array = null;
    /**
     * On creation the size will be zero, but can be reset so an exception is not thrown.
     */
    int _size = 0;

    /**
     * Sets the contents from the given String representation of objects owned by the container, delimited by
     * DELIMITER_STRING. The text is parsed lazily.
     *
     * @see #DELIMITER_STRING DELIMITER_STRING
     */
    public void setFromDelimitedString(String value) {
        // The text becomes the only source and the array is dropped, so the next get, size or
        // getAll parses it. _size keeps its old value until then.
        _text = value;
        _array = null;
    }

    /**
     * Returns a delimited representation of the contents of this container.
     */
    public String getAsDelimitedString() {
        // The text is cached. set, setAll and parsing clear it, so it is rebuilt here from the
        // elements.
        if (_text == null) {
            _text = mergeToString();
        }
        return _text;
    }

    /**
     * Returns true if the last fetched object was null or its String representation was empty.
     */
    public boolean wasNull() {
        // Reflects only the most recent get. Before any get it is true.
        return _lastfetched == null || (_lastfetched.toString().length() == 0);
    }

    /**
     * Returns the object at the requested index.
     */
    public Object get(int position) {
        parseIfNullArray();
        // Still null after parsing means no size was ever set, or resetSize(0) was called.
        if (_array == null) {
            throw new IllegalStateException("Container size not set");
        }
        _lastfetched = _array[position];
        return _lastfetched;
    }

    /**
     * Sets the object at the requested index.
     */
    public void set(int position, Object element) {
        // Pending text is parsed first, as get, size and getAll do.
        parseIfNullArray();
        if (_array == null) {
            throw new IllegalStateException("Container size not set");
        }
        _array[position] = element;
        // Clears the cached text so it is rebuilt with the new element.
        _text = null;
    }

    /**
     * re-sets the size of the container.
     */
    public void resetSize(int size) {
        if (size < 0) throw new IllegalArgumentException("Illegal size");
        _size = size;
        // Every old element is discarded, and the cached text with them. A size of zero leaves no
        // array, so get and set then throw IllegalStateException.
        _array = _size > 0 ? new Object[size] : null;
        _text = null;
    }

    /**
     * Returns the number of objects in the container.
     */
    public int size() {
        parseIfNullArray();
        return _size;
    }

    /**
     * Stores the objects in the container as an array.
     *
     * @param elements the objects to store in the container
     */
    public void setAll(Object[] elements) {
        _size = elements.length;
        _array = new Object[_size];
        System.arraycopy(elements, 0, _array, 0, _size);
        _text = null;
    }

    /**
     * gets al the elements as an array.
     *
     * @return a copy of the array of all elements in the container.
     */
    public Object[] getAll() {
        parseIfNullArray();
        Object[] result = new Object[_size];
        if (_size > 0) System.arraycopy(_array, 0, result, 0, _size);
        return result;
    }

    /**
     * used internally to merge the elements in an array to a single delimited string
     */
    private String mergeToString() {
        StringBuffer sb = new StringBuffer(INIT_CAPACITY);
        // Each element is written with a leading delimiter and a null element as nothing, e.g.
        // {"1", null, "3"} gives "|1||3". No elements give "".
        for (int ctr = 0; ctr < size(); ctr++) {
            sb.append(DELIMITER_STRING);
            if (get(ctr) != null) {
                sb.append(get(ctr).toString());
            }
        }
        return new String(sb);
    }

    /**
     * used internally to perform lazy parsing
     */
    private void parseIfNullArray() {
        if (_array == null && _text != null) {
            parseFromString(_text);
        }
    }

    /**
     * parses out the String the 'lazy' way
     */
    private void parseFromString(String text) {
        if (text == null) throw new NullPointerException("invalid text in ExtendedArrayContainer");
        // Empty text is rejected, so a record set to "" fails on its first read.
        if (text.length() < 1) throw new IllegalArgumentException("Invalid text value");

        //Actually parse the text into elements:
        int nextPosn = 0;
        if (_parser == null) {  //avoid unnecessary new objects
            _parser = new DelimitedStringParser();
        }
        _parser.setString(text);
        // The array must be allocated before tokens are stored. Each set also clears _text, so
        // after parsing the text is rebuilt from the elements.
        resetSize(_parser.getCount());
        while (_parser.hasMoreTokens()) {
            set(nextPosn++, _parser.nextToken());
        }
    }

    /**
     * Makes a shallow copy of the object. The element array is copied, but the elements themselves are shared, so if
     * the elements are mutable, changing the elements in one container will affect elements in another.
     */
    public Object clone() {
        try {
            CoreRecord copy = (CoreRecord) super.clone();
            // The copy gets its own array, so set on one record does not change the other. The
            // parser instance is still shared by both.
            if (_array != null && _size > 0) copy._array = getAll();
            return copy;
        } catch (CloneNotSupportedException e) {
            return this;   //cannot occur
        }
    }
}
