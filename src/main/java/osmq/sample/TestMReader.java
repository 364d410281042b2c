/*
 * Opens a NetReader for service SAFESTORE on port 3843 and then loops forever taking ERMessage
 * objects from it. Each message's element text length is added to a byte total and the message is
 * counted in an EventRateMgr. Every 100,000th message is printed in full, together with the
 * average rate, the totals and the publisher connection count. Only an exception leaves the loop;
 * it is printed, the run waits for a key, and the finally block closes the reader.
 */
package osmq.sample;

import java.text.DecimalFormat;

import osmq.agents.NetReader;
import osmq.messages.ERMessage;
import osmq.util.EventRateMgr;
import osmq.util.ExceptionListener;

public class TestMReader implements ExceptionListener {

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
			// The first message is fetched before the rate manager is reset, so the time spent
			// waiting for the first arrival is left out of the average rate.
			ERMessage m = (ERMessage)_netreader.getNextMessage();
			_erm.reset();
			for(;;) {
				totalLength += m.getElementsAsString().length();
				_erm.incrementCount();
				// The first increment makes the count 1, so the first report comes at message
				// 100,000, then at 200,000 and so on.
				if (_erm.getCount() % SHOW_COUNT == 0) {
					System.out.println("Originator = " + m.getOriginator());
					System.out.println("Topic = " + m.getTopic());
					System.out.println(m.getElementsAsString());
					System.out.println("avg rate = " + _erm.getRatePerSec() + "/sec");
					System.out.println("Total count = " + myformat.format(_erm.getCount()));
					System.out.println("Bytes read = " + myformat.format(totalLength));
					System.out.println("Total pub connections = " + _netreader.getConnectionCount());
				}
				// A message that is not an ERMessage throws ClassCastException here, which the
				// catch below reports.
				m = (ERMessage)_netreader.getNextMessage();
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
		TestMReader ts = new TestMReader();
		ts.run();
		try { System.in.read(new byte[10]); } catch(Exception e) {}
	}
}
