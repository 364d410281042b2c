/*
 * Reads length-prefixed packets from an already opened gzip stream, decompressing as bytes are
 * read.
 */
package osmq.io;

import java.util.zip.GZIPInputStream;

//==================== CLASS ========================================

public class ZipPacketInputStream extends PacketInputStream {

    public ZipPacketInputStream(GZIPInputStream in) {
        super(in);
    }
}//end class
