// Stand-in for the host's description of a driver function a code module is analyzed with.
package MITI.code;

public class FunctionParameters
{
	private final String name;

	public FunctionParameters(String name) { this.name = name; }

	public String getName() { return name; }

	@Override
	public String toString() { return name; }
}
