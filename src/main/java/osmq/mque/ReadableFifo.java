/*
 * Base of the memory and disk fifos: it keeps the element count that subclasses raise and lower,
 * and a closed flag guarding a single cleanup.
 */
package osmq.mque;

import java.io.IOException;

abstract class ReadableFifo {
	private boolean _closed = false;
	private long _count = 0;
	
	public abstract byte[] readBytes() throws IOException;
	protected abstract void closeImpl();
	
	public final boolean isOpen() { return !_closed; }
	public final boolean isClosed() { return _closed; }
	/**
	 * Repeat calls return at once, so closeImpl runs at most once.
	 */
	public final void close() { 
		if(_closed) return ;
		closeImpl();
		_closed = true;
	}
	public final long size() { return _count; }
	public boolean isEmpty() { return _count == 0; }
	
	protected void incrementCount() { _count++; }
	protected void decrementCount() { _count--; }
}
