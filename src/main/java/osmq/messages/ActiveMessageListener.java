/*
 * Listener that also has to be told when to close.
 */
package osmq.messages;

public interface ActiveMessageListener extends MessageListener {

  void close();

}
