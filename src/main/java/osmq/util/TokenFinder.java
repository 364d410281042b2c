package osmq.util;

/**
 * Find the occurrence of a <strong>UTF-8</strong> character token in byte arrays and strings.
 * <blockquote><strong>OCCURRENCE IS ONE BASED</strong> i.e.
 * <ol>
 *  <li>The first character is occurrence <strong>1</strong>. This is <i>not</i> the <i>index</i> which starts from zero</li>
 * <li>Occurrence values are constrained to a <strong>positive non-zero integer</strong> range [1..INT_MAX]</li>
 * <li>the position of the found byte (an <i>offset</i>) from the start of the testByteArray is output</li>
 * </ol>
 * </blockquote>
 * <p>
 * For example, say we have a string
 * <blockquote>name1 name2 name3<sup>|</sup></blockquote>
 * <p>
 * and we are looking for the space < > between name1 and name2. the offset of the space characer from the start is 5
 * (zero-based indexing). This is <em>NOT</em> the <strong>occurrence</strong> which is counted from <strong>1</strong>
 * and in this case is 1.
 *
 */
public class TokenFinder {

    /**
     * Stays -1 until a search finds its occurrence, and is reset to -1 at the start of every
     * search.
     */
    int _lastfound = -1;

    /**
     * Get the offset of the last found token
     *
     * @return the offset of the last found token, or -1 if none was found
     */
    public final int getLastFound() {
        return _lastfound;
    }

    int _occurance = -1;


    /**
     * Get the occurrence of the character
     *
     * @return occurrence number
     */
    public int getOccurance() {
        return _occurance;
    }


    public TokenFinder() {
    }



    /**
     * Return true if the last search found the token
     *
     * @return true if found
     */
    public final boolean wasFound() {
        return _lastfound > -1;
    }

    /**
     * Scan state shared by all three searches, so one instance must not run searches from several
     * threads at once.
     */
    int _offset = 0;
    int _foundcount = 0;
    int _lgh = 0;




    /** Find the {@code occurrence} of {@code utf8Byte} in the byte array
     *
     * @param testByteArray
     * @param utf8Byte
     * @param occurrence
     * @return the start index of the occurrence of the char, or -1 if not found.
     */
    public final int findTokenOccurance(byte[] testByteArray, byte utf8Byte, int occurrence) {
                // Counting starts at 1, so an occurrence of zero or less never matches and the
                // search returns -1.
                _occurance = occurrence;
        _lastfound = -1;
        _foundcount = 0;
        _offset = 0;
        // A null array throws NullPointerException here.
        _lgh = testByteArray.length;
        while (_offset < _lgh) {
            // Compares single bytes, so only a one-byte UTF-8 character can match. In "name1 name2
            // name3", a space with occurrence 2 returns 11.
            if (testByteArray[_offset] == utf8Byte) {
                ++_foundcount;
                if (_foundcount == _occurance) {
                    _lastfound = _offset;
                    return _offset;
                }
            }
            ++_offset;
        }
        return -1;

    }

    /**
     * Find the {@code occurrence} of any character of {@code utf8String} in the string
     *
     * @param utf8String
     * @param testString
     * @param occurrence
     * @return the start index of the occurrence of the char, or -1 if not found.
     */
    public final int findTokenOccurance(String testString, String utf8String, int occurrence) {
        // Counting starts at 1, so an occurrence below 1 never matches and -1 is returned.
        _occurance = occurrence;
        _lastfound = -1;
        _foundcount = 0;
        _offset = 0;
        _lgh = testString.length();
        while (_offset < _lgh) {
            // A hit is any character from the set; an empty set never matches.
            if (hasChar(utf8String, testString.charAt(_offset))) {
                ++_foundcount;
                if (_foundcount == _occurance) {
                    _lastfound = _offset;
                    return _offset;
                }
            }
            ++_offset;
        }
        return -1;

    }

    // true if the character appears anywhere in the given string
    private boolean hasChar(String utf8String, char charAt) {
        // Compares UTF-16 chars, not code points.
        for (int j = 0; j < utf8String.length(); j++) {
            if (utf8String.charAt(j) == charAt) {
                return true;
            }
        }
        return false;
    }

    /** Find the {@code occurrence} of {@code utf8Char} in the string
     *
     * @param testString
     * @param utf8Char
     * @param occurrence
     * @return the start index of the occurrence of the char, or -1 if not found.
     */
    public final int findTokenOccurance(String testString, char utf8Char, int occurrence) {
        _occurance = occurrence;
        _lastfound = -1;
        _foundcount = 0;
        _offset = 0;
        _lgh = testString.length();
        while (_offset < _lgh) {
            // Offsets count UTF-16 chars, not UTF-8 bytes.
            if (testString.charAt(_offset) == utf8Char) {
                ++_foundcount;
                if (_foundcount == _occurance) {
                    _lastfound = _offset;
                    return _offset;
                }
            }
            ++_offset;
        }
        return -1;

    }




}
