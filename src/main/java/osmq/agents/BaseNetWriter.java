package osmq.agents;

import java.io.IOException;
import java.util.Vector;

import osmq.net.RemoteService;
import osmq.net.SocketStreamFilter;
import osmq.util.ExceptionListener;

/**
 * Writes objects over one connection that is opened on first use. With autocommit off, writes are
 * held in a cache until commit(). It is also the exception listener for its own connection, so any
 * reported failure drops that connection.
 */
class BaseNetWriter implements ExceptionListener {

	private String _servicename = "";
	private int _portid = 0;
	private String _hostname = "";
	private RemoteService _rs;

  private ExceptionListener _el = null;

  private SocketStreamFilter _connection = null;  // Network connection to server

	private transient boolean _autocommit = true;
	private long _physwrites = 0;
  private long _commitments = 0;

  private Vector _messagecache = new Vector();

  public BaseNetWriter() {
		_rs = new RemoteService();
	}

	public BaseNetWriter(RemoteService rs) {
		_rs = rs;
	}

	protected void setExceptionListener(ExceptionListener listener) {
		_el = listener;
	}

	protected ExceptionListener getExceptionListener() {
		return _el;
	}

	/**
	 * Fails once connected. A non-empty service name clears port and host, so connect() resolves
	 * by service name instead.
	 */
	protected void setRemoteServiceName(String serviceid) { 
		errorIfConnected();
    _servicename = serviceid;
    if (_servicename != null && _servicename.length() > 0) {
  		_portid = 0;
      _hostname = "";
    }
  }

	protected String getRemoteServiceName() {
		return _servicename;
	}

	/**
	 * A non-zero port clears the service name, so connect() falls back to host and port.
	 */
	protected void setRemotePortID(int port) { 
		errorIfConnected();
    _portid = port;
    if (_portid != 0) {
      _servicename = null;
    }
		
	}

	protected int getRemotePortID() {
		return _portid;
	}

	/**
	 * A non-null host clears the service name. Together with setRemotePortID, the last addressing
	 * style set wins.
	 */
	protected synchronized void setRemoteHostName(String address) { 
		errorIfConnected();
    _hostname = address;
    if (_hostname != null) {
      _servicename = null;
    }
  }

	public String getRemoteHostName() {
		return _hostname;
	}

  private void errorIfConnected() {
    if (isConnected()) {
      throw new IllegalStateException("Connection is open");
    }
  }

  /**
   * @return true if connection is open
   */
  public boolean isConnected() {
    return (_connection != null);
  }

  /**
   * Allocates a new connection if one is not already allocated, otherwise returns the current connection
   * @return available connection
   * @throws IOException
   */
  private SocketStreamFilter getConnection() throws IOException {
    // The outer check is unlocked. The re-check inside the lock stops two threads from each
    // opening a connection.
    if (!isConnected()) {
      synchronized (this) {
        if (_connection == null) {
          _connection = new SocketStreamFilter(_rs, this);
        }
      }
    }
    return _connection;
  }

  public void onException(Exception e) {
    if (_el != null) {
      _el.onException(e);
    }
    // The listener is told first, then the connection is dropped, so the next write opens a fresh
    // one through getConnection().
    disconnect();
  }

  /**
   * Idempotent closing connection of nulling our connection intance
   */
  public void disconnect() {
    synchronized (this) {
      if (isConnected()) {
        _connection.close();
      }
      // Nulled even when nothing was open, so repeated calls are harmless.
      _connection = null;
    }
  }

  /**
   * Sets AutoCommit state.
   * @param autocommit true for autocommit
   * @throws IOException in case there are uncommitted messages in cache
   */
  protected synchronized void setAutoCommit(boolean autocommit) throws IOException {
    // Turning autocommit on with cached messages would strand them, because commit() and
    // rollback() both refuse in autocommit mode. Turning it off is always allowed.
    if (_messagecache.size() > 0 && autocommit) {
      throw new IOException("Cannot turn on autocommit when there are published and uncommited messages");
    }
    _autocommit = autocommit;
  }

  /**
   * @return true if AutoCommit is on
   */
  protected boolean isAutoCommit() {
    return _autocommit;
  }

  /**
   * 
   * @return physical writes come from committed transactions
   */
  public long getCommittedCount() {
    return _physwrites;
  }

  /**
   * Count of writes reported by the current connection
   * @return writes on the connection, 0 when not connected
   */
  public long getConnectionPublishedCount() {
    // Read once, since a failure on the connection's own thread may null the field meanwhile.
    SocketStreamFilter connection = _connection;
    return (connection != null) ? connection.getWrittenCount() : 0;
  }

  public int getUncommittedCount() { return _messagecache.size(); }

  /**
   * Rollback all pending transactions in a publisher
   * @throws IOException if in autoCommit
   */
  protected synchronized void rollback() throws IOException {
    if (_autocommit) {  
      throw new IOException("Publisher in autocommit mode");
    }
    _messagecache.removeAllElements();
  }

   /**
   * commit all pending transactions
   * @throws IOException if writing to network
   */
  protected synchronized void commit() throws IOException {
    if (_autocommit) {
      throw new IOException("Attempt to commit message in autocommit mode");
    }

    // Each message is removed only after its write returns. If a write throws, it and everything
    // after it stay cached and the commit is not counted, so calling commit() again resumes from
    // the failed message. Null entries are dropped unwritten.
    while (_messagecache.size() > 0) {
      Object message = _messagecache.elementAt(0);
      if (message != null) {
        _physWrite(message);
      }
      _messagecache.removeElementAt(0);
    }
    // Counted even when the cache was empty.
    _commitments++;
  }

  /**
   * Writes an object directly in autocommit mode, otherwise adds it to the pending cache.
   * @param o object to write
   */
  protected synchronized void writeObject(Object o) throws IOException {
    if (isAutoCommit()) {
      _physWrite(o);
    } else {
      _messagecache.addElement(o);
    }
  }

  /**
   * Writes to the network and counts it as a physical write
   * @param b bytes to write to network
   * @throws IOException in case IO problems
   */
  protected void _physWrite(Object b) throws IOException {
    // Only byte[] is accepted here; subclasses convert first. Writing without connect() opens a
    // connection with whatever the RemoteService already holds.
    getConnection().writeBytesCounted((byte[])b);
    _physwrites++;
  }

  /**
   * 
   * @return count of committed transactions
   */
  public long getCommitTransactionCount() {
    return _commitments;
  }

   public synchronized void connect() throws IOException
	{
    // A non-empty service name takes precedence over host and port.
    if (!isConnected()) {
      if (_servicename != null && _servicename.length() > 0) {
        _rs.setServiceID(_servicename);
      } else {
        _rs.setPortID(_portid);
        _rs.setHostName(_hostname);
      }
      getConnection();
    }
	}
}
