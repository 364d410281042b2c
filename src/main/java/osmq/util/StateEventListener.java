/*
 * Callback receiving each StateEvent a bean dispatches.
 */
package osmq.util;

import java.util.EventListener;

public interface StateEventListener extends EventListener
{
   void onEvent(StateEvent e);
}
