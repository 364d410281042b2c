/*
 * Signed fixed-point number keeping a long scaled by 65536, so the low 16 bits hold the fraction.
 * Instance arithmetic and rounding methods change this object and return it for chaining, while
 * each static form copies its first argument and applies the same method to the copy, leaving the
 * inputs untouched. Comparisons read the raw long directly. Each instance carries its own
 * DoubleFormatter, whose currency flag setCurrency and isCurrency pass through.
 */
package osmq.datatypes;

import osmq.util.DoubleFormatter;

// 16.16 fixed-point number held in a long
public class FixedDecimal extends Number {

	/**
	 * Shared constants; the instance methods mutate, so use the static forms or copy first to keep
	 * these values intact.
	 */
	public static final FixedDecimal ZERO = new FixedDecimal(0);
	public static final FixedDecimal ONE = new FixedDecimal(1);
	public static final FixedDecimal E = new FixedDecimal(Math.E);
	public static final FixedDecimal PI = new FixedDecimal(Math.PI);
	private DoubleFormatter df;
	protected long value;

	public FixedDecimal() {
		df = new DoubleFormatter();
	}

	public FixedDecimal(String s) {
		this(Double.parseDouble(s));
	}

	public FixedDecimal(FixedDecimal a) {
		df = new DoubleFormatter();
		value = a.value;
	}

	public FixedDecimal(int a) {
		df = new DoubleFormatter();
		// Shifting by 16 scales by 65536: 3 becomes 196608.
		value = (long) a << 16;
	}

	public FixedDecimal(float a) {
		df = new DoubleFormatter();
		// Adds 0.5 after scaling and floors, to round to the nearest 1/65536: 1.5 becomes 98304 and
		// -1.5 becomes -98304.
		value = (long) Math.floor(((double) a * 65536D) + 0.5D);
	}

	public FixedDecimal(double a) {
		df = new DoubleFormatter();
		value = (long) Math.floor((a * 65536D) + 0.5D);
	}

	public void setCurrency(boolean toCurrency) {
		df.setCurrency(toCurrency);
	}

	public boolean isCurrency() {
		return df.isCurrency();
	}

	public FixedDecimal add(FixedDecimal a) {
		value += a.value;
		return this;
	}

	public FixedDecimal sub(FixedDecimal a) {
		value -= a.value;
		return this;
	}

	public FixedDecimal mul(FixedDecimal a) {
		// The raw product carries 65536 twice, so one shift by 16 rescales it: 1.5 * 2.0 is 98304
		// * 131072 >> 16 = 196608, which is 3.0.
		value = (value * a.value) >> 16;
		return this;
	}

	public FixedDecimal div(FixedDecimal a) {
		// Shifting the dividend first keeps the quotient in 16.16: 3.0 / 2.0 is (196608 << 16) /
		// 131072 = 98304, which is 1.5. A zero divisor throws ArithmeticException from long
		// division.
		value = (value << 16) / a.value;
		return this;
	}

	public static FixedDecimal add(FixedDecimal a, FixedDecimal b) {
		FixedDecimal result = new FixedDecimal(a);
		return result.add(b);
	}

	public static FixedDecimal sub(FixedDecimal a, FixedDecimal b) {
		FixedDecimal result = new FixedDecimal(a);
		return result.sub(b);
	}

	public static FixedDecimal mul(FixedDecimal a, FixedDecimal b) {
		FixedDecimal result = new FixedDecimal(a);
		return result.mul(b);
	}

	public static FixedDecimal div(FixedDecimal a, FixedDecimal b) {
		FixedDecimal result = new FixedDecimal(a);
		return result.div(b);
	}

	public boolean lt(FixedDecimal a) {
		return value < a.value;
	}

	public boolean gt(FixedDecimal a) {
		return value > a.value;
	}

	public boolean le(FixedDecimal a) {
		return value <= a.value;
	}

	public boolean ge(FixedDecimal a) {
		return value >= a.value;
	}

