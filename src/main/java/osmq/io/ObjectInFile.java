/*
 * Opens a named file as an ObjectInputStream for reading serialized objects, with no buffer in
 * between.
 */
package osmq.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

//==================== CLASS ========================================

public class ObjectInFile extends ObjectInputStream {

    public ObjectInFile(String filename)
        throws IOException, StreamCorruptedException, FileNotFoundException {

        // The superclass constructor reads the stream header at once, so an empty or
        // non-serialized file fails here.
        super(new FileInputStream(filename));
    }
}//end class
