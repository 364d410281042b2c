/*
 * Reads strings from a NetReader for service SAFESTORE on port 3843, counting them and summing
 * their lengths in a tight loop. Reporting is moved off that loop: a TickEventBean calls
 * onTickEvent at a set interval, and onTickEvent prints the latest string, the rate, the totals
 * and the connection count from the shared fields. The loop therefore never prints. Only an
 * exception ends it, after which the run waits for a key and the reader is closed.
 */
package osmq.sample;

import java.text.DecimalFormat;

import osmq.agents.NetReader;
import osmq.util.EventRateMgr;
import osmq.util.ExceptionListener;
import osmq.util.TickEvent;
import osmq.util.TickEventBean;
import osmq.util.TickEventListener;

public class TestReader implements ExceptionListener,TickEventListener {
	TickEventBean teb;
	String withCommas = "###,###,###,###,###";
	DecimalFormat myformat;
	// Read by the tick thread while the loop updates them.
	volatile String s;
	NetReader _netreader;
	int SHOW_COUNT = 100000;
	volatile long totalLength;
	EventRateMgr _erm;

	public void onException(Exception e) {
		System.out.println("Exception in TestSub " + e.getMessage());
	}

	/**
	 * Runs on each tick and reads only the shared fields, so each report shows whatever the loop
	 * has reached at that moment.
	 */
	public void onTickEvent(TickEvent e) {
		System.out.println(s);
		System.out.println("avg rate = " + _erm.getRatePerSec() + "/sec");
		System.out.println("Total count = " + myformat.format(_erm.getCount()));
		System.out.println("Bytes read = " + myformat.format(totalLength));
		System.out.println("Total pub connections = " + _netreader.getConnectionCount());
	}

	public void run() {
		myformat = new DecimalFormat(withCommas);
		_erm = new EventRateMgr();
		totalLength = 0;

		try {
			_netreader = new NetReader();
			_netreader.setExceptionListener(this);
			_netreader.setServiceName("SAFESTORE");
			_netreader.setPort(3843);
			_netreader.setOverflowSize(1000);
			_netreader.open();

			System.out.println("Message reader opened");
			s = _netreader.getNextString();
			_erm.reset();
			// The tick source is created and started only after the reader is open and the first
			// string has arrived, so the first report already sees a non-null string and an open
			// reader.
			teb = new TickEventBean();
			teb.setAlertInterval(10);
			teb.addTickEventListener(this);
			teb.begin();
			for (;;) {
				totalLength += s.length();
				_erm.incrementCount();
				// The string is read after the counters are updated, so a tick shows the newest
				// string even though that string has not been counted yet.
				s = _netreader.getNextString();
			}
		} catch (Exception e) {
			System.out
					.println("Peer Subscriber Exception: " + e.getMessage());
			try {
				System.in.read(new byte[10]);
			} catch (Exception ee) {
			}
		} finally {
			// An opened reader is closed, so its port and threads do not outlive run().
			if (_netreader != null && _netreader.isOpened())
				_netreader.close();
		}

	}

	public static void main(String[] args) {
		TestReader ts = new TestReader();
		ts.run();
		try {
			System.in.read(new byte[10]);
		} catch (Exception e) {
		}
	}
}
