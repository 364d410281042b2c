/*
 * Keeps the array reference it is given, without copying it, and always reports that there is no
 * delimiter.
 */
package osmq.util;

public class ByteArrayImpl implements ByteArray {
	/**
	 * Null until it is set by the constructor or by setBytes.
	 */
	private byte[] _value;
	public ByteArrayImpl() {}
	public ByteArrayImpl(byte[] value) {
		_value = value;
	}
	public byte[] getBytes() {
		return _value;
	}
	public void setBytes(byte[] value) {
		_value = value;
	}
	public boolean hasADelimiter() {
		return false;
	}
}
