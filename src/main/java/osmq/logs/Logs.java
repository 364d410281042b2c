package osmq.logs;

import java.io.PrintStream;

/**
 * The library's error log: standard error.
 */
public class Logs
{
	public static final PrintStream err = System.err;
}
