/*
 * Tests the UDP pulse parts on local ports. DynamicPulsar, HeartbeatTransmitter and
 * PulsingSocketServer send pulses, and DatasetPulsarListener and HeartbeatListener receive them
 * and report through callbacks. Each test gives the listeners lambdas that push into bounded
 * blocking queues, then polls those queues with timeouts, so a missing delivery shows as null
 * instead of a hang. The listeners' timeout settings decide when silence events are expected, and
 * the shutdown flags are checked after a stop or a timeout.
 */
package osmq.pulsar;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.StateEvent;

public class PulsarTest
{
	/**
	 * Returns null if nothing arrives within secs seconds, so the same helper both waits for a
	 * delivery and asserts silence.
	 */
	private static <T> T next(BlockingQueue<T> q, int secs) throws InterruptedException
	{
		return q.poll(secs, TimeUnit.SECONDS);
	}

	/**
	 * The timeout is 2 s. add on a full ArrayBlockingQueue throws IllegalStateException, so each
	 * queue's capacity limits how many deliveries a test can absorb.
	 */
	private static DatasetPulsarListener listen(int port, BlockingQueue<DataRecord> records,
		BlockingQueue<Exception> errors)
	{
		DatasetPulsarListener listener = new DatasetPulsarListener();
		listener.setPulsarPort(port);
		listener.setTimeoutSeconds(2);
		listener.setDataRecordListener(r -> records.add(r));
		listener.setExceptionListener(e -> errors.add(e));
		listener.start();
		return listener;
	}

	@Test(timeout = 20000)
	public void dynamicPulsarsDeliverRecordsUntilSilenceStopsTheListener() throws Exception
	{
		BlockingQueue<DataRecord> records = new ArrayBlockingQueue<DataRecord>(20);
		BlockingQueue<Exception> errors = new ArrayBlockingQueue<Exception>(4);
		DatasetPulsarListener listener = listen(4601, records, errors);

		// The supplied text begins with the delimiter, so the listener reads element 1 as PRICE
		// and element 2 as 12.5.
		DynamicPulsar strings = new DynamicPulsar(() -> "|PRICE|12.5");
		strings.setServiceChannel(4601);
		strings.setDelayInSeconds(1);
		strings.start();
		DataRecord r = next(records, 5);
		strings.stop();
		assertEquals("PRICE", r.getString(1));
		assertEquals(12.5, r.getDouble(2), 0);

		// This pulsar supplies a DataRecordBean instead of a string, and it must arrive as the
		// same delimited text.
		DynamicPulsar datarecords = new DynamicPulsar(() -> new DataRecordBean(new Object[] { "A", "B" }));
		datarecords.setServiceChannel(4601);
		datarecords.start();
		// Skips PRICE records still queued from the first pulsar, until one from this pulsar
		// arrives or 5 s pass with nothing.
		do r = next(records, 5); while (r != null && r.getString(1).equals("PRICE"));
		datarecords.stop();
		assertEquals("|A|B", r.getText());

		// With both pulsars stopped, no pulse comes within the 2 s timeout, and the listener
		// reports this exception.
		assertEquals("DatasetPulsar timeout", next(errors, 10).getMessage());
		// Waits up to 20 × 100 ms, because the error can be queued before shutdown has finished.
		for (int i = 0; i < 20 && !listener.isShutdownCompleted(); i++) Thread.sleep(100);
		assertTrue(listener.hasTerminated());
		assertTrue(listener.isShutdownCompleted());
	}

	@Test
	public void listenerWithoutRecordListenerFailsToStart()
	{
		try
		{
			// With no DataRecordListener set, start must throw IllegalStateException with the
			// message checked below.
			new DatasetPulsarListener().start();
			fail("started without a DataRecordListener");
		}
		catch (IllegalStateException e)
		{
			assertEquals("DataRecordListener not set in DatasetPulsarListener.class", e.getMessage());
		}
	}

	/**
	 * Works like listen, but for heartbeats, and the caller picks the timeout in seconds.
	 */
	private static HeartbeatListener heartbeatListener(int port, int secs, BlockingQueue<StateEvent> events)
	{
		HeartbeatListener listener = new HeartbeatListener();
		listener.setPulsarPort(port);
		listener.setTimeoutSeconds(secs);
		listener.addListener(e -> events.add(e));
		listener.start();
		return listener;
	}

