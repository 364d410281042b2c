package osmq.net;

import java.io.IOException;
import java.util.StringTokenizer;

import osmq.mcns.MCRequestor;

/**
 * Search for services on the network by name.
 *
 */
public class DiscoveryClient extends MCRequestor
{
	/**
	 * Shared instance, created on first call to getSingleton.
	 */
	private static DiscoveryClient singleton;


	private DiscoveryClient()
	{
		super();
		// isActiveService and buildResult both treat a null reply from sendRequest as "not found".
		setExceptionOnNoResponse(false);
	}



	/**
	 * Must stay the same channel as DiscoveryServer, or requests never reach a responder.
	 */
	protected int getDefaultChannel() { return 4547; }



	public static DiscoveryClient getSingleton()
	{
		if (singleton == null) singleton = new DiscoveryClient();
		return singleton;
	}



	/**
	 * Check with the multicast service to see if the requested service is running.
	 * You pass the name of the service and this check with the network to see if
	 * it is running.
	 * @param servicename the service id string (does not matter of case)
	 * @return <code>true</code> if the service is active, else <code>false</code>.
	 */
	public boolean	isActiveService(String servicename)
	{
		try
		{
			// Upper-cased because the server compares the upper-cased request with its upper-cased
			// name. Any reply means active, and an IOException counts as not active.
			return sendRequest(servicename.toUpperCase()) != null;
		}
		catch (IOException e)
		{
			return false;
		}
	}



	/**
	 * Search for the service, by name only.
	 * Sends the name of the service out and looks for it.
	 * If it is found, the address is filled in; otherwise the address stays unset.
	 * @param servicename a String containing the name
	 * @return a RemoteService instance
	 * @exception IOException UDP packet errors
	 */
	public RemoteService	locate(String servicename)
	throws IOException
	{
		RemoteService _rs = new RemoteService(servicename);
		// A name given here is already upper case through RemoteService.setServiceID. A preset
		// port skips the query.
		if (!_rs.portIsSet()) buildResult(_rs, sendRequest(_rs.getServiceID().toUpperCase()));
		return _rs;
	}



	/**
	 * Same as above, use this in case you know more of the end point information than is in
	 * the String name alone. If the port is already set, there is nothing to do.
	 * @param es a RemoteService instance
	 * @return a RemoteService instance
	 * @exception IOException UDP packet errors
	 */
	public RemoteService locate(RemoteService es) throws IOException
	{
		try
		{
			if (!es.portIsSet()) buildResult(es, sendRequest(es.getServiceID().toUpperCase()));
			return es;
		}
		catch (IOException e)
		{
			// Logged and rethrown, so the caller still sees the failure.
			System.err.println("Error locating service in DiscoveryClient : " + e.getMessage());
			throw e;
		}
	}



	/**
	 * Fill the information into the supplied RemoteService and return it
	 * @param es a RemoteService instance
	 * @param s the string returned from the multicast query
	 */
	private RemoteService	buildResult(RemoteService es, String s)
	throws IOException
	{
		if (s != null)
		{
			// Cleared first, so a reply for another name leaves the port unset, which findService
			// reports as not located.
			es.clearAddress();
			StringTokenizer st = new StringTokenizer(s);
			if (st.hasMoreTokens())
			{
				if (!es.getServiceID().equals(st.nextToken()))
				{
					return es;
				}
				if (st.hasMoreTokens())
				{
					es.setHostName(st.nextToken());
					if (st.hasMoreTokens())
					{
						// A non-numeric port throws NumberFormatException, not IOException.
						es.setPortID(Integer.parseInt(st.nextToken()));
						if (st.hasMoreTokens())
						{
							es.setStreamMode(st.nextToken());
						}
					}
				}
			}
		}
		return es;
	} // end buildResult
}
