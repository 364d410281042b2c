/*
 * Holds one int and renders it either with grouping commas through a DecimalFormat pattern or as
 * plain digits from String.valueOf.
 */
package osmq.util;

import java.text.DecimalFormat;

/**	
 *	10000 -> ###,###,###
 * 
*/

public class IntFormatter
{	
	public IntFormatter()
	{
		super();
		setInt(0);
	}
	
	public IntFormatter(int i)
	{
		super();
		setInt(i);
	}
	
	public void setInt(int i)
	{
		this.i = i;
	}
	
	public int getInt()
	{
		return i;
	}
	
	public String getFormattedString()
	{
		return myformat.format(i);
	}
	
	public String getUnformattedString()
	{
		return String.valueOf(i);
	}
	
	private int i;
	/**
	 * Groups every three integer digits, so 1234567 formats as "1,234,567".
	 */
	private static final String withCommas = "###,###,###";
	private DecimalFormat myformat = new DecimalFormat(withCommas);
}
