/*
 * Exposes a named file as a DataInputStream for reading primitive values, with a buffer between it
 * and the file.
 */
package osmq.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

//==================== CLASS ========================================

public class BufferedInputFile extends DataInputStream {


    public BufferedInputFile(String filename) throws FileNotFoundException {

        super(new BufferedInputStream(new FileInputStream(filename)));
    }

    public BufferedInputFile(File file) throws FileNotFoundException {

        // A File is opened by its path string through the other constructor.
        this(file.getPath());
    }
}//end class
