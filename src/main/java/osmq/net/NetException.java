/*
 * Marks discovery and socket failures as IOExceptions, so ordinary IOException handlers catch
 * them.
 */
package osmq.net;

import java.io.IOException;

public class NetException extends IOException
{
	public NetException() { super(); }
	public NetException(String msg) { super(msg); }
}
