package osmq.mcns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * The group address that every name service, pulsar and listener uses. It comes from the system
 * property osmq.mcns.group; a plain address such as 127.0.0.1 is used as is, with no group to
 * join.
 */
public class NetworkScope
{
	public static final String GROUP_PROPERTY = "osmq.mcns.group";
	private static final String DEFAULT_GROUP = "239.255.43.47";

	private static NetworkScope scope = new NetworkScope();

	private String _groupaddress = System.getProperty(GROUP_PROPERTY, DEFAULT_GROUP);

	public static NetworkScope getScope()
	{
		return scope;
	}

	public String getGroupAddress()
	{
		return _groupaddress;
	}

	/**
	 * Open a socket on the channel, joining the group when the address is a multicast one.
	 */
	static MulticastSocket openChannel(int port)
	throws IOException
	{
		MulticastSocket socket = new MulticastSocket(port);
		InetAddress group = InetAddress.getByName(getScope().getGroupAddress());
		if (group.isMulticastAddress()) socket.joinGroup(group);
		return socket;
	}
}
