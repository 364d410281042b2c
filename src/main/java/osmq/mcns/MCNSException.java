package osmq.mcns;

import java.io.IOException;

/**
 * A name service failure: invalid or duplicate name, or no response.
 */
public class MCNSException extends IOException
{
	public MCNSException(String msg) { super(msg); }
}
