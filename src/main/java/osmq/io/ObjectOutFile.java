/*
 * Opens a named file for writing serialized objects through a buffer and discards any earlier
 * contents.
 */
package osmq.io;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

//==================== CLASS ========================================

public class ObjectOutFile extends ObjectOutputStream {


    public ObjectOutFile(String filename)
    	throws IOException {
            // Passing false truncates an existing file instead of appending.
            super(new BufferedOutputStream(new FileOutputStream(filename,false)));
    }

}//end class
