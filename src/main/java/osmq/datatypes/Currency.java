/*
 * Pins Decimal to two decimal places by answering its three abstract hooks from one lazily built
 * FactorUtil(2), so values are held as whole hundredths. Constructors pass straight to Decimal,
 * and main prints a demo of chained in-place arithmetic on one object.
 */
package osmq.datatypes;

public class Currency extends Decimal {

	private static volatile FactorUtil _facutil = null;

	public Currency() {
	}

	public Currency(Decimal initialValue) {
		super(initialValue);
	}

	public Currency(double initialValue) {
		super(initialValue);
	}

	public Currency(int initialValue) {
		super(initialValue);
	}

	public Currency(String initialValue) {
		super(initialValue);
	}

	/**
	 * Decimal's constructors call this hook before this class's constructor body runs, which works
	 * because it reads only static state.
	 */
	protected int getFactor() {
		return getFactorUtil().getFactor();
	}

	protected int getDecPlaces() {
		return getFactorUtil().getDecPlaces();
	}

	protected String getFormatMask() {
		return getFactorUtil().getFormatMask();
	}

	// Lazily creates the shared two-decimal factor, locking on the class object
	private static FactorUtil getFactorUtil() {
		// Double-checked locking; the field is volatile so a thread that skips the lock still sees
		// a fully built FactorUtil.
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
		// 10000.00 is held as 1000000 hundredths; the first dividedBy(3) leaves 333333, printed
		// 3333.33, and every later line builds on that value because each call changes p.
		Currency p = new Currency("10000.00");
		System.out.println(p.getString());
		System.out.println("divided by 3 = " + p.dividedBy(3));
		System.out.println("add 55.34 = " + p.add(55.34));
		System.out.println("multiply by 10 = " + p.times(10));
		System.out.println("Divide by 10 = " + p.dividedBy(10));
		System.out.println("divided by 5 = " + p.dividedBy(5));
		System.out.println("divided by 3 = " + p.dividedBy(3));
		p.times(1000);
		System.out.println("formatted = " + p.getFormattedString());
	}
}
