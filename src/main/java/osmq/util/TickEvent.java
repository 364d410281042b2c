/*
 * Event carrying its source and a kind id, with TICK the only package-visible kind.
 */
package osmq.util;

import java.util.EventObject;

public class TickEvent extends EventObject
{
   static final int TICK = 1;

   private int id = 0;
   
   public int getID()
   {
      return id;
   }
   
   TickEvent(Object source, int i)
   {
      super(source);
      id = i;
   }
}
