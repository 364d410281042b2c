/*
 * Base for a worker whose subclass supplies initializer, iterativeProcess and cleanup. start runs
 * initializer on the calling thread, then launches a thread in a shared ThreadGroup that calls
 * iterativeProcess repeatedly, yielding every _yieldcount iterations and idling while paused. The
 * loop runs only while _thread still refers to the running thread, so haltProcessing ends it by
 * clearing that field, and an exception from iterativeProcess ends it the same way. After the loop
 * the exception listener, if set, hears the terminating exception, and cleanup runs at most once,
 * also when initializer fails.
 */
package osmq.util;

/**
	
	Use the static method killAllInGroup to destroy the thread group
	shared by all Threaded instances.
	
*/

public abstract class Threaded implements Runnable
{	
	private static ThreadGroup threadedgroup;
	/**
	 * Ten iterations between yields unless setYieldCount changes it.
	 */
	private static int DEFAULT_YIELD_COUNT = 10;

 	/**
 	 * Shared counter behind the per-instance sequence numbers.
 	 */
 	private static int threadSeqNumber = 0;
	protected int _mythreadsequence; 

	private Object _threadlock = new Object();
	private int _yieldcount;
	private int _priority;
	private boolean _paused = false;
	private boolean _rancleanup = false;
	private boolean _successfulinit = false;
	private boolean _didstart = false;
	/**
	 * Set by runCleanup and read from other threads through isShutdownCompleted.
	 */
	private volatile boolean _shutdowncompleted = false;

	/**
	 * Volatile so the loop test on the processing thread sees a null written by haltProcessing on
	 * another thread.
	 */
	private volatile Thread _thread = null;
	private long _iterations = 0;
	private ExceptionListener _listener;
	private String _userdefinedname = "";
	
	// Exception that ended the run loop; reported to the listener, if any.
	private Exception terminatingexception = null;
	
	public Threaded()
	{
		/**
			Default YieldCount. Setting high decreases overhead, 
			but thread does not free up processor as soon.
		*/
		
		_yieldcount = DEFAULT_YIELD_COUNT;
		_priority = Thread.NORM_PRIORITY;
	}
	
	protected abstract void initializer() throws Exception;
	protected abstract void iterativeProcess() throws Exception;
	protected abstract void cleanup();
	
	/**
		Any unique user defined name for this process.
	*/
	
	 public void setUserDefinedName(String name)
	 {
	 	_userdefinedname = name;
	 }
	 
	 public String getUserDefinedName()
	 {
	 	return _userdefinedname;
	 }
	 
	 /**
	  * ThreadGroup.destroy throws IllegalThreadStateException while the group still has live
	  * threads or is already destroyed; the group is created first if none exists yet.
	  */
	 public static void killAllInGroup()
	 {
	 	getThreadGroup().destroy();
	 }
	
	/**
		Listener notified of the exception that terminated processing.
	*/
		
	public void setExceptionListener(ExceptionListener listener)
	{
		_listener = listener;
	}
	
	public ExceptionListener getExceptionListener()
	{
		return _listener;
	}
	
	public boolean successfulInit()
	{
		return _successfulinit;
	}
	
	/**
		Initializes in the calling thread, then launches the processing thread. 
	*/
	
	public synchronized void start() throws IllegalStateException
	{
		// An instance starts only once: _didstart stays true, so a later call throws even after
		// the thread has ended.
		if (_thread==null && !_didstart)
		{		
				_didstart = true;
		}
		else
			throw new IllegalStateException("Already started");
		
		try
		{
			initialize();
			_successfulinit = true;
		}
		catch (Exception e)
		{
			// A failed initializer still gets cleanup, which also marks shutdown complete; only
			// the message of the original exception is kept.
			runCleanup();			
			throw new IllegalStateException(e.getMessage());
		}
		
		_iterations = 0;
		// Every instance's thread joins the one shared group, so killAll and killAllInGroup act on
		// all of them.
		_thread = new Thread(getThreadGroup(),this);
		_thread.setPriority(getPriority());		
		_thread.start();     					
	}
		
	public void setYieldCount(int yieldcount)
	{
		_yieldcount = yieldcount;	
	}
	
	public int getYieldToPeers()
	{
		return _yieldcount;	
	}
	
	public long getIterations()
	{
		return _iterations;
	}
	
