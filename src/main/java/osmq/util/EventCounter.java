/*
 * Declares one method that reports, as a long, how many events the implementer has counted.
 */
package osmq.util;

public interface EventCounter {
	public long getEventCount();
}
