package osmq.agents;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Vector;

import osmq.logs.Logs;
import osmq.mque.MQue;
import osmq.net.SocketStreamFilter;
import osmq.util.Accumulator;
import osmq.util.ExceptionListener;
import osmq.util.Threaded;

/**
 * Listens on one port and starts a ReaderConnectionHandler for each accepted socket. All handlers
 * share one queue and one message counter.
 */
class ReaderConnectionManager  extends Threaded {

  private volatile boolean _pausechildren = false;
  private volatile boolean _shutdownall = false;
  private ExceptionListener _el = null;

  
  private ServerSocket _serversocket = null;
  private Socket _workersocket = null;
  private static int _instance = 0;

  private int _portID = 0;
	private boolean _binarymode;


  private MQue _pipeline;

  private Vector _handlers = new Vector();
  private Accumulator _accum = new Accumulator();

  ReaderConnectionManager(MQue queue) {
    _pipeline = queue;
  }

  Vector getHandlers() { return _handlers; }
  boolean isShutdownAll() { return _shutdownall; }

  Accumulator getAccumulator() { return _accum; }

	public void setBinarySocketMode(boolean binary) {
		_binarymode = binary;
	}
	public boolean isBinarySocketMode() {
		return _binarymode;
	}

	public void setPortID(int v) {
    _portID = v;
  }

	public int getPortID() {
    return _portID;
  }

	public void setExceptionListener(ExceptionListener listener) {
		_el = listener;
	}

	public ExceptionListener getExceptionListener() {
		return _el;
	}

  protected void initializer() throws Exception {
    // A port below 1 is rejected before binding. An existing server socket is reused rather than
    // bound again.
    if (getPortID() < 1) {
			throw new IOException("Invalid Port ID");
		}
		if (_serversocket == null) {
			_serversocket = new ServerSocket(getPortID());
		}
  }

  protected void iterativeProcess() throws Exception
  {
    try {
      // Cleared first, so a failed accept closes no socket that a handler already owns.
      _workersocket = null;
      _workersocket = _serversocket.accept();
	  } catch (SocketException se) {
        try {
        	_workersocket.close();
        } catch (Exception e) {
        // ignored
    	}
    	Logs.err.println("Error in Server.accept() within ConnectionManager: " + se.getMessage());
        return;
    } catch (Exception ex) {
      Logs.err.println("Error in ConnectionManager: " + ex.getMessage());
      return;
    }

    try {
      launchWorker();
    }catch (Exception e) {
      try {
        _workersocket.close();
      } catch (Exception x) {
        // ignored
      }
      if (_el != null) _el.onException(e);
    }
  }

  private void launchWorker() throws Exception {
		SocketStreamFilter bs = new SocketStreamFilter(_workersocket, isBinarySocketMode());
    // The constructor adds the handler to _handlers, which is how getConnectionCount() sees it.
    ReaderConnectionHandler worker = new ReaderConnectionHandler(_pipeline, this);
    worker.setStreamFilter(bs);
    worker.start();
  }

  /**
	 * Pauses or resumes reading in all connection handlers
	 * @param pausechildren true to pause
	 */
	public void setPauseHandlers(boolean pausechildren) {
		_pausechildren = pausechildren;
	}
	public boolean isPauseHandlers() {
		return _pausechildren;
	}

	public int getConnectionCount() {
    return getHandlers().size();
  }

  /**
   * Closes the server socket as well, so a blocked accept returns and the port is free for a
   * later open().
   */
  public void stop() {
    super.stop();
    cleanup();
  }

  protected void cleanup() {
   
    try {
    if (_serversocket != null) {
      _serversocket.close();
    }
    }catch (Exception e) {
      
		}finally {
      // Nulled so that a later initializer() binds a new server socket.
      _serversocket = null;
    }
  }

  public long getMessageCount() { return _accum.getCount(); }

	public void killAllPublishers() {
    // Set before stopping, so handlers still running stop reading on their next iteration.
    _shutdownall = true;
    killGroup();
  }

  /**
	 * Stops all connection handlers, ignoring individual failures
	 */
	protected void killGroup() {
    // A handler that fails to stop does not prevent the others from being stopped. A copy is
    // walked, because each stopped handler removes itself from _handlers on its own thread.
    try {
    	Iterator i = ((Vector) _handlers.clone()).iterator();
    	if (i != null) {
				while (i.hasNext()) {
          ReaderConnectionHandler sh = (ReaderConnectionHandler)i.next();
					if (sh != null) {
						try {
	          	sh.stop();
						}catch(Exception e) {
						}
					}
				}
			}
    }catch (Exception e) {
      Logs.err.println("Error in killGroup " + e.getMessage());
    }
	}

}
