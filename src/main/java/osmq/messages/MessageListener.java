/*
 * Callback through which TopicSet and TopicsListeners hand over messages they route.
 */
package osmq.messages;

/** Receives messages.
 *
 *
 */
public interface MessageListener{
	/**
	 * TopicsListeners implements this too, so it can sit between a sender and per-topic listeners.
	 */
	public void onMessage( Message m );
}
