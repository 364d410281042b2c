/*
 * Tests the record types by building records, changing them, and comparing getText or typed
 * getters against expected pipe-delimited text. It covers DataRecordBean's typed fields, its byte
 * form, null elements, cloning and immutability, TaggedDataRecord XML output, a keyed record seen
 * through a wrapper, and RecordFileReader. Elements are numbered from 1 unless an offset index is
 * set.
 */
package osmq.records;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import osmq.util.ImmutableException;

public class RecordsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void typedFieldsGoThroughTextAndBytes()
	{
		DataRecordBean r = new DataRecordBean(8);
		r.setString(1, "Hello");
		r.setInt(2, 1234);
		r.setDouble(3, 54.3);
		r.setBoolean(4, true);
		r.setChar(5, 'Z');
		r.setLong(6, 3000000000L);
		// GregorianCalendar counts months from zero, so month 11 is written as 12 in the ccyymmdd
		// text.
		r.setDate(7, new GregorianCalendar(2000, 11, 25).getTime());
		r.setDate(8, new GregorianCalendar(2000, 4, 7).getTime());
		// Booleans are written as T, dates as ccyymmdd, and the long keeps all ten digits.
		assertEquals("|Hello|1234|54.3|T|Z|3000000000|20001225|20000507", r.getText());

		// Rebuilding from getBytes must restore the element count and every typed value.
		DataRecord back = new DataRecordBean(r.getBytes());
		assertEquals(8, back.getElementCount());
		assertEquals("Hello", back.getString(1));
		assertEquals(1234, back.getInt(2));
		assertEquals(54.3, back.getDouble(3), 0);
		assertTrue(back.getBoolean(4));
		assertEquals('Z', back.getChar(5));
		assertEquals(3000000000L, back.getLong(6));
		assertEquals(new GregorianCalendar(2000, 11, 25).getTime(), back.getDate(7));
		assertEquals(new GregorianCalendar(2000, 4, 7).getTime(), back.getDate(8));
		assertEquals("2000-05-07", back.getFormattedDateString(8));

		DataRecordBean negative = new DataRecordBean(3);
		negative.setDouble(1, -1.5);
		negative.setDouble(2, -0.25);
		negative.setDouble(3, 3e9);
		// 3e9 is printed in plain digits with a trailing .0, not in exponent form.
		assertEquals("|-1.5|-0.25|3000000000.0", negative.getText());
		assertEquals(-1.5, negative.getDouble(1), 0);
	}

	@Test
	public void settersChangePendingText()
	{
		DataRecordBean r = new DataRecordBean("|1|2|3");
		r.setInt(2, 55);
		assertEquals("|1|55|3", r.getText());
		r.setBytes("|a||c".getBytes());
		r.setString(3, "d");
		assertEquals("|a||d", r.getText());
		// The empty element between two delimiters counts as null; reading it as an int gives 0,
		// and wasNull then reports it.
		assertTrue(r.isNull(2));
		assertEquals(0, r.getInt(2));
		assertTrue(r.wasNull());

		DataRecordBean clone = (DataRecordBean) r.clone();
		clone.setString(1, "z");
		// The clone has its own elements, so changing it leaves r unchanged.
		assertEquals("a", r.getString(1));

		// Offset 0 shifts the numbering so that element 0 is the first value.
		r.setOffsetIndex(0);
		assertEquals("a", r.getString(0));
		r.clearAll();
		// clearAll keeps all three elements but empties each one, leaving only the delimiters.
		assertEquals("|||", r.getText());
		r.setImmutable();
		try
		{
			r.setString(0, "x");
			fail("changed an immutable record");
		}
		catch (ImmutableException expected) { }
		try
		{
			r.setFromArray(new Object[] { "x" });
			fail("replaced the elements of an immutable record");
		}
		catch (ImmutableException expected) { }
		assertEquals("|||", r.getText());
		// Cloning an immutable record returns the same object.
		assertSame(r, r.clone());
	}

	@Test
	public void taggedRecordWritesXml()
	{
		TaggedDataRecord t = new TaggedDataRecord("|Bob|27");
		t.setTag(1, "Name");
		t.setDataType(1, 1);
		t.setTag(2, "Age");
		t.setDataType(2, 4);
		assertEquals("<Name>Bob</Name>\n<Age>27</Age>\n", t.getAllXmlValues());
		// With data type 4 set, the DTD for element 2 names base integer.
		assertEquals("<simpleType name='Age' base='integer'>\n  </simpleType>", t.getXmlDTD(2));
		t.setDataType(2, "long");
		assertEquals("long", t.getDataType(2));
		// Setting new text drops the tags, so an element without a tag is written inside <null>
		// tags.
		t.setText("|Ann|31|F");
		assertNull(t.getTag(1));
		assertEquals("<null>F</null>", t.getXmlValue(3));
	}

	@Test
	public void keyedRecordsAndWrappersShareTheirElements()
	{
		KeyedDataRecordBean keyed = new KeyedDataRecordBean("|x|y");
		keyed.setKey("K1");
		keyed.setString(2, "w");
		assertEquals("K1", keyed.getKey());
		assertEquals("|x|w", keyed.getText());

		// The wrapper writes through to keyed and sees its later changes, and setImmutable on the
		// wrapper reaches keyed too.
		DataRecordWrapper wrapper = new DataRecordWrapper(keyed);
		wrapper.setInt(1, 9);
		assertEquals(9, keyed.getInt(1));
		keyed.setString(2, "v");
		assertEquals("v", wrapper.getString(2));
		wrapper.setImmutable();
		assertTrue(keyed.isImmutable());
	}

	@Test
	public void recordFileReaderGivesARecordALine() throws Exception
	{
		File file = folder.newFile("records.txt");
		FileWriter out = new FileWriter(file);
		out.write("|a|1\n|b|2\n");
		out.close();
		RecordFileReader in = new RecordFileReader(file.getPath());
		// Each getDataRecord call reads one line, and the third call returns null at end of file.
		assertEquals(1, in.getDataRecord().getInt(2));
		assertEquals("b", in.getDataRecord().getString(1));
		assertNull(in.getDataRecord());
		in.close();
	}
}
