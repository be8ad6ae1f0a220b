package MITI.bridges.oracle.odi12.common;

import MITI.bridges.oracle.odi.common.AbstractDirectoryProcessor;
import MITI.bridges.oracle.odi.common.AbstractIdGenerator;
import MITI.sdk.MIRStoreContent;

import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.support.AbstractRepositoryEntity;
import oracle.odi.domain.topology.OdiTechnology;

/**
 * The ODI 12 directory structure: the folders of the ODI repository, and the models imported into
 * it, looked up by their unique id.
 */
public class Odi12DirectoryProcessor extends AbstractDirectoryProcessor
{
	public Odi12DirectoryProcessor(AbstractIdGenerator idGenerator)
	{
		super(idGenerator);
		// Starts with no recorded contents, so getContentInfo answers null until createContentInfo
		// records a model.
		importedContents.clear();
	}

	/** Records the content a model was imported into. */
	@Override
	public ImportedContentInfo createContentInfo(AbstractRepositoryEntity entity, MIRStoreContent content)
	{
		// Any entity that is not an OdiModel throws a ClassCastException here.
		OdiModel model = (OdiModel) entity;
		OdiTechnology technology = model.getTechnology();
		// A model with no technology gets an empty technology name and code. The last argument is
		// true only for the code "FILE".
		String technologyCode = technology == null ? "" : technology.getInternalName();
		ImportedContentInfo info = new ImportedContentInfo(idGenerator.buildUniqueId(model), model.getName(), content,
				technology == null ? "" : technology.getName(), technologyCode,
				model.getLogicalSchema() == null ? "" : model.getLogicalSchema().getName(), "FILE".equals(technologyCode));
		// A later model with the same internalId replaces the earlier info.
		importedContents.put(info.internalId, info);
		return info;
	}

	/** The content info of an imported model, or null. */
	public ImportedContentInfo getContentInfo(OdiModel model)
	{
		return importedContents.get(idGenerator.buildUniqueId(model));
	}
}
