package osmq.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

//==================== CLASS ============================================

/**
 * Allows packet based output of compressed data to a file.
 */
public class ZipPacketFileOutputStream extends PacketOutputStream {


    /**
     * Appends to existing contents
     */
    public ZipPacketFileOutputStream(String filename) throws IOException  {

        // In append mode each open adds a new gzip member after those already in the file.
        this(filename, true);
    }

    /**
     * append if <code>true</code> otherwise creates new file
     */
    public ZipPacketFileOutputStream(String filename, boolean append) throws IOException {
        super( new GZIPOutputStream( new FileOutputStream(filename, append)) );
    }


    protected void finalize() throws Throwable {

        // Closing writes the gzip trailer; a file never closed lacks it.
        close();
        super.finalize();
    }
}//end class
