package osmq.util;

public class DecimalConverter {
	private static int DEFAULT_PRECISION = 8;
	private double _value;
	private int decimals;
	private int DENOM_BASE;

	public DecimalConverter() {
		this(0);
	}

	public DecimalConverter(double value) {
		this(value, DEFAULT_PRECISION);
	}

	public DecimalConverter(double value, int precision) {
		setValue(value);
		setPrecision(precision);
	}

	/**
	 * Keep decimals at 9 or below so DENOM_BASE fits in an int.
	 */
	public void setPrecision(int decimals) {
		DENOM_BASE = (int) Math.pow(10.0, decimals);
		this.decimals = decimals;
	}

	public int getPrecision() {
		return decimals;
	}

	public void setValue(double value) {
		_value = value;
	}

	public double getValue() {
		return _value;
	}

	// return the value in string format as truncated
	// NOTE this is NOT rounded
	public String setAndTranslate(double d) {
		setValue(d);
		return toString();
	}

	/**
	 * Truncates and then drops trailing zeros. For example, 12.5 at precision 8 gives f =
	 * 50000000, then 5, so the result is "12.5". A whole number such as 123 gives "123.0".
	 */
	public String toString() {
		int w = (int) Math.floor(_value);
		int f = (int) ((_value - w) * DENOM_BASE);
		int digits = decimals;

		while ((f > 0) && (f % 10) == 0) {
			f /= 10;
			digits--;
		}

		// keep the leading zeros of the fraction
		String fs = String.valueOf(f);
		while (f > 0 && fs.length() < digits) {
			fs = "0" + fs;
		}

		return new String(String.valueOf(new StringBuffer(String.valueOf(w))
				.append(".").append(fs)));
	}

	static void main(String[] args) {
		DecimalConverter dc = new DecimalConverter(12.345);
		DecimalConverter dc2 = new DecimalConverter(123);
		System.out.println(dc.toString());
		System.out.println(dc2.toString());
	}
}
