package osmq.io;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import osmq.util.DynByteArray;

//==================== CLASS ====================================================

/**
 * Allows packet based input of data from a stream
 */
public class PacketInputStream extends FilterInputStream implements ReaderStream {

    //packet contents are allocated in steps as the bytes arrive
    private static final int READ_CHUNK_SZ = 8192;

    //if readsize == 0 then it is a ZERO packet
    private boolean _eof = false;
    /**
     * Size from the last header read by readSize; it is reset to 0 before each header.
     */
    private int _readsize = 0;
    /**
     * Reused for every 4 byte length header.
     */
    private byte[] readbuffer;
    private DynByteArray array;


    /**
     * Creates new object with no buffer capacity constraints
     */
    public PacketInputStream(InputStream in) {

        super(in);
        readbuffer = new byte[Packet.INT_BYTE_ARRAY_SZ];
        array = new DynByteArray();
    }

    /**
     * Reads the contents from the directly attached stream into
     * the specified array.
     * @return -1 if EOF condition is reached otherwise number of bytes read
     * @exception IllegalArgumentException if <code>target</code> is not big enough
     */
    public int readBytes(byte[] target) throws IOException {

        if (target == null) throw new IllegalArgumentException("target array is null");

        //puts the packet size into _readsize
        int sz = readSize();

        //ZERO PACKET
        if (sz < 1) return -1;
        // The header is already consumed here, so this throw leaves the stream positioned before
        // the packet body.
        if (sz > target.length) 
            throw new IllegalArgumentException("target size < packet size");
        
        // Returns sz, or -1 if the stream ends inside the packet body.
        return read(target,0,sz);        
    }


    /**
     * Returns <code>true</code> if there is no new data available i.e. the 
     * end of stream has been reached
     */
    public boolean isEOF() {
        
        return _eof;
    }


    public String readln() throws IOException {

        try {
            //puts the packet size into _readsize
            int rdsz = readSize();

            // EOF and negative sizes both end up here; ZERO packets are skipped by readSize and
            // never seen.
            if (rdsz < 1) throw new IOException("Error reading input stream");

            //reads the data from the stream
            byte[] data = readPacketData(rdsz);
            if (data == null)
                throw new IOException("Error reading input stream");

            //bytes are copied into the array's buffer
            array.initializeBuffer(rdsz);
            System.arraycopy(data, 0, array.getBuffer(), 0, rdsz);

            return array.toString();

        } catch (EOFException e) {

            // An EOFException from the underlying stream is rethrown as a plain IOException.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Returns the size of last packet read.
     * Zero means the last packet read was ZERO.
     */
    public int getLastPacketSize() {
        
        return _readsize;
    }

    /**
     * Reads the next packet from the stream and returns its contents as a byte
     * array.
     */
    public byte[] readBytes() throws IOException {

        try {

            //puts the packet size into _readsize
            int rdsz = readSize();

            if (rdsz < 1) throw new IOException("Error reading input stream");


            //reads the data from the stream
            byte[] returnpacket = readPacketData(rdsz);
            if (returnpacket == null)
                throw new IOException("Error reading input stream");

            return returnpacket;

        } catch (EOFException e) {

            throw new IOException(e.getMessage());
        }

    }

    /**
     * Uses <code>InputStream.read(byte[], int, int)</code> to read the specified
     * number of bytes. Returns -1 and marks EOF if the end of stream is reached
     * before all bytes were read, otherwise returns <code>len</code>.
     */
    public int read(byte[] b, int off, int len) throws IOException {

        int n = 0;
        int count = 0;
        // Loops because in.read may return fewer bytes than asked. If the stream ends after a
        // partial read, the bytes stay in b but -1 is returned.
        while (n < len) {
            count = in.read(b, off + n, len - n);
            if (count < 0) {
                _eof = true;
                return -1;
            }
            n += count;
        }
        return len;
    }

    /**
     * Assumes the stream is at the start of a packet i.e. its
     * <code>Packet.INT_BYTE_ARRAY_SZ</code> bytes contain
     * the next packet's size information. The value is stored in <code>
     * _readsize</code>.
     */
    protected final int readSize() throws IOException {


        try {

            //to make sure we do not read inter packet zeroes
            _readsize = 0;
            // ZERO packets carry no body, so they are skipped here and only a nonzero size or -1
            // is returned.
            while ( _readsize == 0) {
                if (read(readbuffer,0,Packet.INT_BYTE_ARRAY_SZ) < 0) {
                    _eof = true;
                    return -1;
                }
                // A header with the top bit of byte 3 set gives a negative size, which every
                // caller treats as an error.
                _readsize = bytesToInt(readbuffer);
            }

            return _readsize;

        } catch (EOFException e) {

            _eof = true;
            return -1;

        }

    }

    
    /**
     * Reads <code>size</code> bytes, growing the buffer only as data arrives.
     * Returns <code>null</code> if the end of stream is reached first.
     */
    private byte[] readPacketData(int size) throws IOException {

        // Allocates at most 8192 bytes up front so a large size only costs memory as data arrives;
        // for example, size 20000 grows 8192, 16384, 20000.
        byte[] data = new byte[Math.min(size, READ_CHUNK_SZ)];
        int n = 0;
        while (n < size) {
            if (n == data.length) {
                // Doubles, capped at size; the long arithmetic keeps 2 * length from overflowing.
                byte[] grown = new byte[(int) Math.min((long) size, 2L * data.length)];
                System.arraycopy(data, 0, grown, 0, n);
                data = grown;
            }
            if (read(data, n, data.length - n) < 0) return null;
            // read either fills the rest of data or returns -1, so n can jump to data.length.
            n = data.length;
        }
        return data;
    }

    private int bytesToInt(byte[] value) throws IOException {

        // Little endian: value[0] is the low byte, so 10 27 00 00 hex gives 10000.
        return ( (
                ( ( value[3] & 0xff)<<24 ) |
                ( ( value[2] & 0xff)<<16 ) |
                ( ( value[1] & 0xff)<<8) |
                ( value[0] & 0xff)
                ) );

    }
}//end class
