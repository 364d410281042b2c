/*
 * Keeps a list of state listeners and, through fire methods for ids 1 to 11 and 17, builds a
 * StateEvent with this bean as its source and hands it to each listener in registration order.
 * Delivery runs on the thread that calls the fire method, which waits until every listener's
 * onEvent returns. Registration locks the bean, while dispatch walks the Vector by index without
 * that lock. Subclasses can override processStateEvent to filter or reroute events.
 */
package osmq.util;

import java.util.Vector;

public class StateEventBean
{
    public synchronized void addStateEventListener(StateEventListener l)
    {
        listenerList.addElement(l);
    }
        
    public synchronized void removeStateEventListener(StateEventListener l)
    {
        listenerList.removeElement(l);
    }

	public void fireSizeChangeEvent()
	{
		processStateEvent(new StateEvent(this,StateEvent.SIZE_CHANGE_EVENT));
		}
	
	public void fireSizeIncreaseEvent()
	{
		processStateEvent(new StateEvent(this,StateEvent.SIZE_INCREASE_EVENT));
		}
	
	public void fireSizeDecreaseEvent()
	{
		processStateEvent(new StateEvent(this,StateEvent.SIZE_DECREASE_EVENT));
		}

    public void fireTimeEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.TIME_EVENT));
    }
    
    public void fireStateEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.STATE_EVENT));
    }

    public void fireSuccessEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.SUCCESS_EVENT));
    }
        
    public void fireFailEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.FAIL_EVENT));
    }
        
    public void fireInitializationEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.INITIALIZATION_EVENT));
    }

    public void fireCloseEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.CLOSE_EVENT));
    }

    public void fireHaltEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.HALT_EVENT));
    }

    public void firePauseEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.PAUSE_EVENT));
    }

    public void fireUnpauseEvent()
    {
        processStateEvent(new StateEvent(this,StateEvent.UNPAUSE_EVENT));
    }
 
    /**
     * A listener that throws stops delivery to the listeners after it, and the exception reaches
     * whoever called the fire method.
     */
    protected void processStateEvent(StateEvent e)
    {
		for (int i=0; i<listenerList.size(); i++)
		{
			((StateEventListener) listenerList.elementAt(i)).onEvent(e);
		}
	}
    
    /**
     * Sends one TIME_EVENT and then one SIZE_CHANGE_EVENT to the current listeners.
     */
    public void testStateEvent()
    {
		processStateEvent(new StateEvent(this,StateEvent.TIME_EVENT));
		processStateEvent(new StateEvent(this,StateEvent.SIZE_CHANGE_EVENT));
	}
    
	/**
	 * Vector locks the list on each call, so every single add, remove, size or elementAt is atomic
	 * on its own.
	 */
	private Vector listenerList = new Vector();
}
