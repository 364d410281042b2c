package osmq.mque;

import java.io.IOException;

/**
	Adds the capability of saving an entire MQue to
	disk as a single zipped packet file. Default
	operation is concatenating the value of 
	{@link #getInstanceName()} to the string ".que".
 */
public class PersistableMQue extends MQue {
	
	public PersistableMQue() { super(); }
	public PersistableMQue(String name) { super(name); }
	
	public final void saveAsLocalFile() throws IOException {
		saveAsLocalFile(getSaveFileName());
	}
	private final synchronized void saveAsLocalFile(String savname) throws IOException {
		// An empty queue writes no file, so any file saved earlier is left as it is.
		if(this.size() == 0) return;
		try {
			PacketFileSaver pfs = new PacketFileSaver(savname);
			pfs.saveQueue(this);
		} catch (IOException ioe) {
			// Rewrapped as a QueueException flagged QE_SAVING_TO_TEXT_FILE. Only the original
			// message is kept.
			IOException e = new QueueException(ioe.getMessage(),QueueException.QE_SAVING_TO_TEXT_FILE);
			System.err.println("Error saving queue to file : " + e.getMessage());
			throw e;
		}
	}
	public final void loadFromLocalFile() throws IOException {
		loadFromLocalFile(getSaveFileName());
	}
	public final synchronized void loadFromLocalFile(String filename) throws IOException {
		// A load that completes deletes the file afterwards.
		PacketFileLoader pfl = new PacketFileLoader(filename);
		pfl.loadQueue(this);
	}
	
	public String getSaveFileName() {
		// A name of "orders" gives "orders.que". A null name gives "null.que".
		return getInstanceName() + ".que";
	}
}
