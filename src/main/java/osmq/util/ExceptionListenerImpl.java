/*
 * Exposes the base class's forwarding as a public ExceptionListener, so one listener can chain to
 * another.
 */
package osmq.util;

public class ExceptionListenerImpl extends ExceptionListenerBase
implements ExceptionListener {
	public void onException(Exception e) {
		super.onException(e);
	}
}
