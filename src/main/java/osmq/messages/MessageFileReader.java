package osmq.messages;

import java.io.FileNotFoundException;

import osmq.io.BufferedInputFileReader;

/**
 * Reads messages from a file on disk.
 *
 *
 */
public class MessageFileReader extends BufferedInputFileReader {
    /**
     * Creates an instance to read from the named file.
     
     * @param filename file to read from
     * @throws FileNotFoundException if file was not found
     */
    public MessageFileReader(String filename) throws FileNotFoundException {
        // Throws FileNotFoundException from the superclass constructor when the file cannot be
        // opened.
        super(filename);
    }
}
