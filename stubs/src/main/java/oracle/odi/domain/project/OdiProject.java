// Stand-in for the ODI SDK's OdiProject.
package oracle.odi.domain.project;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiProject extends AbstractOdiEntity
{
	private final String name;
	private final String code;

	public OdiProject(String name, String code)
	{
		this.name = name;
		this.code = code;
	}

	public String getName() { return name; }

	public String getCode() { return code; }
}
