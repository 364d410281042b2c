/*
 * Checks the discovery layer: a DiscoveryServer announces a service name and port, DiscoveryClient
 * looks it up, and DiscoverySocket connects either by that lookup or to a host and port given
 * directly. The Acceptor subclass passes each accepted socket to the test through a queue, so both
 * ends of a connection can be wrapped in SocketStreamFilter and checked. Servers and the acceptor
 * are stopped in finally blocks, freeing their names and ports.
 */
package osmq.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DiscoveryTest
{
	@Test(timeout = 20000)
	public void startedNameIsLocatedAndCannotStartTwice() throws Exception
	{
		// Started as "Finder" and looked up as "finder", the service is reported as FINDER in
		// binary mode, matching the last argument.
		DiscoveryServer server = DiscoveryServer.createAndStart(null, "Finder", 3911, -1, true);
		try
		{
			DiscoveryClient client = DiscoveryClient.getSingleton();
			RemoteService found = client.locate("finder");
			assertEquals("FINDER", found.getServiceID());
			assertEquals(3911, found.getPortID());
			assertTrue(found.hostNameIsSet());
			assertTrue(found.isBinaryMode());
			assertTrue(client.isActiveService("FINDER"));

			// An unknown name returns a service with no port set instead of throwing.
			assertFalse(client.locate("NOSUCHNAME").portIsSet());
			assertFalse(client.isActiveService("NOSUCHNAME"));

			try
			{
				// A name already running, even in another case and on another port, must be
				// refused with this message.
				DiscoveryServer.createAndStart(null, "FINDER", 3912, -1, false);
				fail("a second server started under a running name");
			}
			catch (IOException e)
			{
				assertEquals("Service FINDER already running", e.getMessage());
			}
			try
			{
				DiscoveryServer.createAndStart(null, "", 3912, -1, false);
				fail("a server started with no name");
			}
			catch (IOException e)
			{
				assertEquals("Invalid service name", e.getMessage());
			}
		}
		finally
		{
			server.stop();
		}
		// The pause gives the stopped server time to leave discovery before the name is checked.
		Thread.sleep(500);
		assertFalse(DiscoveryClient.getSingleton().isActiveService("FINDER"));
	}

	/** Hands each accepted connection to the test. */
	static class Acceptor extends ServerSocketProcessor
	{
		BlockingQueue<Socket> accepted = new ArrayBlockingQueue<Socket>(4);

		protected void launchNewWorker(Socket worker)
		{
			accepted.add(worker);
		}
	}

	@Test(timeout = 20000)
	public void socketsConnectByNameInPacketModeAndByAddressInTextMode() throws Exception
	{
		Acceptor acceptor = new Acceptor();
		acceptor.setPortID(3913);
		acceptor.start();
		DiscoveryServer server = DiscoveryServer.createAndStart(null, "ACCEPTOR", 3913, -1, true);
		try
		{
			DiscoverySocket byname = new DiscoverySocket("ACCEPTOR");
			assertTrue(byname.isBinaryMode());
			SocketStreamFilter client = new SocketStreamFilter(byname);
			Socket worker = acceptor.accepted.poll(5, TimeUnit.SECONDS);
			// nothing that the processor dropped may close the accepted socket
			System.gc();
			System.runFinalization();
			// The served side is set to binary to match the packet mode the client got from
			// discovery.
			SocketStreamFilter served = new SocketStreamFilter(worker, SocketStreamFilter.IS_BINARY);
			client.writeBytesCounted("packet".getBytes());
			client.flush();
			assertEquals("packet", new String(served.readBytes()));
			served.println("reply");
			served.flush();
			assertEquals("reply", client.readln());
			// One counted write, so the written count is 1; the plain reply line still reads back.
			assertEquals(1, client.getWrittenCount());
			client.close();
			assertFalse(client.isOpen());
			try
			{
				// Writing to a closed filter must throw NetException.
				client.println("closed");
				fail("wrote to a closed filter");
			}
			catch (NetException expected) { }

			DiscoverySocket byaddress = new DiscoverySocket("localhost", 3913);
			// A socket made from host and port alone is in text mode, so the served side is opened
			// with false to match.
			assertFalse(byaddress.isBinaryMode());
			client = new SocketStreamFilter(byaddress);
			served = new SocketStreamFilter(acceptor.accepted.poll(5, TimeUnit.SECONDS), false);
			client.println("text line");
			client.flush();
			assertEquals("text line", served.readln());
			client.close();
			served.close();
		}
		finally
		{
			server.stop();
			acceptor.stop();
		}
		try
		{
			// With the service stopped, a connection by name must fail with this message.
			new DiscoverySocket("NOT_RUNNING");
			fail("connected to a service that is not running");
		}
		catch (NetException e)
		{
			assertEquals("Could not locate service NOT_RUNNING", e.getMessage());
		}
	}
}
