/*
 * Runs the receiving side: open starts a discovery server advertising the service name and port,
 * then a connection manager that accepts publisher sockets and feeds each received packet into a
 * shared MQue. The getNext methods pull from that same queue as raw bytes, a string, a data record
 * or an immutable message. Queue limits are applied to the queue directly, while pause state and
 * the listener are copied into the manager when it starts, so settings made before open carry
 * over. close stops handlers, the discovery server and the manager in that order and nulls them,
 * so a later open starts fresh ones.
 */
package osmq.agents;

import java.io.IOException;

import osmq.logs.Logs;
import osmq.messages.Message;
import osmq.messages.MessageException;
import osmq.messages.MessageFactory;
import osmq.mque.MQue;
import osmq.net.DiscoveryServer;
import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.ExceptionListener;
import osmq.util.Threaded;

/**
 * A Server that accepts publisher connections on a known port
 * and places their messages in a paged queue for reading.
 */
public class NetReader {
  private static final boolean DEFAULT_MODE_BINARY = true;
  /**
   * Paging and maximum thresholds given to the queue in the constructor; setOverflowSize and
   * setMaximumSize replace them.
   */
  private static final int DEFAULT_SIZE_THRESHOLD = 1000;
  private static final int DEFAULT_MAX_SIZE = 100000;

  private ExceptionListener _el = null;

  private MQue _pipeline;

  private ReaderConnectionManager  _processor = null;

  private boolean _isopen = false;
	private boolean _paused = false;

	private boolean _binarySocketStreams = DEFAULT_MODE_BINARY;

	private String _observiceName = "";
	/**
	 * -1 marks the port as unset; open refuses any value below 1.
	 */
	private int _defaultport = -1;

  private DiscoveryServer _discoveryserver = null;
	private int _discoveryTtl = -1;

  public NetReader() {
		_pipeline = new MQue();
    _pipeline.setPagingThreshold(DEFAULT_SIZE_THRESHOLD);
    _pipeline.setMaxThreshold(DEFAULT_MAX_SIZE);
	}

  public void setExceptionListener(ExceptionListener listener) {
		_el = listener;
	}

  public ExceptionListener getExceptionListener() {
		return _el;
	}

  public void setOverflowSize(int size) {
    _pipeline.setPagingThreshold(size);
  }

  public int getOverflowSize() {
    return _pipeline.getPagingThreshold();
  }

  public void setMaximumSize(int size) {
    _pipeline.setMaxThreshold(size);
  }

  public int getMaximumSize() {
    return _pipeline.getMaxThreshold();
  }

  public long getProcessedCount() {
    return _pipeline.getPullCount();
  }


  /**
	 *
	 * @return true if at least one message arrived from active publisher
	 */
  public boolean hasMessages() {
    return (!_pipeline.isEmpty());
  }

  /**
	 * @return count of unprocessed messages in the queue
	 */
  public long getQueueSize() {
    return _pipeline.size();
  }


  public String getNextString() throws IOException
	{ return _pipeline.readString(); }

  public byte[] getNextBytePacket() throws IOException
	{ return _pipeline.readBytes(); }

  public DataRecord getNextDataRecord() throws IOException
  { return new DataRecordBean(getNextBytePacket()); }

  /**
   * Each getNext call consumes one packet from the queue, so mixing kinds reads successive
   * packets, not the same one in different forms.
   */
  public Message getNextMessage() throws MessageException, IOException
  { return MessageFactory.createImmutableMessage(getNextBytePacket()); }

  public int getPort() {
		return _defaultport;
	}

	public void setPort(int port) {
		_defaultport = port;
	}

  public boolean isPaused() {
		return _paused;
	}

  public String getServiceName() {
		return _observiceName;
	}

  /**
	 * Logical service name advertised by the discovery server
	 * @param sn service name
	 */
	public void setServiceName(String sn) {
		// Stored upper-cased, so setServiceName("orders") makes getServiceName return "ORDERS"; a
		// null argument throws NullPointerException.
		_observiceName = sn.toUpperCase();
	}

