package osmq.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

//***************************************************************************
//Class DelimitedStringParser
//
//this class is modeled after StringTokenizer and should be thought of as
//a String equivalent of Vector and facilitates the ability to obtain any
//number of tokens from a string (where each token is delimited by a
//common single character) using an enumerator
//***************************************************************************
public final class DelimitedStringParser
implements Enumeration, Cloneable, Serializable {
    /**
     * The default holds only until a non-empty string is set. setString then takes the string's
     * first character as the delimiter.
     */
    private char    _delimiter      = '|';  // default
    private int     _maxposition    = 0;
    private int     _currentposition = 0;
    private String  _str            = null;     // the delimited string

    public DelimitedStringParser() {
    }

    public DelimitedStringParser(String str) {
        setString(str);
    }

    /**
     * Restarts enumeration. For example, "|a||b" uses '|' and yields "a", "", "b", and a trailing
     * delimiter yields a final empty token.
     */
    public void setString(String str) {
        _currentposition = 0;
        _str = str;
        if (_str != null) {
            _maxposition = _str.length();
            if (_maxposition > 0)
                _delimiter = _str.charAt(0);
        }
    }

    //getCount() - returns the number of tokens in the list
    public int getCount() {
        int count = 0;
        int pos = 0;

        while (pos < _maxposition) {
            if (_str.charAt(pos++) == _delimiter)
                count++;
        }

        return count;
    }

    // utility function that gets the position of the first character
    // of a fragment regardless of length
    private int getIndexOf(int item) {
        int count = 0;
        int pos = 0;

        // skip over the first delimiter as it does not
        // contain a valid string fragment
        for (pos = 1; (pos < _maxposition) && (count < item); pos++) {
            if (_str.charAt(pos) == _delimiter)
                count++;
        }

        // A string that ends with a delimiter ends with an empty token, which starts at the end.
        return (count == item && pos <= _maxposition)? pos : -1;
    }

    private void skipdelimiter() {
        if (_str.charAt(_currentposition) == _delimiter) {
            _currentposition++;
        }
    }

    public boolean hasMoreTokens() {
        return _currentposition < _maxposition;
    }

    public Object firstToken() {
        _currentposition = 0;
        return nextToken();
    }

    /**
     * Consumes at most one delimiter, so adjacent delimiters produce an empty token rather than
     * being skipped.
     */
    public Object nextToken() {
        if (_currentposition >= _maxposition)
            throw new NoSuchElementException();

        skipdelimiter();
        int startposition = _currentposition;
        while (((_currentposition < _maxposition) &&
                (_str.charAt(_currentposition) != _delimiter))) {
            _currentposition++;
        }

        return _str.substring(startposition, _currentposition);
    }

    public Object nextElement() {
        return nextToken();
    }
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    /**
     * Moves the cursor, so nextToken continues after the returned token. Out-of-range positions
     * return null.
     */
    public Object getToken(int posn) {
        int i = getIndexOf(posn);
        if (i > -1) {
            // Starts at the delimiter before the fragment, so nextToken gives "" for an empty one.
            _currentposition = i - 1;
            return nextToken();
        }
        return null;
    }

    /**
     * super.clone copies all fields, and the string is immutable, so a clone keeps its own cursor.
     */
    public Object clone() {
        try {
            DelimitedStringParser p =
                (DelimitedStringParser)super.clone();
            p._delimiter = _delimiter;
            return p;
        }
        catch(CloneNotSupportedException e) {}
        return this;
    }

}
