// Stand-in for the host's model validation levels.
package MITI.sdk.validation;

public class MIRValidationLevel
{
	public enum Enum { NONE, BASIC, ADVANCED }

	public static final Enum NONE = Enum.NONE;
	public static final Enum BASIC = Enum.BASIC;
	public static final Enum ADVANCED = Enum.ADVANCED;

	public static Enum valueOf(String name) { return Enum.valueOf(name); }
}
