/*
 * Checks message parsing and serialization: an ERMessage round trips through bytes and text,
 * immutable copies refuse changes, malformed bytes are refused, a BinaryMessageBean keeps its
 * client bytes after a header of delimited fields, topics route messages to listeners, and the
 * splitters cut text at the eleventh delimiter. The helpers build one notification and compare any
 * parsed copy with it field by field and by its text form.
 */
package osmq.messages;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import osmq.records.DataRecordBean;
import osmq.util.ImmutableException;

public class MessagesTest
{
	private static ERMessage notification()
	{
		// Three elements with only the first two set, so the empty third must also survive a round
		// trip.
		ERMessage m = MessageFactory.createNotificationMessage(3, "MYTOPIC");
		m.setOriginator("ORIGINATOR");
		m.setKey("key");
		m.setString(1, "FIRST");
		m.setInt(2, 42);
		return m;
	}

	private static void assertSameMessage(ERMessage expected, Message parsed)
	{
		ERMessage m = (ERMessage) parsed;
		assertEquals("MYTOPIC", m.getTopic());
		assertEquals("ORIGINATOR", m.getOriginator());
		// The key was set as "key" and must come back as "KEY".
		assertEquals("KEY", m.getKey());
		assertEquals(MessageType.NOTIFICATION, m.getType());
		assertEquals(MessageFormat.DATASET, m.getFormat());
		assertEquals("FIRST", m.getString(1));
		assertEquals(42, m.getInt(2));
		assertEquals(3, m.getElementCount());
		// Equal text forms cover every field, including the empty third element.
		assertEquals(expected.toString(), m.toString());
	}

	@Test
	public void erMessageParsesBackFromBytesAndText() throws Exception
	{
		ERMessage m = notification();
		assertSameMessage(m, MessageFactory.createMessage(m.getMessageAsBytes()));
		// The bytes turned into a string parse as text, so both forms share one layout.
		ERMessage fromtext = MessageFactory.createERMessage(new String(m.getMessageAsBytes()));
		assertSameMessage(m, fromtext);
		fromtext.setString(3, "THIRD");
		assertEquals("THIRD", fromtext.getString(3));

		// Changes to the clone's body and topic must not reach the original.
		ERMessage clone = (ERMessage) m.clone();
		clone.setString(1, "CHANGED");
		clone.setTopic("OTHER");
		assertEquals("FIRST", m.getString(1));
		assertEquals("MYTOPIC", m.getTopic());
	}

	@Test
	public void immutableMessagesRefuseBodyChanges() throws Exception
	{
		ERMessage m = notification();
		Message fromtext = MessageFactory.createImmutableMessage(m.toString());
		Message frombytes = MessageFactory.createImmutableMessage(m.getMessageAsBytes());
		assertSameMessage(m, fromtext);
		for (Message i : new Message[] { fromtext, frombytes })
		{
			assertTrue(i.isImmutable());
			try
			{
				((ERMessage) i).setString(1, "CHANGED");
				fail("changed an immutable message");
			}
			catch (ImmutableException expected) { }
			try
			{
				((ERMessage) i).setHeaderBytes(m.getHeaderBytes());
				fail("replaced the header of an immutable message");
			}
			catch (ImmutableException expected) { }
		}
	}

	@Test
	public void invalidBytesAreRefused()
	{
		// null, then text with three and with ten delimiters; both fall short of the eleven
		// delimiters the splitters below need.
		byte[][] invalid = { null, "|a|b".getBytes(), "|a|b|c|d|e|f|g|h|i|j".getBytes() };
		for (byte[] b : invalid)
		{
			try
			{
				MessageFactory.createMessage(b);
				fail("parsed " + (b == null ? null : new String(b)));
			}
			catch (MessageException expected) { }
		}
	}

	@Test
	public void binaryMessageSerializesExactlyEachTime() throws Exception
	{
		BinaryMessageBean m = new BinaryMessageBean();
		m.setTopic("T");
		m.setClientBytes("abc".getBytes());
		// Topic T is the second field, followed by nine more delimiters, eleven in all, and then
		// the client bytes.
		assertEquals("||T|||||||||abc", m.getMessageAsString());
		m.setClientBytes("abcdef".getBytes());
		assertEquals("||T|||||||||abcdef", m.getMessageAsString());
		// After the longer "abcdef", the shorter bytes must leave nothing of it behind: the
		// message text is rebuilt on each call.
		m.setClientBytes("ab".getBytes());
		byte[] bytes = m.getMessageAsBytes();
		assertEquals("||T|||||||||ab", new String(bytes));

		BinaryMessageBean parsed = (BinaryMessageBean) MessageFactory.createMessage(bytes);
		assertEquals("T", parsed.getTopic());
		assertArrayEquals("ab".getBytes(), parsed.getClientBytes());

		m.setHeaderBytes(m.getHeaderBytes());
		m.setOriginator("ME");
		assertEquals("ME", m.getOriginator());
		// The originator lands in the fourth field, after the empty recipient, the topic T and one
		// empty field.
		assertEquals("||T||ME|||||||ab", m.getMessageAsString());
	}

