package osmq.mcns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Sends a text request to the group on a channel and waits briefly for one reply.
 */
public abstract class MCRequestor
{
	private static final int REPLY_TIMEOUT_MILLIS = 1000;

	private boolean _exceptiononnoresponse = true;

	public MCRequestor()
	{
		super();
	}

	/**
	 * The UDP port that requests go to.
	 */
	protected abstract int getDefaultChannel();

	public void setExceptionOnNoResponse(boolean v)
	{
		_exceptiononnoresponse = v;
	}

	/**
	 * @return the text of the first reply, or null when none arrives and no exception is wanted
	 * @exception IOException network errors, or MCNSException for no reply
	 */
	public String sendRequest(String request)
	throws IOException
	{
		DatagramSocket socket = new DatagramSocket();
		try
		{
			byte[] data = request.getBytes();
			InetAddress group = InetAddress.getByName(NetworkScope.getScope().getGroupAddress());
			socket.setSoTimeout(REPLY_TIMEOUT_MILLIS);
			socket.send(new DatagramPacket(data, data.length, group, getDefaultChannel()));
			DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
			socket.receive(reply);
			return new String(reply.getData(), 0, reply.getLength());
		}
		catch (SocketTimeoutException e)
		{
			if (_exceptiononnoresponse) throw new MCNSException("No response for " + request);
			return null;
		}
		finally
		{
			socket.close();
		}
	}
}
