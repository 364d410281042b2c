package osmq.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStamp {
	public DateStamp() {
	}
	/**
	 * Epoch milliseconds as a decimal string.
	 */
	public static String getStringMillis() {
		return "" + DateStamp.getMillis();
	}
	public static long getMillis() {
		return System.currentTimeMillis();
	}
	/**
	 * A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe. HH
	 * is the 24-hour field, so stamps sort in time order.
	 */
	public static String getStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}
	public static String getDayStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}
	public static String getTimeStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a z");
		return sdf.format(new Date());
	}
	public static String getFormattedStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		return sdf.format(new Date());
	}
}