	public final void run()
	{		
		_shutdowncompleted = false;
		Thread thisThread = Thread.currentThread();

		while (_thread == thisThread)
	   {
			// An InterruptedException thrown out of iterativeProcess only returns to the loop
			// test, which exits when haltProcessing has cleared _thread; any other exception is
			// stored and ends the loop.
			try
			{
				// While paused, each pass sleeps half a second and iterativeProcess is not called.
				if (_paused)
					sleepTenths(5);
				else
				{
					iterativeProcess(); 
					_iterations++;
					
					// With a count of 10 the thread yields after iterations 10, 20, 30 and so on;
					// zero or less never yields.
					if (_yieldcount>0 && (_iterations % _yieldcount)==0)
						Thread.yield();
				}
				
			}
			catch (InterruptedException e)
			{ }
			catch (Exception terminate)
			{
				terminatingexception = terminate;
				_thread = null;  // force exit
			}
		}
		
		// The listener runs on the processing thread, before cleanup.
		if (terminatingexception!=null && _listener!=null)
		{
			_listener.onException(terminatingexception);
		}
	
		runCleanup();		
	}
	
	private void runCleanup()
	{
		// The flag makes cleanup run at most once, whether reached from a failed start or the end
		// of run; exceptions from cleanup are swallowed and the flags are still set.
		if (_rancleanup)
			return;
			
		try
		{
			cleanup();
		}
		catch (Exception e)
		{ }
		finally
		{
			_rancleanup = true;
			_shutdowncompleted = true;		
		}
	}
	
	public void setPriority(int priority)
	{
		_priority = priority;
	}
	
	public int getPriority()
	{
		return _priority;
	}
  
  public int getSequenceNumber()
  {
      return _mythreadsequence;
  }
  
  public boolean isShutdownCompleted()
  {
        return _shutdowncompleted;
  }

	/**
	 * Same effect as killAllInGroup, but under the class lock.
	 */
	public static final synchronized void killAll()
	{
		getThreadGroup().destroy();
	}
	
    private void initialize() throws Exception
    {
		// Instances are numbered 1, 2, 3 in the order they start; the shared counter is locked.
		synchronized (Threaded.class) {
			_mythreadsequence = ++threadSeqNumber;
		}
     	initializer();
	}

	/**
	 * Created on first use and shared by every instance.
	 */
	static ThreadGroup getThreadGroup()
	{
 	  if (threadedgroup==null)
    	threadedgroup = new ThreadGroup("Threaded");

      return threadedgroup;
	}

	public boolean isRunning()
	{
		return (_thread!=null);
	}

	/**
	 * Also true before start, since _thread is null until the thread is created.
	 */
	public boolean hasTerminated()
	{
		return (_thread==null);
	}

	public void stop()
	{
		haltProcessing();		
	}

	/**
	 * Clearing _thread makes the loop exit at its next test, and the interrupt wakes a sleep
	 * inside the loop; the method returns without waiting, so isShutdownCompleted tells when
	 * cleanup has run.
	 */
	protected void haltProcessing()
	{
		if (_thread!=null)
		{
			synchronized (_threadlock)
			{
				if (_thread!=null)
				{
					Thread thread = _thread;
					_thread = null;
					thread.interrupt();
				}
			}
		}
	}
	
	public synchronized void setPaused(boolean p)
	{
		_paused = p;
				
		if (!_paused)
			notify();
	}
	
	/**
	 * Lets a subclass record an exception that is passed to the listener once the loop ends.
	 */
	protected void setTerminatingException(Exception e)
	{
		terminatingexception = e;
	}
	
	public boolean isPaused()
	{
		return _paused;
	}
	
	/**
	 * sleepTenths(5) sleeps 500 ms; an interrupt is swallowed, so the caller returns early without
	 * seeing it.
	 */
	public static void sleepTenths(int tenths)
	{
		try
		{
			Thread.sleep(tenths*100);
		}
		catch (InterruptedException e)
		{}
	}
	
	public static void sleepSecs(int secs)
	{
		try
		{
			Thread.sleep(secs*1000);
		}
		catch (InterruptedException e)
		{}
	}

 	/**
 	 * Offsets from NORM_PRIORITY, which is 5, so these are 6 to 9, all below MAX_PRIORITY of 10.
 	 */
 	public static final int INCREASED_PRIORITY = Thread.NORM_PRIORITY + 1;
 	public static final int HIGH_PRIORITY = Thread.NORM_PRIORITY + 2;
 	public static final int VERY_HIGH_PRIORITY = Thread.NORM_PRIORITY + 3;
 	public static final int HIGHEST_PRIORITY = Thread.NORM_PRIORITY + 4;
}
