package osmq.net;

import java.io.IOException;
import java.net.Socket;

public class DiscoverySocket extends Socket
{
	private RemoteService id = null;

	/**
	 * Horribly inefficient, but it works!
	 */
	DiscoverySocket(RemoteService identifier)
	throws IOException
	{
		// Resolution runs inside this(...) because it must come first; id can only be stored after
		// the connection is made.
		this(resolveAddress(identifier));
		id = identifier;
	}



	public DiscoverySocket (String servicename)
	throws IOException
	{
		// A name-only RemoteService has no port, so it always goes through discovery. id stays
		// null, so the socket is text mode.
		this(fromServiceName(servicename));
	}



	private DiscoverySocket(RemoteServiceAttrib attrib)
	throws IOException
	{
		this(attrib.getName(), attrib.getPort());
	}



	private static RemoteService	fromServiceName(String servicename)
	{
		return new RemoteService(servicename);
	}



	public boolean isBinaryMode()
	{
		// Sockets built from a name or a host and port always report text mode.
		return id != null && id.isBinaryMode();
	}



	// the base class method
	public DiscoverySocket(String hostname, int portid)
	throws IOException
	{
		super(hostname, portid);
	}



	/**
	 * given a Service Id it returns the hostname and port.
	 * If you query the discovery service for the port using the ip address first, though,
	 * and present that to the next request, you avoid the time consumed in issuing the query.
	 */
	private static RemoteServiceAttrib	resolveAddress(RemoteService es)
	throws IOException
	{
		// A preset port skips the network query, and the given host is used as is.
		if (!es.portIsSet()) es = findService(es);
		return new RemoteServiceAttrib(es.getHostName(), es.getPortID());
	}


	/**
	 * if port id is set, then the spec of this es must be correct
	 * else try the discovery service
	 * @param es a RemoteService instance
	 * @return the complete address of a service if found
	 * @exception IOException wire errors, service name not set, or could not find the service you were looking for
	 */
	private static RemoteService	findService(RemoteService es)
	throws IOException
	{
		// if it is set, the address either is set or you gave one and are wrong
		if (es.portIsSet()) return es;
		if (es.getServiceID() == null) throw new NetException("Service Name not set");

		// locate fills es in place and leaves the port unset when no matching reply arrives.
		DiscoveryClient.getSingleton().locate(es);
		if (!es.portIsSet())
		{
			throw new NetException("Could not locate service " + es.getServiceID());
		}
		return es;
	}
}
