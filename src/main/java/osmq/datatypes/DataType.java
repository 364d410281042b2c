/*
 * Integer codes naming kinds of column value, from UNKNOWN at 0 to PHONE at 11, kept as interface
 * constants so implementers and callers share one set.
 */
package osmq.datatypes;

public interface DataType {

	public static final int UNKNOWN = 0;
	public static final int STRING = 1;
	public static final int RIGHTALIGN = 2;
	public static final int CHAR = 3;
	public static final int INTEGER = 4;
	public static final int LONG = 5;
	public static final int DOUBLE = 6;
	public static final int CURRENCY = 7;
	public static final int DECIMAL = 8;
	public static final int SIZE = 9;
	public static final int SSN = 10;
	public static final int PHONE = 11;
}
