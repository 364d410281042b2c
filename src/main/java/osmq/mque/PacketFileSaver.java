/*
 * Drains an MQue into a zipped packet file opened when the saver is built, one packet per element
 * in queue order, closing the stream even when a read or write fails.
 */
package osmq.mque;

import java.io.IOException;

import osmq.io.PacketOutputStream;
import osmq.io.ZipPacketFileOutputStream;

public class PacketFileSaver {
		PacketOutputStream os;
		
		public PacketFileSaver(String filename) throws IOException {
			os = new ZipPacketFileOutputStream(filename, false);
		}
		
		public void saveQueue(MQue q) throws IOException {
			try {
				while(q.size() > 0) os.writeBytes(q.readBytes());
			} finally { os.close(); }
			os = null;
		}
	}
