/*
 * Derives from a decimal-place count, once at construction, the scale factor and the grouped
 * DecimalFormat mask that the fixed-point types read back through getters.
 */
package osmq.datatypes;

public class FactorUtil {

	private static final String _baseformat = "###,###,###,###.";
	private int _decimals;
	private String _formatmask;
	private int _factor;

	public FactorUtil(int decimals) {
		_decimals = decimals;
		// With 2 places the mask becomes ###,###,###,###.00 and the factor 100; with 5 places the
		// factor is 100000.
		_formatmask = templateBuilder(_baseformat, _decimals);
		_factor = decimalFactor(_decimals);
	}

	public int getFactor() {
		return _factor;
	}

	public int getDecPlaces() {
		return _decimals;
	}

	public String getFormatMask() {
		return _formatmask;
	}

	private static final String templateBuilder(String s, int places) {
		while (places-- > 0)
			s += "0";
		return s;
	}

	private static final int decimalFactor(int decimals) {
		int factor = 1;
		while (decimals-- > 0)
			factor *= 10;
		return factor;
	}
}
