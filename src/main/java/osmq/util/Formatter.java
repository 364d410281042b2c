/*
 * Static helpers that convert between date forms (ccyymmdd digits, ccyy-mm-dd text, java.util.Date
 * and java.sql.Date) and tidy numeric strings by stripping leading zeros, trailing zeros or
 * non-digit characters. Most helpers hand back null or empty input unchanged instead of throwing.
 * The only shared state is a lazily built calendar, used only inside the synchronized
 * javaDateToString; stringToDate builds its own calendar on each call. formatSQLDateString chains
 * through formatDateString, so its input must be eight characters in ccyymmdd order.
 */
package osmq.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Formatter
{	
	/**
	 * Created lazily by getCalendar and reused across calls, so it is only touched under the class
	 * lock that javaDateToString holds.
	 */
	private static GregorianCalendar calendar;
	
	//=========================================================================================
	// Remove leading spaces and remove leading zeroes.
	
	public static String formatInteger(String value)
	{
		// Inputs shorter than two characters come back untouched, so "0" stays "0"; the length
		// test runs before the trim, so surrounding spaces count toward it.
		if (value==null || value.length()<2)
			return value;
		
		value = value.trim();	
		int posn = 0;
		int lgh = value.length();
		
		// All-zero input such as "000" strips to the empty string, and "0345" gives "345".
		while (posn<lgh && value.charAt(posn)=='0')
			posn++;
		
		return value.substring(posn,lgh);
	}
	
	//=============================================================================================
    
	private static boolean isNumber(char v)
	{
		if (v>='0'&& v<='9')
			return true;
		else			
	    	return false;
	}
	
	//=============================================================================================
	  
	public static String trimDate2(String source)
	{
		// Keeps only the digits 0-9, so "2000-05-07" becomes "20000507"; the buffer is sized to
		// the whole input and then cut to the count of digits kept.
		if (source==null || source.length()==0)
			return source;
		
		int ctr = 0;
		int posn = 0;
		int lgh = source.length();
		StringBuffer result = new StringBuffer(lgh);
		result.setLength(lgh);
		char c;

		while (posn<lgh)
		{
			c = source.charAt(posn);
			if (isNumber(c))
				result.setCharAt(ctr++,c);
			
		   	posn++;
		}
		
		result.setLength(ctr);
		return result.toString();
	}
	
    //=============================================================================================
    
    public static synchronized String javaDateToString(Date value)
    {
    	String s;
    	GregorianCalendar calendar = getCalendar();
    	// The calendar comes from the default constructor, so the date is read in the JVM's
    	// default time zone.
    	calendar.setTime(value);
    	// ccyymmdd, as stringToDate reads it; Calendar.MONTH is zero-based.
    	s = String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
    				calendar.get(Calendar.DAY_OF_MONTH));
    	return s;
    	
    }
    
    //=============================================================================================
  
	public static Date stringToDate(String ccyymmdd)
	{
	   int year, month, day;
	   
	   // Exactly eight characters are required, and a non-digit in any field makes
	   // Integer.parseInt throw NumberFormatException.
	   if (ccyymmdd==null || ccyymmdd.length()!=8)
	   	 throw new IllegalArgumentException("Illegal date string");
	 
	   year = Integer.parseInt(ccyymmdd.substring(0,4));
	   // Calendar months count from zero, so "20000507" yields year 2000, month 4, day 7, which is
	   // May 7. A GregorianCalendar is lenient by default, so an out-of-range month or day rolls
	   // into the next unit instead of failing.
	   month = Integer.parseInt(ccyymmdd.substring(4,6)) -1;
	   day = Integer.parseInt(ccyymmdd.substring(6));

	   // The time fields are zero, so the Date is midnight at the start of that day in the default
	   // time zone.
	   GregorianCalendar calendar = new GregorianCalendar(year,month,day);
	   return calendar.getTime(); 
	}
	
	//=============================================================================================
	  
	public static String unformatDate(String rawdate)
	{	
		// Same digit filter as trimDate2, built on a char array instead of a StringBuffer.
		if (rawdate==null || rawdate.length()==0)
			return rawdate;
			
		char[] buffer = new char[rawdate.length()];
		int ctr = 0;
		char c;
		int posn = 0;
		int lgh = rawdate.length();
		
		while (posn<lgh)
		{
			c = rawdate.charAt(posn);
			
			if (isNumber(c))
				buffer[ctr++] = c;
				
		   	posn++;
		 }

		return new String(buffer,0,ctr);
	}
    
    //=============================================================================================
    // Convert ccyymmdd to ccyy-mm-dd.
     
    public static String formatDateString(String rawdate)
    {
      // Anything not exactly eight characters is returned as given, and the characters are not
      // checked for digits.
      if (rawdate==null || rawdate.length()!=8)
        return rawdate;
     
      return new StringBuffer(rawdate.substring(0,4)).append('-').
                            append(rawdate.substring(4,6)).append('-').
                            append(rawdate.substring(6,8)).toString();
    }
 
    //=============================================================================================
    // Convert ccyy-mm-dd to ccyymmdd.
     
    public static String unformatDateString(String rawdate)
    {
      // Unlike formatDateString, a null or wrong-length input gives the empty string rather than
      // the input itself.
      if (rawdate==null || rawdate.length()!=10)
      	return "";
     
      // Fixed offsets skip whatever sits at index 4 and 7, so "2000/05/07" also gives "20000507".
      String ccyy = rawdate.substring(0,4);
      String mm = rawdate.substring(5,7);
      String dd = rawdate.substring(8,10);
      return (new StringBuffer(ccyy).append(mm).append(dd).toString());
    }
    
    //=============================================================================================
    // Keep only the digits and decimal points.
     
    public static String unformatDecimalString(String value)
    {      
      // The input must not be null. Minus signs and commas are dropped with every other non-digit,
      // so "-1,234.50" becomes "1234.50".
      int lgh = value.length();
      StringBuffer result = new StringBuffer(lgh);
      result.setLength(lgh);
      char c;
      int ctr = 0;
      
      for (int i=0; i<lgh; i++)
      {
         c = value.charAt(i);
         	
         if (isNumber(c) || c=='.')
           result.setCharAt(ctr++,c);
      }
      
      result.setLength(ctr);
      return result.toString();
     }
 
     
    //=============================================================================================
    // Convert ccyymmdd to a SQL date.
  
    public static java.sql.Date formatSQLDateString(String rawdate)
    {     
       // Input that is not eight characters passes through formatDateString unchanged, and
       // java.sql.Date.valueOf then throws IllegalArgumentException unless that input is already
       // in yyyy-mm-dd form.
       return java.sql.Date.valueOf(formatDateString(rawdate));
    } 
  
    //=============================================================================================
    
    private static GregorianCalendar getCalendar()
    {
      if (calendar==null)
        calendar = new GregorianCalendar();

      return calendar;
    }
    
    //=============================================================================================
    
    public static String formatDecimals(String value)
    {  
      if (value==null || value.length()==0)
        return value;
       
      value = value.trim();
      
      // Without a decimal point ".0" is appended, so "12" becomes "12.0".
      int dposn = value.indexOf('.',0);
      int dcount;
      
      if (dposn<=-1)
        return value + ".0";
        
      // dcount counts the digits after the point, and the loop drops trailing zeros but keeps at
      // least one: "1567823.000000" becomes "1567823.0" and "1.304" is unchanged. A value ending
      // in the point, such as "5.", starts with dcount 0 and is returned as "5.".
      dcount = value.length()-dposn-1;

      while (value.charAt(dposn+dcount)=='0' && dcount>1)
         dcount--;
         
      return value.substring(0,dposn+dcount+1);           
    }
   
    //=============================================================================================
  
 	public static void main(String[] vals)                        
 	{
	  	// Prints sample conversions as a quick manual check of the helpers.
	  	System.out.println(formatDecimals("1.304"));
	  	System.out.println(formatDecimals("0.000"));
	  	System.out.println(formatInteger("0345"));
	    
	    System.out.println(formatDecimals("1567823.000000"));

	    System.out.println(formatInteger("1"));
	    System.out.println(formatInteger("0"));

		System.out.println(unformatDate("2000-05-07"));
		System.out.println(formatDateString("20000507"));
		System.out.println(trimDate2("2000-05-07"));
		System.out.println(formatSQLDateString("20000507"));
		
 	}
   

}
