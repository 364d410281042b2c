package osmq.messages;

import osmq.util.TokenFinder;

/**
 *  Intended to split Message Strings.<br/>
 *  It has a fixed delimiter Occurance which is used to know what part of the message is the header.<br/>
 *  Implemented this way for performance.
 *
 */
public class MessageByteSplitter {

    private static volatile MessageByteSplitter _mbs;

    /**
     * Which delimiter occurrence separates header from body; always at least 1.
     */
    private int occurance = 0;

    /**
     * Default constructor
     * puts the occurance to 11
     */
    public MessageByteSplitter(){
       // 11 because the ten header fields each follow a delimiter, so the 11th delimiter starts
       // the body.
       this(11); 
    }

    /**
     * Creates the spliter, setting the delimiter occurance.
     * @param occurance int
     */
    public MessageByteSplitter(int occurance){
       setOccurance(occurance);
    }

    private void setOccurance(int occurance) {
        if(occurance < 1)
            throw new IllegalArgumentException("occurance must be > 0");
        this.occurance = occurance;
    }


    /**
     * Splits the bytes at the configured occurance of the delimiter
     * (the first byte), placing the results in the supplied target array.
     * The first part ends before that delimiter; the second part starts with it.
     *
     * @param source byte[]
     * @param target String[2]
     * @return String[2]
     */
    public final String[] split(byte[] source, String[] target) {

        if(source.length < 1)
            throw new IllegalArgumentException("Zero length string");

        if(target.length < 2)
            throw new IllegalArgumentException("target has less than two elements");

        // The first byte is the delimiter; with occurance 1 this returns index 0 and the header
        // part comes out empty.
        int posn = findTokenOccurance(source, source[0], occurance);

        if(posn == -1)
            throw new IllegalArgumentException("Invalid string in StringSplitter");


        // posn is the index of the delimiter match
        target[0] = new String(source, 0, posn);

        // The delimiter stays at the start of the body part; both parts are decoded with the
        // platform default charset.
        target[1] = new String(source, posn, source.length - posn);

        // Returns the caller's array, filled in place.
        return target;

    }


    /**
     * Find a token occurance in a byte array.
     *
     * @param s byte[]
     * @param token byte
     * @param _occurance int
     * @return int -1 if not found
     */
     public final int findTokenOccurance(byte[] s, byte token, int _occurance) {

        int
            _foundcount =0,
            _lgh = s.length,
            _offset = 0;


        for(; _offset < _lgh; _offset++) {

          if(s[_offset] == token) {
              // Counting starts at 1, and adjacent delimiters around empty fields each count.
              if(++_foundcount == _occurance) {
                return _offset;
              }
          }

        }

        return -1;

    }


    /**
     * Shared instance with the default occurance of 11; it keeps no per-call state.
     */
    public static MessageByteSplitter getByteSplitter() {

        if(_mbs == null) {
            synchronized(MessageByteSplitter.class) {

                if(_mbs == null) {
                    _mbs = new MessageByteSplitter();
                }
            }
        }
        return _mbs;
    }



    /**
     * Test driver and example of use
     *
     * @param argv String[]
     */
    public static void main(String[] argv) {
        String[] aftersplit = new String[2];
        // The 11th '|' follows "ten", so the parts are "|one||three|four||six|seven||nine|ten" and
        // "|eleven|twelve".
        String mystring = "|one||three|four||six|seven||nine|ten|eleven|twelve";
        MessageByteSplitter s = new MessageByteSplitter(11);
        aftersplit = s.split(mystring.getBytes(), aftersplit);
        int i = new TokenFinder().findTokenOccurance(mystring, mystring.charAt(0), 5);
        System.out.println(mystring.substring(i));
        System.out.println(aftersplit[0]);
        System.out.println(aftersplit[1]);
    }

}
