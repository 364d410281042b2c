/*
 * Holds one long and renders it either with grouping commas through a DecimalFormat pattern or as
 * plain digits from String.valueOf.
 */
package osmq.util;

import java.text.DecimalFormat;

/**	
 *	10000 -> ###,###,###,###
 * 
*/

public class LongFormatter
{	
	public LongFormatter()
	{
		super();
		setLong(0);
	}
	
	public LongFormatter(long lg)
	{
		super();
		setLong(lg);
	}
	
	public void setLong(long lg)
	{
		this.lg = lg;
	}
	
	public long getLong()
	{
		return lg;
	}
	
	public String getFormattedString()
	{
		return myformat.format(lg);
	}
	
	public String getUnformattedString()
	{
		return String.valueOf(lg);
	}
	
	private long lg;
	/**
	 * Groups every three integer digits, so 1234567890 formats as "1,234,567,890".
	 */
	private static final String withCommas = "###,###,###,###";
	private DecimalFormat myformat = new DecimalFormat(withCommas);
}
