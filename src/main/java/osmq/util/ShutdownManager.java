package osmq.util;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class ShutdownManager extends ShutdownEventBean
{
	private static ShutdownManager mgr=null;

	private ShutdownManager()
	{
		super();
	}
	
	public void onExceptionClose(Exception e, Frame parent)
	{
		
		// Listeners run only on a yes answer; the exit status is 0 even after an exception.
		if (AnsweredYes(parent,"Application Exception",e.getMessage() + "\n\nExit this application?"))
		{
			notifyListeners();
			System.exit(0);
		}
	}
	
	public static boolean AnsweredYes(Frame parent, String title, String message)
	{
		// Closing the dialog returns CLOSED_OPTION, which counts as no; only yes is the default case.
		switch (JOptionPane.showConfirmDialog(parent,message,title,
		                   JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null))
	    {
	    	case JOptionPane.NO_OPTION:
	    	case JOptionPane.CANCEL_OPTION:
	    	case JOptionPane.CLOSED_OPTION:
	    		return false;
	   
	    	default:
	    		return true;
	    }
	}

	public static ShutdownManager getSingleton()
	{
		if (mgr==null)
		{
         // Double-checked creation that locks on the class object.
         synchronized (ShutdownManager.class)
			{
				if (mgr==null)
					mgr = new ShutdownManager();
			}
		}
		
		return mgr;
	}
}
