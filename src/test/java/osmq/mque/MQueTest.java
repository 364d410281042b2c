/*
 * Drives MQue and related queues through ordering, limits, close states, waiting readers and
 * persistence. The write and read helpers push and pull the decimal strings of a range, so any
 * loss or reordering fails the equality check in read. assertFlag casts the caught IOException to
 * QueueException to compare its flag. The persistence test uses files in a JUnit temporary folder.
 */
package osmq.mque;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MQueTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void write(MQue q, int from, int to) throws IOException
	{
		for (int i = from; i < to; i++) q.writeString(String.valueOf(i));
	}

	private static void read(MQue q, int from, int to) throws IOException
	{
		for (int i = from; i < to; i++) assertEquals(String.valueOf(i), q.readString());
	}

	interface IOAction { void run() throws IOException; }

	/**
	 * Any other IOException fails the test here with a ClassCastException.
	 */
	private static void assertFlag(int flag, IOAction action)
	{
		try
		{
			action.run();
			fail("no QueueException");
		}
		catch (IOException e)
		{
			assertEquals(flag, ((QueueException) e).getQeFlag());
		}
	}

	@Test
	public void keepsOrderWhilePagingToDisk() throws Exception
	{
		MQue q = new MQue("paged");
		// With a threshold of 10, most of the 25 strings go past memory, and reads must still
		// return them in order.
		q.setPagingThreshold(10);
		write(q, 0, 25);
		read(q, 0, 5);
		write(q, 25, 60);
		assertEquals(55, q.size());
		read(q, 5, 60);
		assertTrue(q.isEmpty());
		assertNull(q.readBytesNoWait());
		assertEquals(60, q.getPushCount());
		assertEquals(60, q.getPullCount());
		// 25 written, 5 read, then 35 more gives the peak of 55.
		assertEquals(55, q.highestSize());
	}

	@Test
	public void maxThresholdAndPutBack() throws Exception
	{
		MQue q = new MQue();
		// With a maximum of 2, the three writes below succeed and the fourth must fail.
		q.setMaxThreshold(2);
		write(q, 0, 3);
		try
		{
			q.writeString("3");
			fail("wrote past the max threshold");
		}
		catch (IOException expected) { }

		byte[] first = q.readBytes();
		// putBack returns the element to the front and undoes the pull: the size is 3 again and
		// the pull count 0. A second putBack before another read fails with QE_DOUBLE_PUSH_BACK.
		q.putBack(first);
		assertFlag(QueueException.QE_DOUBLE_PUSH_BACK, () -> q.putBack(first));
		assertEquals(3, q.size());
		assertEquals(0, q.getPullCount());
		read(q, 0, 3);
	}

	@Test(timeout = 10000)
	public void closeAndHaltStates() throws Exception
	{
		MQue q = new MQue();
		write(q, 0, 2);
		q.setHaltWrites(true);
		assertFlag(QueueException.QE_WRITE_HALTED, () -> q.writeString("x"));
		// After close, writes fail as closed, but the two elements already queued can still be
		// read.
		q.close();
		assertFlag(QueueException.QE_CLOSED, () -> q.writeString("x"));
		assertFalse(q.isHaltReads());
		read(q, 0, 2);
		// Reads are halted only once the closed queue has been emptied; then readBytes fails and
		// nextElement returns null.
		assertTrue(q.isHaltReads());
		assertFlag(QueueException.QE_CLOSED, () -> q.readBytes());
		assertNull(q.nextElement());

		MQue waiting = new MQue();
		// The other thread closes the queue after 300 ms, which must wake the blocked readBytes
		// with QE_CLOSED.
		Thread closer = new Thread(() -> { try { Thread.sleep(300); } catch (InterruptedException e) { } waiting.close(); });
		closer.start();
		assertFlag(QueueException.QE_CLOSED, () -> waiting.readBytes());
		waiting.open();
		write(waiting, 0, 1);
		read(waiting, 0, 1);

		// a queue reopened while it still held elements starts empty
		write(waiting, 0, 2);
		waiting.close();
		waiting.open();
		// Elements left in a closed queue are discarded when it is opened again.
		assertEquals(0, waiting.size());
		write(waiting, 5, 6);
		read(waiting, 5, 6);
		assertNull(waiting.readBytesNoWait());
		assertEquals(waiting.getPushCount(), waiting.getPullCount());
	}

	private static Thread[] waitingReaders(MQue q, BlockingQueue<Object> got) throws InterruptedException
	{
		Thread[] readers = new Thread[2];
		for (int i = 0; i < readers.length; i++)
		{
			readers[i] = new Thread(() -> {
				try { got.add(q.readString()); } catch (IOException e) { got.add(e); }
			});
			readers[i].start();
		}
		// Returns only once both threads are waiting inside readString, so the writes below find
		// both readers blocked.
		for (Thread t : readers) while (t.getState() != Thread.State.WAITING) Thread.sleep(10);
		return readers;
	}

	@Test(timeout = 10000)
	public void everyWaitingReaderWakes() throws Exception
	{
		BlockingQueue<Object> got = new ArrayBlockingQueue<Object>(2);
		MQue q = new MQue();
		waitingReaders(q, got);
		// both writes land before either woken reader runs
		synchronized (q)
		{
			write(q, 0, 2);
		}
		assertNotNull(got.poll(2, TimeUnit.SECONDS));
		assertNotNull(got.poll(2, TimeUnit.SECONDS));

		waitingReaders(q, got);
		// Close must wake both blocked readers, each with QE_CLOSED.
		q.close();
		for (int i = 0; i < 2; i++)
			assertEquals(QueueException.QE_CLOSED, ((QueueException) got.poll(2, TimeUnit.SECONDS)).getQeFlag());
	}

	@Test
	public void persistentQueueSavesOnCloseAndLoadsOnCreate() throws Exception
	{
		String name = new File(folder.getRoot(), "orders").getPath();
		// On close the queue's elements are saved to the name plus ".que", and creating a queue
		// with the same name loads them and removes the file.
		PersistentMQue q = new PersistentMQue(name);
		write(q, 0, 3);
		q.close();
		File saved = new File(name + ".que");
		assertTrue(saved.exists());

		PersistentMQue loaded = new PersistentMQue(name);
		assertFalse(saved.exists());
		assertEquals(3, loaded.size());
		read(loaded, 0, 3);

		PersistableMQue empty = new PersistableMQue(name);
		// Saving an empty queue leaves no file behind.
		empty.saveAsLocalFile();
		assertFalse(saved.exists());

		// a load that fails keeps the file
		q = new PersistentMQue(name);
		write(q, 0, 3);
		q.close();
		PersistableMQue full = new PersistableMQue(name);
		// A maximum of 1 lets two elements in, so loading three fails and the file must remain.
		full.setMaxThreshold(1);
		try
		{
			full.loadFromLocalFile();
			fail("loaded three into a queue that holds two");
		}
		catch (IOException expected) { }
		assertTrue(saved.exists());
	}

	@Test
	public void diskFifoAppendsAnEmptySource() throws Exception
	{
		DiskFifo disk = new DiskFifo();
		// Appending an empty memory queue leaves the disk queue empty.
		disk.appendFrom(new MemoryFifo());
		assertTrue(disk.isEmpty());
		disk.close();
	}
}
