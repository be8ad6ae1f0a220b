/*
 * Imports a SAS package file into a directory structure model. The file is parsed with SpkParser,
 * and the folder hierarchy is rebuilt from root folders and trees. Each named job then becomes a
 * design content whose job model comes from MIRSasJobImport; that model is saved through the mix
 * manager and then detached. Job imports record master-to-child links in masterToChildJobs. run
 * turns those links into embeddings by finding both jobs by native id with ObjectSearcher, then
 * marks Job design contents that supply no embedding as executable. Folders are shared through
 * folderContents by native id, so they must exist before parents are connected and jobs are
 * placed.
 */
package MITI.bridges.sas.spk.di;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sas.spk.Common.Job;
import MITI.bridges.sas.spk.Common.SoftwareComponent;
import MITI.bridges.sas.spk.Common.Transformation;
import MITI.bridges.sas.spk.Common.Tree;
import MITI.bridges.sas.spk.xml.SASMetadata;
import MITI.bridges.sas.spk.xml.SpkParser;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MIRSasDiImport extends JavaBridge implements MultiModelImport, ModelTest  {
	/**
	 * Taken from the parsed package and written as the tool version of every origin made by
	 * setMetadataOrigin.
	 */
	private String platformVersion = "";
	/**
	 * Folders keyed by package native id. Root folders, trees and jobs all look up their folders
	 * here.
	 */
	private Map<String, MIRFolderContent> folderContents = new TreeMap<String, MIRFolderContent>();
	private MIRLogger logger;
	public MIRDirectoryStructureModel directoryStructure;
	private MIRDate fileModificationDate;
	public MIRMixManager mixManager;
	/**
	 * Passed to every MIRSasJobImport. In run, each key is searched as the master (client) design
	 * content and each listed value as a child (supplier).
	 */
	private Map<String, List<String>> masterToChildJobs = new HashMap<String, List<String>>();
	private SpkParser spkParser;
	private MIRDataTypeConverter datatypeConverter;
	/**
	 * Optional option value, handed unchanged to the design tree processor.
	 */
	private String miscellaneous = "";

	@Override
	public boolean test(BridgeOptions bridgeOptions) throws MIRException {
		String inputPath = bridgeOptions.getValue(MBI_SASPK.BP_FILE, true);
		File inputFile = new File(inputPath);
		return inputFile.exists();
		
	}

	@Override
	public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager mixManager) throws MIRException {
		this.mixManager = mixManager;
		String inputPath = bridgeOptions.getValue(MBI_SASPK.BP_FILE, true);
		File inputFile = new File(inputPath);
		logger = MIRLogger.getLogger();

		if (bridgeOptions.hasOption(MBI_SASPK.BP_MISCELLANEOUS))
			miscellaneous = bridgeOptions.getValue(MBI_SASPK.BP_MISCELLANEOUS);
		
		// One SAS data store version and converter per run; the converter is shared by all job
		// imports.
		MIRDataStoreVersion mirDataStoreVersion = new MIRDataStoreVersion("SAS", 1, 0, 0);
		datatypeConverter = new MIRDataTypeConverter(mirDataStoreVersion, "MIRGENERIC");
		
		directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.setName("SAS");
		directoryStructure.setNativeType("Repository");
		directoryStructure.setType((byte) 0);
		directoryStructure.setImportDate(MIRDate.getCurrentDate());
		MIRDataTypeLib.setDataStore(directoryStructure, mirDataStoreVersion);

		// If the file is missing, the empty structure is still stripped, processed and returned.
		if (inputFile.exists()){
			// Each job gets this date as its modification time, and its text as its model key.
			fileModificationDate = new MIRDate(inputFile.lastModified());
			spkParser = new SpkParser(logger);
			SASMetadata metadata = new SASMetadata();
			spkParser.parsePackage(inputFile, metadata, true);
			platformVersion=spkParser.getPlatformVersion();
			
			MIRMetadataOrigin mirMetadataOrigin = setMetadataOrigin(directoryStructure, ProfileIds.SAS__REPOSITORY);
			mirMetadataOrigin.setSource(inputFile.getPath());
			
			// import folders/trees
			for(SoftwareComponent sc: metadata.<SoftwareComponent>getObjects(SoftwareComponent.class)) {
				// Only components of public type RootFolder become top-level folders.
				String type=sc.getPublicType();
				if (type.equals("RootFolder")){
					importFolder(sc);
				}
			}
			// Trees are created in one pass and connected in a second, so a parent tree's folder
			// exists whatever order the trees arrive in.
			Collection<Tree> trees = metadata.<Tree>getObjects(Tree.class);
			for(Tree tree: trees) {
				importFolder(tree);
			}
			for(Tree tree: trees) {
				connectParentFolder(tree);
			}
			
			// import transformations
			Collection<Transformation> transformations=metadata.<Transformation>getObjects(Transformation.class);
			for(Transformation t: transformations) {
				importTransformation(t);
			}
			
			// import jobs designs
			Collection<Job> jobs=metadata.<Job>getObjects(Job.class);
			for(Job job: jobs){
				String jobName = job.getName();
				// Skips over jobs without a valid name
				if (jobName.isEmpty())
					continue;
				importJob(job);
			}
			
			// Runs after all jobs are imported, since the job imports fill masterToChildJobs.
			// Search errors are only logged at debug level, and a child that is not found is
			// skipped.
			for(Map.Entry<String, List<String>> entry: masterToChildJobs.entrySet()){
				// Attribute id 3 is smcAttrIdNativeId, so the master is matched by native id,
				// ignoring case; the first match is kept.
				ObjectSearcher pObjectSearcher = new ObjectSearcher((short) 278, 3, entry.getKey());
				try	{
					directoryStructure.depthTraversal(pObjectSearcher);
				}catch (MIRException mirException)	{
					BLIB.DBG_DEBUG.log(mirException, mirException.getMessage());
				}	
				MIRDiDesignContent parent = (MIRDiDesignContent)pObjectSearcher.imvMirObject;
				for(String link: entry.getValue()){
					ObjectSearcher lObjectSearcher = new ObjectSearcher((short) 278, 3, link);
					try	{
						directoryStructure.depthTraversal(lObjectSearcher);
					}catch (MIRException mirException)	{
						BLIB.DBG_DEBUG.log(mirException, mirException.getMessage());
					}
					if (lObjectSearcher.imvMirObject == null)
						continue;
					// The master is the client and the child the supplier. The embedding is named
					// after the child.
					MIRDiEmbedding embedding = new MIRDiEmbedding();
					embedding.setName(lObjectSearcher.imvMirObject.getName());
					embedding.addClientDiDesignContent(parent);
					embedding.addSupplierDiDesignContent((MIRDiDesignContent)lObjectSearcher.imvMirObject);
				}
			}
			
			// if a job is not a subjob to a master job mark it as executable
			ObjectCollector jobCollector = new ObjectCollector(new short[]{278});
			// Gathers objects of the given class id anywhere in the structure, including those
			// nested inside folders.
			directoryStructure.depthTraversal(jobCollector);
			for(MIRDiDesignContent designContent: (Set<MIRDiDesignContent>)(Set)jobCollector.getObjects()){
				if (designContent.getNativeType().equals("Job") && designContent.getSupplierOfDiEmbeddingCount() == 0)
					designContent.setExecutable(true);
			}
		}

		
		// Runs after every folder content has been placed, so only folders left empty by the steps
		// above are affected.
		MIRBridgeLib.stripUnusedFolders(directoryStructure);
		
		// The processor gets an empty parameter finder list and a tree count of zero.
		SasDiDesignTreeProcessor jobProcessor = new SasDiDesignTreeProcessor(this, logger, this.mixManager, new ArrayList<>(), 0, directoryStructure, miscellaneous);
		jobProcessor.execute();
		
		return directoryStructure;
	}

	/**
	 * With a parent, moves content out of the root into that folder; with no parent, ensures it
	 * sits at the root. The contains checks make repeated calls for the same content add it only
	 * once.
	 */
	private void connectToParentFolder(MIRFolderContent content, MIRFolder parentFolder) {
		if (parentFolder != null){
			if (directoryStructure.containsFolderContent(content)){
				directoryStructure.removeFolderContent(content);
			}
			if (!parentFolder.containsFolderContent(content)){
				parentFolder.addFolderContentUniqueName(content);
			}
		}else {
			if (!directoryStructure.containsFolderContent(content)){
				directoryStructure.addFolderContentUniqueName(content);
			}
		}
	}

	/**
	 * Reuses a folder already stored under this id or creates one, and always attaches it at the
	 * root.
	 */
	private void importFolder(SoftwareComponent sc) {
		MIRFolder folder = (MIRFolder) folderContents.get(sc.getId());
		if (folder == null) {
			folder = new MIRFolder();
			folder.setName(sc.getName());
			folder.setDescription(sc.getDesc());
			folder.setNativeId(sc.getId());
			folder.setNativeType(sc.getPublicType());
			folderContents.put(sc.getId(), folder);
		}
		connectToParentFolder(folder, null);
	}
	
	/**
	 * Only creates and stores the folder; connectParentFolder places it later.
	 */
	private void importFolder(Tree tree) {
		MIRFolder folder = (MIRFolder) folderContents.get(tree.getId());
		if (folder == null) {
			folder = new MIRFolder();
			folder.setName(tree.getName());
			folder.setDescription(tree.getDesc());
			folder.setNativeId(tree.getId());
			folder.setNativeType(tree.getPublicType());
			folderContents.put(tree.getId(), folder);
		}
	}
	
	/**
	 * The parent is chosen in order of precedence: the parent tree, else the only software
	 * component, else the path. If none applies, or the lookup finds nothing, the folder stays at
	 * the root. A tree with two or more components and no parent tree or path goes to the root.
	 */
	private void connectParentFolder(Tree tree) {
		MIRFolder folder = (MIRFolder) folderContents.get(tree.getId());

		// connect to parent of associated tree elements
		MIRFolder parentFolder = null;
		Tree parentTree = tree.getParentTree();
		List<SoftwareComponent> softwareComponents = tree.getSoftwareComponents();
		String path = tree.getPath();
		
		if (parentTree != null) {
			parentFolder = (MIRFolder) folderContents.get(parentTree.getId());
		}else if (softwareComponents!=null && softwareComponents.size()==1){
			SoftwareComponent sc=softwareComponents.get(0);
			parentFolder = (MIRFolder) folderContents.get(sc.getId());
		}else if (!path.isEmpty()){
			parentFolder = getParentFolderByPath(path);
		}
		
		connectToParentFolder(folder, parentFolder);
	}

	/**
	 * Walks every path segment except the last, finding or creating folders from the root
	 * downward. Example: "/A/B/C" splits into "", "A", "B", "C". The empty segment is skipped, A
	 * is found or made at the root, B under A, and B is returned. "/A" and "A" return null. A
	 * segment naming non-folder content leaves the current folder unchanged. Folders created here
	 * have a name only and are not added to folderContents.
	 */
	private MIRFolder getParentFolderByPath(String path) {
		MIRFolder parentFolder = null;
		String[] pathComponents = path.split("/");
		for(int i=0; i<pathComponents.length-1; i++){
			String name = pathComponents[i];
			if (name.isEmpty())
				continue;
			
			if (parentFolder == null){
                MIRFolderContent mirFolderContent = directoryStructure.getFolderContent(name);
                if (mirFolderContent == null){
                    MIRFolderContent newFolderContent = new MIRFolder();
                    newFolderContent.setName(name);
                    directoryStructure.addFolderContent(newFolderContent);
                    parentFolder = (MIRFolder)newFolderContent;
                }else if (mirFolderContent instanceof MIRFolder){
                    parentFolder = (MIRFolder)mirFolderContent;
                }
			}else {
                MIRFolderContent mirFolderContent = parentFolder.getFolderContent(name);
				if (mirFolderContent == null){
					MIRFolderContent newFolderContent = new MIRFolder();
					newFolderContent.setName(name);
					parentFolder.addFolderContent(newFolderContent);
					parentFolder = (MIRFolder)newFolderContent;
				}else if (mirFolderContent instanceof MIRFolder){
					parentFolder = (MIRFolder)mirFolderContent;
				}
			}
		}
		return parentFolder;
	}

	private void importTransformation(Transformation t) throws MIRException {
	}

	/**
	 * The job goes into its tree's folder only when it has exactly one tree; otherwise it goes to
	 * the root.
	 */
	private void importJob(Job job) throws MIRException {
		String id = job.getId();
		String name = job.getName();
		String description=job.getDesc();
		String nativeType = job.getPublicType();
		
		MIRFolder parentFolder=null;
		List<Tree> trees = job.getTrees();
		if (trees!=null && trees.size()==1){
			Tree tree=trees.get(0);
			parentFolder = (MIRFolder) folderContents.get(tree.getId());
		}
		
		MIRDiDesignContent designContent = new MIRDiDesignContent();
		designContent.setName(name);
		designContent.setDescription(description);
		designContent.setNativeId(id);
		designContent.setNativeType(nativeType);
		designContent.setLastModificationTime(fileModificationDate);
		designContent.setModelKey(fileModificationDate.toString());

		connectToParentFolder(designContent, parentFolder);
		
		// The job importer receives masterToChildJobs and this bridge, and records master-child
		// links that run resolves later.
		MIRDiModel model = new MIRSasJobImport(logger, masterToChildJobs, this, datatypeConverter).importModel(job); 
		MIRMetadataOrigin mirMetadataOrigin = setMetadataOrigin(model, ProfileIds.SAS__JOB);
		designContent.addModel(model);
		mixManager.savePartialModel(designContent);
		// detach the model once it has been saved
		designContent.removeModel();
	}
		
	/**
	 * Builds an origin with UTF-8 encoding, an empty source and the package's platform version,
	 * attaches it to the model and returns it. Callers can then override the source, as run does
	 * with the file path.
	 */
	public MIRMetadataOrigin setMetadataOrigin(MIRModel model, int profileId) {
		MIRMetadataOrigin mirMetadataOrigin=generateMetadataOrigin();
		mirMetadataOrigin.setProfileId(profileId);
		mirMetadataOrigin.setEncoding("UTF-8");
		mirMetadataOrigin.setSource("");
		mirMetadataOrigin.setToolVersion(platformVersion);
		model.addMetadataOrigin(mirMetadataOrigin);
		return mirMetadataOrigin;
	}
	
	/**
	 * Traversal operation that gathers objects of a given class id whose selected attribute
	 * matches a value. imvMirObject keeps the first match, and imvMirObjects keeps all matches in
	 * traversal order. traverse returns true for every object.
	 */
	public static class ObjectSearcher implements MIR_Object.MIRTraversalOperation
	{

	    /**
	     * Values for imvAttrId. Undef matches any object of the class without comparing
	     * attributes.
	     */
	    public static final int smcAttrIdUndef = 0;
		public static final int smcAttrIdName = 1;
		public static final int smcAttrIdPhysicalName = 2;
		public static final int smcAttrIdNativeId = 3;
		public static final int smcAttrIdComment = 4;

		protected short imvMirClassId;
		protected int imvAttrId;
		protected String imvAttrVal;

		public MIRObject imvMirObject;
		public ArrayList<MIRObject> imvMirObjects = new ArrayList<>();

		public ObjectSearcher(short aMirClassId, int aAttrId, String aAttrVal)
		{
			this.imvMirClassId = aMirClassId;
			this.imvAttrId = aAttrId;
			this.imvAttrVal = aAttrVal;
		}

		public boolean traverse(MIRObject aMirObject) throws MIRException
		{
			// The class filter comes first. The name comparison is case-sensitive, while physical
			// name, native id and comment are compared ignoring case, each only after a second
			// isInstanceOf check allows the cast. An unknown attribute id matches nothing.
			if(aMirObject.isInstanceOf(imvMirClassId))
			{
				switch(this.imvAttrId)
				{
				case smcAttrIdUndef:
					this.imvMirObjects.add(aMirObject);
					if(this.imvMirObject == null) this.imvMirObject = aMirObject;
					break;
				case smcAttrIdName:
					if(aMirObject.getName().compareTo(imvAttrVal) == 0)
					{
						this.imvMirObjects.add(aMirObject);
						if(this.imvMirObject == null) this.imvMirObject = aMirObject;
					}
					break;
				case smcAttrIdPhysicalName:
					if(aMirObject.isInstanceOf((short) 59))
					{
						if(((MIRModelObject)aMirObject).getPhysicalName().compareToIgnoreCase(imvAttrVal) == 0)
						{
							this.imvMirObjects.add(aMirObject);
							if(this.imvMirObject == null) this.imvMirObject = aMirObject;
						}
					}
					break;
				case smcAttrIdNativeId:
					if(aMirObject.isInstanceOf((short) 0))
					{
						if(((MIRElement)aMirObject).getNativeId().compareToIgnoreCase(imvAttrVal) == 0)
						{
							this.imvMirObjects.add(aMirObject);
							if(this.imvMirObject == null) this.imvMirObject = aMirObject;
						}
					}
					break;
				case smcAttrIdComment:
					if(aMirObject.isInstanceOf((short) 59))
					{
						if(((MIRModelObject)aMirObject).getComment().compareToIgnoreCase(imvAttrVal) == 0)
						{
							this.imvMirObjects.add(aMirObject);
							if(this.imvMirObject == null) this.imvMirObject = aMirObject;
						}
					}
					break;
				default: break;
				};
			}
			return true;
		}
		
		/**
		 * No-op hooks required by the traversal interface.
		 */
		public void pre_process(MIRObject aMirObject, boolean aTraverse) throws MIRException {};
		public void post_process(MIRObject aMirObject) throws MIRException {};

	}
	
}
