/*
 * Sends Message objects to a remote service through the buffered writer it extends, stamping each
 * one on the way. write fills in a default originator and a timestamp, and in manual-commit mode
 * tags the message with the number the next commit will get; writeObject then either sends it at
 * once or caches it. The _physWrite override runs when a message actually leaves, whether
 * immediately or during commit, so sequence numbers follow the order of physical writes rather
 * than of write calls. The public overrides only widen access to the parent's protected
 * configuration and transaction methods.
 */
package osmq.agents;

import java.io.IOException;

import osmq.messages.Message;
import osmq.messages.MessageException;
import osmq.net.RemoteService;
import osmq.util.ExceptionListener;

public class NetMessageWriter extends BaseNetWriter {


	private String _originator;
	private int _trxid;
  /**
	 * Zero Arg Constructor
	 */
	public NetMessageWriter() {
		super();
	}

  public NetMessageWriter(RemoteService rs) {
    super(rs);
	}

  public void setOriginator(String originator) { _originator = originator; }
	public String getOriginator() { return _originator; }

  public void write(Message m) throws MessageException, IOException
	{
		if (m != null) {
			// An originator already set on the message wins; the writer's default is applied only
			// when one is configured.
			if (!m.hasAssignedOriginator() && _originator != null) {
				m.setOriginator(_originator);
			}
      // The timestamp is taken at the write call, so in manual-commit mode it can be earlier than
      // the moment commit actually sends the message.
      m.setTimeStamp(System.currentTimeMillis());
      if (!isAutoCommit()) {
        // Commits completed so far plus one, so every message cached between two commits shares a
        // number; e.g. after 2 commits, messages written before the third commit get 3. A rollback
        // does not raise the count, so the next batch reuses that number.
        m.setCorrelationNumber(getCommitTransactionCount() + 1);
      }
      writeObject(m);
		} else {
			// A null message is only reported on standard output; nothing is cached or sent and no
			// exception is thrown.
			System.out.println("Attempt to write null String in ClientPublisherBean");
		}
	}

  /**
   * Assigns the sequence number and writes the message bytes
   * @param b message to write
   * @throws IOException in case IO problems
   */
  protected void _physWrite(Object b) throws IOException {
    // Objects reaching here come from write, which passes only Message instances to writeObject.
    Message m = (Message)b;
    // Physical write count plus one, set just before sending; e.g. after 5 sent messages the next
    // gets 6. The parent raises the count only after the bytes are written, so a failed send lets
    // the next message reuse the number.
    m.setSequenceNumber(getCommittedCount() + 1);
    super._physWrite(m.getMessageAsBytes());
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
