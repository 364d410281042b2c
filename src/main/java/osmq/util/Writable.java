package osmq.util;

import java.io.IOException;

/**
 * A target to which byte data can be written
 */
public interface Writable {
    
    /**
     * Receives a whole array; a failed write surfaces as IOException.
     */
    void writeBytes(byte[] data) throws IOException;
}
