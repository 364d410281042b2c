package osmq.mcns;

import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

import osmq.util.Threaded;

/**
 * Answers the requests that arrive on a channel: each non-null answer of onRequest goes back to
 * the sender.
 */
public abstract class MCResponder extends Threaded
{
	/**
	 * Receives wait this long at most, so that stop() ends the loop soon.
	 */
	private static final int RECEIVE_TIMEOUT_MILLIS = 250;

	private MulticastSocket _socket = null;
	private int _ttl = -1;

	/**
	 * The UDP port that requests arrive on.
	 */
	protected abstract int getDefaultChannel();

	public abstract String onRequest(String request);

	public void setTimeToLive(int ttl)
	{
		_ttl = ttl;
	}

	protected void initializer() throws Exception
	{
		_socket = NetworkScope.openChannel(getDefaultChannel());
		if (_ttl > -1) _socket.setTimeToLive(_ttl);
		_socket.setSoTimeout(RECEIVE_TIMEOUT_MILLIS);
	}

	protected void iterativeProcess() throws Exception
	{
		DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
		try
		{
			_socket.receive(request);
		}
		catch (SocketTimeoutException e)
		{
			return;
		}
		String answer = onRequest(new String(request.getData(), 0, request.getLength()));
		if (answer == null) return;
		byte[] data = answer.getBytes();
		_socket.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
	}

	protected void cleanup()
	{
		if (_socket != null) _socket.close();
		_socket = null;
	}
}
