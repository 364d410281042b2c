package osmq.messages;

/** Builder as used in "Flyweight", "Chain of Responsibility", and other design paterns
 **/
public interface MessageBuilder {

  /**
   * May throw any exception while building, so callers must handle Exception.
   */
  Message getMessage() throws Exception;

  String getBuilderID();

}
