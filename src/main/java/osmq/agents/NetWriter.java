/*
 * Publishes raw payloads to a remote service through the buffered writer it extends. Strings and
 * data records are reduced to byte arrays, which go straight to the connection in autocommit mode
 * or wait in the cache until commit; the remaining public methods only widen access to the
 * parent's protected configuration and transaction methods.
 */
package osmq.agents;

import java.io.IOException;

import osmq.net.RemoteService;
import osmq.records.DataRecord;
import osmq.util.ExceptionListener;

public class NetWriter extends BaseNetWriter {
  /**
	 * Zero Arg Constructor
	 */
	public NetWriter() {
		super();
	}

  public NetWriter(RemoteService rs) {
    super(rs);
	}

  public void write(byte[] v) throws IOException {
    writeObject(v);
  }

  public void write(DataRecord record) throws IOException {
    write(record.getBytes());
  }

  public void write(String v) throws IOException {
    // Uses the platform default charset, so the bytes sent for non-ASCII text depend on the JVM's
    // setting.
    write(v.getBytes());
  }

  public void setRemoteServiceName(String serviceid) {
		super.setRemoteServiceName(serviceid);
	}

	public String getRemoteServiceName() {
		return super.getRemoteServiceName();
	}

  public synchronized void setAutoCommit(boolean autocommit) throws IOException {
		super.setAutoCommit(autocommit);
	}

  public boolean isAutoCommit() {
		return super.isAutoCommit();
	}

  public void setRemotePortID(int port) {
		super.setRemotePortID(port);
	}

	public int getRemotePortID() {
		return super.getRemotePortID();
	}

	public synchronized void setRemoteHostName(String address) {
		super.setRemoteHostName(address);
	}

	public String getRemoteHostName() {
		return super.getRemoteHostName();
	}

	public void setExceptionListener(ExceptionListener listener) {
		super.setExceptionListener(listener);
	}

	public ExceptionListener getExceptionListener() {
		return super.getExceptionListener();
	}

  public synchronized void rollback() throws IOException {
		super.rollback();
	}

  public synchronized void commit() throws IOException {
		super.commit();
	}

  

}
