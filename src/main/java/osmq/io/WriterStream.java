package osmq.io;

import java.io.IOException;

//==================== INTERFACE ====================================================

/**
 * Provides a common interface to different forms of StringOutputStreams
 * and PacketOutputStreams.
 */
public interface WriterStream {


    /**
     * Sends down the socket a zero packet i.e. a packet containing no bytes.
     *
	 * @see osmq.io.PacketOutputStream
	 * @see osmq.io.StringOutputStream
     */
    public void writeNull()
        throws IOException;


    /**
     * Sends the contents of the byte-array down the socket.
     *
	 * @see osmq.io.PacketOutputStream
	 * @see osmq.io.StringOutputStream
     */
    public void writeBytes(byte[] value)
        throws IOException;


    /**
     * Sends down the socket the String's bytes plus EOL character for
     * non packet based mode. Otherwise it just sends down the String
     * bit.
     *
	 * @see osmq.io.PacketOutputStream
	 * @see osmq.io.StringOutputStream
     */
    public void println(String s) throws IOException;


    /**
     * Causes any buffered data to be written out down the stream.
     */
    public void flush()
        throws IOException;


    /**
     * Terminates the connection.
     */
    public void close()
        throws IOException;

} //end interface
