package osmq.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalConverter {
	private static int DEFAULT_PRECISION = 8;
	private double _value;
	private int decimals;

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

	public void setPrecision(int decimals) {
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
	 * Truncates the decimal text of the value to the precision and then drops trailing zeros.
	 * For example, 12.5 gives "12.5", 54.3 gives "54.3" and -1.5 gives "-1.5". A whole number
	 * such as 123 gives "123.0".
	 */
	public String toString() {
		BigDecimal d = new BigDecimal(String.valueOf(_value))
				.setScale(decimals, RoundingMode.DOWN).stripTrailingZeros();
		return d.setScale(Math.max(d.scale(), 1)).toPlainString();
	}

	static void main(String[] args) {
		DecimalConverter dc = new DecimalConverter(12.345);
		DecimalConverter dc2 = new DecimalConverter(123);
		System.out.println(dc.toString());
		System.out.println(dc2.toString());
	}
}
