/*
 * Stores the given string as is and returns it from toString.
 */
package osmq.datatypes;

public class SocialSecurityNumber {

	String _value;

	public SocialSecurityNumber(String value) {
		_value = value;
	}

	public String toString() {
		return _value;
	}
}
