package osmq.util;

import java.util.EventListener;

/**
 * Callback receiving each periodic TickEvent.
 */
public interface TickEventListener extends EventListener
{
   void onTickEvent(TickEvent e);
}
