package osmq.mque;

import java.io.IOException;
import java.io.Serializable;

import osmq.util.EventCounter;
import osmq.util.Writable;

/**
	
	<p>
	Implements a FIFO (First In First Out) byte array container with automatic
	memory based paging to a temporary disk file.
	</p>
	
	<p>
	Read operations on an empty queue block. The {@link #readBytes()} method
	performs a {@link Object#wait()} that will suspend the thread and release
	the monitor lock, and will be notified by a thread performing a 
	{@link #writeBytes(byte[])} operation. Open, Closed, and Write Halted
	operational states are also managed.
	</p>
	
	<p>
	When written with {@link #writeBytes(byte[])}, a complete new copy of the
	byte[] passed as an argument is created within the queue, so the sender
	may reuse or discard its array afterwards. {@link #writeBytesNoDuplicate(byte[])}
	stores the passed reference itself. The byte[] values returned by the read
	methods {@link #readBytes()} {@link #nextElement()} are the actual ones
	recorded in the queue. If the read data is needed elsewhere it is up to
	the receiver to copy the byte[]. 
	</p>
	
	@see osmq.mque.PersistableMQue
	@see osmq.mque.PersistentMQue
 */
public class MQue implements Writable, EventCounter, Serializable {
	
	/**
	 * Default number of in-memory elements before paging to disk.
	 */
	private static int DEFAULT_PAGING_THRESHOLD = 1000;
	
	/* used during rebuilds of fractured queues */
	private static int REBUILD_FACTOR = 50; 
	
	/* statistic placeholders */
	private long _totalbytes = 0;
	private byte [] _pulledbytes;

	/* paging backing stores */
	private MemoryFifo _memory = new MemoryFifo();
	private DiskFifo _disk = null;
	
	/* queue boundary attributes */
	private int _pagingthreshold = DEFAULT_PAGING_THRESHOLD;
	/**
	 * Zero means no limit on queue size.
	 */
	private int _maxthreshold = 0;
	private boolean _isopen = true;
	private boolean _writehalted = false;
	
	/* internal/statistic counters */
	private long _count = 0, _highcount = 0, _pushcount = 0, _pullcount = 0;
	
	/* used by putBack */
	private byte[] _pushbackbytes = null;
	
	/** default reference to this instance */
	private String _instancename = null;

	/** Default public constructor. */
	public MQue() {
		this("");
	}

	/** Creates a named MQue whose push and pull counts start at the given value.
	 @see #MQue(String) */
	public MQue(String name, long startcount) {
		this(name);
		// Both counters start equal, so push count minus pull count still equals the elements
		// written but not yet read.
		_pushcount = startcount;
		_pullcount = startcount;
	}
	
	/** Allows a created MQue to assign a unique identifier
	 value to this instance. This is useful when tracking 
	 metrics related to the MQue, where only an
	 object instance is passed around.
	 @param name the unique id to be assigned to this instance.
	 */
	public MQue(String name) {
		_instancename = name;
	}
	
	/** Return the instance name that was supplied when this MQue
	 was created. */
	public String getInstanceName() {
		return _instancename;
	}

	/** Set the name used to identify the queue or task process.
	 Setting the instance name is useful to distinguish multiple MQue
	 instances when being used in a multi-threaded logging environment.
	 @see #getInstanceName()
	 */
	public void setInstanceName(String instancename) {
		_instancename = instancename;
	}

	/** Return the instance name. */
	public String toString() {
		return getInstanceName();
	}

	/** Get the total number of bytes written onto this queue.
	 {@link java.lang.String} values are converted into byte arrays
	 with the platform default encoding before being written, and are
	 included in this value.
	 @see #writeString(String)
	 @see #writeBytes(byte[])
	 @see #writeBytesNoDuplicate(byte[])
	 */
	public final long getBytesWritten() {
		return _totalbytes;
	}
	
	/** Convenience method that converts a String object into an
	 array of bytes using the platform default encoding and writes it.
	 */
	public void writeString(String s) throws IOException {
		_putBytes(s.getBytes());
	}
	
	/** Write the byte array to the queue. A copy of the byte[]
	 is created and maintained within the queue.
	 @see #writeBytesNoDuplicate(byte[])
	 @throws IOException if the queue is in Halt Write state,
	 the queue has been closed, or the maxThreshold size
	 for the queue has been reached.
	 */
	public void writeBytes(byte [] s) throws IOException {
		_putBytes(createDuplicateArray(s));
	}
	
