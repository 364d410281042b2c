package osmq.util;

import java.util.Date;

/**
 *
 * This class is a simple timer to get the seconds since start time. A method has
 * been provided to reset the start time.
 *
 */
public class Timer{
    /**
     * Epoch milliseconds from System.currentTimeMillis, so a wall-clock change shifts every
     * duration.
     */
    private long _starttime;


    public Timer() {
        // Timing starts when the timer is constructed.
        reset();
    }

    /** Return the start time as a String time and date
     * @return the date as a string
     */
    public final String startTimeAsDateString(){
        // Formatted in the default time zone by Date.toString.
        return new Date(_starttime).toString();
    }

    /** Reset the timer to zero
     */
    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    public final synchronized void reset(){
        _starttime=System.currentTimeMillis();
    }

    /** Get the current time in seconds since start time
     * @return the number of seconds elapsed since start
     */
    public final synchronized int getDurationSeconds(){
        // Whole seconds only, truncated; 2999 ms gives 2.
        return millisToSecs(getDurationMillis(_starttime));
    }

    /** Get the duration since timer start as a double
     * @return the number of seconds for duration as a double
     */
    public final double getDurationSecondsAsDouble(){
        // Keeps the fraction: 2500 ms gives 2.5.
        return getDurationMillis()/1000.;
    }

    /** Get the seconds from a start point millis
     * @param starttime the start point in milliseconds
     * @return the seconds from start point
     */
    @SuppressWarnings({"NonPrivateFieldAccessedInSynchronizedContext", "AccessingNonPublicFieldOfAnotherObject"})
    protected static final synchronized int getSecondsSince(long starttime){
        // Measures from a caller-supplied start and reads no instance state.
        return millisToSecs(getDurationMillis(starttime));
    }

    protected final synchronized long getDurationMillis(){
        return getDurationMillis(_starttime);
    }
    protected static final long getDurationMillis(long starttime){
        return System.currentTimeMillis()-starttime;
    }
    protected static final int millisToSecs(long duration){
        // Truncates toward zero, e.g. 2500 ms gives 2; anything under one second, or negative
        // after a clock change, gives 0.
        return duration>=1000?(int)(duration/1000):0;
    }

}
