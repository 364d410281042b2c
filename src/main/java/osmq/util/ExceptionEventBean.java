/*
 * Relays an exception to every registered ExceptionListener. Because it is a listener itself, it
 * can be handed to a component as that component's single listener and pass each error on to many.
 */
package osmq.util;

import java.util.Vector;

public class ExceptionEventBean implements ExceptionListener {
	private Vector listenerList = new Vector();

	public synchronized void addExceptionListener(ExceptionListener l) {
		listenerList.addElement(l);
	}

	public synchronized void removeExceptionListener(ExceptionListener l) {
		listenerList.removeElement(l);
	}

	public void onException(Exception e) {notifyListeners(e);}

	public void notifyListeners(Exception e) {
		// A copy is walked, so a listener removed meanwhile cannot shift it.
		Vector listeners = (Vector) listenerList.clone();
		// A listener added twice is called twice, and removeExceptionListener drops only its first
		// occurrence.
		for (int i = 0; i < listeners.size(); i++)
			((ExceptionListener)listeners.elementAt(i)).onException(e);
	}
}
