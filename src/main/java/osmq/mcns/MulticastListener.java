package osmq.mcns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/**
 * Receives the datagrams sent to the group on one channel, one at a time, each wait bounded by the
 * timeout.
 */
public class MulticastListener
{
	private MulticastSocket _socket = null;
	private int _timeoutsecs = 30;
	private boolean _timedout = false;
	private String _remotedata = null;

	public static MulticastListener createListener()
	{
		return new MulticastListener();
	}

	public void setTimeoutSecs(int secs)
	{
		_timeoutsecs = secs;
	}

	public int getTimeoutSecs()
	{
		return _timeoutsecs;
	}

	/**
	 * Open the socket on the port; a socket already open is closed first.
	 */
	public void setChannel(int port)
	throws IOException
	{
		close();
		_socket = NetworkScope.openChannel(port);
	}

	/**
	 * Wait up to the timeout for one datagram. A timeout sets the timed-out flag; it is not thrown.
	 * A wait that ends after the thread was interrupted, as Threaded.stop does, is no timeout: it
	 * ends with InterruptedException.
	 */
	public void getNextPacket()
	throws IOException, InterruptedException
	{
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		_socket.setSoTimeout(_timeoutsecs * 1000);
		try
		{
			_socket.receive(packet);
			_remotedata = new String(packet.getData(), 0, packet.getLength());
			_timedout = false;
		}
		catch (SocketTimeoutException e)
		{
			if (Thread.interrupted()) throw new InterruptedException();
			_timedout = true;
		}
	}

	public boolean isTimedOut()
	{
		return _timedout;
	}

	/**
	 * @return the text of the last datagram received
	 */
	public String getRemoteData()
	{
		return _remotedata;
	}

	public void close()
	{
		if (_socket != null) _socket.close();
		_socket = null;
	}
}
