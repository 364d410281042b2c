package osmq.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

//==================== CLASS ====================================================

/**
 * Allows packet based input of data from a file
 */
public class PacketFileInputStream extends PacketInputStream {


    /**
     * Packets are read straight from the file with no buffering, so each header and body read is a
     * file read.
     */
    public PacketFileInputStream(String filename) throws FileNotFoundException {

        super (new FileInputStream(filename));
    }
    public PacketFileInputStream(File file) throws FileNotFoundException {

        this(file.getPath());
    }
}//end class