	/** Write the byte array to the queue. A copy of the byte[]
	 is NOT made within the queue. Use this method if you want
	 to have all references to the byte array passed directly
	 to the queue.
	 @see #writeBytes(byte[])
	 @throws IOException if the queue is in Halt Write state,
	 the queue has been closed, or the maxThreshold size
	 for the queue has been reached.
	 */
	public void writeBytesNoDuplicate(byte [] s) throws IOException {
		_putBytes(s);
	}
	
	/** Pull the next element from this <code>MQue</code>
	 immediately, returning null if none is available. The
	 {@link #isEmpty()} method can be used prior to pulling this
	 data to determine if an element exists and if this method
	 should be called.
	 */
	public synchronized byte [] readBytesNoWait() throws IOException {
		// A closed queue can still be drained; it throws only once it is also empty.
		if(isClosed() && _count == 0) throw new IOException("Attempt to read from closed empty queue");
		
		// Sources are tried oldest first. Paging moves all of memory to the end of the disk file,
		// so while a disk fifo exists it holds elements older than anything in memory.
		if(_pushbackbytes != null) {
			_pulledbytes = _pushbackbytes;
			_pushbackbytes = null;
		} else if (_disk != null) {
			_pulledbytes = _disk.readBytes();
			// Once the disk fifo is exhausted it is closed and dropped, which deletes its file,
			// and later reads fall through to memory.
			destroyEmptyDisk();
		} else if(_memory.isEmpty() == false) {
			_pulledbytes = _memory.readBytes();
		} else {
			_pulledbytes = null;
		}
		
		// A null result means nothing was available, so the counters stay unchanged.
		if(_pulledbytes != null) {
			_count--;
			_pullcount++;
		}
		return _pulledbytes;
	}
	
	/** Blocking method that waits for the next byte array.
	 If the queue is empty then this method does a Object.wait()
	 and releases the object monitor.
	 @see Object#wait()
	 @see Object#notify()
	 */
	public synchronized byte [] readBytes() throws IOException {
		// The loop re-checks after every wakeup. ensureOpen runs inside it so a reader woken by
		// close() throws instead of waiting again. Interrupts are ignored and the wait resumes.
		while(_count == 0) {
			ensureOpen();
			try { wait(); } catch (InterruptedException ignore) { }
		}
		return readBytesNoWait();
	}
	
	/** Pull data of this queue until the requested pullCount value
	 is reached. This can be useful when trying to resume reading
	 data from a queue from an earlier point in time.
	 @return true if the queue is empty afterwards
	 */
	public synchronized boolean flushToPullCount(long count) throws IOException {
		// isEmpty is checked first, so readBytes never blocks here. Example: pull count 10, target
		// 15, 8 queued: 5 elements are pulled.
		while(!isEmpty() && _pullcount < count) {
			readBytes();
		}
		return isEmpty();
	}
	
	/** Clears the queue by pulling all elements. Note that
	 {@link #getPullCount()} grows by the number of elements that
	 resided on the queue when this method was called. Also note that
	 {@link #getBytesWritten()} is an accumulating value since the object
	 was created.
	 @see #flushToPullCount(long)
	 */
	public synchronized void clear() throws IOException {
		while(!isEmpty()) readBytes();
	}
	
	/** Discards all elements of the memory and disk stores at once,
	 adding the discarded count to the pull count, instead of pulling
	 them one by one as {@link #clear()} does.
	 */
	protected synchronized void fastClear() throws IOException {
		// The discarded count includes any pushed-back element, since putBack counts it in _count.
		_pullcount += _count;
		_memory.clear();
		if(_disk != null) _disk.close();
		_disk = null;
		_pushbackbytes = null;
		_count = 0;
	}
	
	/** Determine if the queue is open or has been closed. */
	public synchronized boolean isOpen() {
		return _isopen;
	}
	
	/** 
	 Complete opposite of the {@link #isOpen()} method.
	 */
	public boolean isClosed() {
		return !isOpen();
	}
	
	/** Sets the <code>MQue</code> to the open state, which allows read 
	 and write operations to occur on the object. The internal counter
	 value {@link #size()} is initialized to zero.
	 @see #close()
	 @see #isOpen()
	 @see #isClosed()
	 */
	public synchronized void open() {
		// Reopening an already open queue does nothing, so its counts are kept. Elements left from
		// before the close are discarded with the count, and counted as pulled.
		if(_isopen) return;
		try { fastClear(); } catch (IOException ignore) { }
		_isopen = true;
		_writehalted = false;
	}
	
