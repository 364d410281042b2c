/*
 * Lets a subclass report exceptions to one optional listener; onException forwards the exception
 * when a listener is set and otherwise drops it.
 */
package osmq.util;

public class ExceptionListenerBase {
	private ExceptionListener el = null;

	protected void onException(Exception e) {
		if (el != null) {
			el.onException(e);
		}
	}

	public void setExceptionListener(ExceptionListener el) {
		// Replaces any earlier listener; null turns forwarding off.
		this.el = el;
	}

	public ExceptionListener getExceptionListener() {
		return el;
	}
}
