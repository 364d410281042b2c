/*
 * Connects an auto-committing NetWriter to SAFESTORE and writes the same 100-byte array of 'x'
 * characters in an endless loop. Only an exception ends the loop, and the writer is then
 * disconnected.
 */
package osmq.sample;

import osmq.agents.NetWriter;
import osmq.util.ExceptionListener;

public class TestWriter implements ExceptionListener {
	/**
	 * Filled once in run() before the loop; every write sends this same array.
	 */
	private byte[] msg = new byte[100];

	public void onException(Exception e) {
		System.out.println("Exception in TestPub " + e.getMessage());
	}

	public void run() {
		NetWriter pb = null;
		try {
			pb = new NetWriter();
			pb.setAutoCommit(true);
			pb.setExceptionListener(this);
			pb.setRemoteServiceName("SAFESTORE");
			pb.connect();

			System.out.println("Beginning message writes");
			for (int i = 0; i < msg.length; i++) {
				msg[i] = (byte) 'x';
			}
			// With auto-commit on, each write needs no commit call of its own.
			for (;;) {
				pb.write(msg);
			}
		} catch (Exception e) {
			System.out.println("Peer Publisher Exception: " + e.getMessage());
		} finally {
			if (pb != null)
				pb.disconnect();
		}
	}

	public static void main(String[] args) {
		TestWriter ts = new TestWriter();
		ts.run();
		try {
			System.in.read(new byte[10]);
		} catch (Exception e) {
		}
	}
}
