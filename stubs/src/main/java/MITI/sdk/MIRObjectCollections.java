// Stand-in for the host's model collection settings: whether look-ups of model objects by name
// tell upper and lower case apart.
package MITI.sdk;

public final class MIRObjectCollections
{
	private static volatile boolean caseSensitive = true;

	private MIRObjectCollections() { }

	public static void __setSdkCaseSensitive(boolean sensitive) { caseSensitive = sensitive; }

	public static boolean isSdkCaseSensitive() { return caseSensitive; }
}
