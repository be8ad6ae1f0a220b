// Stand-in for the ODI SDK's OdiFolder: a folder of a project, maybe inside another folder.
package oracle.odi.domain.project;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiFolder extends AbstractOdiEntity
{
	private final OdiProject project;
	private final OdiFolder parentFolder;
	private final String name;

	public OdiFolder(OdiProject project, String name)
	{
		this(project, null, name);
	}

	public OdiFolder(OdiProject project, OdiFolder parentFolder, String name)
	{
		this.project = project;
		this.parentFolder = parentFolder;
		this.name = name;
	}

	public OdiProject getProject() { return project; }

	public OdiFolder getParentFolder() { return parentFolder; }

	public Number getFolderId() { return getInternalId(); }

	public String getName() { return name; }
}
