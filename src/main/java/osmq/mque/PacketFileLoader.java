package osmq.mque;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import osmq.io.PacketInputStream;
import osmq.io.ZipPacketFileInputStream;

/**
 * Loads a zipped packet file into an MQue, then deletes the file.
 */
class PacketFileLoader {
		
		String myname;
		PacketInputStream is;
		
		public PacketFileLoader(String filename) throws IOException, FileNotFoundException {
			is = new ZipPacketFileInputStream(filename);
			myname = filename;
		}
		
		private void clear() {
			File tmp = new File(myname);
			tmp.delete();
		}
		
		protected void finalize() throws Throwable {
			is.close();
		}
		
		public void loadQueue(MQue queue) throws IOException {
			// The read past the last packet fails and marks EOF, which ends the load. Any other
			// error reaches the caller and keeps the file; the stream is closed either way.
			try {
				while(!is.isEOF()) queue.writeBytes(is.readBytes());
			} catch (IOException e) {
				if(!is.isEOF()) throw e;
			} finally { is.close(); }
			clear();
			is = null;
		}
	}
