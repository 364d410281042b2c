package osmq.io;

import java.io.FileOutputStream;
import java.io.IOException;

//==================== CLASS ============================================

/**
 * Allows packet based output of data to a file.
 */
public class PacketFileOutputStream extends PacketOutputStream {


    /**
     * Appends to existing contents
     */
    public PacketFileOutputStream(String filename) throws IOException  {

        // Appending keeps the file readable because every packet carries its own length prefix.
        this(filename, true);
    }

    /**
     * append if <code>true</code> otherwise creates new file
     */
    public PacketFileOutputStream(String filename, boolean append) throws IOException {

        // Unbuffered, so each header and body goes straight to the file.
        super(new FileOutputStream(filename, append));
    }


    protected void finalize() throws Throwable {

        // Closes the file if the stream is collected while still open.
        close();
        super.finalize();
    }
}//end class
