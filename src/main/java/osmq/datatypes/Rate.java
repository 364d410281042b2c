/*
 * Pins Decimal to five decimal places by answering its three hooks from one lazily built
 * FactorUtil(5), so values are held in hundred-thousandths. Constructors pass straight to Decimal,
 * and main prints a demo that chains in-place operations on one object.
 */
package osmq.datatypes;

public class Rate extends Decimal {

	private static volatile FactorUtil _facutil = null;

	public Rate() {
	}

	public Rate(Decimal initialValue) {
		super(initialValue);
	}

	public Rate(double initialValue) {
		super(initialValue);
	}

	public Rate(int initialValue) {
		super(initialValue);
	}

	public Rate(String initialValue) {
		super(initialValue);
	}

	protected int getFactor() {
		return getFactorUtil().getFactor();
	}

	protected int getDecPlaces() {
		return getFactorUtil().getDecPlaces();
	}

	protected String getFormatMask() {
		return getFactorUtil().getFormatMask();
	}

	// Lazily creates the shared five-decimal factor, locking on the class object
	private static FactorUtil getFactorUtil() {
		// Double-checked locking; the volatile field lets a thread that skips the lock see the
		// finished FactorUtil.
		if (_facutil == null) {
			synchronized (Rate.class) {
				if (_facutil == null) {
					_facutil = new FactorUtil(5);
				}
			}
		}
		return _facutil;
	}

	public static void main(String args[]) {
		// 10000.00 is held as 1000000000; dividing by 3 stores 333333333, printed 3333.33333, and
		// p carries that value into the next line.
		Rate p = new Rate("10000.00");
		System.out.println(p.getString());
		System.out.println("divided by 3 = " + p.dividedBy(3));
		System.out.println("add 55.34 = " + p.add(55.34));
		System.out.println("multiply by 10 = " + p.times(10));
		System.out.println("Divide by 10 = " + p.dividedBy(10));
		System.out.println("divided by 5 = " + p.dividedBy(5));
		System.out.println("divided by 3 = " + p.dividedBy(3));
		System.out.println("formatted = " + p.getFormattedString());
	}
}
