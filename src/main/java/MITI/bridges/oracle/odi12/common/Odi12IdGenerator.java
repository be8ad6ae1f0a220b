/*
 * Picks a prefix by testing the entity's kind, then builds the id from that prefix and the
 * entity's internal id through the base class's buildIdWithPrefix. Both overloads end in that
 * call, so an id made with an explicit prefix matches one made from the kind only when the
 * prefixes match.
 */
package MITI.bridges.oracle.odi12.common;

import MITI.bridges.oracle.odi.common.AbstractIdGenerator;

import oracle.odi.domain.mapping.Mapping;
import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.model.OdiModelFolder;
import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.project.OdiInterface;
import oracle.odi.domain.project.OdiPackage;
import oracle.odi.domain.project.OdiProject;
import oracle.odi.domain.runtime.scenario.OdiScenarioFolder;
import oracle.odi.domain.support.AbstractRepositoryEntity;

/**
 * Unique ids of ODI 12 (and 11) repository objects: the prefix of the object's kind and its internal id,
 * e.g. "MD_10" for the model of internal id 10.
 */
public class Odi12IdGenerator extends AbstractIdGenerator
{
	public Odi12IdGenerator(GeneratorMode mode)
	{
		super(mode);
	}

	@Override
	public String buildUniqueId(AbstractRepositoryEntity entity)
	{
		String prefix;
		// Mappings and interfaces share the interface prefix. Any other kind falls back to its
		// class's simple name as the prefix.
		if (entity instanceof OdiProject)
			prefix = projectPrefix;
		else if (entity instanceof OdiFolder)
			prefix = projectFolderPrefix;
		else if (entity instanceof OdiModel)
			prefix = modelPrefix;
		else if (entity instanceof OdiModelFolder)
			prefix = modelFolderPrefix;
		else if (entity instanceof Mapping || entity instanceof OdiInterface)
			prefix = interfacePrefix;
		else if (entity instanceof OdiPackage)
			prefix = packagePrefix;
		else if (entity instanceof OdiScenarioFolder)
			prefix = scenarioFolderPrefix;
		else
			prefix = entity.getClass().getSimpleName();
		return buildUniqueId(prefix, entity);
	}

	@Override
	public String buildUniqueId(String prefix, AbstractRepositoryEntity entity)
	{
		// A null internal id is passed on as null. Calling longValue on it would throw
		// NullPointerException.
		return buildIdWithPrefix(prefix, entity.getInternalId() == null ? null : entity.getInternalId().longValue());
	}

	@Override
	public String getProjectTransformationFolderPrefix()
	{
		// A fixed folder name, the same for every project.
		return "Mappings";
	}
}
