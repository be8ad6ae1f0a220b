// Stand-in for the host's machine information: which operating system this JVM runs on.
package MITI.util.os;

public class MachineInfo
{
	public static boolean isWindows() { return System.getProperty("os.name", "").toLowerCase().startsWith("windows"); }
}
