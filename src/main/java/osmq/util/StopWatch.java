/*
 * Builds "Time duration: N seconds prefix" strings from the inherited duration, printing them or
 * restarting the timing after reading it.
 */
package osmq.util;

public class StopWatch extends Timer
{
    public final String reset(String prefix)
    {
        // The mark is taken before reset, so the text reports the time elapsed up to the reset.
        String s = mark(prefix);
        reset();
		return s;
    }

    public final void showReset(String prefix)
    {
        System.out.println(reset(prefix));
    }

    public final void showMark(String prefix)
    {
        System.out.println(mark(prefix));
    }

	public final String mark(String prefix)
	{
		return "Time duration: "+getDurationSecsText() + " " + prefix;
	}
	
	private final String getDurationSecsText()
	{
		return getDurationSecondsAsDouble()+" seconds";
	}
}
