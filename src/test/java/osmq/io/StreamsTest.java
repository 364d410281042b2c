/*
 * Round-trips data through the library's paired streams: packet streams in memory, string streams
 * that end each string with a carriage return, packet files that can append, gzip packet files and
 * streams, object files, and buffered text files. Each test writes with one class and reads the
 * same bytes back with its partner, so the tests fix the format both sides share. Files go into a
 * JUnit temporary folder that is removed after each test.
 */
package osmq.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A fresh array on each call, so the written copy and the expected copy are separate objects;
	 * each byte is the low eight bits of its index.
	 */
	private static byte[] large()
	{
		byte[] big = new byte[20000];
		for (int i = 0; i < big.length; i++) big[i] = (byte) i;
		return big;
	}

	@Test
	public void packetStreamsKeepEachPacketWhole() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PacketOutputStream out = new PacketOutputStream(bytes);
		out.println("first line");
		// The entry from writeNull is not returned by a read: after the line, the next readBytes
		// yields the large packet.
		out.writeNull();
		out.writeBytes(large());
		// A carriage return and a zero byte inside a packet must come back as data, not end it.
		out.writeBytes(new byte[] { 13, 0 });
		out.flush();

		PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("first line", in.readln());
		assertArrayEquals(large(), in.readBytes());
		byte[] target = new byte[4];
		// The read into a four-byte target returns 2, the length of the packet, not the size of
		// the target.
		assertEquals(2, in.readBytes(target));
		assertEquals(13, target[0]);
		// The end is reported only after a read has failed, not as soon as the last packet is
		// taken.
		assertFalse(in.isEOF());
		try
		{
			in.readBytes();
			fail("read past the end");
		}
		catch (IOException expected) { }
		assertTrue(in.isEOF());
	}

	@Test
	public void stringStreamsEndEachStringWithACarriageReturn() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringOutputStream out = new StringOutputStream(bytes);
		out.println("a string longer than sixteen bytes");
		out.writeBytes("bytes".getBytes());
		// An empty string is passed over like the bare terminator: the read after "bytes" yields
		// "after null".
		out.println("");
		// a bare terminator before a string takes nothing of that string
		out.writeNull();
		out.println("after null");
		out.writeNull();
		out.writeBytes("bytes again".getBytes());
		out.writeNull();
		out.println("into target");

		StringInputStream in = new StringInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("a string longer than sixteen bytes", in.readln());
		assertEquals("bytes", new String(in.readBytes()));
		assertEquals("after null", in.readln());
		assertEquals("bytes again", new String(in.readBytes()));
		byte[] target = new byte[20];
		// 11 is the length of "into target"; the rest of the 20-byte target is left unused.
		assertEquals(11, in.readBytes(target));
		assertEquals("into target", new String(target, 0, 11));
		try
		{
			// Reading past the last string must throw IOException.
			in.readln();
			fail("read past the end");
		}
		catch (IOException expected) { }
	}

	@Test
	public void packetFilesAppendAndZippedFilesRoundTrip() throws Exception
	{
		String plain = new File(folder.getRoot(), "packets").getPath();
		// With the flag false the file is started fresh; the one-argument constructor below
		// appends, so both packets read back in order.
		PacketFileOutputStream out = new PacketFileOutputStream(plain, false);
		out.writeBytes("one".getBytes());
		out.close();
		out = new PacketFileOutputStream(plain);
		out.writeBytes("two".getBytes());
		out.close();
		PacketFileInputStream in = new PacketFileInputStream(plain);
		assertEquals("one", in.readln());
		assertEquals("two", in.readln());
		in.close();

		String zipped = new File(folder.getRoot(), "packets.gz").getPath();
		ZipPacketFileOutputStream zout = new ZipPacketFileOutputStream(zipped, false);
		// The large packet goes through the gzip file and must come back unchanged, followed by
		// the line written after it.
		zout.writeBytes(large());
		zout.println("last");
		zout.close();
		ZipPacketFileInputStream zin = new ZipPacketFileInputStream(zipped);
		assertArrayEquals(large(), zin.readBytes());
		assertEquals("last", zin.readln());
		zin.close();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The gzip streams here are made by the test, showing the packet classes work over any
		// gzip stream, not only files.
		ZipPacketOutputStream zs = new ZipPacketOutputStream(new GZIPOutputStream(bytes));
		zs.println("in memory");
		zs.flush();
		ZipPacketInputStream zsin = new ZipPacketInputStream(
			new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("in memory", zsin.readln());
	}

	@Test
	public void objectAndBufferedFiles() throws Exception
	{
		String objects = new File(folder.getRoot(), "objects").getPath();
		ObjectOutFile out = new ObjectOutFile(objects);
		// The object and the int read back in the order they were written.
		out.writeObject("saved");
		out.writeInt(7);
		out.close();
		ObjectInFile in = new ObjectInFile(objects);
		assertEquals("saved", in.readObject());
		assertEquals(7, in.readInt());
		in.close();

		String text = new File(folder.getRoot(), "text").getPath();
		OutputFileWriter writer = new OutputFileWriter(text, false);
		writer.println("line one");
		writer.close();
		BufferedInputFileReader reader = new BufferedInputFileReader(text);
		assertEquals("line one", reader.readLine());
		reader.close();
		BufferedInputFile data = new BufferedInputFile(text);
		// readByte returns the first byte of "line one".
		assertEquals('l', data.readByte());
		data.close();
	}
}
