/*
 * Offers the same calls as RemoteService by forwarding each of them to one wrapped instance, but
 * treats a name and a host/port address as alternatives. Setting a nonempty name clears host and
 * port. Setting a nonempty host or a nonzero port clears the name.
 */
package osmq.net;

/**
 * A place to hold interesting information about remote services.
 */
public class RemoteServiceWrapper
{
    RemoteService _rs;
    private static final char BINARY_MODE = 'B';

    private String _serviceid= null;
    private String _streamMode = null;

    private int	_port = 0;
    private String _hostname = null;

    public RemoteServiceWrapper()
    {
        _rs = new RemoteService();
    }
    /**
     * The given instance is stored, not copied, so changes made through either reference are seen
     * by both.
     */
    public RemoteServiceWrapper(RemoteService rs)
    {
        _rs = rs;
    }

    public RemoteServiceWrapper(String serviceid)
    {
        _rs = new RemoteService(serviceid);
    }



    /**
     * Writes the wrapped object directly, bypassing this class's setters, so the name-clearing
     * rule is not applied here.
     */
    public RemoteServiceWrapper(String hostname, int port)
    {
        _rs = new RemoteService();
        _rs.setHostName(hostname);
        _rs.setPortID(port);

    }



    public RemoteService getRemoteService()
    {
        return _rs;
    }

    public boolean	isNamed()
    {
        return _rs.isNamed();
    }



    public String	getServiceID()
    {
        return _rs.getServiceID();
    }



    public void setServiceID(String serviceid)
    {
        _rs.setServiceID(serviceid);
        // A null or empty name leaves any existing host and port in place.
        if (serviceid != null && serviceid.length()>0)
        {
            _rs.setHostName(null);
            _rs.setPortID(0);
        }
    }



    public boolean	isBinaryMode()
    {
        return _rs.isBinaryMode();
    }



    public String	getStreamMode()
    {
        return _rs.getStreamMode();
    }



    public void	setStreamMode(String streamMode)
    {
        _rs.setStreamMode(streamMode);
    }



    public void	clearAddress()
    {
        _rs.clearAddress();
    }



    public	void	setPortID(int port)
    {
        _rs.setPortID(port);
        // Any nonzero port drops the name, a negative one included, even though portIsSet counts
        // only ports above zero. So setPortID(-1) leaves a service that is neither named nor
        // located.
        if (port != 0)
        {
            _rs.setServiceID(null);
        }
    }



    public	int	getPortID()
    {
        return _rs.getPortID();
    }



    public boolean	portIsSet()
    {
        return _rs.portIsSet();
    }



    public boolean	hostNameIsSet()
    {
        return _rs.hostNameIsSet();
    }



    public	void	setHostName(String hostname)
    {
        _rs.setHostName(hostname);
        // A null or empty host name keeps the current service name.
        if (hostname != null && hostname.length()>0)
        {
            _rs.setServiceID(null);
        }
    }



    public	String	getHostName()
    {
        return _rs.getHostName();
    }



    public String toString()
    {
        return _rs.toString();
    }
}
