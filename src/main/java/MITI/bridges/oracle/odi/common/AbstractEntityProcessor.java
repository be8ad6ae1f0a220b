/*
 * Provides the shared base for turning ODI repository entities into MIR content. Subclasses supply
 * the name, description, native type, date processor and metadata origin, and initContent combines
 * them with a generated native ID and timestamps before filing the content into a folder. The ID
 * generator and directory processor are static and shared by every processor, so createIdGenerator
 * and createDirectoryProcessor must run before any subclass is constructed.
 */
package MITI.bridges.oracle.odi.common;

import MITI.bridges.oracle.odi.Import.AbstractMetadataImporter;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;

import oracle.odi.domain.support.AbstractRepositoryEntity;

public abstract class AbstractEntityProcessor
{
	/**
	 * Set through createIdGenerator before construction; initContent uses it to build native IDs.
	 */
	public static AbstractIdGenerator idGenerator = null;
	public static AbstractDirectoryProcessor directoryProcessor = null;
	
	private AbstractMetadataImporter importProcessor = null;
	private IDateTimeProcessor timeProcessor = null;
	
	public abstract IDateTimeProcessor getDateTimeProcessor();

	public AbstractEntityProcessor(AbstractMetadataImporter _importProcessor)
	{
	    // Fails fast, so no processor can exist without both static helpers in place.
	    if (idGenerator == null || directoryProcessor == null)
	        throw new IllegalStateException("Run createIdGenerator() & createDirectoryProcessor() to initialize the instance properly");
	    
		importProcessor = _importProcessor;
		// Calls the subclass override during construction, so that override must not rely on
		// subclass fields, which are not yet initialised at this point.
		timeProcessor = getDateTimeProcessor();
	}
	
	public void setSystemType(MIRModel _model)
	{
		_model.setSystemType("ORACLE_DATA_INTEGRATOR.VARIABLES");
		_model.setSystemMajorVersion(1);
		_model.setSystemMinorVersion(0);
		_model.setSystemReleaseVersion(0);
	}

    protected void initContent(MIRFolder _folder, MIRContent _content, AbstractRepositoryEntity _entity)
	{
		_content.setName(getName(_entity));
		_content.setNativeType(getNativeType(_entity));
		_content.setDescription(getDescription(_entity));
		
		// A null entity still gets a name, type and description from the subclass, but no native
		// ID.
		if (_entity != null)
		    _content.setNativeId(idGenerator.buildUniqueId(_entity));

		MIRDate creationTime = timeProcessor.getCreationTime(_entity);
		if (creationTime != null)
			_content.setCreationTime(creationTime);
		
		MIRDate lastModificationTime = timeProcessor.getLastModificationTime(_entity);
		if (lastModificationTime != null)
			_content.setLastModificationTime(lastModificationTime);
		
		_folder.addFolderContentUniqueName(_content);
	}
    
    protected abstract String getName(AbstractRepositoryEntity _entity);
    protected abstract String getDescription(AbstractRepositoryEntity _entity);
    protected abstract String getNativeType(AbstractRepositoryEntity _entity);

    public void attachModelToContent(MIRModel _model, MIRContent _content)
	{
		_content.addModel(_model);
	}
	
	protected AbstractMetadataImporter getImportProcessor()
	{
		return importProcessor;
	}

	protected abstract MIRMetadataOrigin generateMetadataOrigin();

	public void createMetaOrigin(MIRModel _model)
	{
		MIRMetadataOrigin newOrigin = generateMetadataOrigin();
		_model.addMetadataOrigin(newOrigin);
		// The origin takes the model's name, so the model must already be named when this is
		// called.
		newOrigin.setName(_model.getName());
	}

	public static void createIdGenerator(AbstractIdGenerator _idgen)
	{
		idGenerator = _idgen;
	}

	public static void createDirectoryProcessor(AbstractDirectoryProcessor _dp)
	{
		directoryProcessor = _dp;
	}

	protected abstract MIRContent getContent(AbstractRepositoryEntity _entity);
	
	protected abstract void registerPhysicalSchema(String _contextName, long _posNumber, String _physicalSchema);
}
