package osmq.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//==================== CLASS ====================================================

/**
 * Allows packet based output of data to a stream (usually a socket).
 */
public class PacketOutputStream extends FilterOutputStream implements WriterStream {


    /**
     * Four zero bytes, the header of a ZERO packet.
     */
    public static final byte[] NULL_INT_ARRAY = new byte[Packet.INT_BYTE_ARRAY_SZ];

    private byte[] writebuffer = new byte[Packet.INT_BYTE_ARRAY_SZ];

    public PacketOutputStream(OutputStream out) {

        super(out);
    }

    /**
     * Writes a packet of zero bytes to the stream. This indicates to the
     * corresponding PacketReader that the next packet did not find data immediately
     * available, thus was sent as a 'ZERO packet'. In certain cases it helps
     * as it signals the reader that something is happening at this end.
     */
    public void writeNull() throws IOException {

        // Guards the shared writebuffer used by writeSize.
        synchronized (this) {
            writeSize(0);
        }

    }


    public void println(String s) throws IOException {

        // Uses the default charset and adds no terminator, since the length prefix marks the end.
        // An empty string becomes a ZERO packet.
        byte[] bytes = s.getBytes();
        write(bytes, 0, bytes.length);
    }


    public void writeBytes(byte[] value) throws IOException {

        write(value, 0, value.length);
    }

    

    public void write(byte[] b, int offset, int size) throws IOException {

        // The lock keeps each header next to its body when threads share the stream, and guards
        // the shared writebuffer.
        synchronized (this) {

            writeSize(size);
            out.write(b, offset, size);
        }
    }


    protected final void writeSize(int v) throws IOException {

        // Zero or negative sizes both send a ZERO packet header.
        if (v > 0) {
            out.write( intToBytes(v,writebuffer),0,Packet.INT_BYTE_ARRAY_SZ );
        } else {
            //send a ZERO PACKET
            out.write( NULL_INT_ARRAY,0,Packet.INT_BYTE_ARRAY_SZ );
        }
    }//end writeSize

    
    private byte[] intToBytes(int word, byte[] target) throws IOException {

        // Low byte first to match PacketInputStream.bytesToInt; 10000 gives 10 27 00 00 hex.
        target[0] = (byte) (word & 0xFF);
        target[1] = (byte) ((word & 0xFF00) >> 8);
        target[2] = (byte) ((word & 0xFF0000) >> 16);
        target[3] = (byte) ((word & 0xFF000000) >> 24);
        return target;

    }
}//end class
