package osmq.pulsar;

import osmq.mcns.MulticastListener;
import osmq.records.DataRecordBean;
import osmq.records.DataRecordListener;
import osmq.util.ExceptionListener;
import osmq.util.Threaded;

/**
 * Use this class to listen to data records multicast
 * by a pulsar.
 * 
 * Set a listener implementing the DataRecordListener interface to receive the records.
 * <p>
 * LOGIC:<br>
 * Listen for multicast data records on channel and pass them to the DataRecordListener.
 * If a timeout occurs then notify the ExceptionListener (if set) and stop,
 * otherwise continue reading.
 */


public class DatasetPulsarListener extends Threaded{
  
    private ExceptionListener exlistener;
    private DataRecordListener dsl;
    private  boolean shouldExit = false;
    private  boolean timeoutfatal = true;
    private  MulticastListener listener;
    private  int listenport = 4546;
    private  boolean servicefailure = false;
    public static int buffer_size = 1024;
    public static byte buffer[] = new byte[buffer_size];

    /**
     * Constructor
     */
    public DatasetPulsarListener() {
      // The timeout lives in the MulticastListener rather than in this class, so the timeout
      // getter and setter both go to it.
      listener = MulticastListener.createListener();
      // default 30 second timeout
      listener.setTimeoutSecs(Threshold.TIMEOUT_THRESHOLD);
    }

    /**
     * Set timeout time. Default is 30 seconds.
     */
    public void setTimeoutSeconds(int s) {
      listener.setTimeoutSecs(s);
    }

    /**
     * Get current timeout time.
     */
    public int getTimeoutSeconds() {
      return listener.getTimeoutSecs();
    }

    /**
     * Set channel port.
     */
    public void setPulsarPort(int p) {
      listenport = p;
    }

    /**
     * Get current channel port.
     */
    public int getPulsarPort() {
      return listenport;
    }

    /**
     * Set datastream listeners.
     */
    public void setDataRecordListener(DataRecordListener l) {
      dsl = l;
    }

    /**
     * Get current datastream listeners.
     */
    public DataRecordListener getDataRecordListener() {
      return dsl;
    }

    /**
     * Initialize listener.
     * @throw Exception if no data record listener has been set
     * @throw Exception if network error
     */
    final protected void initializer() throws Exception {
      // Checked before the channel is set, so a missing record listener makes start fail without
      // opening the port.
      if (getDataRecordListener() == null) {
        throw new Exception("DataRecordListener not set in DatasetPulsarListener.class");
      }
      // Cleared on each start so a timeout from an earlier run does not carry over.
      servicefailure = false;
      // The port is read only here, so a later setPulsarPort call takes effect only when
      // initializer runs again.
      listener.setChannel(listenport);
      System.out.println("Starting DatasetPulsarListener for port " + listenport);
    }
    
    /**
     * Listen for data records in multicasting mode, and pass them to the set
     * data record listener. When a timeout occurs the exception
     * listener is notified and an exception is thrown.
     */
    final protected void iterativeProcess() throws Exception {
      listener.getNextPacket();
      // The timeout is checked before reading the data, so no record is ever built from a read
      // that timed out.
      if (listener.isTimedOut()) {
        servicefailure = true;
        System.out.println("DatasetPulsar timeout");
        // The exception listener is optional; the timeout is thrown below whether or not one is
        // set.
        if (getExceptionListener()!=null) {
          getExceptionListener().onException(new Exception("DatasetPulsar timeout"));
        }
        throw new Exception("DatasetPulsar timeout");
      }
      // use DataRecordListener
      getDataRecordListener().onDataRecord(new DataRecordBean(listener.getRemoteData()));
    }
    
    /**
     * Terminate and shutdown by closing the listener.
     */
    final protected void cleanup() {
      // Closes the same listener that the constructor created.
      listener.close();
    }
    
    public void setExceptionListener(ExceptionListener listener) {
        exlistener = listener;
    }

    public ExceptionListener getExceptionListener() {
        return exlistener;
    }
}
