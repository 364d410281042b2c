package osmq.pulsar;

/**
 * This class is used to set the ServicePulsar as an
 * service checkin or heartbeat check pulser.
 * @see osmq.pulsar.ServicePulsar
 */
public class HeartbeatTransmitter extends ServicePulsar {
    
    /**
     * Heartbeat mode sends the name "Heartbeat" to the given port every 10 seconds.
     */
    HeartbeatTransmitter(int port) {
        super();
        setHeartbeat(true);
        setServicePort(port);
        setServiceName("Heartbeat");
    }
}
