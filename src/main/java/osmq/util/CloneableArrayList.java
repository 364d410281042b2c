/*
 * An ArrayList whose clone() is public; the copy is shallow and shares its elements with the
 * original.
 */
package osmq.util;

import java.util.ArrayList;

public class CloneableArrayList extends ArrayList implements Cloneable {
	public Object clone() {
		return super.clone();
	}
}
