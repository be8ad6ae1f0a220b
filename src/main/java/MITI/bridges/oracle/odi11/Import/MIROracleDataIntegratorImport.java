/*
 * Replaces the transformation step of the ODI 12 import with one based on interfaces. For each
 * interface of a project folder, it builds a map of source datastores keyed by alias and a map
 * holding one target with its column expressions. It passes both maps to the inherited
 * importTransformation, which builds the data integration model and its lineage.
 */
package MITI.bridges.oracle.odi11.Import;

import MITI.MIRException;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.odi.domain.model.OdiDataStore;
import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.project.OdiInterface;
import oracle.odi.domain.project.OdiProject;
import oracle.odi.domain.project.finder.IOdiInterfaceFinder;
import oracle.odi.domain.project.interfaces.DataSet;
import oracle.odi.domain.project.interfaces.SourceDataStore;
import oracle.odi.domain.project.interfaces.TargetColumn;

/**
 * Imports an ODI 11 repository: its models as the ODI 12 import does, and the interfaces of its
 * project folders (ODI 11 has no mappings) as data integration models, from the source datastores
 * of their data sets (by alias) to their target datastore.
 */
public class MIROracleDataIntegratorImport extends MITI.bridges.oracle.odi12.Import.MIROracleDataIntegratorImport
{
	@Override
	protected void importTransformations(OdiProject project, OdiFolder folder) throws MIRException
	{
		IOdiInterfaceFinder finder = (IOdiInterfaceFinder) entityManager.getFinder(OdiInterface.class);
		for (Object found : finder.findByProject(project.getCode(), folder.getName())) {
			OdiInterface odiInterface = (OdiInterface) found;
			// The finder is queried by folder name. Comparing the unique ids of the interface's
			// folder and this folder keeps only interfaces that belong to this exact folder.
			if (!idGenerator.buildUniqueId(odiInterface.getFolder()).equals(idGenerator.buildUniqueId(folder)))
				continue;
			Map<String, OdiDataStore> sources = new LinkedHashMap<String, OdiDataStore>();
			for (DataSet dataSet : odiInterface.getDataSets())
				for (SourceDataStore source : dataSet.getSourceDataStores())
					sources.put(source.getAlias(), source.getUnderlyingOdiDataStore());
			Map<OdiDataStore, Map<String, String>> targets = new LinkedHashMap<OdiDataStore, Map<String, String>>();
			OdiInterface.TargetDataStore target = odiInterface.getTargetDataStore();
			// When there is no target, or it has no underlying datastore, the targets map stays
			// empty. The model then gets source classifiers but no classifier or feature maps.
			if (target != null && target.getUnderlyingOdiDataStore() != null) {
				Map<String, String> expressions = new LinkedHashMap<String, String>();
				for (TargetColumn column : target.getColumns())
					if (column.getTargetMapping() != null)
						expressions.put(column.getName(), column.getTargetMapping().getSqlCodeText());
				targets.put(target.getUnderlyingOdiDataStore(), expressions);
			}
			importTransformation(odiInterface, odiInterface.getName(), odiInterface.getDescription(), folder, sources, targets);
		}
	}
}
