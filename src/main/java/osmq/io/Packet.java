package osmq.io;

//==================== INTERFACE ========================================

/**
 * Simple and portable mechanism to implement
 * packet based communications between sender
 * and reader stream.
 */
public interface Packet {

    /**
     * Each packet starts with this many bytes holding its length, low byte first.
     */
    public static final int INT_BYTE_ARRAY_SZ = 4; //used for readlen storage

}//end class
