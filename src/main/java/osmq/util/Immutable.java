/*
 * Contract for marking an object read-only and asking whether it is.
 */
package osmq.util;

public interface Immutable
{
	boolean isImmutable();	
	void setImmutable();
}
