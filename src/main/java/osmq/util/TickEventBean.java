package osmq.util;

import java.util.Vector;

public class TickEventBean implements Runnable
{
	// Each tick thread runs only while it is still t, so one that a stop and a begin replaced ends.
	private volatile Thread t;
	private volatile boolean _canContinue = true;
	private boolean _demonpriority = false;
	private int _secs = 5;  // seconds between ticks
	private int _priority = Thread.NORM_PRIORITY;
   private Vector listenerList = new Vector();

	public TickEventBean()
	{
		super();
	}
	
	public void setDemonPriority(boolean b)
	{
	   _demonpriority = b;
	}
	
	public boolean isDemonPriority()
	{
	   return _demonpriority;
	}
	
	public void setPriority(int priority)
	{
		_priority = priority;
	}
	
	public int getPriority()
	{
		return _priority;
	}	    

   public synchronized void addTickEventListener(TickEventListener l)
   {
      listenerList.addElement(l);
   }
        
   public synchronized void removeTickEventListener(TickEventListener l)
   {
      listenerList.removeElement(l);
   }

	public void begin()
	{
		_canContinue = true;
		
		// Each begin creates a new thread; a thread started earlier is neither stopped nor joined.
		t = new Thread(this);

      // A daemon thread keeps its inherited priority; setPriority applies only to non-daemon
      // threads.
      if (isDemonPriority())
         t.setDaemon(true);
      else
  			t.setPriority(getPriority());
  			
		t.start();
	}
	
	public boolean isRunning()
	{
		return (t!=null);
	}
	
	public void stop()
	{
	   // Does not interrupt, so the thread may sleep up to one more interval before exiting; the
	   // check after the sleep prevents a final tick.
	   _canContinue = false;
		t=null;
	}

	public final void run()
	{
		while (_canContinue && t == Thread.currentThread())
		{
			try
			{
				// The interval is read on each pass, so a change takes effect from the next sleep.
				Thread.sleep(_secs*1000);
			}
			catch (InterruptedException e)
			{ }

         if (_canContinue && t == Thread.currentThread())  // timer might have been turned off while sleeping
			   fireTickEvent(); 
		}
	}
	
	public void setAlertInterval(int secs)
	{
		// Values of zero or less are ignored, keeping the previous interval, which defaults to 5
		// seconds.
		if (secs>0)
		  _secs = secs;
	}
	
	public int getAlertInterval()
	{
	    return _secs;
	}
	
 	protected void fireTickEvent()
 	{
 		processTickEvent(new TickEvent(this,TickEvent.TICK));
	}
 
    protected void processTickEvent(TickEvent e)
    {
		switch (e.getID())
		{
			case TickEvent.TICK:

				// Listeners run on the tick thread; a slow listener delays the next tick. A copy is
				// walked, so a listener removed meanwhile cannot shift it.
				Vector listeners = (Vector) listenerList.clone();
				for (int i=0; i<listeners.size(); i++)
				{
					((TickEventListener) listeners.elementAt(i)).onTickEvent(e);
				}
				break;

			default:
				break;
		}
	}
}
