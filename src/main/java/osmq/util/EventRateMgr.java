/*
 * Counts events and derives an average per-second rate from a StopWatch. reset zeroes the count
 * and resets the watch together, so the rate covers only the events since that call.
 */
package osmq.util;

public class EventRateMgr {
	private StopWatch _watch = new StopWatch();
	private long _events = 0;

	public void incrementCount() {
		_events++;
	}
	public void incrementCountBy(int value) {
		_events += value;
	}
	public void reset() {
		_events = 0;
		_watch.reset();
	}
	public long getCount() {
		return _events;
	}
	public int getRatePerSec() {
		int secs = _watch.getDurationSeconds();
		// Uses integer division over whole seconds: 250,000 events after 3 seconds gives 83,333.
		// Before one full second has passed, the rate is 0.
		return (secs > 0 && _events > 0) ? (int) (_events / secs) : 0;
	}
}
