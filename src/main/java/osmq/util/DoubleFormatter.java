/*
 * Formats a double with grouping commas, either to at most two decimals (currency, the default) or
 * to at most four. The DecimalFormat is built on first use and cached. setCurrency drops the
 * cache, so the next call rebuilds the formatter for the new pattern.
 */
package osmq.util;

import java.text.DecimalFormat;

// a simpler class that formats double precision numbers

public class DoubleFormatter {
	/**
	 * Example: 1234567.891 formats as "1,234,567.89".
	 */
	private static final String currency = "###,###,###,###.##";
	/**
	 * The pattern has no required integer digit, so 0.5 formats as ".5" with no leading zero.
	 */
	private static final String real = "###,###,###,###.####";

	private boolean iscurrency = true;
	private double db;
	private DecimalFormat myformat;

	public DoubleFormatter() {
		setDouble(0.0);
	}
	public DoubleFormatter(double db) {
		setDouble(db);
	}
	public void setDouble(double db) {
		this.db = db;
	}
	public double getDouble() {
		return db;
	}
	public void setCurrency(boolean yn) {
		iscurrency = yn;
		// Without this reset, the cached formatter would keep the old pattern after the mode
		// changes.
		myformat = null;
	}
	public boolean isCurrency() {
		return iscurrency;
	}
	public String getFormattedString() {
		return getFormatter().format(db);
	}
	public String getUnformattedString() {
		// Bypasses the pattern entirely, so the result has no grouping and the full precision of
		// the double.
		return String.valueOf(db);
	}
	private DecimalFormat redoFormat() {
		return(iscurrency ? new DecimalFormat(currency) : new DecimalFormat(real));
	}
	private DecimalFormat getFormatter() {
		if (myformat == null)
			myformat = redoFormat();
		return myformat;
	}
}
