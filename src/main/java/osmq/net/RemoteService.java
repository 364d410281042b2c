/*
 * Holds a service's upper-cased name and the host, port and stream mode that discovery fills in. A
 * port above zero counts as located, and DiscoveryClient and DiscoverySocket then skip the
 * multicast query. clearAddress resets host and port before a reply is parsed.
 */
package osmq.net;

/**
 * A place to hold interesting information about remote services.
 */
public class RemoteService
{
	private static final char BINARY_MODE = 'B';

	private String _serviceid= null;
	private String _streamMode = null;

	private int	_port = 0;
	private String _hostname = null;
	public RemoteService()
	{
		super();
	}



	public RemoteService(String serviceid)
	{
		super();
		setServiceID(serviceid);
	}



	public RemoteService(String hostname, int port)
	{
		super();
		setHostName(hostname);
		setPortID(port);
	}



	public boolean	isNamed()
	{
		return _serviceid != null;
	}



	public String	getServiceID()
	{
		return _serviceid;
	}



	public void setServiceID(String serviceid)
	{
		_serviceid = serviceid == null ? null : serviceid.toUpperCase();
	}



	public boolean	isBinaryMode()
	{
		// Only the first character is tested, so "B" or "Binary" both mean binary mode.
		return _streamMode != null && _streamMode.charAt(0) == BINARY_MODE;
	}



	public String	getStreamMode()
	{
		return _streamMode;
	}



	public void	setStreamMode(String streamMode)
	{
		_streamMode = streamMode;
	}



	public void	clearAddress()
	{
		setPortID(0);
		setHostName(null);
	}



	public	void	setPortID(int port)
	{
		_port = port;
	}



	public	int	getPortID()
	{
		return _port;
	}



	public boolean	portIsSet()
	{
		return _port > 0;
	}



	public boolean	hostNameIsSet()
	{
		return (_hostname != null && _hostname.length()>0);
	}



	public	void	setHostName(String hostname)
	{
		_hostname = hostname;
	}



	public	String	getHostName()
	{
		return _hostname;
	}



	public String toString()
	{
		// Returns an empty string unless both host and port are known, so a service known only by
		// name prints as empty.
		if(hostNameIsSet() && portIsSet())
		{
			return getHostName() + ":" + getPortID();
		}
		else
			return "";
	}
}
