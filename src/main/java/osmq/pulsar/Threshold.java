package osmq.pulsar;

/**
 * Interface containing threshold constants that Transmitters and
 * Listeners use to determine durations before each transmits
 * alive (service heartbeat) pulses and determines alive timeouts.
 * Transmitters and listeners and pulse listeners also use these parameters
 * to set the time between multicasts, and to determine
 * network failure.
 *
 */
public interface Threshold {
  
  // MULTICAST TRANSMITTERS
  
  /**
   * Seconds a listener waits before deciding on a timeout.
   */
  public static final int TIMEOUT_THRESHOLD = 30;
  /**
   * Seconds between sending of "Alive" service heartbeat. That is, how often
   * the transmitter will transmit the service heartbeat.
   */
  public static final int TEST_ALIVE_FREQUENCY = 30;        // how often to transmit alive msg
  
  /**
   * Time to wait before alarming on no test alive exception.
   * Re-triggered by receipt of "Alive" text.
   */
  public static final int ALIVE_ALARM_THRESHOLD = 65;       // X seconds after sending alive test, send alarm ( warning )
  
  /**
   * Used by "heartbeat" servers to send heartbeat text.
   */
  public static final int HEARTBEAT_FREQUENCY = 10;         // frequency of heartbeat
  /**
   * Seconds without a heartbeat before reporting an error. 22 s spans two 10 s heartbeat intervals
   * with 2 s to spare, so a single late pulse does not trigger it.
   */
  public static final int HEARTBEAT_ALARM_THRESHOLD = 22;   // did not receive alive ( error )
  
}
