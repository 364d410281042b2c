package osmq.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import osmq.logs.Logs;
import osmq.util.ExceptionEventBean;
import osmq.util.ExceptionListener;
import osmq.util.Threaded;

/**
 * Accepts TCP connections and hands each one to launchNewWorker.
 */
public abstract class ServerSocketProcessor extends Threaded
{
	private ExceptionEventBean	eebean = new ExceptionEventBean();
	private ServerSocket _ss = null;
	private Socket newWorker = null;
	private int portID = 0;
	private boolean binarymode;

	/**
	 *
	 * @param ss the ServerSocket to accept connections on
	 */
	public ServerSocketProcessor(ServerSocket ss)
	throws	IOException
	{
		// A supplied socket still needs a nonzero setPortID, because initializer rejects port 0
		// before looking at _ss.
		_ss = ss;
	}



	public ServerSocketProcessor()
	{
		;
	}


	/*
		Only hook for customizing your TCP services, normally you would invoke
		new SocketStreamFilter(newWorker) and whatever service-specific initialization
		is required.
	*/
	protected abstract void launchNewWorker(Socket worker)
	throws IOException;



	/**
	 * Sets the stream mode used whenever a SocketStreamFilter is created for an
	 * accepted connection (though of course, you can handle that at the client level).
	 */
	public void setBinarySocketMode (boolean binary)
	{
		binarymode = binary;
	}



	public boolean isBinarySocketMode()
	{
		return binarymode;
	}



	public void setPortID(int port)
	{
		portID = port;
	}



	public int getPortID()
	{
		return portID;
	}



	public void addExceptionListener(ExceptionListener listener)
	{
		eebean.addExceptionListener(listener);
	}



	public void removeExceptionListener(ExceptionListener listener)
	{
		eebean.removeExceptionListener(listener);
	}



	/**
	 * Create a ServerSocket with the supplied port id.
	 * Thrown exceptions mean this thread simply stops without ever getting running.
	 * @exception java.lang.Exception (java.io.IOException)
	 */
	protected void initializer() throws Exception
	{
		// Port 0 is rejected rather than letting the system pick a port.
		if (getPortID() == 0) throw new IOException("Invalid Port ID");
		if (_ss == null) _ss = new ServerSocket(getPortID());
	}



	/**
	 * accept a new TCP connection, launch it, and go back to waiting for more of them
	 * @exception java.lang.Exception (java.io.IOException)
	 */
	protected void iterativeProcess()
	throws Exception
	{
		try
		{
			// Blocks until a client connects. Cleared first, so a failed accept closes no socket
			// that a worker already owns.
			newWorker = null;
			newWorker = _ss.accept();
		}
		catch (SocketException se)
		{
			try { newWorker.close(); } catch (Exception e) { }
			Logs.err.println("Error in Server.accept() within ServerSockerProcessor() " + se.getMessage());
			// Accept failures are logged only. Listeners are not notified and the next call
			// accepts again.
			return;
		}
		catch (Exception ex)
		{
			Logs.err.println("Error in ServerSocketProcessor: " + ex.getMessage());
			return;
		}


		try
		{
			launchWorker();
		}
		catch (Exception e)
		{
			// The accepted socket is closed so a failed launch leaves no open connection;
			// listeners then receive the exception.
			try { newWorker.close(); } catch (Exception e1) { }
			Logs.err.println("Error launching worker in ServerSocketProcessor " + e.getMessage());
			eebean.notifyListeners(e);
		}
	}



	private void launchWorker() throws Exception
	{
		// launchNewWorker receives the raw socket. No filter is made here: one left unreferenced
		// would close the socket when it is finalized.
		launchNewWorker(newWorker);
    }



	/**
	 * Closes the server socket as well, so a blocked accept returns and the port is freed.
	 */
	public void stop()
	{
		super.stop();
		cleanup();
	}



    protected void cleanup()
    {
	try
	{
		if (_ss != null) _ss.close();
	}
	catch (Exception e) { ; }
	finally
	{
            // Nulled even if close fails, so a later initializer opens a fresh ServerSocket.
            _ss = null;
	}
    }
}
