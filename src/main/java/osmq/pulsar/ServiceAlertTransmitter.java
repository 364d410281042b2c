package osmq.pulsar;

/**
 * This class is used to configure the ServicePulsar as an
 * service discovery service.
 *
 * Discovery clients will listen on the service discovery channel port
 * for activation of the desired service.
 * @see osmq.pulsar.ServicePulsar
 **/
public class ServiceAlertTransmitter extends ServicePulsar {
    
    /**
     * Discovery mode sends the service name to port 4546 every 30 seconds from a socket bound to
     * port.
     */
    ServiceAlertTransmitter(String service, int port) {
        super();
        setDiscovery(true);
        setServicePort(port);
        setServiceName(service);
    }
    
}
