/*
 * Unchecked error for changes attempted on a read-only object.
 */
package osmq.util;

public class ImmutableException extends RuntimeException
{
	public ImmutableException()
	{
		super("Object is immutable");
	}
	
	public ImmutableException(String msg)
	{
		super(msg);
	}
}
