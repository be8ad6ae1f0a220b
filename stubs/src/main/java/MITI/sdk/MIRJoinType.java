// Stand-in for the host's join type list: the JoinType numbers of query joins and their SQL names.
package MITI.sdk;

public final class MIRJoinType
{
	public static final byte INNER = 0, LEFT_OUTER = 1, RIGHT_OUTER = 2, FULL_OUTER = 3, CROSS = 4;

	private static final String[] NAMES = { "Inner", "Left Outer", "Right Outer", "Full Outer", "Cross" };

	private MIRJoinType() { }

	/** The join type's SQL name (Inner, Left Outer ...); an unknown number gives Inner. */
	public static String toString(byte type) { return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[0]; }
}
