package osmq.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import osmq.util.SpecialChars;

//==================== CLASS ====================================================
/**
 * Allows string based input of data from a stream.
 * <br>
 * Used to read data/strings that are not packet based.
 * Strings are terminated by a carriage return (13).
 */
public class StringInputStream extends FilterInputStream implements ReaderStream {
    /**
     * The buffer grows linearly by this many bytes: 16, 32, 48.
     */
    private static final int SIZE_INCREMENT = 16;

    private int arraysize = SIZE_INCREMENT;
    /**
     * Read state lives in fields, so concurrent reads on one instance share it.
     */
    private int off;
    private int readbyte;
    private byte[] _buffer = new byte[arraysize];
    private String rv;


    /**
     * Creates new <code>StringInputStream</code> object with no buffer
     * capacity constraints
     */
    public StringInputStream(InputStream in) {

        super(in);
    }


    private void increaseBufferSize() {

        arraysize += SIZE_INCREMENT;
        byte[] newbuffer = new byte[arraysize];

        // arraysize minus SIZE_INCREMENT is the old length, so all existing bytes are copied.
        System.arraycopy(_buffer, 0, newbuffer, 0, arraysize-SIZE_INCREMENT);
        _buffer = newbuffer;
    }


    /**
     * Reads the contents from the directly attached stream into
     * the specified array.
     * @return number of bytes read
     * @exception IOException if the end of stream is reached or
     * <code>target</code> is not big enough
     */
    public int readBytes(byte[] target)
        throws IOException {

        off = 0;
        while (true) {

            readbyte = in.read();

            switch (readbyte) {
                case -1 :
                    throw new IOException("End of input stream");

                // A carriage return with no data before it is skipped, so empty strings are never
                // returned.
                case SpecialChars.STRING_TERMINATOR_BYTE :
                    if (off == 0) {
                        continue;
                    } else {
                        return (off);
                    }

                default :
                    // Throws rather than overflow target; the bytes read so far stay in target.
                    if (off == target.length) throw new IOException("target array too small");
                    target[off++] = (byte)readbyte;
            }
        }
    }



    /**
     * Reads the next string from the stream and returns its contents as a byte
     * array.
     */
    public byte[] readBytes()
        throws IOException {

        off = 0;
        while (true) {

            readbyte = in.read();

            switch (readbyte) {
                case -1 :
                    throw new IOException("End of input stream");

                case SpecialChars.STRING_TERMINATOR_BYTE :
                    if (off == 0) {
                        continue;
                    } else {

                        // Copied so the returned array does not share the reused internal buffer.
                        byte[] returnpacket = new byte[off];
                        System.arraycopy(_buffer,0,returnpacket,0,off);

                        return returnpacket;
                    }


                default :
                    // Grows before the write so _buffer[off] is always in range.
                    if (off == arraysize) increaseBufferSize();
                    _buffer[off++] = (byte)readbyte;
            }
        }
    }


    public String readln() throws IOException {

        off = 0;
        while (true) {
            readbyte = in.read();

            switch (readbyte) {
                case -1 :
                    throw new IOException("End of stream");

                case SpecialChars.STRING_TERMINATOR_BYTE :
                    if (off == 0) {
                        continue;
                    } else {
                        // Decodes with the platform default charset.
                        return new String(_buffer, 0, off);
                    }

                default :
                    if (off == arraysize) increaseBufferSize();
                    _buffer[off++] = (byte)readbyte;
            }
        }
    }


    public int read(byte[] b, int off, int len) throws IOException {

        int count = 0;
        // Loops until len bytes arrive; returns -1 if the stream ends first, without reporting a
        // partial count.
        for (int n = 0; n < len; n += count) {
            count = in.read(b, off + n, len - n);
            if (count < 0) return -1;
        }
        return len;
    }
}//end class
