/*
 * Defines the ID scheme for repository objects: a short prefix per object kind, a divider, and the
 * object's number. For example, buildIdWithPrefix("PR", 12L) gives "PR_12", and buildDisplayId
 * with the name Sales gives "PR_12 (Sales)". Subclasses build the IDs for entities, and the static
 * getPrefix and getId split an ID back apart.
 */
package MITI.bridges.oracle.odi.common;

import oracle.odi.domain.support.AbstractRepositoryEntity;

public abstract class AbstractIdGenerator
{
	public static final String IdDivider = "_";
	/**
	 * Used as the number of parts a valid ID must split into, which getPrefix and getId both
	 * check.
	 */
	public static final int PrefixLength = 2;

	public static final String
						//Metadata
						loadPlanPrefix             = "LP",
						scenarioPrefix             = "SC",
						scenarioFolderPrefix       = "SF",
						projectPrefix              = "PR",
						projectFolderPrefix        = "PF",

						//ODI Transformations
						packagePrefix               = "PG",
						projectPackagesFolderPrefix = "Packages",

						interfacePrefix            = "IN",

						//Models
						modelPrefix                = "MD",
						modelFolderPrefix          = "MF",
						sequencePrefix             = "SQ",
						variablePrefix             = "VR",
						contextPrefix			   = "CX";

	public enum GeneratorMode
	{
	    Display,
	    Model
	}
	
	public GeneratorMode mode = GeneratorMode.Model;
	
	public AbstractIdGenerator(GeneratorMode _mode)
	{
	    mode = _mode;
	}
	
	public abstract String buildUniqueId(AbstractRepositoryEntity _entity);
	
	public abstract String buildUniqueId(String _prefix, AbstractRepositoryEntity _entity);

	protected String buildDisplayId(String _prefix, Number _id, String _name)
	{
	    return _prefix + IdDivider + _id + " (" + _name + ")";
	}
	
	public String buildIdWithPrefix(String _prefix, Long _id)
	{
	    return _prefix + IdDivider + _id;
	}
	
    public abstract String getProjectTransformationFolderPrefix();

    // A unique ID has the form <prefix>_<number>; anything else yields null
    public static String getPrefix(String _uniqueId)
	{
		String[] arr = _uniqueId.split(IdDivider);

		if (arr.length != PrefixLength)
			return null;

		return arr[0];
	}
	
	/**
	 * Returns the number part as text, e.g. "SC_7" gives "7"; "PR_12_x" splits into three parts
	 * and yields null.
	 */
	public static String getId(String _uniqueId)
	{
		String[] arr = _uniqueId.split(IdDivider);

		if (arr.length != PrefixLength)
			return null;

		return arr[1];
	}
}
