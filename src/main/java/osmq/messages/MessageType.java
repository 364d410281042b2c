package osmq.messages;

/**Defines message types used internally in OSMQ.
 * 
 *
 */
public interface MessageType{
    /**Notification message*/
	public static final char NOTIFICATION = 'N';
    /**Subscription request message*/
	public static final char REQUEST = 'R';
    /**Subscription denial message*/
	public static final char DENIAL = 'D';
    /**Topic changed message*/
	public static final char TOPIC_CHG = 'T';
    /**Batch control message*/
	public static final char BATCH_CONTROL = 'B';
}
