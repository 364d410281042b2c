/*
 * Wraps a byte array behind get and set accessors and reports whether the content carries a
 * delimiter.
 */
package osmq.util;

public interface ByteArray {
	public byte[] getBytes();
	public void setBytes(byte[] value);
	public boolean hasADelimiter();
}
