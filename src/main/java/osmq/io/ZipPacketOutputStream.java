package osmq.io;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

//==================== CLASS ============================================

/**
 * Allows packet based output of data to a compressed stream.
 */
public class ZipPacketOutputStream extends PacketOutputStream {

    /**
     * Kept with its own type so flush can call finish.
     */
    GZIPOutputStream _gos;

    public ZipPacketOutputStream(GZIPOutputStream out) {

        super(out);
        this._gos = out;
    }


    public void flush() throws IOException {

        // finish writes the remaining compressed data and trailer. Later writes then fail, so
        // flush ends the stream and belongs after the last packet.
        _gos.finish();
        _gos.flush();
    }
}//end class
