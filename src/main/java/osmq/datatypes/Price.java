/*
 * Two-decimal money value stored as a long count of hundredths, with factor, places and mask read
 * once from a FactorUtil(2) when the class loads. Arithmetic here returns a new Price and leaves
 * both operands unchanged. Comparisons use the scaled longs directly. Text comes from toString,
 * built from the long, or from getFormattedString through one shared DecimalFormat made on first
 * use.
 */
package osmq.datatypes;

import java.text.DecimalFormat;

public class Price extends Number {

	/**
	 * Declared first because the constants below read it during class initialization, which runs
	 * in source order.
	 */
	private static FactorUtil _facutil = new FactorUtil(2);
	private static final int DEC_PLACES = _facutil.getDecPlaces();
	private static final String FORMAT_MASK = _facutil.getFormatMask();
	private static final int FACTOR = _facutil.getFactor();
	public static final Price ZeroPrice = new Price();
	private static volatile DecimalFormat df = null;
	// Value scaled by FACTOR
	private long _internal;

	public Price() {
		this(0);
	}

	public Price(double initialValue) {
		_internal = _toInternal(initialValue);
	}

	public Price(int initialValue) {
		// Scaled in long so a large int does not overflow: 7 becomes 700.
		_internal = (long) initialValue * FACTOR;
	}

	public Price(String initialValue) {
		this(Double.parseDouble(initialValue));
	}

	public double getDouble() {
		return (double) _internal / FACTOR;
	}

	public int getInt() {
		return (int) (_internal / FACTOR);
	}

	public String toString() {
		// The sign goes first, then whole part and remainder of the magnitude.
		String whole = (_internal < 0 ? "-" : "") + Math.abs(_internal / FACTOR);
		String fraction = String.valueOf(Math.abs(_internal % FACTOR));
		while (fraction.length() < DEC_PLACES)
			fraction = "0" + fraction;
		return whole + "." + fraction;
	}

	public String getString() {
		return toString();
	}

	public String getFormattedString() {
		// The one shared DecimalFormat is not thread-safe, so each use holds it.
		DecimalFormat f = getDecimalFormatter();
		synchronized (f) {
			return f.format(getDouble());
		}
	}

	/**
	 * The amount is rounded to hundredths before adding, so 10000.00 plus 55.34 adds 5534 to
	 * 1000000 in a fresh Price.
	 */
	public Price plus(double amount) {
		Price m = new Price();
		m._internal = _internal + _toInternal(amount);
		return m;
	}

	public Price plus(Price other) {
		Price m = new Price();
		m._internal = _internal + other._internal;
		return m;
	}

	public Price minus(double amount) {
		Price m = new Price();
		m._internal = _internal - _toInternal(amount);
		return m;
	}

	public Price minus(Price other) {
		Price m = new Price();
		m._internal = _internal - other._internal;
		return m;
	}

	public Price times(int multiplier) {
		Price m = new Price();
		m._internal = _internal * multiplier;
		return m;
	}

	public Price dividedBy(int divisor) {
		if (divisor == 0)
			throw new IllegalArgumentException("Attempt to divide by zero");
		Price m = new Price();
		// Adds 0.5 before flooring, which rounds half up: 1000000 / 3 becomes 333333, printed as
		// 3333.33, and -1000000 / 3 becomes -333333.
		m._internal = (long) Math.floor((double) _internal / (double) divisor + 0.5D);
		return m;
	}

	public boolean greaterThan(Price other) {
		// Compares the scaled longs exactly, with no trip through double.
		return _internal > other._internal;
	}

	public boolean lessThan(Price other) {
		return _internal < other._internal;
	}

	public boolean notEqual(Price other) {
		return _internal != other._internal;
	}

	/**
	 * An overload taking Price; a call through an Object reference reaches Object.equals instead.
	 */
	public boolean equals(Price other) {
		return _internal == other._internal;
	}

	/**
	 * Static because it reads only the static FACTOR; rounds half up the same way the constructors
	 * do.
	 */
	private static long _toInternal(double v) {
		return (long) Math.floor(v * FACTOR + 0.5D);
	}

	public double doubleValue() {
		return getDouble();
	}

	public float floatValue() {
		return (float) getDouble();
	}

	public int intValue() {
		return getInt();
	}

	public long longValue() {
		return _internal / FACTOR;
	}

	private static DecimalFormat getDecimalFormatter() {
		// Double-checked creation; the volatile field lets a thread that skips the lock see the
		// finished formatter.
		if (df == null) {
			synchronized (Price.class) {
				if (df == null) {
					df = new DecimalFormat(FORMAT_MASK);
				}
			}
		}
		return df;
	}

	private static final String templateBuilder(String s, int places) {
		// Appends one '0' per place to s, as FactorUtil does when building its mask.
		while (places-- > 0)
			s += "0";
		return s;
	}

	private static FactorUtil getFactorUtil() {
		// Returns _facutil, building a FactorUtil(2) under the Currency class lock only if the
		// field is still null.
		if (_facutil == null) {
			synchronized (Currency.class) {
				if (_facutil == null) {
					_facutil = new FactorUtil(2);
				}
			}
		}
		return _facutil;
	}

	public static void main(String args[]) {
		// Every operation returns a new Price, so each line starts from p's 10000.00 and p never
		// changes: divided by 3 prints 3333.33, and formatted prints 10,000.00.
		Price p = new Price("10000.00");
		System.out.println(p.getString());
		System.out.println("add 55.34 = " + p.plus(55.34));
		System.out.println("multiply by 10 = " + p.times(10));
		System.out.println("Divide by 10 = " + p.dividedBy(10));
		System.out.println("divided by 5 = " + p.dividedBy(5));
		System.out.println("divided by 3 = " + p.dividedBy(3));
		System.out.println("formatted = " + p.getFormattedString());
	}
}
