// Stand-in for the host's MIRDate: a point in time (milliseconds, shown in UTC as
// yyyy-MM-dd HH:mm:ss), or the null date NONE.
package MITI.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class MIRDate implements Comparable<MIRDate>
{
	public static final MIRDate NONE = new MIRDate((Date) null);

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PARSED = { FORMAT, "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

	private final Long time;

	/** The current time. */
	public MIRDate() { this(System.currentTimeMillis()); }

	public MIRDate(long time) { this.time = time; }

	public MIRDate(int time) { this((long) time); }

	public MIRDate(Date date) { this.time = date == null ? null : date.getTime(); }

	public MIRDate(Calendar calendar) { this.time = calendar == null ? null : calendar.getTimeInMillis(); }

	/** Parses yyyy-MM-dd HH:mm:ss (UTC; also ISO 8601 and yyyy-MM-dd); empty or unparsable text gives the null date. */
	public MIRDate(String text) { this.time = parse(text); }

	public static MIRDate getCurrentDate() { return new MIRDate(); }

	public boolean isNull() { return time == null; }

	/** The time as a UTC calendar, or null for the null date. */
	public Calendar get()
	{
		if (time == null)
			return null;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(time);
		return c;
	}

	public long getTime() { return time == null ? 0 : time; }

	@Override
	public int compareTo(MIRDate other)
	{
		if (time == null || other.time == null)
			return time == null ? (other.time == null ? 0 : -1) : 1;
		return Long.compare(time, other.time);
	}

	@Override
	public boolean equals(Object o) { return o instanceof MIRDate && compareTo((MIRDate) o) == 0; }

	@Override
	public int hashCode() { return time == null ? 0 : time.hashCode(); }

	@Override
	public String toString() { return time == null ? "" : format().format(new Date(time)); }

	private static SimpleDateFormat format()
	{
		SimpleDateFormat f = new SimpleDateFormat(FORMAT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	private static Long parse(String text)
	{
		if (text == null || text.trim().isEmpty())
			return null;
		for (String pattern : PARSED) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			f.setLenient(false);
			try {
				return f.parse(text.trim()).getTime();
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
