/*
 * Event that carries its source and an integer kind id taken from the constants below; getID
 * returns that id so a listener can branch on the kind.
 */
package osmq.util;

import java.util.EventObject;

public class StateEvent extends EventObject
{
   public static final int TIME_EVENT = 1;
   public static final int SUCCESS_EVENT = 2;
   public static final int FAIL_EVENT = 3;
   public static final int INITIALIZATION_EVENT = 4;
   public static final int CLOSE_EVENT = 5;
   public static final int HALT_EVENT = 6;
   
   /**
    * Kinds describing a change in size and a pause or resume.
    */
   public static final int SIZE_CHANGE_EVENT = 7;
   public static final int SIZE_INCREASE_EVENT = 8;
   public static final int SIZE_DECREASE_EVENT = 9;
   public static final int PAUSE_EVENT = 10;
   public static final int UNPAUSE_EVENT = 11;

   /**
    * Kinds reporting services becoming active, attaching or detaching, and a completed task.
    */
   public static final int DISCOVERY_SERV_ACTIVE = 12;
   public static final int PULSE_SERV_ACTIVE = 13;
   public static final int RECOVERY_SERV_ATTACHED = 14;
   public static final int RECOVERY_SERV_DETACHED = 15;
   public static final int TASK_COMPLETED = 16;
   public static final int STATE_EVENT = 17;
   
   private int id = 0;
   
   public int getID()
   {
      return id;
   }
   
   /**
    * EventObject rejects a null source with IllegalArgumentException; the id is stored as given,
    * without checking it against the constants.
    */
   public StateEvent(Object source, int i)
   {
      super(source);
      id = i;
   }
}
