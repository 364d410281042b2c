/*
 * Reads a named file as text lines by decoding the buffered byte stream from BufferedInputFile.
 */
package osmq.io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

//==================== CLASS ========================================

public class BufferedInputFileReader extends BufferedReader {

    public BufferedInputFileReader(String filename)
        throws FileNotFoundException {
            // No charset is passed, so the bytes are decoded with the platform default charset.
            super(
                new InputStreamReader( new BufferedInputFile(filename) )
            );
    }


}//end class
