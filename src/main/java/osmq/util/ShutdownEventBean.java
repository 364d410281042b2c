/*
 * Keeps shutdown listeners, adding and removing them under the bean's lock, and notifyListeners
 * calls each one's onShutdown in registration order on the calling thread.
 */
package osmq.util;

import java.util.Vector;

class ShutdownEventBean
{		
   private Vector listenerList = new Vector();
   
   public synchronized void addListener(ShutdownListener l)
   {
      listenerList.addElement(l);
   }
        
   public synchronized void removeListener(ShutdownListener l)
   {
      listenerList.removeElement(l);
   }
        
   protected void notifyListeners()
   {
     	for (int i=0; i<listenerList.size(); i++)
     	{
     		((ShutdownListener) listenerList.elementAt(i)).onShutdown();
     	}
	}
}
