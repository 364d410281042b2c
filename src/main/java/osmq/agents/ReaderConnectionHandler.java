/*
 * Reads packets from one publisher socket on its own thread and appends them to the shared queue.
 * The manager creates one per accepted socket; the constructor registers it in the manager's
 * handler vector and cleanup removes it and closes the socket, so that vector's size is the live
 * connection count. Each iteration either backs off, while paused or while the queue is too full,
 * or reads one packet and counts it in both the manager's accumulator and its own.
 */
package osmq.agents;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import osmq.logs.Logs;
import osmq.mque.MQue;
import osmq.net.SocketStreamFilter;
import osmq.util.Accumulator;
import osmq.util.Threaded;

final class ReaderConnectionHandler  extends Threaded {

  public static final int SUBSCRIBER_PRIORITY = 4;
  public static final int SUBSCRIBER_YIELD_COUNT = 2;

  public static final int PIPELINE_THRESHOLD = 1000;
  
  private SocketStreamFilter _connection = null;
  String _ipstring;


  private ReaderConnectionManager _cm;  // Parent
  private Accumulator _localcount = new Accumulator(); // track local messages
  MQue _pipeline;

  public ReaderConnectionHandler(MQue pipeline, ReaderConnectionManager cm) {
    _cm = cm;
    // Registers itself before the thread starts, so the connection count includes it as soon as it
    // is created.
    cm.getHandlers().addElement(this);
    _pipeline = pipeline;
  }

  public void setStreamFilter(SocketStreamFilter sw) {
    _connection = sw;
    // The peer address is resolved once here and kept, so getRemoteIPString still answers after
    // cleanup nulls the connection.
    _ipstring = sw.getInetAddress().getHostAddress();
  }

  public SocketStreamFilter getStreamFilter() {
    return _connection;
  }

  public String getRemoteIPString() {
    return _ipstring;
  }

  public String readln() throws IOException {
    return _connection.readln();
  }

  public byte[] readBytes() throws IOException {
    return _connection.readBytes();
  }

  public void writeBytes(byte[] b) throws IOException {
    _connection.writeBytes(b);
  }

  public void println(String s) throws IOException {
    _connection.println(s);
  }

  protected static void killGroup(Vector v) {
    // stop every handler in the vector, ignoring individual failures; a copy is walked, because
    // each stopped handler removes itself from the manager's vector
    try {
    	Iterator i = ((Vector) v.clone()).iterator();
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

  protected final void initializer() throws Exception { _initializer(); }

  private final void _initializer() throws Exception {
    setPriority(SUBSCRIBER_PRIORITY);
    setYieldCount(SUBSCRIBER_YIELD_COUNT);
  }

  protected final void iterativeProcess() throws Exception { _iterative(); }
  private byte[] inarray;
  private char firstchar;
  private int messages = 1;
  private final void _iterative() throws Exception
  {
    try {
      // After killAllPublishers sets the flag, iterations return without reading.
      if (_cm.isShutdownAll()) return;
			// With PIPELINE_THRESHOLD at 1000, reading stops once the queue holds 2000 entries and
			// resumes when readers drain it below that; the socket is left unread meanwhile.
			if (_cm.isPauseHandlers() || _pipeline.size() >= PIPELINE_THRESHOLD * 2) {
				Threaded.sleepTenths(5);
				return;
			}

      
      inarray=readBytes();
      // A null read or a packet of zero or one byte is logged and dropped rather than queued.
      if (inarray != null && inarray.length > 1) {
          _pipeline.writeBytes(inarray);
          _cm.getAccumulator().increment();
          _localcount.increment();
          messages++;
      }else {
          Logs.err.println("Input message not > 1 character");
      }

    } catch (Exception e) {
      Logs.err.println("Exception in PublisherHandler " + e.getMessage());
      throw e;
    }
  }

  public long getLocalCount() { return _localcount.getCount(); }

  protected void cleanup() {
    // Removing itself from the manager's vector is what lowers getConnectionCount, and is why
    // killGroup walks a copy.
    _cm.getHandlers().removeElement(this);
    if (_connection != null) {
      try {
        _connection.close();
      }catch (Exception e) {
      	System.out.println(e);
			}finally {
        // Nulled in finally so a repeated cleanup skips the close.
        _connection = null;
      }
    }
  }
}
