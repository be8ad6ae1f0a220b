// Stand-in for the ODI SDK's OdiModel: a data model on a logical schema (and so a technology),
// holding datastores.
package oracle.odi.domain.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.odi.domain.support.AbstractOdiEntity;
import oracle.odi.domain.topology.OdiLogicalSchema;
import oracle.odi.domain.topology.OdiTechnology;

public class OdiModel extends AbstractOdiEntity
{
	private final OdiLogicalSchema logicalSchema;
	private final String name;
	private final String code;
	private OdiModelFolder parentModelFolder;
	private String description;
	final List<OdiDataStore> dataStores = new ArrayList<>();

	public OdiModel(OdiLogicalSchema logicalSchema, String name, String code)
	{
		this.logicalSchema = logicalSchema;
		this.name = name;
		this.code = code;
	}

	public String getName() { return name; }

	public String getCode() { return code; }

	public OdiLogicalSchema getLogicalSchema() { return logicalSchema; }

	public OdiTechnology getTechnology() { return logicalSchema == null ? null : logicalSchema.getTechnology(); }

	public OdiModelFolder getParentModelFolder() { return parentModelFolder; }

	public void setParentModelFolder(OdiModelFolder folder) { parentModelFolder = folder; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public Collection<OdiDataStore> getDataStores() { return dataStores; }
}
