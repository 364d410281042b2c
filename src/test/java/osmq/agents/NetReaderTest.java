/*
 * Runs a NetReader service end to end: a reader opens under a name and port, writers find it by
 * name and send strings, records, byte packets and messages, and the tests read them back from the
 * reader's queue. The reader sits in a field so that the @After hook closes whatever a test
 * opened, which frees the name and port for the next test. The last test drives
 * ReaderConnectionManager over plain sockets to check how stop and killAllPublishers treat open
 * connections. Each test has a 20 second timeout, so a lookup or read that never returns fails
 * instead of hanging.
 */
package osmq.agents;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Test;

import osmq.messages.ERMessage;
import osmq.mque.MQue;
import osmq.messages.MessageFactory;
import osmq.net.DiscoveryClient;
import osmq.records.DataRecord;
import osmq.records.DataRecordBean;

public class NetReaderTest
{
	private NetReader reader;

	/**
	 * The reader goes into the field before open is called, so closeReader still closes it when a
	 * later assertion fails. A second call, as in the pause test, replaces the field with the new
	 * reader.
	 */
	private NetReader open(String name, int port) throws Exception
	{
		reader = new NetReader();
		reader.setServiceName(name);
		reader.setPort(port);
		reader.open();
		return reader;
	}

	/**
	 * Delivery to the queue runs on other threads, so the size is polled every 50 ms for at most
	 * 100 rounds, about five seconds, before the exact count is asserted.
	 */
	private static void waitFor(NetReader r, int count) throws InterruptedException
	{
		for (int i = 0; i < 100 && r.getQueueSize() < count; i++) Thread.sleep(50);
		assertEquals(count, r.getQueueSize());
	}

	@After
	public void closeReader()
	{
		if (reader != null) reader.close();
	}

	@Test(timeout = 20000)
	public void writerFoundByNameDeliversStringsAndRecords() throws Exception
	{
		open("netreadertest", 3901);
		NetWriter writer = new NetWriter();
		// The writer asks for NETREADERTEST while the reader opened as netreadertest, so the
		// lookup must match the name whatever its case.
		writer.setRemoteServiceName("NETREADERTEST");
		writer.connect();
		writer.write("hello");
		DataRecord record = new DataRecordBean(2);
		record.setString(1, "ABC");
		record.setInt(2, 42);
		writer.write(record);
		writer.write(new byte[] { 1, 2, 3 });

		assertEquals("hello", reader.getNextString());
		DataRecord got = reader.getNextDataRecord();
		assertEquals("ABC", got.getString(1));
		assertEquals(42, got.getInt(2));
		assertArrayEquals(new byte[] { 1, 2, 3 }, reader.getNextBytePacket());
		// One writer connected, so exactly one connection is counted; the three writes above give
		// the committed count of 3.
		assertEquals(1, reader.getConnectionCount());
		assertEquals(3, writer.getCommittedCount());
		writer.disconnect();
	}

	@Test(timeout = 20000)
	public void messageWriterCommitsAndRollsBack() throws Exception
	{
		open("MSGTEST", 3902);
		NetMessageWriter writer = new NetMessageWriter();
		writer.setRemoteServiceName("MSGTEST");
		writer.setOriginator("ME");
		// With autocommit off, writes are held until commit, so the rollback below throws away the
		// first message.
		writer.setAutoCommit(false);
		writer.connect();

		ERMessage m = MessageFactory.createNotificationMessage(2, "MYTOPIC");
		m.setString(1, "dropped");
		writer.write(m);
		writer.rollback();
		m = MessageFactory.createNotificationMessage(2, "MYTOPIC");
		m.setString(1, "kept");
		m.setInt(2, 7);
		writer.write(m);
		// The pause gives a wrongly sent message time to arrive before hasMessages is checked.
		Thread.sleep(300);
		assertFalse(reader.hasMessages());
		try
		{
			// Turning autocommit on while a written message is still uncommitted must throw
			// IOException.
			writer.setAutoCommit(true);
			fail("autocommit turned on with a message pending");
		}
		catch (IOException expected) { }
		writer.commit();

		ERMessage got = (ERMessage) reader.getNextMessage();
		assertEquals("ME", got.getOriginator());
		assertEquals("MYTOPIC", got.getTopic());
		assertEquals("kept", got.getString(1));
		assertEquals(7, got.getInt(2));
		// Both numbers are 1 although the dropped message was written first, so the rolled-back
		// write does not use up a number.
		assertEquals(1, got.getCorrelationNumber());
		assertEquals(1, got.getSequenceNumber());
		assertTrue(got.getTimeStamp() > 0);
		// A message that arrives through the reader can no longer be changed.
		assertTrue(got.isImmutable());
		assertFalse(reader.hasMessages());
		writer.disconnect();
	}

	@Test(timeout = 20000)
	public void pauseHoldsMessagesAndCloseEndsTheService() throws Exception
	{
		open("PAUSETEST", 3903);
		// Pausing before the writer connects; the 700 ms sleep then shows that nothing reaches the
		// queue while paused.
		reader.setPaused(true);
		NetWriter writer = new NetWriter();
		writer.setRemoteServiceName("PAUSETEST");
		writer.connect();
		writer.write("one");
		Thread.sleep(700);
		assertEquals(0, reader.getQueueSize());
		reader.setPaused(false);
		waitFor(reader, 1);
		assertEquals("one", reader.getNextString());
		writer.disconnect();

		// Close must end the service, drop its connections and take the name off discovery.
		assertTrue(reader.isOpened());
		reader.close();
		assertFalse(reader.isOpened());
		assertEquals(0, reader.getConnectionCount());
		assertFalse(DiscoveryClient.getSingleton().isActiveService("PAUSETEST"));

		// close frees the name and the port for a new reader
		open("PAUSETEST", 3903);
		// The same writer object reconnects and finds the new reader under the reused name.
		writer.connect();
		writer.write("two");
		assertEquals("two", reader.getNextString());
		writer.disconnect();
	}

	@Test(timeout = 20000)
	public void stoppedManagerClosesNoConnectionAndKillAllStopsEveryHandler() throws Exception
	{
		// A manager on a fresh queue takes 100 plain sockets, and the loop below waits until it
		// has counted every one.
		ReaderConnectionManager manager = new ReaderConnectionManager(new MQue());
		manager.setPortID(3904);
		manager.setPauseHandlers(true);
		manager.start();
		Socket[] writers = new Socket[100];
		for (int i = 0; i < writers.length; i++) writers[i] = new Socket("localhost", 3904);
		while (manager.getConnectionCount() < writers.length) Thread.sleep(10);

		// the accept that fails when the manager stops leaves the last connection open
		manager.stop();
		while (!manager.isShutdownCompleted()) Thread.sleep(10);
		// A closed socket would make read return end of stream at once; a read that times out
		// after 300 ms shows the last connection is still open.
		writers[writers.length - 1].setSoTimeout(300);
		try
		{
			writers[writers.length - 1].getInputStream().read();
			fail("the last connection was closed");
		}
		catch (SocketTimeoutException expected) { }

		// handlers that deregister while they are being stopped stop none of the others from stopping
		manager.killAllPublishers();
		// Handlers stop on their own threads, so the count is polled every 20 ms for about two
		// seconds before it must be zero.
		for (int i = 0; i < 100 && manager.getConnectionCount() > 0; i++) Thread.sleep(20);
		assertEquals(0, manager.getConnectionCount());
		// The test closes its own client sockets because the manager no longer owns them.
		for (Socket w : writers) w.close();
	}
}
