/*
 * Holds a long counter behind the object's monitor, so several threads can change and read it
 * through the synchronized methods. A threshold is stored alongside it, but nothing here compares
 * it with the count.
 */
package osmq.util;

public class Accumulator {
	private long _count = 0;
	/**
	 * Stays -1 until setThreshold is called.
	 */
	private long _threshold = -1;

	public Accumulator() {
	}
	public Accumulator(long count) {
		_count = count;
	}
	public synchronized void increment() {
		_count++;
	}
	public synchronized void decrement() {
		_count--;
	}
	public synchronized void incrementBy(int v) {
		_count += v;
	}
	public synchronized void decrementBy(int v) {
		_count -= v;
	}
	public synchronized void setCount(long count) {
		_count = count;
	}
	public synchronized long getCount() {
		return _count;
	}
	public synchronized void setThreshold(long threshold) {
		_threshold = threshold;
	}
	public synchronized long getThreshold() {
		return _threshold;
	}
}