	@Test
	public void binaryMessageCloneSerializesAsItsOriginal()
	{
		BinaryMessageBean m = new BinaryMessageBean();
		m.setRecipient("BOB");
		m.setClientData(new DataRecordBean("|hello|how"));
		BinaryMessageBean clone = (BinaryMessageBean) m.clone();
		// The recipient is the first field, and the client record's own text follows the header.
		assertEquals("|BOB||||||||||hello|how", m.getMessageAsString());
		assertEquals(m.getMessageAsString(), clone.getMessageAsString());
		// Setting the clone's recipient leaves the original's unchanged.
		clone.setRecipient("ANN");
		assertEquals("BOB", m.getRecipient());

		m.setImmutable();
		try
		{
			// After setImmutable, changing the client bytes must throw ImmutableException.
			m.setClientBytes("x".getBytes());
			fail("changed an immutable message");
		}
		catch (ImmutableException expected) { }
	}

	@Test
	public void topicsRouteMessagesToTheirListeners()
	{
		List<String> got = new ArrayList<String>();
		TopicSet set = new TopicSet();
		set.setMessageListener(m -> got.add("set:" + m.getTopic()));
		set.add("A");
		set.alert(MessageFactory.createNotificationMessage(1, "A"));
		set.alert(MessageFactory.createNotificationMessage(1, "B"));
		set.alert(new ERMessageBean(1));
		set.delete("A");
		set.alert(MessageFactory.createNotificationMessage(1, "A"));
		// B is not in the set and is ignored; the bean with no topic is passed with an empty
		// topic, giving "set:", and once A is deleted a later A message is ignored.
		assertEquals(List.of("set:A", "set:"), got);

		got.clear();
		TopicsListeners listeners = new TopicsListeners();
		listeners.add("A", m -> got.add("a"));
		listeners.add("B", m -> got.add("b"));
		listeners.setDefaultListener(m -> got.add("default:" + m.getRecipient()));
		listeners.onMessage(MessageFactory.createNotificationMessage(1, "B"));
		listeners.onMessage(MessageFactory.createNotificationMessage(1, "C"));
		ERMessage addressed = MessageFactory.createNotificationMessage(1, "A");
		addressed.setRecipient("BOB");
		listeners.onMessage(addressed);
		listeners.onMessage(MessageFactory.createNotificationMessage(1, "A"));
		// B goes to its listener and C, which has none, goes nowhere; the A message with a
		// recipient goes to the default listener, and the plain A message to listener a.
		assertEquals(List.of("b", "default:BOB", "a"), got);
		// Only the two topic listeners are counted, not the default one.
		assertEquals(2, listeners.getCount());
	}

	@Test
	public void splittersCutAtTheEleventhDelimiter()
	{
		// The text holds twelve delimiters; the eleventh stands before "eleven".
		String text = "|one||three|four||six|seven||nine|ten|eleven|twelve";
		String[] bytesplit = new MessageByteSplitter().split(text.getBytes(), new String[2]);
		String[] stringsplit = new MessageStringSplitter().split(text, new String[2]);
		// The first part holds ten delimiters and the second starts at the eleventh.
		assertArrayEquals(new String[] { "|one||three|four||six|seven||nine|ten", "|eleven|twelve" }, bytesplit);
		assertArrayEquals(bytesplit, stringsplit);
		// Set to 4, the splitter cuts before "four", leaving "|one||three", 11 characters.
		assertEquals(11, new MessageStringSplitter(4).split(text, new String[2])[0].length());
		try
		{
			// Text with only two delimiters must throw IllegalArgumentException from either
			// splitter.
			new MessageStringSplitter().split("|a|b", new String[2]);
			fail("split short text");
		}
		catch (IllegalArgumentException expected) { }
		try
		{
			MessageByteSplitter.getByteSplitter().split("|a|b".getBytes(), new String[2]);
			fail("split short bytes");
		}
		catch (IllegalArgumentException expected) { }
	}
}
