/*
 * Reads length-prefixed packets from a gzip-compressed file, opened by name or File object. The
 * gzip header is read before the packet reader is built, so a bad header makes the constructor
 * fail.
 */
package osmq.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

//==================== CLASS ========================================

public class ZipPacketFileInputStream extends PacketInputStream {


    public ZipPacketFileInputStream(String filename)
        throws IOException, FileNotFoundException {

        // The opening is done in a static helper because no try block can surround the super call.
        super( openGzip(filename) );
    }


    // Closes the file again when its gzip header cannot be read.
    private static GZIPInputStream openGzip(String filename) throws IOException {

        FileInputStream file = new FileInputStream(filename);
        try {
            // The GZIPInputStream constructor reads the gzip header here, which is where a bad
            // file throws.
            return new GZIPInputStream(file);
        } catch (IOException e) {
            file.close();
            throw e;
        }
    }


    public ZipPacketFileInputStream(File file)
        throws IOException, FileNotFoundException {

        this( file.getPath() );
    }


}//end class
