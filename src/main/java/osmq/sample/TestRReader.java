/*
 * Opens a NetReader for service SAFESTORE on port 3843 and loops forever pulling DataRecord
 * objects, summing the length of each record's text and counting it in an EventRateMgr. Every
 * 100,000th record prints its text and each field, along with the average rate, the totals and the
 * connection count. Only an exception ends the loop; it is printed, the run waits for a key, and
 * the finally block closes the reader.
 */
package osmq.sample;

import java.text.DecimalFormat;

import osmq.agents.NetReader;
import osmq.records.DataRecord;
import osmq.util.EventRateMgr;
import osmq.util.ExceptionListener;

public class TestRReader implements ExceptionListener {

	public void onException(Exception e) {
		System.out.println("Exception in TestSub " + e.getMessage());
	}

	public void run() {
		String withCommas = "###,###,###,###,###";
		DecimalFormat myformat = new DecimalFormat(withCommas);
		int SHOW_COUNT = 100000;
		long totalLength = 0;
		EventRateMgr _erm = new EventRateMgr();
		NetReader _netreader = null;
		try {
			_netreader = new NetReader();
			_netreader.setExceptionListener(this);
			_netreader.setServiceName("SAFESTORE");
			_netreader.setPort(3843);
			_netreader.setOverflowSize(1000);
			_netreader.open();

			System.out.println("Message reader opened");
			// Fetched before the reset, so the wait for the first record does not lower the
			// measured rate.
			DataRecord _datarecord = _netreader.getNextDataRecord();
			int ct;
			_erm.reset();
			for(;;) {
				totalLength += _datarecord.getText().length();
				_erm.incrementCount();
				if (_erm.getCount() % SHOW_COUNT == 0) {
					// The field count is read only when a report is due, so the common path does
					// no per-field work.
					ct = _datarecord.getElementCount();
					System.out.println("Message = " + _datarecord.getText());
					// Fields are numbered from 1 up to the element count inclusive, not from 0.
					for(int i = 1; i <= ct; i++) {
						System.out.println("Field " + i + " = " + _datarecord.getString(i));
					}
					System.out.println("avg rate = " + _erm.getRatePerSec() + "/sec");
					System.out.println("Total count = " + myformat.format(_erm.getCount()));
					System.out.println("Bytes read = " + myformat.format(totalLength));
					System.out.println("Total pub connections = " + _netreader.getConnectionCount());
				}
				_datarecord = _netreader.getNextDataRecord();
			}
		}
		catch(Exception e) {
			System.out.println("Peer Subscriber Exception: " + e.getMessage());
			try { System.in.read(new byte[10]); } catch(Exception ee) {}
		}
		finally {
			// An opened reader is closed, so its port and threads do not outlive run().
			if (_netreader != null && _netreader.isOpened()) _netreader.close();
		}

	}

	public static void main(String []args) {
		TestRReader ts = new TestRReader();
		ts.run();
		try { System.in.read(new byte[10]); } catch(Exception e) {}
	}
}
