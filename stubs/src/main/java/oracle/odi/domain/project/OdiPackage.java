// Stand-in for the ODI SDK's OdiPackage (the stand-in repository holds no packages).
package oracle.odi.domain.project;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiPackage extends AbstractOdiEntity
{
	private final OdiFolder parentFolder;
	private final String name;
	private String description;

	public OdiPackage(OdiFolder parentFolder, String name)
	{
		this.parentFolder = parentFolder;
		this.name = name;
	}

	public OdiFolder getParentFolder() { return parentFolder; }

	public String getName() { return name; }

	public String getDescription() { return description; }
}
