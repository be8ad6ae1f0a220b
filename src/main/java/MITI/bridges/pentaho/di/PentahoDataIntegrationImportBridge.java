package MITI.bridges.pentaho.di;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.pentaho.di.PentahoFolderStructure.ProjectFolder;
import MITI.bridges.pentaho.di.PentahoFolderStructure.ProjectItem;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlParser;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRPentahoDataIntegration.MBI_PENTAHO;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The import bridge for Pentaho Data Integration. It extends
 * JavaBridge and implements the multi model import, browse and test interfaces.
 * The bridge imports Pentaho graphml lineage files into the MIR model.
 * 
 */

public class PentahoDataIntegrationImportBridge extends JavaBridge
								  			   implements MultiModelImport, Browse, ModelTest {

	// needed for design processing
	public  static DesignTreeProcessor designProcessor	= null;
	
	/**
	 * The processor is built on each run, bound to that run's bridge, structure model and mix
	 * manager.
	 */
	private static void initDesignProcessor( JavaBridge targetBridge, 
   			                                 MIRDirectoryStructureModel structureModel, 
   			                                 MIRMixManager mixManager ) {
		designProcessor = new TreeProcessor( targetBridge, MIRLogger.getLogger(), mixManager,
											 new ArrayList<>(), 0, structureModel );
	}

	// needed for column data type processing
	public static MIRDataTypeConverter mirTypeConverter = null;
	
	
	/**
	 * Lazily creates one shared converter fixed to the PENTAHO 5.4.0 data store version; later
	 * calls return the same instance.
	 */
	private static MIRDataTypeConverter initTypeConverter() throws MIRException {
		if ( mirTypeConverter == null ) {
			MIRDataStoreVersion dataStoreVersion = new MIRDataStoreVersion("PENTAHO",5,4,0);
			mirTypeConverter = new MIRDataTypeConverter(dataStoreVersion, "PENTAHO");
		}
		return mirTypeConverter;
	}
	

	private MIRDirectoryStructureModel directoryStructureModel = null;
	
	public boolean test(BridgeOptions options) throws MIRException {
		return true;
	}
	
	/**
	 * Browse loads the folder tree from the lineage directory option and maps it onto the shared
	 * structure model without parsing any graphml file.
	 */
	public MIRDirectoryStructureModel browse(String dirPath, BridgeOptions options) throws MIRException {
		PentahoFolderStructure projectFolders = new PentahoFolderStructure(false);
		projectFolders.LoadStructure(new File(options.getValue(MBI_PENTAHO.BP_LINEAGE_DIR)));
		createDirectoryStructureModel();
		
		return projectFolders.toStructureModel( directoryStructureModel );
	}


	/**
	 * Import order matters: load the folder tree, init the type converter, create the structure
	 * model, then init the design processor, since the processor is bound to that model.
	 */
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException {

		// Collect the Directory Structure Information
		PentahoFolderStructure projectFolders = new PentahoFolderStructure(false);
        projectFolders.LoadStructure(new File(options.getValue(MBI_PENTAHO.BP_LINEAGE_DIR)));
        
        // Loads the initial data type converter
        initTypeConverter();
		createDirectoryStructureModel();
		initDesignProcessor( this, directoryStructureModel, mixManager );
		
		String selectedGraphMLStr = options.getValue(MBI_PENTAHO.BP_SELECTED_GRAPHML);
		// A non-empty selection is a ';' separated list; entries ending in "/" are folder ids (see
		// encodeFolderId), others are item paths; unknown paths are skipped.
		if ( !selectedGraphMLStr.isEmpty()) {
			String[] selectedGraphMLarray = selectedGraphMLStr.split(";");
			for ( String graphMLPath : selectedGraphMLarray )  {
				if ( !graphMLPath.endsWith("/") ) {
					ProjectItem projectItem = projectFolders.getProjectItem(graphMLPath);
					if ( projectItem != null ) {
						parseXmlFile(projectItem);
					}
				} 
				else {
					ProjectFolder projectFolder = projectFolders.getProjectFolder(graphMLPath);
					if ( projectFolder != null ) {
						// Only the latest version of each item name in the folder subtree is
						// parsed, because getAllFolderItems collapses versions.
						for ( ProjectItem pi : projectFolders.getAllFolderItems(projectFolder).values() ) {
							parseXmlFile(pi);	
						}
					}
				}
			}		
			
		}
		else {
		
			// Iterate through the entries in the collector
			Iterator<ProjectItem> fListIterator = projectFolders.getAllFolderItems().values().iterator();
			ProjectItem curItem;
			while (fListIterator.hasNext())
			{
				curItem = fListIterator.next();
				parseXmlFile(curItem);
			}
			
		}
		
		// Saving must follow all parsing so the collected models and design contents are complete
		// before the design processor runs.
		saveDirectoryStructure(mixManager);
		
		return directoryStructureModel;
	}

	/**
	 * Here we retrieve the MIR Folder based on the current PDI ProjectItem
	 * 
	 * - Creates the complete MIR Folder structure as replication of the PDI structure
	 * - Folder structure is nested to reflect the hierarchy of the PDI Artifacts
	 * 
	 * @param curItem
	 * @return
	 */
	private MIRFolder getTargetMIRFolder(ProjectItem curItem) {
		// Collects the item's folder and its ancestors, stopping below the root, so the root
		// folder never becomes a MIR folder; e.g. root/a/b/x gives stack [b, a].
		ProjectFolder pdiFolder = curItem.getFolder();
		Stack<ProjectFolder> folderStack = new Stack<ProjectFolder>();
		folderStack.push(pdiFolder);
		// Create the stack of PDI ProjectFolders!
		while (pdiFolder.getParentFolder() != null) {
			 if (pdiFolder.getParentFolder().getParentFolder() == null)
				break;
			 else // Walk up the tree.
			 {
				 pdiFolder = (ProjectFolder) pdiFolder.getParentFolder();
				 if (pdiFolder != null) // Put the folder on the stack
					 folderStack.push(pdiFolder);
			 }
		}
		
		// Build the corresponding MIR Folder tree
		MIRFolder targetMirFolder = null;
		// Popping builds the MIR tree top-down, a first then b, reusing existing folders of the
		// same name.
		while ( folderStack.size() > 0 ) {
			// Get the current folder from the stack
			pdiFolder = folderStack.pop();
			// Create the new mir folder
			MIRFolder newMirFolder = new MIRFolder();
			newMirFolder.setName(pdiFolder.getDisplayName());
			newMirFolder.setNativeType(pdiFolder.getNativeFolderName());				
			// If this is the first folder in the stack
			targetMirFolder = getMirFolder(targetMirFolder, newMirFolder);
		}
		
		return targetMirFolder;
		
	}
	
	/**
	 * Helper method to either retrieve the folder from the parent or to add it
	 * if it was not found.
	 * 
	 * @param parent
	 * @param aFolder
	 * @return
	 */
	private MIRFolder getMirFolder(MIRFolder parent, MIRFolder aFolder) {
		// Look the folder up by name in the current parent (or the model root)
		MIRFolderContent fContent;
		// With no parent the lookup and insertion happen at the model root.
		if ( parent==null)
			fContent = directoryStructureModel.getFolderContent(aFolder.getName());
		else
			fContent = parent.getFolderContent(aFolder.getName());
		
		MIRFolder result = null;
		if ( fContent != null ) {
			// 157: folder element type
			if ( fContent.getElementType() == 157 ) {
				result = (MIRFolder) fContent;				
			}
			
		}
		// When a non-folder content holds the same name, the new folder is still added;
		// addFolderContentUniqueName is used for that case.
		if ( result == null ) {
			// The folder was not found -> return the current folder and 
			// add to parent
			result = aFolder;
			if ( parent==null)
				directoryStructureModel.addFolderContentUniqueName(aFolder);
			else
				parent.addFolderContentUniqueName(aFolder);
		}
		return result;
	}
	
	private void createDirectoryStructureModel()
	{
		// Created only once per bridge instance, so browse and run share the same model.
		if ( directoryStructureModel == null ) {
			directoryStructureModel = new MIRDirectoryStructureModel();
			directoryStructureModel.setName( "Pentaho" );
			directoryStructureModel.setNativeType("");
			directoryStructureModel.setImportDate( MIRDate.getCurrentDate() );
			directoryStructureModel.addMetadataOrigin( generateMetadataOrigin() );		
			directoryStructureModel.getMetadataOrigin().setProfileId(ProfileIds.PENTAHODI__REPOSITORY);
		}

	}
	
	
	private void saveDirectoryStructure(MIRMixManager mixManager) throws MIRException {

		// 2, 258: model and directory structure model element types
		Set<MIRModel> referencedModels = (Set<MIRModel>) (Set) (new ObjectCollector
				( new short[] { 2, 258 } ) ).collect(directoryStructureModel);    		
		// Each collected model's content is saved separately as a partial model.
		for ( MIRModel model : referencedModels ) {
			mixManager.savePartialModel( model.getContent() );
		}

		// The model time is set once and then used as the default time for designs lacking their
		// own.
		if ( directoryStructureModel.getModificationTime().isNull() )
			directoryStructureModel.setModificationTime( MIRDate.getCurrentDate() );
		
		// 159: DI design content element type
		ObjectCollector collector = new ObjectCollector( new short[] { 159 } );
		directoryStructureModel.depthTraversal(collector);
		Set<MIRContent> diDesigns = (Set<MIRContent>) (Set) collector.getObjects();
		for ( MIRContent diDesign : diDesigns ) {
			if ( diDesign.getLastModificationTime().isNull() )
				diDesign.setLastModificationTime(directoryStructureModel.getModificationTime());
			// The design's model link is removed after the time is fixed.
			diDesign.removeModel();
		}
		
		// call the processor that adds objects derived from the actual bridge
		// objects using design rules
		designProcessor.execute();
		
	}
	
	/**
	 * Parses the graphml file of the given item and builds the MIR objects
	 * into the MIR folder matching the item's folder.
	 *    
	 * @param curItem
	 * @throws MIRException
	 */
	private void parseXmlFile(ProjectItem curItem) throws MIRException {
		try {
			// A new factory is built per file; the features below stop external entities and DTDs
			// from being fetched during parsing.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser sp = spf.newSAXParser();
			
			// attach error handler to track down xml parse problems
			SAXErrorHandler errHandler = new SAXErrorHandler(MIRLogger.getLogger());
			sp.getXMLReader().setErrorHandler( errHandler );
			
			// Create the model
			GraphmlRepository graphmlRepository = new GraphmlRepository();
			GraphmlParser pentahoParser = new GraphmlParser(graphmlRepository);		
			// The stream is closed even when parsing throws.
			try (InputStream input = new FileInputStream(curItem.getFile())) {
				sp.parse(input, pentahoParser);
			}
			graphmlRepository.validate();
			
			if (isDebug()) {
				String debugFieldOutputFilePrefix = "D:\\pentaho_debug";
				pentahoParser.dump(debugFieldOutputFilePrefix);
				graphmlRepository.dump(debugFieldOutputFilePrefix);		
			}
			
			BLIB.DBG_DEBUG.log("Processing " + curItem.getDisplayName());
			
			// get the target mir folder based on the incoming parsed file
			MIRFolder targetMirFolder = getTargetMIRFolder( curItem );
	        // The builder is constructed for its effect of populating the target folder from the
	        // repository.
	        ModelBuilder modelBuilder = new ModelBuilder(graphmlRepository, targetMirFolder);

			
		} catch (IOException e)	{
			throw new MIRException(e);
		} catch (ParserConfigurationException e) {
			throw new MIRException(e);
		} catch (SAXException se)
		{
			// A MIRException raised inside the SAX handler is rethrown as is, so callers see the
			// original error rather than a wrapped SAXException.
			if ( se.getException() instanceof MIRException ) {
				throw (MIRException)  se.getException();
			}
			else {
				throw new MIRException( se );
			}
		}		
	}	
    
    

    // CONTROL FLAGS
    public static boolean isDebug() {
    	return false;
    }

    public static boolean isReadAllAttributes() {
    	return true;
    }
	
	/**
	 * Attaches a new origin to the model and names it after the model, so call it after the model
	 * name is set.
	 */
	public static MIRMetadataOrigin createMetadataOrigin(MIRModel model) {
		MIRMetadataOrigin mmo = generateMetadataOrigin(PentahoDataIntegrationImportBridge.class);
		model.addMetadataOrigin(mmo);
		mmo.setName(model.getName());
		return mmo;
	}	
	
	
}
