/*
 * Tests the threading and event helpers. These are Threaded subclasses with initializer,
 * iterativeProcess and cleanup hooks, TickEventBean ticking on an interval, EventRateMgr rates,
 * and beans that pass events to their listeners. Exceptions from a Threaded reach its exception
 * listener, and the tests see the end of work through isShutdownCompleted and hasTerminated.
 */
package osmq.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventsTest
{
	/** Counts to a limit, then fails with an exception. */
	static class Counter extends Threaded
	{
		int count;
		boolean failinit;
		/**
		 * volatile so the test thread sees a write made from another thread.
		 */
		volatile boolean cleaned;

		protected void initializer() throws Exception
		{
			if (failinit) throw new Exception("cannot start");
		}

		protected void iterativeProcess() throws Exception
		{
			// count is bumped before the comparison, so the fifth call is the one that throws.
			if (++count == 5) throw new Exception("done at 5");
		}

		protected void cleanup()
		{
			cleaned = true;
		}
	}

	@Test(timeout = 10000)
	public void threadedRunsReportsItsEndAndCleansUp() throws Exception
	{
		BlockingQueue<Exception> errors = new ArrayBlockingQueue<Exception>(2);
		Counter c = new Counter();
		c.setExceptionListener(e -> errors.add(e));
		c.start();
		assertEquals("done at 5", errors.poll(5, TimeUnit.SECONDS).getMessage());
		while (!c.isShutdownCompleted()) Thread.sleep(10);
		assertTrue(c.cleaned);
		// Five calls ran, but the fifth threw, so only four count as iterations.
		assertEquals(4, c.getIterations());
		assertTrue(c.hasTerminated());
		try
		{
			// A Threaded that has already run cannot be started again.
			c.start();
			fail("started twice");
		}
		catch (IllegalStateException expected) { }

		Counter failing = new Counter();
		failing.failinit = true;
		try
		{
			// A failing initializer makes start throw IllegalStateException with the initializer's
			// message, and cleanup still runs.
			failing.start();
			fail("started after a failed initializer");
		}
		catch (IllegalStateException e)
		{
			assertEquals("cannot start", e.getMessage());
		}
		assertTrue(failing.cleaned);
		assertFalse(failing.successfulInit());
	}

	@Test(timeout = 10000)
	public void tickEventBeanTicksUntilStopped() throws Exception
	{
		BlockingQueue<TickEvent> ticks = new ArrayBlockingQueue<TickEvent>(10);
		TickEventBean teb = new TickEventBean();
		teb.setAlertInterval(1);
		teb.setDemonPriority(true);
		teb.addTickEventListener(e -> ticks.add(e));
		EventRateMgr rate = new EventRateMgr();
		rate.incrementCountBy(300);
		// The rate is read right after counting and is still 0.
		assertEquals(0, rate.getRatePerSec());
		teb.begin();
		assertSame(teb, ticks.poll(3, TimeUnit.SECONDS).getSource());
		assertNotNull(ticks.poll(3, TimeUnit.SECONDS));
		teb.stop();
		assertFalse(teb.isRunning());
		ticks.clear();
		// After stop, no tick comes within 1.5 s, which is longer than the 1 s interval.
		assertNull(ticks.poll(1500, TimeUnit.MILLISECONDS));
		// 300 events over the two to four seconds that have passed
		assertTrue(rate.getRatePerSec() >= 75 && rate.getRatePerSec() <= 150);

		// begun again within one interval of a stop, it ticks on one thread only
		teb.begin();
		teb.stop();
		teb.begin();
		assertNotNull(ticks.poll(3, TimeUnit.SECONDS));
		// A second tick within 0.5 s would show that two threads are ticking.
		assertNull(ticks.poll(500, TimeUnit.MILLISECONDS));
		teb.stop();
		assertTrue(new StopWatch().mark("load").startsWith("Time duration: "));
	}

	@Test
	public void beansDeliverToEveryListener()
	{
		List<Object> got = new ArrayList<Object>();
		StateEventBean seb = new StateEventBean();
		StateEventListener l = e -> got.add(e.getID());
		seb.addStateEventListener(l);
		// The same listener is added twice, so the fail event arrives twice; the single remove
		// drops one registration, so the time event arrives once.
		seb.addStateEventListener(l);
		seb.fireFailEvent();
		seb.removeStateEventListener(l);
		seb.fireTimeEvent();
		assertEquals(List.of(StateEvent.FAIL_EVENT, StateEvent.FAIL_EVENT, StateEvent.TIME_EVENT), got);

		got.clear();
		ExceptionEventBean eeb = new ExceptionEventBean();
		ExceptionEventBean chained = new ExceptionEventBean();
		chained.addExceptionListener(e -> got.add(e.getMessage()));
		eeb.addExceptionListener(e -> got.add("first"));
		// A bean can itself act as a listener, passing the exception on to its own listeners after
		// the earlier ones.
		eeb.addExceptionListener(chained);
		eeb.notifyListeners(new Exception("boom"));
		assertEquals(List.of("first", "boom"), got);

		Accumulator a = new Accumulator(10);
		a.increment();
		a.decrementBy(3);
		// 10 + 1 - 3 = 8.
		assertEquals(8, a.getCount());
	}
}
