package osmq.net;

/**
 * The host name and port that a socket connects to.
 */
class RemoteServiceAttrib
{
	private String _name;
	private int _port;

	RemoteServiceAttrib(String name, int port)
	{
		_name = name;
		_port = port;
	}

	String getName()
	{
		return _name;
	}

	int getPort()
	{
		return _port;
	}
}
