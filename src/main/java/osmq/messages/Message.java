package osmq.messages;

/** Interface to be implemented by a message
 *  Only the message byte array representation is required
 *
 **/
public interface Message extends MessageAttributes{

  /**
   * The full form: header text followed by body bytes.
   */
  byte[] getMessageAsBytes();

}
