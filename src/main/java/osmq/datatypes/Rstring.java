/*
 * Holds one string unchanged and hands back the same reference from toString.
 */
package osmq.datatypes;

public class Rstring {

	String _value;

	public Rstring(String value) {
		_value = value;
	}

	public String toString() {
		return _value;
	}
}
