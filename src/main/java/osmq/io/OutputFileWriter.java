package osmq.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

//==================== CLASS ============================================

public class OutputFileWriter extends PrintWriter {


    /**
     * Appends to existing contents
     */
    public OutputFileWriter(String filename) throws IOException  {

        this(filename, true);
    }

    /**
     * append if <code>true</code> otherwise creates new file
     */
    public OutputFileWriter(String filename, boolean append) throws IOException {

        // Auto flush is on, so println, printf and format push output to the file at once.
        super(new FileOutputStream(filename, append), true);
    }


    protected void finalize() throws Throwable {

        // Closes the file if the writer is collected while still open.
        close();
        super.finalize();
    }
}//end class
