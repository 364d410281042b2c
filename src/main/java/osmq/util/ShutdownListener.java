/*
 * Callback run when the application is about to shut down.
 */
package osmq.util;

public interface ShutdownListener
{
   void onShutdown();
}
