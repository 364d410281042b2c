package osmq.pulsar;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import osmq.mcns.NetworkScope;
import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.DateStamp;
import osmq.util.Threaded;

/**
 * This class is provides a pulser specifically for advertising
 * services on the network.
 *
 * Set the service port, service name, and
 * indicate whether it is a discovery transmitter or heartbeat transmitter.
 * <p>
 * If DiscoveryServer then start broadcasting the service availability
 * at the discovery service port. This service broadcast is intended
 * for discovery clients to find desired services. The default
 * pulse delay in this case is 30 seconds.
 * <p>
 * If HeartbeatServer, broadcast the service name
 * at the service port.
 * Client listener then knows the service is still active. The default pulse
 * delay in this case is 10 seconds.
 */

public class ServicePulsar  extends Threaded{
    protected DatagramSocket _socket = null;
    /**
     * getRecord fills fields 1 to 3 of this record.
     */
    private DataRecord _mb = new DataRecordBean(4);
    private int _pulsarPort = 4546;
    /**
     * Replaced in initializer: 10000 ms for heartbeat, 30000 ms for discovery.
     */
    private int _delayMillis = 30000;
    private String _groupaddressString;
    private boolean isheartbeat = false;
    
    /**
     * Constructor
     */
    protected ServicePulsar() {
        _groupaddressString = NetworkScope.getScope().getGroupAddress();
    }
    
    /**
     * Set transmitter to act as a heartbeat pulser. When true,
     * the transmitter will multicast a heartbeat string every
     * 10 seconds.
     */
    public void setHeartbeat(boolean v) {
        isheartbeat = v;
    }
    
    /**
     * Return true if transmitter is a heartbeat server.
     */
    public boolean isHeartbeat() {
        return isheartbeat;
    }
    
    /**
     * Set transmitter to be a discover pulser. When true,
     * the transmitter will multicast every 30 seconds.
     */
    public void setDiscovery(boolean v) {
        // Discovery and heartbeat share one flag, so setDiscovery(false) is the same as
        // setHeartbeat(true).
        isheartbeat = !v;
    }
    
    /**
     * Return true if the transmitter is operating
     * as a discovery server.
     */
    public boolean isDiscovery() {
        return !isheartbeat;
    }
    
    byte buf[] = new byte[256];
    private int serviceport = 3000;
    private String servicename;
    DatagramPacket packet;
    Thread t;
    
    private int priority = 5;
    
    /**
     * Set the service port.
     */
    public void setServicePort(int p) {
        serviceport = p;
    }
    
    /**
     * Get the service port.
     */
    public int getServicePort() {
        return serviceport;
    }
    
    /**
     * Set the group address for use when transmitting records.
     */
    public void setGroupAddress(String a) {
        _groupaddressString = a;
    }
    
    /**
     * Get the currently set group address used
     * for transmitting records.
     */
    public String getGroupAddress() {
        return _groupaddressString;
    }
    
    /**
     * Set the name of the service.
     */
    public void setServiceName(String s) {
        servicename = s;
    }
    
    /**
     * Return the name of the service this transmitters
     * is announcing multastings of.
     */
    public String getServiceName() {
        return servicename;
    }
    
    /**
     * Multicast a datapacket, then sleep for the service
     * duration (10 seconds for heartbeat, 30 seconds for discovery).
     */
    protected void iterativeProcess() throws Exception {
        // The same packet built in initializer is resent each time, so setServiceName only takes
        // effect after a restart.
        _socket.send(packet);
        Thread.sleep(_delayMillis);
    }
    
    /**
     * Initialize multicasting by intantiating DatagramSocket.
     * @see java.net.DatagramSocket
     */
    protected void initializer() throws Exception {
        // servicename must be set before start; the packet length is exactly the length of the
        // name bytes.
        buf = servicename.getBytes();
        // Heartbeat goes to the service port, while discovery always goes to 4546 whatever the
        // service port is.
        _pulsarPort = (isheartbeat) ? serviceport : 4546;
        _delayMillis = (isheartbeat) ? 10000 : 30000;
        if (isDiscovery()) {
            // Discovery binds to the service port number over UDP, so initializer throws if that
            // UDP port is already in use.
            _socket = new DatagramSocket(serviceport);
        } else {
            // Heartbeat sends from an ephemeral port.
            _socket = new DatagramSocket();
        }
        groupaddress = InetAddress.getByName(_groupaddressString);
        // Built once here and reused on every pass.
        packet = new DatagramPacket(buf, buf.length, groupaddress, _pulsarPort);
        System.out.println(DateStamp.getTimeStamp()+" Multicasting "+new String(buf).trim()+" to "+_groupaddressString+
        " on port "+_pulsarPort+" every "+ (_delayMillis/1000) +" secs.");
    }
    
    private InetAddress groupaddress;
    
    /**
     * Return DataRecord containing description of this
     * pulser service. Intended for remote client services
     * to use the return map to connect to the service.
     */
    public DataRecord getRecord() {
        try {
            _mb.clearAll();
            _mb.setString(1, servicename);
            // The host address is looked up on each call rather than cached.
            _mb.setString(2, InetAddress.getLocalHost().getHostAddress());
            _mb.setInt(3, serviceport);
            return _mb;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Terminate multicasting and close the DatagramSocket.
     */
    protected void cleanup() {
        // The null check lets cleanup run even when initializer failed before the socket existed.
        if (_socket!=null) {
            _socket.close();
        }
        _socket = null;
        System.out.println(DateStamp.getTimeStamp()+" Terminating multicaat "+new String(buf).trim()+" to "+
        _groupaddressString+" on port "+_pulsarPort);
    }
}
