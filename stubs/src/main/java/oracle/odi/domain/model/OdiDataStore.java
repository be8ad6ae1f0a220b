// Stand-in for the ODI SDK's OdiDataStore: a table-like structure of a model with its columns.
package oracle.odi.domain.model;

import java.util.ArrayList;
import java.util.List;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiDataStore extends AbstractOdiEntity
{
	private final OdiModel model;
	private final String name;
	private String description;
	final List<OdiColumn> columns = new ArrayList<>();

	public OdiDataStore(OdiModel model, String name)
	{
		this.model = model;
		this.name = name;
		model.dataStores.add(this);
	}

	public OdiModel getModel() { return model; }

	public String getName() { return name; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public List<OdiColumn> getColumns() { return columns; }

	/** The column of the name, or null. */
	public OdiColumn getColumn(String name)
	{
		for (OdiColumn column : columns)
			if (column.getName().equals(name))
				return column;
		return null;
	}
}
