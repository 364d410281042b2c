package osmq.pulsar;

import osmq.mcns.MulticastListener;
import osmq.util.StateEventBean;
import osmq.util.StateEventListener;
import osmq.util.StopWatch;
import osmq.util.Threaded;

/**
 * Use this class to listen for a service event
 * and detect the loss of an event.
 */
public class HeartbeatListener  extends Threaded{
    private  StateEventBean eb = new StateEventBean();
    private  boolean shouldExit = false;
    private  boolean timeoutfatal = true;
    private  MulticastListener listener = MulticastListener.createListener();
    private  StopWatch sw = new StopWatch();
    private  int listenport = 4546;
    private  boolean servicefailure = false;
    public static int buffer_size = 1024;
    private String service = "Heartbeat";
    public static byte buffer[] = new byte[buffer_size];
    
    /**
     * Constructor
     */
    public HeartbeatListener() {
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
     * Set channel port. Default port is 4546.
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
     * Add listeners of StateEventBean.
     */
    public void addListener(StateEventListener l) {
        eb.addStateEventListener(l);
    }
    
    /**
     * Remove listeners of StateEventBean.
     */
    public void removeListener(StateEventListener l) {
        eb.removeStateEventListener(l);
    }
    
    /**
     * Initialize listener.
     * @throw Exception if no service id has been registered
     * @throw Exception if network error
     */
    final protected void initializer() throws Exception {
        // service is fixed to "Heartbeat", the same text that HeartbeatTransmitter sends as its
        // payload.
        if (service==null) {
            throw new Exception("Service not set in HeartbeatListener.class");
        }
        // Cleared so that a failure from a previous run does not fire the time event again.
        servicefailure = false;
        listener.setChannel(listenport);
        // The stopwatch restarts here, so the silence is measured from start rather than from
        // construction.
        sw.reset();
        System.out.println("Starting HeartbeatMonitor for port "+listenport);
    }
    
    /**
     * Listen in multicasting mode for heartbeat multicasts with the service id.
     * If a pulse is not detected before the timeout time occurs, mark a
     * service failure and throw an exception; cleanup then fires a time event
     * to listeners through StateEventBean.fireTimeEvent().
     */
    final protected void iterativeProcess() throws Exception {
        listener.getNextPacket();
        // Nothing at all arrived on the port within the listener timeout.
        if (listener.isTimedOut()) {
            servicefailure = true;
            System.out.println("Service timeout for "+service);
            throw new Exception("Service timeout for "+service);
        } else if (listener.getRemoteData().equals(service)) {
            sw.reset();
            return;
        } else if (sw.getDurationSeconds()>listener.getTimeoutSecs()) {
            servicefailure = true;
            throw new Exception("Service timeout for "+service+" on port "+listenport);
        }
    }
    
    /**
     * Terminate and shutdown, firing a time event to listeners
     * if a service failure was detected.
     */
    final protected void cleanup() {
        listener.close();
        // The time event fires only after a detected failure, never on a normal stop.
        if (servicefailure) {
            eb.fireTimeEvent();
        }
    }
}
