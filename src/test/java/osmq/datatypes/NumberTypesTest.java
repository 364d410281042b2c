/*
 * Checks the decimal number types: Currency changes itself with each operation, Price returns a
 * new value from each, Rate prints five fraction digits, and FixedDecimal keeps sixteen fraction
 * bits. Most asserts trace one running value, so each expected string follows from the result of
 * the line before it.
 */
package osmq.datatypes;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberTypesTest
{
	@Test
	public void currencyAndRateChangeInPlace()
	{
		// c starts at 10000.00; dividing by 3 gives 3333.33, then adding 55.34 gives 3388.67,
		// which proves c itself changed. Times 10 gives 33886.70 and minus 10 gives 33876.70.
		Currency c = new Currency("10000.00");
		assertEquals("3333.33", c.dividedBy(3).toString());
		assertEquals("3388.67", c.add(55.34).toString());
		assertEquals("33886.70", c.times(10).toString());
		assertEquals("33876.70", c.subtract(new Currency(10)).toString());
		// The formatted form adds a comma between groups of thousands.
		assertEquals("33,876.70", c.getFormattedString());
		assertTrue(c.greaterThan(new Currency(33876.69)));
		assertTrue(c.equals(new Currency(33876.70)));
		try
		{
			// Dividing by zero must throw IllegalArgumentException rather than produce a value.
			c.dividedBy(0);
			fail("divided by zero");
		}
		catch (IllegalArgumentException expected) { }

		// The int and double constructors give the same text, with five digits after the point.
		assertEquals("30000.00000", new Rate(30000).toString());
		assertEquals("30000.00000", new Rate(30000.0).toString());
		assertEquals("3333.33333", new Rate("10000").dividedBy(3).toString());
		assertEquals(30000000, new Currency(30000000.0).getInt());
		assertEquals(-5, new Currency(-5.0).getInt());
		assertEquals(-1.5, new Rate(-1.5).getDouble(), 0);
		assertEquals("-12.05", new Currency(-12.05).toString());
		// 10 minus 10.05 is -0.05, checking that the sign is kept when the whole part is zero.
		assertEquals("-0.05", new Currency(10).subtract(10.05).toString());
		assertEquals(-0.05, new Currency(10).subtract(10.05).getDouble(), 0);
		assertEquals("-1,000.00", new Currency(-1000).getFormattedString());
	}

	@Test
	public void priceArithmeticReturnsNewPrices()
	{
		// p stays 10000.00 through every operation below, as the assert on its own text proves.
		Price p = new Price("10000.00");
		assertEquals("10055.34", p.plus(55.34).toString());
		assertEquals("3333.33", p.dividedBy(3).toString());
		assertEquals("100000.00", p.times(10).toString());
		assertEquals("9999.99", p.minus(new Price(0.01)).toString());
		assertEquals("10000.00", p.toString());
		assertEquals("10,000.00", p.getFormattedString());
		// p.plus(0.01) is a new Price of 10000.01, so p compares below it.
		assertTrue(p.lessThan(p.plus(0.01)));
		assertEquals(30000000, new Price(30000000.0).getInt());
		assertEquals(30000000, new Price(30000000).getInt());
		assertEquals(-1, new Price(-1).getInt());
		Price below = new Price(10).minus(10.05);
		assertEquals(-0.05, below.getDouble(), 0);
		assertEquals("-0.05", below.toString());
		assertEquals("-12.05", new Price(-12.05).toString());
	}

	@Test
	public void fixedDecimalKeepsSixteenFractionBits()
	{
		// mul changes a in place to 6.0, so the following div by 4 gives 1.5, not 0.5.
		FixedDecimal a = new FixedDecimal(2.0);
		assertEquals(6.0, a.mul(new FixedDecimal(3)).doubleValue(), 0);
		assertEquals(1.5, a.div(new FixedDecimal(4)).doubleValue(), 0);
		assertEquals(2.0, FixedDecimal.sqrt(new FixedDecimal(4)).doubleValue(), 0);
		// round takes 1.5 down to 1.0, while ceil takes 1.25 up to 2.0.
		assertEquals(1.0, FixedDecimal.round(new FixedDecimal(1.5)).doubleValue(), 0);
		assertEquals(2.0, FixedDecimal.ceil(new FixedDecimal(1.25)).doubleValue(), 0);
		// neg of 1.5 is -1.5, and intValue turns that into -2, rounding down rather than toward
		// zero.
		assertEquals(-2, FixedDecimal.neg(new FixedDecimal(1.5)).intValue());
		assertEquals("3.5", FixedDecimal.add(new FixedDecimal(1), new FixedDecimal("2.5")).toString());
		assertTrue(FixedDecimal.lt(FixedDecimal.E, FixedDecimal.PI));
		assertEquals(1.0, FixedDecimal.ONE.doubleValue(), 0);
		assertEquals(-1.5, new FixedDecimal(-1.5).doubleValue(), 0);
		assertEquals(-1.5, new FixedDecimal(-1.5f).doubleValue(), 0);
		try
		{
			// The square root of a negative value must throw ArithmeticException.
			FixedDecimal.sqrt(new FixedDecimal(-1));
			fail("square root of a negative");
		}
		catch (ArithmeticException expected) { }
	}
}
