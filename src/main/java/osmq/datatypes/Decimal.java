/*
 * Abstract fixed-point number that stores its value as a long scaled by the subclass's
 * getFactor(), with getDecPlaces and getFormatMask giving the printed width and the DecimalFormat
 * pattern. Double inputs are scaled and rounded half up by _toInternal. add, subtract, times and
 * dividedBy change this object and return it for chaining. Comparisons go through getDouble, while
 * toString builds plain text from the scaled long and getFormattedString uses a formatter made on
 * first use.
 */
package osmq.datatypes;

import java.text.DecimalFormat;

public abstract class Decimal extends Number {

	private DecimalFormat df = null;
	// Value scaled by getFactor(), e.g. cents for a two-decimal factor
	private long _internal;

	public Decimal() {
		this(0);
	}

	/**
	 * Copies through the double value, so a source with a different factor is rescaled and
	 * rounded: a Rate of 1.23456 copied into a Currency becomes 123 hundredths.
	 */
	public Decimal(Decimal initialValue) {
		this(initialValue.getDouble());
	}

	public Decimal(double initialValue) {
		_internal = _toInternal(initialValue);
	}

	/**
	 * Multiplies in long, so a large int is scaled without int overflow: 7 with factor 100 becomes
	 * 700.
	 */
	public Decimal(int initialValue) {
		_internal = (long) initialValue * getFactor();
	}

	/**
	 * Parses through double, so digits beyond the factor are rounded away, and a malformed string
	 * throws NumberFormatException from parseDouble.
	 */
	public Decimal(String initialValue) {
		this(Double.parseDouble(initialValue));
	}

	protected abstract int getFactor();

	protected abstract int getDecPlaces();

	protected abstract String getFormatMask();

	public double getDouble() {
		return (double) _internal / getFactor();
	}

	public int getInt() {
		// Long division truncates toward zero: -1205 hundredths gives -12.
		return (int) (_internal / getFactor());
	}

	public String toString() {
		// The sign, then whole part and remainder built separately from the magnitude. For -1205
		// with factor 100 they are "-", "12" and "5".
		String whole = (_internal < 0 ? "-" : "") + Math.abs(_internal / getFactor());
		String fraction = String.valueOf(Math.abs(_internal % getFactor()));
		while (fraction.length() < getDecPlaces())
			fraction = "0" + fraction;
		return whole + "." + fraction;
	}

	public String getString() {
		return toString();
	}

	public String getFormattedString() {
		return getDecimalFormatter().format(getDouble());
	}

	public Decimal add(double amount) {
		_internal += _toInternal(amount);
		return this;
	}

	public Decimal add(Decimal other) {
		// The other value goes through its double and back, so the sum lands in this object's
		// factor even when other uses a different one.
		_internal += _toInternal(other.getDouble());
		return this;
	}

	public Decimal subtract(double amount) {
		_internal -= _toInternal(amount);
		return this;
	}

	public Decimal subtract(Decimal other) {
		_internal -= _toInternal(other.getDouble());
		return this;
	}

	public Decimal times(int multiplier) {
		_internal *= multiplier;
		return this;
	}

	public Decimal dividedBy(int divisor) {
		if (divisor == 0)
			throw new IllegalArgumentException("Attempt to divide by zero");
		// Adds 0.5 before flooring, which rounds half up: 1000000 / 3 becomes 333333 and -1000000 / 3
		// becomes -333333.
		_internal = (long) Math.floor((double) _internal / (double) divisor + 0.5D);
		return this;
	}

	/**
	 * Compares as doubles, so values with different factors compare by magnitude.
	 */
	public boolean greaterThan(Decimal other) {
		return getDouble() > other.getDouble();
	}

	public boolean lessThan(Decimal other) {
		return getDouble() < other.getDouble();
	}

	public boolean notEqual(Decimal other) {
		return getDouble() != other.getDouble();
	}

	/**
	 * An overload taking Decimal; a call through an Object reference reaches Object.equals
	 * instead.
	 */
	public boolean equals(Decimal other) {
		return getDouble() == other.getDouble();
	}

	private long _toInternal(double v) {
		// Adding 0.5 after scaling and flooring rounds half up and absorbs binary error: 55.34 at
		// factor 100 gives about 5534.0, which floors to 5534.
		return (long) Math.floor(v * getFactor() + 0.5D);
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
		return _internal / getFactor();
	}
	private DecimalFormat getDecimalFormatter() {
		// Built once per instance on first use, then reused by that object.
		if (df == null) {
			df = new DecimalFormat(getFormatMask());
		}
		return df;
	}

	protected static final String templateBuilder(String s, int places) {
		// Appends one '0' per place: "#." with 2 places gives "#.00".
		while (places-- > 0)
			s += "0";
		return s;
	}
}
