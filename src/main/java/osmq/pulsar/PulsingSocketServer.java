package osmq.pulsar;

import java.io.IOException;
import java.net.ServerSocket;

import osmq.net.DiscoveryClient;

/**
 * This class installs the client request service (socket) and
 * registers the service in the network using a discovery service pulser
 * and a heartbeat pulser. This is intended to be a network dynamic
 * socket - when the process comes onto the network it will identify
 * itself and client will find the service and connect to the currently
 * available service.
 * 
 * Client Socket requests should use the Discovery Client
 * to locate the correct service.
 */
class PulsingSocketServer {
    
    private ServerSocket svs = null;
    private int port;
    private String servicename;
    private boolean master = true;
    
    private ServiceAlertTransmitter sapulsar;
    private String service = "";
    
    private HeartbeatTransmitter mp = null;
    
    /**
     * Constructor creates a server socket
     * and starts the discovery pulser and
     * and heartbeat pulser.
     *
     *@see osmq.pulsar.ServicePulsar
     *
     * @throws IOException
     */
    protected PulsingSocketServer(int port, String servicename) throws IOException {
        // The socket is bound before any pulser starts, so clients are only told about a port that
        // is already listening.
        svs = new ServerSocket(port);
        this.port = port;
        this.servicename = servicename;
        try {
            initAlert();
        } catch (IOException e) {
            // A pulser that failed to start leaves nothing running and the port free.
            close();
            throw e;
        }
    }
    
    /**
     * Return the underlying server socket. Use it to open a
     * new client handler process.
     */
    public ServerSocket getSocket() {
        return svs;
    }
    
    /**
     * Install and start the network heartbeat pulser.
     */
    private void initHeartbeat() throws IOException {
        mp = new HeartbeatTransmitter(port);
        try {
            mp.start();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    
    /**
     * Install and start the network service discovery pulser.
     * @throws IOException is on network error.
     */
    private void initAlert() throws IOException {
        // With no name, only the plain server socket exists and neither pulser runs.
        if (servicename==null || servicename.length()<1) {
            return;
        } else if (DiscoveryClient.getSingleton().isActiveService(servicename)) {
            System.out.println("Server for "+servicename+" already running");
            return;
        }
        sapulsar = new ServiceAlertTransmitter(servicename,port);
        try {
            sapulsar.start();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        // The heartbeat starts only after the discovery pulser started without an exception.
        initHeartbeat();
    }
    
    /**
     * Shutdown the socket, shutdown discovery server and heartbeat
     * service pulsers.
     */
    public void close() throws IOException {
        try {
            if (sapulsar!=null) {
                sapulsar.stop();
            }
            // References are cleared so that a second close does not stop the pulsers again.
            sapulsar = null;
        } finally {
            // Reached even when stopping the discovery pulser throws, which close then passes on.
            if (mp!=null) {
                mp.stop();
            }
            mp = null;
            svs.close();
        }
    }
}
