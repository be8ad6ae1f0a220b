// Stand-in for the ODI SDK's OdiColumn: a column of a datastore with its data type.
package oracle.odi.domain.model;

import oracle.odi.domain.support.AbstractOdiEntity;
import oracle.odi.domain.topology.OdiDataType;

public class OdiColumn extends AbstractOdiEntity
{
	private final OdiDataStore dataStore;
	private final String name;
	private OdiDataType dataType;
	private Integer length;
	private Integer scale;
	private boolean mandatory;
	private String description;

	public OdiColumn(OdiDataStore dataStore, String name)
	{
		this.dataStore = dataStore;
		this.name = name;
		dataStore.columns.add(this);
	}

	public OdiDataStore getDataStore() { return dataStore; }

	public String getName() { return name; }

	/** Position in the datastore, from 1. */
	public int getPosition() { return dataStore.columns.indexOf(this) + 1; }

	public OdiDataType getDataType() { return dataType; }

	public void setDataType(OdiDataType dataType) { this.dataType = dataType; }

	public Integer getLength() { return length; }

	public void setLength(Integer length) { this.length = length; }

	public Integer getScale() { return scale; }

	public void setScale(Integer scale) { this.scale = scale; }

	public boolean isMandatory() { return mandatory; }

	public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }
}
