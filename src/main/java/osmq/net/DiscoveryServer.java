/*
 * Announces a named TCP service on the multicast discovery channel. start builds a reply from the
 * upper-cased name, the local host address, the port and a mode letter, asks DiscoveryClient
 * whether any server already answers that name, and then starts the responder. Each incoming
 * request goes to onRequest, which answers with the prepared reply only when the request names
 * this service. Building the reply and starting are reported to state event listeners as success
 * or failure.
 */
package osmq.net;

import java.io.IOException;
import java.net.InetAddress;

import osmq.mcns.MCNSException;
import osmq.mcns.MCResponder;
import osmq.util.ExceptionListener;
import osmq.util.StateEventBean;
import osmq.util.StateEventListener;

public class DiscoveryServer extends MCResponder
{
	private StateEventBean	seb	=	new StateEventBean();

	private String		_myname	=	null;
	private int		_myport	=	0;
	String			_mymode;


	private String		_messageString;

	protected int getDefaultChannel() { return 4547; }



	private DiscoveryServer()
	{
		super();
	}



	/**
	 * If building the reply fails, the exception propagates and the responder never starts; if the
	 * responder fails to start, this stops and fires a fail event without rethrowing.
	 */
	public void start(String servicename, int portaddress, boolean binarymode)
	throws	IOException
	{
		buildServiceMessage(servicename, portaddress, binarymode);
		try
		{
			super.start();
		}
		catch (Exception e)
		{
			stop();
			seb.fireFailEvent();
		}
	}



	public static DiscoveryServer createAServer(ExceptionListener listener) {
		DiscoveryServer ds = new DiscoveryServer();
		if (listener != null) ds.setExceptionListener(listener);
		return ds;
	}

	/**
	 * The caller may implement both listener interfaces and is then registered as both; a _ttl
	 * below zero keeps the responder's default time to live.
	 */
	public static DiscoveryServer	createAndStart(Object caller,
		String servername, int portaddress, int _ttl, boolean binarymode)
	throws IOException
	{
		DiscoveryServer ds = new DiscoveryServer();
		if (_ttl > -1) ds.setTimeToLive(_ttl);
		if (caller != null)
		{
			if (caller instanceof ExceptionListener)
					ds.setExceptionListener((ExceptionListener) caller);
			if (caller instanceof StateEventListener)
					ds.addStateEventListener((StateEventListener) caller);
		}
		ds.start(servername, portaddress, binarymode);
		return ds;
	}



	public synchronized void addStateEventListener(StateEventListener l)
	{
		seb.addStateEventListener(l);
	}



	public synchronized void removeStateEventListener(StateEventListener l)
	{
		seb.removeStateEventListener(l);
	}



	public int getPortID()
	{
		return _myport;
	}



	public String getServiceID()
	{
		return _myname;
	}



	/**
	 * @param passed the String from the client request
	 * @return the name, host address, and port ID of the server, separted by spaces,
	 * or <code>null</code> if the supplied id is not correct
	 */
	public String onRequest(String passed)
	{
		// The stored name is already upper-cased, so a request for "chat" matches a service
		// started as "Chat"; before start the name is null and nothing matches.
		if (passed.toUpperCase().equals(_myname)) return _messageString;
		return null;
	}



	/**
	 *	Build the reply message announcing this service.
	 *
	 *	@exception osmq.mcns.MCNSException invalid service name, service already running, or address errors
	 */
	private void	buildServiceMessage(String servicename, int portaddress, boolean binarymode)
	throws	IOException
	{
		try
		{
			// The fields are assigned before validation, so after a rejected start the getters
			// still return the rejected values.
			_myname = servicename;
			_myport = portaddress;
			_mymode = binarymode ? "B" : "T";
			if (servicename == null || servicename.length() < 1)
			{
				throw new MCNSException("Invalid service name");
			}
			servicename = servicename.toUpperCase();
			_myname = servicename;

			// Any reply to our own name means another server already answers it.
			if (DiscoveryClient.getSingleton().isActiveService(getServiceID()))
			{
				throw new MCNSException("Service " + getServiceID() + " already running");
			}

			// The tokens appear in the order DiscoveryClient.buildResult reads them: name, host,
			// port, then "B" or "T". The trailing space is skipped by its tokenizer.
			_messageString = getServiceID() + ' ' +
				InetAddress.getLocalHost().getHostAddress() + ' ' + portaddress + ' ' + _mymode +  ' ';
			seb.fireSuccessEvent();
		}
		catch (Exception e)
		{
			seb.fireFailEvent();
			// Every failure, including the MCNSExceptions above, is rewrapped so only its message
			// survives.
			throw new MCNSException(e.getMessage());
		}
	} // end buildServiceMessage()
}
