// Stand-in for the ODI SDK's TargetMapping (ODI 11): the SQL text that computes a target column.
package oracle.odi.domain.project.interfaces;

public class TargetMapping
{
	private final String text;

	public TargetMapping(String text)
	{
		this.text = text;
	}

	public String getSqlCodeText() { return text; }
}