	@Test(timeout = 20000)
	public void heartbeatLossFiresOneTimeEvent() throws Exception
	{
		BlockingQueue<StateEvent> events = new ArrayBlockingQueue<StateEvent>(4);
		HeartbeatListener listener = heartbeatListener(4602, 2, events);

		HeartbeatTransmitter heartbeat = new HeartbeatTransmitter(4602);
		heartbeat.start();
		// The first pulse goes out at once; the next would come only after 10 s.
		assertNull(next(events, 1));
		// One second after the first pulse, the listener is still running and has fired nothing.
		assertTrue(listener.isRunning());
		heartbeat.stop();
		// After stop no pulse comes, so the 2 s timeout fires a TIME_EVENT well inside the 6 s
		// wait.
		StateEvent e = next(events, 6);
		assertEquals(StateEvent.TIME_EVENT, e.getID());
		// A loss fires once; continued silence must not repeat the event.
		assertNull(next(events, 1));
	}

	@Test(timeout = 20000)
	public void listenersStoppedBeforeTheirTimeoutReportNothing() throws Exception
	{
		BlockingQueue<StateEvent> events = new ArrayBlockingQueue<StateEvent>(4);
		BlockingQueue<Exception> errors = new ArrayBlockingQueue<Exception>(4);
		HeartbeatListener heartbeat = heartbeatListener(4671, 1, events);
		DatasetPulsarListener dataset = listen(4672, new ArrayBlockingQueue<DataRecord>(4), errors);
		// The listeners have 1 s and 2 s timeouts. They are stopped after 300 ms, and the 2.5 s
		// sleep outlasts both timeouts, so any queued event or error would be a report from a
		// stopped listener.
		Thread.sleep(300);
		heartbeat.stop();
		dataset.stop();
		Thread.sleep(2500);
		assertTrue(heartbeat.isShutdownCompleted());
		assertTrue(dataset.isShutdownCompleted());
		assertNull(events.poll());
		assertNull(errors.poll());
	}

	@Test(timeout = 20000)
	public void heartbeatListenerIgnoresOtherTextAndTimesOut() throws Exception
	{
		BlockingQueue<StateEvent> events = new ArrayBlockingQueue<StateEvent>(4);
		heartbeatListener(4603, 1, events);
		DatagramSocket socket = new DatagramSocket();
		byte[] other = "Other".getBytes();
		// Other text keeps arriving, so only the silence of "Heartbeat" can fire the event.
		for (int i = 0; i < 10; i++)
		{
			socket.send(new DatagramPacket(other, other.length, InetAddress.getByName("127.0.0.1"), 4603));
			Thread.sleep(300);
		}
		socket.close();
		// About 3 s (10 × 300 ms) pass against a 1 s timeout, so the event is expected to be
		// queued already when poll is called without waiting.
		assertEquals(StateEvent.TIME_EVENT, events.poll().getID());
	}

	@Test(timeout = 20000)
	public void pulsingSocketServerAnnouncesItsName() throws Exception
	{
		BlockingQueue<DataRecord> records = new ArrayBlockingQueue<DataRecord>(20);
		BlockingQueue<Exception> errors = new ArrayBlockingQueue<Exception>(4);
		// The server gets 4604, not 4546, yet its name must reach this listener on 4546.
		DatasetPulsarListener listener = listen(4546, records, errors);
		PulsingSocketServer server = new PulsingSocketServer(4604, "PULSED");
		try
		{
			assertTrue(server.getSocket().isBound());
			assertEquals("PULSED", next(records, 5).getText());
		}
		finally
		{
			// finally closes the server and stops the listener even if an assertion fails.
			server.close();
			listener.stop();
		}
		assertTrue(server.getSocket().isClosed());

		ServiceAlertTransmitter alert = new ServiceAlertTransmitter("ALERTED", 4605);
		// The record holds the name, this host's address and the port in elements 1 to 3.
		DataRecord description = alert.getRecord();
		assertEquals("ALERTED", description.getString(1));
		assertEquals(java.net.InetAddress.getLocalHost().getHostAddress(), description.getString(2));
		assertEquals(4605, description.getInt(3));

		// An empty name still gives a bound socket.
		PulsingSocketServer plain = new PulsingSocketServer(4606, "");
		assertTrue(plain.getSocket().isBound());
		plain.close();
	}
}