  public boolean isOpened()
	{
		return _isopen;
	}

	public void open() throws Exception
	{
    // Both checks run before anything starts, so a missing name or a port below 1 leaves no server
    // running.
    if (!validName(_observiceName))
    {
      throw new IllegalStateException("Service name not set");
    }
    if (_defaultport < 1) {
      throw new IllegalStateException("Service port number not set");
    }
    // Each part starts only if it is not already present, so calling open on an open reader starts
    // nothing new.
    if (_discoveryserver == null) {
      activateDiscoveryServer();
    }
    if (_processor == null) {
			try {
				startSocketServerSession();
			} catch (Exception e) {
				// A socket server that fails to start leaves no discovery server advertising it.
				close();
				// The start failure is rethrown after close has torn down the discovery server,
				// and _isopen stays false.
				throw e;
			}
		}
		_isopen = true;
  }

	public void setPaused(boolean v) {
		if (_processor != null) {
			// A running manager is told at once; otherwise startSocketServerSession copies the
			// flag when it creates one.
			_processor.setPauseHandlers(v);
		}
		_paused = v;
	}

  /**
	 * @return count of current publisher client connections
	 */
  public int getConnectionCount()
  {
    // Counts handlers currently registered with the manager; 0 before open and after close.
    return (_processor != null) ?_processor.getConnectionCount() : 0;
  }

  /**
	 * Activates discovery services.
	 */
  private void activateDiscoveryServer() throws Exception {
		_discoveryserver = DiscoveryServer.createAndStart(_el, _observiceName, _defaultport, _discoveryTtl, _binarySocketStreams);
		_discoveryserver.setUserDefinedName("Discovery Server");
	}

  /** 
	 * Forceable Master shutdown of all services including all publisher handlers
	 */
	public void close() {
    Threaded.sleepTenths(2);  // let some publishers finish
    if (_processor != null) {
      // Handlers are stopped first, so no publisher keeps feeding the queue while the discovery
      // server and manager shut down.
      _processor.killAllPublishers();
    }
    System.out.println("Shutting down discovery server");
    try {
      if (_discoveryserver != null) _discoveryserver.stop();
    }catch (Exception e) {
      Logs.err.println("Error closing discovery server " + e.getMessage());
    }finally {
      // Cleared in finally so a failed stop still lets the next open create a new discovery
      // server.
      _discoveryserver = null;
    }

    System.out.println("Shutting down processor");
    try {
      if (_processor != null) {
        _processor.stop();
			  Threaded.sleepTenths(2); // force close of any handlers
      }
    }catch (Exception e) {
      System.err.println("Error closing socket server " + e.getMessage());
    }finally {
      // Cleared even when stop throws, so open will create a new manager next time.
      _processor = null;
		} 

    System.out.println("Waiting for Sorting Thread to flush the pipeline");
		try {
      Threaded.sleepTenths(2);
    }catch (Exception e) {
      System.err.println("Error closing message sorter " + e.getMessage());
    } 
    // Set false even if a step failed, since each failure above is only logged.
    _isopen = false;
  }

	/**
	 * Activates Publisher socket processing.
	 * 
	 * @throws Exception in case any network problems
	 */
	private void startSocketServerSession() throws Exception {
    // The manager shares this reader's queue, so what its handlers receive is what the getNext
    // methods return.
    _processor = new ReaderConnectionManager(_pipeline);
		_processor.setBinarySocketMode(_binarySocketStreams);
    _processor.setPortID(getPort());
		if (_el != null) _processor.setExceptionListener(_el);
		// Copies the current pause flag so a setPaused made before open holds from the first
		// connection.
		_processor.setPauseHandlers(_paused);
    _processor.start();
	}

  private boolean validName(String name) {
		return (name != null && name.length() > 0);
	}
}
