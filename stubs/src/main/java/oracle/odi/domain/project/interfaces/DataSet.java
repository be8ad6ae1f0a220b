// Stand-in for the ODI SDK's DataSet (ODI 11): the source datastores of an interface.
package oracle.odi.domain.project.interfaces;

import java.util.ArrayList;
import java.util.List;

public class DataSet
{
	private final List<SourceDataStore> sourceDataStores = new ArrayList<>();

	public List<SourceDataStore> getSourceDataStores() { return sourceDataStores; }
}
