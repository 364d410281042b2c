package osmq.mque;

import java.io.File;
import java.io.IOException;

import osmq.io.PacketFileInputStream;
import osmq.io.PacketFileOutputStream;

/**
 A DiskFifo is a {@link ReadableFifo} that is backed by a packet file on disk.
 */
class DiskFifo extends ReadableFifo {
	private byte [] rv; // returned value reference
	private boolean didopen = false;
	private long pulled = 0;
	/**
	 * Static counter shared by all instances: the first DiskFifo created names its file df0, the
	 * next df1, and so on.
	 */
	private static int fifoID = 0; // each DiskFifo gets a unique id
	private boolean deleteOnClose = true;
	transient PacketFileInputStream inf = null;
	transient PacketFileOutputStream outf = null;
	
	private boolean infIsOpen = false;
	private boolean outfIsOpen = false;

	private String filename = null;

	DiskFifo() {
		//names the backing file for the fifo
		filename = "df" + fifoID++;
	}

	private void openInf() throws IOException { //open an input file
		if(inf != null) inf.close();
		inf = new PacketFileInputStream(filename);
		infIsOpen = true;
	}

	private void openOutf() throws IOException { //open an outputfile
		if(outf != null) outf.close();
		// The second argument is false only on this fifo's first output open and true on every
		// reopen after it.
		outf = new PacketFileOutputStream(filename,didopen);
		didopen = true;
		outfIsOpen = true;
	}

	//close file readers
	private void closeInf() {
		try { if(infIsOpen) inf.close(); } 
		catch (IOException ignore) {} 
		finally { inf = null; }
	}
	
	//close a writer
	private void closeOutf() {
		try { if(outfIsOpen) outf.close(); }
		catch(IOException ignore) {}
		finally { outf = null; }
	}
	
	/** Finishes reading and writing to the file, then deletes it. 
	 @see ReadableFifo#closeImpl() 
	 */
	protected void closeImpl() {
		closeInf();
		closeOutf();
		zapFile();
	}

	private void zapFile() {
		File tmp = new File(filename);
		tmp.delete();
	}

	/** Release resources. */
	protected void finalize() throws Throwable {
		close();
	}

	private void writeBytes(byte [] b) throws IOException {
		if(!outfIsOpen) openOutf();
		outf.writeBytes(b);
		
		// The input stream is opened only after the first write, once the output stream exists on
		// the same filename.
		if(!infIsOpen) openInf();
		incrementCount();
	}

	/** Returns the next byte[] in the input queue. 
	 @see osmq.mque.ReadableFifo#readBytes() 
	 */
	public byte[] readBytes() throws IOException {
		// An empty fifo throws here instead of blocking.
		if(size() < 1) throw new IOException("Fifo is empty");
		if(inf == null) openInf();
		rv = inf.readBytes();
		decrementCount();
		pulled++;
		return rv;
	}

	/** Appends all the elements from the {@link ReadableFifo} onto this DiskFifo.
	 @throws IOException if there is an IO error with either the queue or
	 this FIFO. 
	 */
	public void appendFrom(ReadableFifo source) throws IOException {
		while(!source.isEmpty()) {
			writeBytes(source.readBytes());
		}
		// Flushes so the appended packets reach the file before they are read back through inf. An
		// empty source on a fresh fifo opened no output to flush.
		if(outf != null) outf.flush();
	}
	
	/** Return a long value count of the number of times {@link #readBytes()} has been called. */
	public long getPulledCount() {
		return pulled;
	}

	/**
	 * Each round writes 100 and reads 99, so 100 rounds write 10000, read 9900, and leave 100 for
	 * the drain loop.
	 */
	public static void main(String [] args) {
		DiskFifo df = new DiskFifo();
		int i = 0;
		int cv = 0 ;
		
		try {
			for(int ctr = 0; ctr < 100; ctr++) {
				for(i = 0; i < 100; i++) {
					df.writeBytes(String.valueOf(cv++).getBytes());
				}
				for(i = 0; i < 99; i++) {
					System.out.println(new String(df.readBytes()));
				}
			}
			while(!df.isEmpty()) {
				System.out.println(new String(df.readBytes()));
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Deletes the backing file, also after a failure.
			df.close();
		}
	}
}
