// Stand-in for the ODI SDK's OdiInterface (ODI 11): an interface of a project folder, loading its
// target datastore from the source datastores of its data set.
package oracle.odi.domain.project;

import java.util.ArrayList;
import java.util.List;

import oracle.odi.domain.model.OdiColumn;
import oracle.odi.domain.model.OdiDataStore;
import oracle.odi.domain.project.interfaces.DataSet;
import oracle.odi.domain.project.interfaces.TargetColumn;
import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiInterface extends AbstractOdiEntity
{
	/** The target of the interface: a datastore, with a target column per datastore column. */
	public static class TargetDataStore
	{
		private final OdiDataStore dataStore;
		private final List<TargetColumn> columns = new ArrayList<>();

		public TargetDataStore(OdiDataStore dataStore)
		{
			this.dataStore = dataStore;
			for (OdiColumn column : dataStore.getColumns())
				columns.add(new TargetColumn(column.getName()));
		}

		public OdiDataStore getUnderlyingOdiDataStore() { return dataStore; }

		public List<TargetColumn> getColumns() { return columns; }

		/** The target column of the name, or null. */
		public TargetColumn getColumn(String name)
		{
			for (TargetColumn column : columns)
				if (column.getName().equals(name))
					return column;
			return null;
		}
	}

	private final OdiFolder folder;
	private final String name;
	private String description;
	private final List<DataSet> dataSets = new ArrayList<>();
	private TargetDataStore targetDataStore;

	public OdiInterface(OdiFolder folder, String name)
	{
		this.folder = folder;
		this.name = name;
	}

	public OdiFolder getFolder() { return folder; }

	public String getName() { return name; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public List<DataSet> getDataSets() { return dataSets; }

	public TargetDataStore getTargetDataStore() { return targetDataStore; }

	public void setTargetDataStore(TargetDataStore target) { targetDataStore = target; }
}
