package osmq.io;

import java.io.IOException;

//==================== INTERFACE ====================================================

/**
 * Allows input of data from a stream
 */
public interface ReaderStream  {


    /**
     * Reads the contents from the directly attached stream into
     * the specified array.
     * @return number of bytes read
     */
    public int readBytes(byte[] target)
        throws IOException;


    /**
     * Packet streams return one packet as a string; StringInputStream reads up to the next
     * carriage return.
     */
    public String readln() throws IOException ;

    /**
     * Reads the next packet from the stream and returns its contents as a byte
     * array.
     */
    public byte[] readBytes()
        throws IOException;


    /**
     * Matches InputStream.close, so FilterInputStream subclasses satisfy it.
     */
    public void close() 
        throws IOException;


}//end class
