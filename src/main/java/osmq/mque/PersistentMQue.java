package osmq.mque;

import java.io.IOException;

/**
	A {@link PersistableMQue} that loads its saved file when it is
	created and saves its contents to that file when it is closed.
 */
public class PersistentMQue extends PersistableMQue {
	
	public PersistentMQue(String name) {
		super(name);
		try {
			// A missing or unreadable file leaves the new queue empty, or holding what loaded before
			// the error, and the file in place.
			loadFromLocalFile();
		} catch (IOException ignore) { }
	}
	
	/* Saves the queue to its local file before closing. */
	public synchronized void close() {
		// Saves only on the first close. Saving drains the queue, and a failed save does not stop
		// the close.
		if(isOpen()) {
			try {
				saveAsLocalFile();
			} catch (Exception ignore) { }
			super.close();
		}
	}
	
	/* calls this close */
	protected void finalize() {
		close();
	}
}
