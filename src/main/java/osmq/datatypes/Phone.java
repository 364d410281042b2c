/*
 * Wraps a string as given and returns that same reference from toString.
 */
package osmq.datatypes;

public class Phone {

	String _value;

	public Phone(String value) {
		_value = value;
	}

	public String toString() {
		return _value;
	}
}