	public boolean ne(FixedDecimal a) {
		return value != a.value;
	}

	public boolean eq(FixedDecimal a) {
		return value == a.value;
	}

	public static boolean lt(FixedDecimal a, FixedDecimal b) {
		return a.value < b.value;
	}

	public static boolean gt(FixedDecimal a, FixedDecimal b) {
		return a.value > b.value;
	}

	public static boolean le(FixedDecimal a, FixedDecimal b) {
		return a.value <= b.value;
	}

	public static boolean ge(FixedDecimal a, FixedDecimal b) {
		return a.value >= b.value;
	}

	public static boolean ne(FixedDecimal a, FixedDecimal b) {
		return a.value != b.value;
	}

	public static boolean eq(FixedDecimal a, FixedDecimal b) {
		return a.value == b.value;
	}

	public FixedDecimal neg() {
		value = -value;
		return this;
	}

	public FixedDecimal abs() {
		value = Math.abs(value);
		return this;
	}

	public FixedDecimal ceil() {
		// Any set fraction bit means a non-integer, so the fraction is cleared and one unit added;
		// whole values stay as they are. For -1.5 (-98304), masking gives -131072 and adding 65536
		// gives -65536, which is -1.
		if ((value & 65535L) != 0L) {
			value &= -65536L;
			value += 65536L;
		}
		return this;
	}

	public FixedDecimal floor() {
		// Clearing the fraction bits floors toward negative infinity in two's complement: -1.5
		// becomes -2.
		value &= -65536L;
		return this;
	}

	public FixedDecimal round() {
		// Adds just under one half before flooring, so exact halves round down: 1.5 (98304)
		// becomes 131071 and masks to 65536, which is 1, while 2.5 gives 2.
		value += 32767L;
		value &= -65536L;
		return this;
	}

	// Newton iteration on the raw value, then rescaled to 16.16
	public FixedDecimal sqrt() {
		// Negative values throw; zero returns at once, ahead of the loop that divides by the
		// guess.
		if (value < 0L)
			throw new ArithmeticException();
		if (value == 0L)
			return this;
		// Starts from half the raw value and repeats x = (x + value / x) / 2 while the guess keeps
		// falling, so last ends as the integer square root of the raw value.
		long x = value >> 1;
		long last;
		do {
			last = x;
			long delta = value / x;
			x = (x + delta) >> 1;
		} while (x < last);
		// The raw root carries 256, the root of 65536, so shifting by 8 restores 16.16: 4.0
		// (262144) has root 512, then 131072, which is 2.0.
		value = last << 8;
		return this;
	}

	public static FixedDecimal neg(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.neg();
	}

	public static FixedDecimal abs(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.abs();
	}

	public static FixedDecimal ceil(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.ceil();
	}

	public static FixedDecimal floor(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.floor();
	}

	public static FixedDecimal max(FixedDecimal a, FixedDecimal b) {
		// Returns one of the arguments itself, not a copy, so mutating the result changes that
		// argument; on a tie both max and min return b.
		return a.value <= b.value ? b : a;
	}

	public static FixedDecimal min(FixedDecimal a, FixedDecimal b) {
		return a.value >= b.value ? b : a;
	}

	public static FixedDecimal round(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.round();
	}

	public static FixedDecimal sqrt(FixedDecimal a) {
		FixedDecimal result = new FixedDecimal(a);
		return result.sqrt();
	}

	public int intValue() {
		// The arithmetic shift floors toward negative infinity: -1.5 gives -2.
		return (int) (value >> 16);
	}

	public long longValue() {
		return value >> 16;
	}

	public float floatValue() {
		return (float) value / 65536F;
	}

	public double doubleValue() {
		return (double) value / 65536D;
	}

	public String toString() {	
		// Prints through float, whose 24-bit mantissa cannot hold every bit of a 16.16 value above
		// 256, so the text may drop low fraction bits.
		return Float.toString(floatValue());
	}
}
