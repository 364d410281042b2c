package osmq.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//==================== CLASS ====================================================

/**
 * Allows string based output of data to a stream.
 * <br>
 * Used to send data/strings that are not packet based.
 */
public class StringOutputStream extends FilterOutputStream implements WriterStream {

    public StringOutputStream(OutputStream out) {

        super(out);
    }


    /**
     * Sends a bare carriage return, the string terminator StringInputStream looks for.
     */
    public void writeNull() throws IOException {

        synchronized (this) {
            out.write('\r');
        }
    }


    public void writeBytes(byte[] value) throws IOException {

        synchronized (this) {

            // Empty input writes nothing, not even the terminator.
            if (value == null || value.length <= 0)
                return;

            // value must not contain byte 13, as the reader ends the string there.
            out.write(value, 0, value.length);
            out.write('\r');
        }
    }


    public void println(String s) throws IOException {

        synchronized (this) {

            if (s.length() <= 0)
                return;

            // Encodes with the platform default charset.
            byte[] bytes = s.getBytes();
            out.write(bytes, 0, bytes.length);
            out.write('\r');
        }
    }
}//end class
