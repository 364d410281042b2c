package osmq.pulsar;

/**
 * Supplies the text pulsed by a DynamicPulsar.
 */
public interface StringGenerator {
  
  /**
   * Return the string to be pulsed.
   */
  public String getString();
}
