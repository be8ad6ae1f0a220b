// Stand-in for the ODI SDK's TargetColumn (ODI 11): a column of an interface's target datastore,
// with its mapping (null when unmapped).
package oracle.odi.domain.project.interfaces;

public class TargetColumn
{
	private final String name;
	private TargetMapping targetMapping;

	public TargetColumn(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }

	public TargetMapping getTargetMapping() { return targetMapping; }

	public void setTargetMapping(TargetMapping mapping) { targetMapping = mapping; }
}
