package osmq.util;

/**
 * Growable byte buffer. The content size tracks used bytes separately from capacity, and callers
 * must keep it at or below getBufferSize.
 */
public class DynByteArray {
	private static final int SIZE_INCREMENT = 16;

	private int _buffersz = 0;
	private byte[] _readbuffer;
	private int _contentsize = 0;

	public DynByteArray() {
		this(SIZE_INCREMENT);	// default initial capacity
	}
	public DynByteArray(int sz) {
		_buffersz = sz;
		_readbuffer = new byte[_buffersz];
	}
	/**
	 * Returns the live array, which growth replaces, so fetch it again after appendByte.
	 */
	public byte[] getBuffer() {
		return _readbuffer;
	}
	public int getBufferSize() {
		return _buffersz;
	}
	public void clearContentSize() {
		setContentSize(0);
	}
	public int getContentSize() {
		return _contentsize;
	}
	public void setContentSize(int sz) {
		_contentsize = sz;
	}
	public void appendByte(byte value) {
		ensureBufferSize(_contentsize + 1);
		_readbuffer[_contentsize++] = value;
	}
	// getDuplicate() returns a copy of the content of the buffer sized
	// to just fit the content size
	public byte[] getDuplicate() {
		byte[] newbuffer = new byte[_contentsize];
		System.arraycopy(_readbuffer, 0, newbuffer, 0, _contentsize);
		return newbuffer;
	}
	/**
	 * Decodes with the platform default charset.
	 */
	public String toString() {
		return new String(getBuffer(), 0, _contentsize);
	}
	// ensureBufferSize() checks to make sure the buffer is at least
	// as large as a given minimum size and grows the buffer if
	// need be
	private byte[] ensureBufferSize(int newsz) {
		byte[] newbuffer; 
		if (_buffersz < newsz) {
			newbuffer = new byte[newsz + SIZE_INCREMENT];
			System.arraycopy(_readbuffer, 0, newbuffer, 0, _buffersz);
			_buffersz = newsz + SIZE_INCREMENT;
			_readbuffer = newbuffer;
		}
		return _readbuffer;
	}
	/**
	 * Reallocating here discards old contents. Content size becomes newsz, so the caller fills
	 * those bytes through getBuffer.
	 */
	public void initializeBuffer(int newsz) {
		if (_buffersz < newsz) {
			_buffersz = newsz + SIZE_INCREMENT;
			_readbuffer = new byte[_buffersz];
		}
		_contentsize = newsz;
	}
}