	/** Closes the {@link MQue} object. In the 
	 open context, a closed queue has these major states:
	 
	 <ol>
	 <li>{@link #writeBytes(byte[])} operations are not allowed</li>
	 <li>{@link #readBytes()} and other variant read methods will
	 return all data immediately available to be read, otherwise
	 they will throw an IOException if no data is available.</li>
	 <li>{@link #open()} must be called to reset the queue to
	 open context, and is the only way write operations will occur.</li>
	 </ol>
	 
	 If the queue is empty, a thread waiting to read is notified
	 after this call.
	 @see #open()
	 @see #isOpen()
	 @see #isClosed()
	 */
	public synchronized void close() {
		_isopen = false;
		_writehalted = true;
		// Every waiting reader is woken, and only when the queue is empty. Each then throws from
		// ensureOpen.
		if(_count == 0) notifyAll();
	}
	
	/** Writes all the elements available in the source queue,
	 which are all duplicated to this <code>MQue</code>.
	 @throws IOException if there is an error reading from the source queue,
	 or writing to the destination queue.
	 */
	public synchronized void writeAllFromQue(MQue source) throws IOException {
		while(source.isEmpty() == false) writeBytes(source.readBytes());
	}
	
	/** Calls readBytesNoWait() and returns new String(readBytesNoWait()), or null. */
	public String readStringNoWait() throws IOException {
		byte [] b = readBytesNoWait(); 
		return b == null ? null : new String(b);
	}
	
	/** Calls readBytes() and returns new String(readBytes()). */
	public String readString() throws IOException {
		return new String(readBytes());
	}
	
	/** Puts an element back onto the head of the queue so that it
	 is returned by the next read.
	 Only one level of pushback is supported. A {@link QueueException}
	 of flag type {@link QueueException#QE_DOUBLE_PUSH_BACK} will 
	 be thrown if this method is called twice without a read in between.
	 @param bytes An array of bytes to put back onto the top of the queue.
	 */
	public synchronized void putBack(byte [] bytes) throws IOException {
		ensureOpen();
		if(_pushbackbytes != null) {
			throw new QueueException("Attempting to put back twice without a pull",QueueException.QE_DOUBLE_PUSH_BACK);
		}
		// The element counts as queued again and the pull is undone. Pull count goes 7 to 6 here
		// and back to 7 when it is read again.
		_pushbackbytes = bytes;
		_count++;
		_pullcount--;
	}
	
	/** Returns true if the queue is empty, false otherwise. */
	public boolean isEmpty() {
		return _count == 0;
	}
	
	/** Blocking read that returns null instead of throwing an IOException. */
	public byte[] nextElement() {
		try {
			return readBytes();
		} catch (IOException haltRead) {
			return null;
		}
	}
	
	/** Returns the current number of elements in the queue. */
	public long size() {
		return _count;
	}
	
	/** Returns the highest reached size of the queue. This is a simple
	 means of obtaining queue statistics.
	 */
	public long highestSize() {
		return _highcount;
	}
	
	/** Clears the internal counter that tracks the queues maximum
	 size at any given instance. This is a simple means of obtaining
	 queue statistics.
	 */
	public void clearHighestSize() {
		_highcount = 0;
	}
	
	/** Returns the total number of push operations performed on this 
	 <code>MQue</code> object. 
	 */
	public long getPushCount() {
		return _pushcount;
	}
	
	/** Returns the total number of pull operations performed on this 
	 <code>MQue</code> object.
	 */
	public long getPullCount() {
		return _pullcount;
	}
	
	/** Returns true if writeBytes and writeBytesNoDuplicate methods will
	 throw IOExceptions.
	 */
	public boolean isHaltWrites() {
		return _writehalted;
	}
	
	/** Sets the Halt Writes status for this queue object. Use of
	 this method allows a queue to be be placed into a Stop mode
	 that is different than the Closed status. The {@link #close()}
	 sets Halt Writes true.
	 @see #isHaltWrites()
	 */
	public synchronized void setHaltWrites(boolean b) {
		_writehalted = b;
	}
	
	/** Returns true if the queue is closed and empty, so no more
	 elements can be read.
	 */
	public boolean isHaltReads() {
		// A closed queue that still holds elements keeps returning them, so reads halt only when
		// both conditions hold.
		return !_isopen && _count == 0;
	}
	
	/** Sets the internal paging threshold. When the number of elements
	 held in memory exceeds the threshold, they are paged to disk.
	 The paging process should be totally transparent to the queue. 
	 */
	public synchronized void setPagingThreshold(int v) {
		_pagingthreshold = v;
	}
	
