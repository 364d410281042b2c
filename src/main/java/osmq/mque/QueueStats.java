/*
 * Plain holder of push, pull and queued counts with a details text.
 */
package osmq.mque;

public class QueueStats {
	public long pushed, pulled, queued;
	public String details;
}
