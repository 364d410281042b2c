/*
 * Callback contract for receiving exceptions reported by a component, as the sample classes do
 * when given to a reader or writer.
 */
package osmq.util;

public interface ExceptionListener {
	public void onException(Exception e);
}
