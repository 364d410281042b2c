/*
 * Tests Formatter's date and number conversions, DecimalConverter, the comma-grouping formatters,
 * DateStamp lengths, and three tokenizers by comparing outputs for fixed inputs. The tokenizers
 * are DelimitedStringParser, StringParser and TokenFinder. Positions and counts asserted for the
 * parsers are zero-based indexes into the input text.
 */
package osmq.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class FormattingTest
{
	@Test
	public void datesWriteAndReadCcyymmdd()
	{
		assertEquals("20001225", Formatter.javaDateToString(new GregorianCalendar(2000, 11, 25).getTime()));
		assertEquals("20000507", Formatter.javaDateToString(new GregorianCalendar(2000, 4, 7).getTime()));
		// stringToDate reverses javaDateToString for ccyymmdd text.
		assertEquals(new GregorianCalendar(2000, 4, 7).getTime(), Formatter.stringToDate("20000507"));
		assertEquals("2000-05-07", Formatter.formatDateString("20000507"));
		assertEquals("20000507", Formatter.unformatDate("2000-05-07"));
		assertEquals("20000507", Formatter.unformatDateString("2000-05-07"));
		// Month and day without padding give an empty string.
		assertEquals("", Formatter.unformatDateString("2000-5-7"));
		assertEquals(java.sql.Date.valueOf("2000-05-07"), Formatter.formatSQLDateString("20000507"));
		try
		{
			// Six digits is too short, so stringToDate throws IllegalArgumentException.
			Formatter.stringToDate("200057");
			fail("read a short date");
		}
		catch (IllegalArgumentException expected) { }
	}

	@Test
	public void numbersFormat()
	{
		assertEquals("1567823.0", Formatter.formatDecimals("1567823.000000"));
		assertEquals("12.0", Formatter.formatDecimals("12"));
		assertEquals("345", Formatter.formatInteger("0345"));
		assertEquals("0", Formatter.formatInteger("0"));
		// The sign and the grouping commas are removed, and the decimals are kept as written.
		assertEquals("1234.50", Formatter.unformatDecimalString("-1,234.50"));

		assertEquals("-1.5", new DecimalConverter(-1.5).toString());
		assertEquals("-0.25", new DecimalConverter(-0.25).toString());
		assertEquals("3000000000.0", new DecimalConverter(3e9).toString());
		assertEquals("123.0", new DecimalConverter(123).toString());
		assertEquals("0.05", new DecimalConverter(0.05).toString());
		// Digits past the given precision are cut, not rounded: 12.3456 gives 12.34, and 0.999
		// gives 0.99.
		assertEquals("12.34", new DecimalConverter(12.3456, 2).toString());
		assertEquals("0.99", new DecimalConverter(0.999, 2).toString());

		assertEquals("1,234,567", new IntFormatter(1234567).getFormattedString());
		assertEquals("10,000,000,000", new LongFormatter(10000000000L).getFormattedString());
		DoubleFormatter d = new DoubleFormatter(1234.56789);
		// Currency mode shows two places, rounded; with it off, four places show.
		assertEquals("1,234.57", d.getFormattedString());
		d.setCurrency(false);
		assertEquals("1,234.5679", d.getFormattedString());
		// Only the lengths are checked, since the values depend on the clock.
		assertEquals(8, DateStamp.getDayStamp().length());
		assertEquals(14, DateStamp.getStamp().length());
	}

	@Test
	public void parsersFindTokensAndOccurrences()
	{
		DelimitedStringParser p = new DelimitedStringParser("|a||b");
		// The leading delimiter opens the first token, so |a||b holds three tokens, one of them
		// empty.
		assertEquals(3, p.getCount());
		List<Object> tokens = new ArrayList<Object>();
		while (p.hasMoreTokens()) tokens.add(p.nextToken());
		assertEquals(List.of("a", "", "b"), tokens);
		assertEquals("a", p.getToken(0));
		assertEquals("", p.getToken(1));
		assertEquals("b", p.getToken(2));
		// An index past the last token gives null.
		assertNull(p.getToken(3));
		assertEquals("a", new DelimitedStringParser(",a,b").firstToken());

		StringParser s = new StringParser("key = value; other");
		assertTrue(s.ignoreSubstring("="));
		// The = is at index 4, so ignoring it leaves the position at 5.
		assertEquals(5, s.getPosition());
		assertTrue(s.findTokenOccurance(";", 1));
		// The first semicolon is at index 11, and the position lands on it.
		assertEquals(11, s.getPosition());
		// No second semicolon exists, so the search fails and the position stays at 11.
		assertFalse(s.findTokenOccurance(';', 2));
		assertEquals(11, s.getPosition());
		assertFalse(new StringParser(null).validString());

		TokenFinder f = new TokenFinder();
		// The second space in the text is at index 11.
		assertEquals(11, f.findTokenOccurance("name1 name2 name3", ' ', 2));
		// Both | and , count as delimiters here; the third occurrence in a|b|c| is the | at index
		// 5.
		assertEquals(5, f.findTokenOccurance("a|b|c|", "|,", 3));
		// The bytes hold only one |, so asking for the second gives -1, and wasFound is then
		// false.
		assertEquals(-1, f.findTokenOccurance("a|b".getBytes(), (byte) '|', 2));
		assertFalse(f.wasFound());
	}
}
