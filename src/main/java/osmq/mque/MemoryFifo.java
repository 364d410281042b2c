package osmq.mque;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 The MemoryFifo - implementation of a byte[] array FIFO stack.
 <ul>
 <li>Constructor methods:</li>
 <ol>
 <li>public MemoryFifo() - creates a new empty FIFO</li>
 </ol>
 <li>Read/Write Methods</li>
 <ol>
 <li>{@link #readBytes()}</li>
 <li>{@link #writeBytes(byte [])}</li>
 </ol>
 </ul>
 */
class MemoryFifo extends ReadableFifo implements Serializable {
	private boolean clonebytes = false;
	
	private long pulled = 0;

	/**
	 * Holds byte[] elements in arrival order, with the head at index 0.
	 */
	protected ArrayList list = new ArrayList();

	/** Creates a new empty FIFO. */
	public MemoryFifo() {
	}
	
	/** Write data onto the queue. */
	public void writeBytes(byte [] value) throws IOException {
		ensureOpen();
		// Null and empty arrays are refused here, which is why readBytes can treat one as corrupt.
		if(value == null || value.length == 0) throw new IOException("Null byte array");
		// By default the caller's array reference is stored without copying.
		if(clonebytes) {
			/* deep copy of byte array */
			byte [] target = new byte[value.length];
			System.arraycopy(value, 0, target, 0, value.length);
			list.add(target);
		} else {
			list.add(value);
		}
		incrementCount();
	}

	byte [] rb; // used in readBytes method

	/** Return the next set of bytes in the queue. 
	 @see osmq.mque.ReadableFifo#readBytes()
	 */
	public byte[] readBytes() throws IOException {
		ensureOpen();
		if(size() < 1) throw new QueueException("Fifo is empty");
		// Removing index 0 shifts every remaining element, so the cost grows with the list size.
		rb = (byte[])list.remove(0);
		if(rb == null || rb.length < 1) throw new QueueException("Null byte array in Fifo");
		decrementCount();
		pulled++;
		return rb;
	}

	/** Return a long primitive value count of the times {@link #readBytes()} has been called. */
	public long getPulledCount() {
		return pulled;
	}

	/** Removes all the elements of the queue and releases the list. */
	protected void closeImpl() {
		list.clear();
		// The list is null after close. ensureOpen guards later reads and writes because
		// ReadableFifo marks the fifo closed once this returns.
		list = null;
	}

	/** Removes all the elements of this queue, throwing a QueueException
	 if the queue is closed and elements cannot be cleared.
	 */
	public void clear() throws IOException {
		ensureOpen();
		list.clear();
		while(size() > 0) decrementCount();
	}
	
	private void ensureOpen() throws IOException {
		if(isClosed()) throw new QueueException("Fifo is closed",QueueException.QE_CLOSED);
	}

	/** If this value is true, the {@link #writeBytes(byte[])} method
	 stores a deep copy of the passed byte[] to an internal byte array.
	 */
	public void setCloneBytes(boolean b) {
		clonebytes = b;
	}
	
	/** Returns true if the {@link #writeBytes(byte[])} method
	 stores a deep copy of the passed byte[] to an internal byte array.
	 @see #setCloneBytes(boolean)
	 */
	public boolean isCloneBytes() {
		return clonebytes;
	}
}
