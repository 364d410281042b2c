package osmq.sample;

import osmq.agents.NetWriter;
import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.ExceptionListener;

/**
 * Sample that writes the same five-field DataRecord endlessly with auto-commit on.
 */
public class TestRWriter implements ExceptionListener {
	public void onException(Exception e) {
		System.out.println("Exception in TestPub " + e.getMessage());
	}

	public void run() {
		NetWriter pb = null;
		DataRecord dr = null;
		try {
			// Create a Data Record to write using the DataRecordBean
			// which implements the osmq.records.DataRecord interface
			// The constructor initializes the data with 5 blank fields
			// that may then be populated by the subsequent method calls
			// using the DataRecord interface
			dr = new DataRecordBean(5);
			dr.setString(1, "Hello");
			dr.setInt(2, 1234);
			dr.setDouble(3, 54.3);
			dr.setInt(4, 3498);
			dr.setBoolean(5, true);

			// create and connect a network writer to a remote OSMQ
			pb = new NetWriter();
			pb.setAutoCommit(true);
			pb.setExceptionListener(this);
			pb.setRemoteServiceName("SAFESTORE");
			pb.connect();

			System.out.println("Beginning message writes");
			// Only an exception ends this loop, and the catch prints it. The finally block still
			// disconnects.
			for (;;) {
				pb.write(dr);
			}
		} catch (Exception e) {
			System.out.println("Peer Publisher Exception: " + e.getMessage());
		} finally {
			// pb is still null if building the record failed, so disconnect runs only when a
			// writer exists.
			if (pb != null)
				pb.disconnect();
		}
	}

	public static void main(String[] args) {
		TestRWriter ts = new TestRWriter();
		ts.run();
		try {
			System.in.read(new byte[10]);
		} catch (Exception e) {
		}
	}
}