	/** Returns the current configured paging threshold value 
	 @see MQue#setPagingThreshold(int)
	 */
	public int getPagingThreshold() {
		return _pagingthreshold;
	}
	
	/** Sets the maximum size this MQue. Once the size of the queue exceeds
	 the max threshold size, IOException(s) are thrown on writes.
	 Values less than zero have no effect.
	 Set this value to zero to allow unlimited max size (this is the default).
	 */
	public synchronized void setMaxThreshold(int threshold) {
		// Negative values keep the previous threshold.
		_maxthreshold = threshold > -1 ? threshold : _maxthreshold;
	}
	
	/** Return the configured maximum threshold for write
	 operations on the queue. A zero value implies any
	 number of write operations are allowed, up to the amount of
	 memory and disk I/O available to the JVM.
	 @see #setMaxThreshold(int)
	 */
	public int getMaxThreshold() {
		return _maxthreshold;
	}
	
	/** implementation of {@link osmq.util.EventCounter#getEventCount() } interface method allows
	 this MQue to be used in place of an {@link osmq.util.EventCounter}. */
	public long getEventCount() {
		return getPullCount();
	}
	
	/** internal control method called by all write methods */
	private synchronized void _putBytes(byte [] s) throws IOException {
		validateWriteState();
		// Checked before the increment with '>'. With max 5, a write at count 5 passes and the
		// count reaches 6. The next write throws.
		if(_maxthreshold > 0 && _count > _maxthreshold) {
			throw new IOException("Attempt to exceed MQue max threshold");
		}
		// Paging runs before the new element is added, so the new element stays in memory behind
		// everything already on disk.
		pageOnThreshold();
		_memory.writeBytes(s);
		_count++;
		_pushcount++;
		_totalbytes += s.length;
		if(_count > _highcount) _highcount = _count;
		//wake the readers waiting for the queue to become non-empty; each one that finds it empty
		//again waits again
		if(_count==1) notifyAll();
	}
	
	private boolean isReadWaitState() {
		return isEmpty() && isOpen();
	}
	
	/* removes a diskfifo that has been exhausted */
	private void destroyEmptyDisk() {
		if(_disk != null && _disk.size() == 0) {
			_disk.close();
			_disk = null;
		}
	}
	
	/* Deep clones a byte[] object. */
	private byte[] createDuplicateArray(byte [] b) {
		// Zero-length arrays are rejected as well as null. MemoryFifo rejects them too.
		if(b == null || b.length < 1) throw new IllegalArgumentException("Null byte array");
		byte [] rv = new byte[b.length];
		System.arraycopy(b, 0, rv, 0, b.length);
		return rv;
	}
	
	private void ensureOpen() throws IOException {
		if(!_isopen) throw new QueueException("Queue is closed",QueueException.QE_CLOSED);
	}
	
	private void validateWriteState() throws IOException {
		ensureOpen();
		errorOnWriteHalt();
	}
	
	private void errorOnWriteHalt() throws IOException {
		if(_writehalted) {
			throw new QueueException("Queue in write halt mode",QueueException.QE_WRITE_HALTED);
		}
	}
	
	/* used before writes to page the memory store to disk */
	private void pageOnThreshold() {
		// Paging starts only when memory holds more than the threshold. With the default 1000, the
		// write that finds 1001 elements moves all 1001 to disk.
		if(_memory.size() > _pagingthreshold) {
			try {
				if(_disk == null) {
					_disk = new DiskFifo();
				}
				_disk.appendFrom(_memory);
				rebuildFracturedDiskFifo();
			} catch (IOException ignore) { }
		}
	}
	
	/* Rebuilds the disk fifo into a new file once a large number of
	 pull operations have been performed on it, copying the remaining
	 elements and discarding the old file.
	 */
	private void rebuildFracturedDiskFifo() {
		try {
			// With the default threshold, the rebuild happens after 1000*50 = 50000 pulls from the
			// current disk file. The new file holds only the unread elements and starts its pulled
			// count at 0.
			if(_disk.getPulledCount() > getPagingThreshold()*REBUILD_FACTOR) {
				System.out.println("Rebuilding");
				DiskFifo tempdisk = new DiskFifo();
				try {
					tempdisk.appendFrom(_disk);
				} catch (IOException e) {
					tempdisk.close();
					throw e;
				}
				_disk.close();
				_disk = tempdisk;
			}
		} catch (IOException ignore) { }
	}
}
