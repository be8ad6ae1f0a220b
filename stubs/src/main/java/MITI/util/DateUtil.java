// Stand-in for the host's date helpers: UTC calendars and ISO 8601 dates.
package MITI.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	public static Calendar getUtcCalendar() { return Calendar.getInstance(UTC); }

	/** The pattern of ISO 8601 UTC dates with milliseconds, e.g. 2021-03-04T05:06:07.089Z. */
	public static String getIsoUtcFormat() { return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; }

	/** The time as an ISO 8601 UTC date, e.g. 2021-03-04T05:06:07Z. */
	public static String formatUtcDate(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(UTC);
		return format.format(new Date(millis));
	}

	/** Parses the text with the pattern (read in UTC), else as any ISO 8601 date; null if neither fits. */
	public static Date parseDate(String text, String pattern)
	{
		if (text == null || text.trim().isEmpty())
			return null;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(UTC);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text.trim(), position);
		if (date != null && position.getIndex() == text.trim().length())
			return date;
		long millis = parseIso(text.trim());
		return millis == Long.MIN_VALUE ? null : new Date(millis);
	}

	/** The time of an ISO 8601 date (a date without zone is taken as UTC); 0 if the text is none. */
	public static long parseUtcDate(String text)
	{
		long millis = text == null ? Long.MIN_VALUE : parseIso(text.trim());
		return millis == Long.MIN_VALUE ? 0 : millis;
	}

	private static long parseIso(String text)
	{
		try {
			return Instant.parse(text).toEpochMilli();
		} catch (DateTimeParseException e) {
		}
		try {
			return OffsetDateTime.parse(text).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
		}
		try {
			return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli();
		} catch (DateTimeParseException e) {
		}
		try {
			return LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
		} catch (DateTimeParseException e) {
		}
		return Long.MIN_VALUE;
	}
}
