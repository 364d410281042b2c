/*
 * Builds one notification ERMessage for topic MYTOPIC, with key, transaction, originator and two
 * string fields, connects a NetMessageWriter to SAFESTORE, and writes that same message ten
 * million times. Auto-commit is off, so writes are committed explicitly in batches of 20.
 */
package osmq.sample;

import osmq.agents.NetMessageWriter;
import osmq.messages.ERMessage;
import osmq.messages.MessageFactory;
import osmq.util.ExceptionListener;

public class TestMWriter implements ExceptionListener {
	private int TEN_MILLION = 10000000;

	public void onException(Exception e) {
		System.out.println("Exception in TestPub " + e.getMessage());
	}

	public void run() {
		ERMessage message =
			MessageFactory.createNotificationMessage(10, "MYTOPIC");
		message.setKey("KEY");
		message.setTransactionAsChar('A');
		message.setString(1, "FIRST");
		message.setString(2, "SECOND");
		message.setOriginator("ORIGINATOR");

		NetMessageWriter pb = null;
		try {
			pb = new NetMessageWriter();
			pb.setAutoCommit(false);
			pb.setExceptionListener(this);
			pb.setRemoteServiceName("SAFESTORE");
			pb.connect();
			System.out.println("Beginning message writes");
			int j = 0;
			for (int i = 0; i < TEN_MILLION; i++) {
				pb.write(message);
				j++;
				// 10,000,000 is a multiple of 20, so the last batch is committed inside the loop
				// and no writes are left uncommitted.
				if (j == 20) {
					pb.commit();
					j = 0;
				}
			}
		}
		catch(Exception e) {
			System.out.println("Peer Publisher Exception: " + e.getMessage());
		}
		finally {
			// Also disconnects when a write or commit fails part way.
			if (pb != null)
				pb.disconnect();
		}
	}

	public static void main(String []args) {
		TestMWriter ts = new TestMWriter();
		ts.run();
		try { System.in.read(new byte[10]); } catch(Exception e) {}
	}
}
