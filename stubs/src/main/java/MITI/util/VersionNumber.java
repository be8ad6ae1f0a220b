// Stand-in for the host's version number: dotted numbers ("17.0.2", "1.8.0_292", "4.0") that
// compare part by part.
package MITI.util;

import java.util.ArrayList;
import java.util.List;

public class VersionNumber implements Comparable<VersionNumber>
{
	private final int[] parts;
	private final String text;

	private VersionNumber(int[] parts, String text)
	{
		this.parts = parts;
		this.text = text;
	}

	/** Reads the leading numbers separated by '.', '_' or '-'; anything else ends the version. */
	public static VersionNumber parse(String text)
	{
		List<Integer> parts = new ArrayList<>();
		String s = text == null ? "" : text.trim();
		int i = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i))) {
			int start = i;
			while (i < s.length() && Character.isDigit(s.charAt(i)))
				i++;
			parts.add(Integer.parseInt(s.substring(start, Math.min(i, start + 9))));
			if (i < s.length() && ".-_".indexOf(s.charAt(i)) >= 0 && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))
				i++;
			else
				break;
		}
		int[] array = new int[parts.size()];
		for (int k = 0; k < array.length; k++)
			array[k] = parts.get(k);
		return new VersionNumber(array, s);
	}

	public int getMajor() { return parts.length > 0 ? parts[0] : 0; }

	public int getMinor() { return parts.length > 1 ? parts[1] : 0; }

	@Override
	public int compareTo(VersionNumber other)
	{
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int a = i < parts.length ? parts[i] : 0, b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b)
				return Integer.compare(a, b);
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) { return o instanceof VersionNumber && compareTo((VersionNumber) o) == 0; }

	@Override
	public int hashCode()
	{
		int h = 0, n = parts.length;
		while (n > 0 && parts[n - 1] == 0)
			n--;
		for (int i = 0; i < n; i++)
			h = 31 * h + parts[i];
		return h;
	}

	@Override
	public String toString() { return text; }
}
