package MITI.bridges.oracle.odi.common;

import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.util.ObjectCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;

import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.model.OdiModelFolder;
import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.project.OdiPackage;
import oracle.odi.domain.project.OdiProject;
import oracle.odi.domain.runtime.scenario.OdiScenarioFolder;
import oracle.odi.domain.support.AbstractOdiEntity;
import oracle.odi.domain.support.AbstractRepositoryEntity;
import oracle.odi.domain.topology.OdiPhysicalSchema;

/**
 * Build the initial structure of directories in the metamodel.
 */
public abstract class AbstractDirectoryProcessor {
	
	/**
	 * This one value is the name and native type of the root model and the first segment of the
	 * path tested in isEmptyFolder.
	 */
	private static final String ODI_DIRECTORY_STRUCTURE = "ODI Repository";

	
	//Designer Section Folders (Load Plans and Scenarios folders are at the same level of Projects) 
	
	/** Constant used for naming the Designer folder */
	private static final String OBJECT_TYPE_DESIGNER = "Designer";
	
	/** Constant used for naming the Projects folder */
	private static final String OBJECT_TYPE_PROJECTS = "Projects";
	
	/** Constant used for naming the Models folder */
	static final String OBJECT_TYPE_MODELS = "Models";
	
	/** Constant used for naming the Others folder */
	private static final String OBJECT_TYPE_OTHERS = "Others";
	
	/** Constant used for naming the Load Plans and Scenarios folder */
	private static final String OBJECT_TYPE_SCENARIO = "Load Plans and Scenarios";
		
	//Topology Section Folders
	
	/** Constant used for naming the Topology folder */
	private static final String OBJECT_TYPE_TOPOLOGY = "Topology";
	
	/** Constant used for naming the Physical Architecture folder */
	private static final String OBJECT_TYPE_PHYSICAL_ARCH = "Physical Architecture";
	
	/** Constant used for naming the Logical Architecture folder */
	private static final String OBJECT_TYPE_LOGICAL_ARCH = "Logical Architecture";
	
	/** Constant used for naming the Contexts folder */
	private static final String OBJECT_TYPE_CONTEXT = "Contexts";
	

	/** Constant used for naming the Global Reusable Mappings folder */
	protected static final String OBJECT_TYPE_GLOBALS = "Global Reusable Mappings";
	
	/** Constant used for naming the Packages folder */
	protected static final String OBJECT_TYPE_PACKAGES = "Packages";
	

	/** Constant used for identifying the folders */
	public static final String OBJECT_TYPE_FOLDER = "Folder";
		
	/** Constant used for identifying the Global Variable objects*/
	public static final String OBJECT_TYPE_GLOBAL_VARIABLES = "Global Variables";

	/** Constant used for identifying the Global Sequence objects */
	public static final String OBJECT_TYPE_GLOBAL_SEQUENCES = "Global Sequences";
	
	/** Constant used for identifying the Global Variable objects*/
	public static final String NATIVE_TYPE_GLOBAL_VARIABLE = "GlobalVariable";

	/** Constant used for identifying the Global Sequence objects */
	public static final String NATIVE_TYPE_GLOBAL_SEQUENCE = "GlobalSequence";

	
	/** Constant used for identifying the local Variable objects*/
	public static final String OBJECT_TYPE_VARIABLES = "Variables";

	/** Constant used for identifying the local Sequence objects */
	public static final String OBJECT_TYPE_SEQUENCE = "Sequences";
	
	/** Constant used for identifying the Variable objects*/
	public static final String NATIVE_TYPE_VARIABLE = "Variable";

	/** Constant used for identifying the Sequence objects */
	public static final String NATIVE_TYPE_SEQUENCE = "Sequence";
	
	/** Constant used for identifying the Parameter objects */
	public static final String OBJECT_TYPE_PARAMETERS = "Parameters";

  protected MIRDirectoryStructureModel directoryStructure = null;
  private MIRFolder designerFolder = null;
  private MIRFolder topologyFolder = null;
  private MIRFolder projectsFolder = null;
  protected MIRFolder modelsFolder = null;
  protected MIRFolder modelsInterfaceTempFolder = null;
  protected MIRFolder phArchitectureFolder = null;
  protected MIRFolder lgArchitectureFolder = null;
  private MIRFolder scenariosFolder = null;
  protected MIRFolder contextsFolder = null;
  private MIRFolder globalReusableMappingsFolder = null;
  private MIRFolder othersFolder = null;
  
  protected AbstractIdGenerator idGenerator;

	public abstract ImportedContentInfo createContentInfo(AbstractRepositoryEntity entity, MIRStoreContent content);

	/**
	 * Create a directory structure in the import context.
	 * 
	 */
	public AbstractDirectoryProcessor(AbstractIdGenerator idGenerator) {
		this.idGenerator = idGenerator;
		directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.setName(ODI_DIRECTORY_STRUCTURE);
		directoryStructure.setNativeType(ODI_DIRECTORY_STRUCTURE);
		directoryStructure.setImportDate(MIRDate.getCurrentDate());
		directoryStructure.setCreationTime(MIRDate.getCurrentDate());
		directoryStructure.setModificationTime(MIRDate.getCurrentDate()); 
		
			//Designer section, folders are created in the expected order of ODI Studio's GUI
			designerFolder = createFolder(OBJECT_TYPE_DESIGNER, null, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				
				// Siblings are added in GUI order: Projects, Models, Others, then Scenarios and
				// Global Reusable Mappings further down. All of them reuse the root's timestamps.
				projectsFolder = createFolder(OBJECT_TYPE_PROJECTS, designerFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				modelsFolder = createFolder(OBJECT_TYPE_MODELS, designerFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				othersFolder = createFolder(OBJECT_TYPE_OTHERS, designerFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());

			
			//Topology section
			topologyFolder = createFolder(OBJECT_TYPE_TOPOLOGY, null, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				phArchitectureFolder = createFolder(OBJECT_TYPE_PHYSICAL_ARCH, topologyFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				lgArchitectureFolder= createFolder(OBJECT_TYPE_LOGICAL_ARCH, topologyFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				contextsFolder= createFolder(OBJECT_TYPE_CONTEXT, topologyFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
			
			//Scenarios should be at the same level of projects
			scenariosFolder = createFolder(OBJECT_TYPE_SCENARIO, designerFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());

		// This folder sits under Designer, next to Projects.
		globalReusableMappingsFolder = createFolder(OBJECT_TYPE_GLOBALS, designerFolder, directoryStructure.getCreationTime(), directoryStructure.getModificationTime()); 
	}

	/** 
	 * Gets an existing folder by name or creates it
	 * @param name name of the folder to be found or created
	 * @param parent parent folder, or null for the root of the directory structure
	 * @param creationTime date/time of its creation 
	 * @param lastModificationTime date/time of its last modification
	 * @return the found or new Folder instance  
	 */
	protected MIRFolder createFolder(String name, MIRFolder parent, MIRDate creationTime, MIRDate lastModificationTime) {
		// The lookup is by name only. An existing folder is returned unchanged, and the given
		// dates are then ignored.
		MIRFolder folder = null;
		
		if (parent == null) {
			folder = (MIRFolder) directoryStructure.getFolderContent(name);
		} else {
			folder = (MIRFolder) parent.getFolderContent(name);
		}

		// If the folder was not found
		if (folder == null) {
			// A new folder always gets the generic Folder native type; callers override it
			// afterwards where needed.
			folder = new MIRFolder();
			folder.setName(name);
		  	folder.setNativeType(AbstractDirectoryProcessor.OBJECT_TYPE_FOLDER);
			folder.setCreationTime(creationTime);
			folder.setLastModificationTime(lastModificationTime);
			
			if (parent == null) {
				directoryStructure.addFolderContent(folder);
			} else {
				parent.addFolderContent(folder);
			}
		}
		
		return folder;
	}
	
	/**
	 * Each call wraps the Java date in a new MIRDate.
	 */
	public static MIRDate getMIRDateFromJavaDate(Date d) {
		return new MIRDate(d);
	}
	
	/** 
	 * Gets an existing folder by name or creates it, and sets its native id
	 * @param id native id of the folder
	 * @param name name of the folder to be found or created
	 * @param parent parent folder, or null for the root of the directory structure
	 * @param creationTime date/time of its creation 
	 * @param lastUpdate date/time of its last update
	 * @return the found or new Folder instance  
	 */
	protected MIRFolder createFolder(String id, String name, MIRFolder parent, Date creationTime, Date lastUpdate) {
		MIRFolder folder = createFolder(name, parent, getMIRDateFromJavaDate(creationTime), getMIRDateFromJavaDate(lastUpdate));
		// The native id is also set on a folder that was found by name, replacing its previous id.
		folder.setNativeId(id);
		return folder;
	}
	
	/**
	 * Import topological nodes of the model folders tree
	 * @param folders collection of the Model folders
	 */
	public void importModelsFolders(Collection<OdiModelFolder> folders) {
		for (OdiModelFolder odiFolder : folders) {
			// Only top-level model folders start a walk here; their subfolders are reached by the
			// recursion in importModelFolders.
			if (odiFolder.getParentModelFolder() == null) {
				importModelFolders(odiFolder, modelsFolder);
			} 
		}
	}
	
	/**
	 * Import topological nodes of the model and all theirs below folders
	 * @param odiFolder ODI model folder to be imported
	 * @param mirParentFolder Folder associated to the new parent MIR model folder
	 */
	void importModelFolders(OdiModelFolder odiFolder, MIRFolder mirParentFolder) {
		String uniqueId;
		MIRFolder mirFolder;
		Date firstDate = null;
		Date lastDate = null;
		// A folder already present anywhere below the parent, matched by unique id, is reused, and
		// its children are still walked so that missing ones are added.
		mirFolder = searchMIRFolder(mirParentFolder, odiFolder);
		if (mirFolder == null) {
			uniqueId = idGenerator.buildUniqueId(odiFolder);
			firstDate = odiFolder.getFirstDate();
			lastDate = odiFolder.getLastDate();
			mirFolder = createFolder(uniqueId, odiFolder.getName(), mirParentFolder, firstDate, lastDate);
			mirFolder.setNativeType(OdiModelFolder.class.getSimpleName());
		}
		@SuppressWarnings("unchecked")
		Collection<OdiModelFolder> childs = odiFolder.getModelFolders();
		for (OdiModelFolder child : childs) importModelFolders(child, mirFolder);
	}
	
	/**
	 * Return the MIR Folder that is the parent node of a model<BR>
	 * This is the folder of its OdiModelFolder, or the <i>Models</i> folder if the model has no parent model folder<BR>
	 * @param odiModel the Model being added the child
	 * @return the parent folder of the model
	 */
	public MIRFolder getModelParentFolder(OdiModel odiModel) {
		MIRFolder parent = null;
		OdiModelFolder odiParent = odiModel.getParentModelFolder();
		if (odiParent != null) {
			// This returns null when the model folder has not been imported yet under Models.
			parent = searchMIRFolder(modelsFolder, odiParent);
		} else {
			parent = modelsFolder;
		}
		return parent;
	}
	
	/**
	 * Search the Projects folder for the folder of a project, by its unique id, <br>
	 * since is possible two projects to have the same name. 
	 * @param project ODI Project object
	 * @return An existing folder, or null if the search found nothing.
	 */
	protected MIRFolder searchProjectFolder(OdiProject project) {
		MIRFolder finalFolder=null;
		String uniqueId = idGenerator.buildUniqueId(project);
		@SuppressWarnings("unchecked")
		SortedSet<MIRFolderContent> folderContents = (SortedSet<MIRFolderContent>)projectsFolder.getFolderContents();
		for (MIRFolderContent folC: folderContents) {
			if(folC instanceof MIRFolder){
				// The match ignores case, and every folder directly under Projects must have a
				// native id here. Ids are used instead of names because two projects can share a
				// name.
				if((((MIRFolder)folC).getNativeId().equalsIgnoreCase(uniqueId)) 
						) { 
					finalFolder = (MIRFolder)folC;
					break;
				}
			}
		}
		return finalFolder;
	}
	
	/**
	 * Get a project folder, for objects like interfaces and packages <br>
	 * as their tree path.
	 * @param project ODI Project object
	 * @return An existing folder, or creates a new folder.
	 */
	public MIRFolder getProjectFolder(OdiProject project) {
		MIRFolder mirFolder = searchProjectFolder(project);
		if (mirFolder == null) {
			mirFolder = new MIRFolder();
			mirFolder.setName(project.getName());
			mirFolder.setNativeId(idGenerator.buildUniqueId(project));
			mirFolder.setCreationTime(getMIRDateFromJavaDate(project.getFirstDate()));
			mirFolder.setLastModificationTime(getMIRDateFromJavaDate(project.getLastDate()));
			mirFolder.setNativeType(OdiProject.class.getSimpleName());
			this.projectsFolder.addFolderContent(mirFolder);
		}
		return mirFolder;
	}
	
	/**
	 * Get the packages folder from the OdiPackage instance.
	 * It looks for the OdiFolder instance at the OdiPackage instance.<br>
	 * For that, it will use its project.
	 * @param odiPackage the OdiPackage instance
	 * @return the Packages folder, or null if the project or the folder does not exist yet.
	 */
	public MIRFolder getProjectPackagesFolder(OdiPackage odiPackage) {
		OdiFolder op = odiPackage.getParentFolder();
		// This lookup never creates a project folder; a project that was not imported yet gives
		// null.
		MIRFolder projectFolder = searchProjectFolder(op.getProject());
		MIRFolder mirParentFolder = null;
		if (projectFolder != null) { //If the project exists
			//Lookup the folder of the ODI Package,
			mirParentFolder = searchMIRFolder(projectFolder, op);
			if (mirParentFolder != null) {
				// The result is the Packages subfolder of the package's ODI folder, or null if
				// that subfolder was not created.
				return (MIRFolder) mirParentFolder.getFolderContent(AbstractDirectoryProcessor.OBJECT_TYPE_PACKAGES); 
			}
		}
		//OdiPackage is not in a project folder tree, an existing parent folder wasn't found
		return mirParentFolder; 
	}
	
	/** Search the folder of an ODI entity at any deep level below a parent folder.
	 * 
	 * @param mirParentFolder a parent folder to be starting point
	 * @param op the ODI entity whose folder is searched
	 * @return A MIRFolder or null if not found
	 */ 
	protected MIRFolder searchMIRFolder(MIRFolder mirParentFolder, AbstractOdiEntity op) {
		MIRFolder finalFolder = null;
		String uniqueId = idGenerator.buildUniqueId(op);
		Iterator< MIRFolderContent> iterator = mirParentFolder.getFolderContentIterator();
		MIRFolderContent folderContent;
		while(iterator.hasNext()) {
			folderContent = iterator.next();
			if (!(folderContent instanceof MIRFolder)) {
				continue;
			}
			MIRFolder projectFolder = (MIRFolder) folderContent;
			if (projectFolder.getFolderContentCount() > 0) {
				finalFolder = searchMIRFolder(projectFolder, op);
				if (finalFolder != null) return finalFolder; //If a proper folder was found in a deeper level, return it
			}
			// Subfolders are searched before this folder's own id is compared, so a matching
			// descendant wins over a later matching sibling. The search is depth-first and returns
			// the first hit.
			if (folderContent.getNativeId().equalsIgnoreCase(uniqueId)) {
				finalFolder = (MIRFolder)folderContent;
				break;
			}
		}
		return finalFolder;
	}


	public MIRFolder getProjectsFolder() { return projectsFolder; }

	public MIRFolder getModelsFolder() { return modelsFolder; }
	
	public MIRFolder getModelsInterfaceTempFolder() { return modelsInterfaceTempFolder; }

	public MIRDirectoryStructureModel getDirectoryStructure() { return this.directoryStructure; }

	public MIRFolder getPhArchitectureFolder() { return phArchitectureFolder; }
	
	public MIRFolder getLgArchitectureFolder() { return lgArchitectureFolder; }

	public MIRFolder getOthersFolder() { return othersFolder; }
	
	public MIRFolder getScenariosFolder() { return scenariosFolder; }

	/**
	 * Look for a classifier in the whole agglomerate of models
	 * @param repoModels the store model to be searched
	 * @param nativeId the ODI internal Id
	 * @return the MIRClassifier found or null if it isn't
	 */
	public MIRClassifier searchClassifier(MIRStoreModel repoModels, String nativeId) {
		MIRClassifier mirClassifier = null;
		// 75 is the MIR short code of classifiers
		ObjectCollector collector = 
			new ObjectCollector(new short[]{75});
		// The collector returns every classifier in the store model on each call, so every lookup
		// scans the whole set.
		@SuppressWarnings("unchecked")
		Set<MIRClassifier> classifiers = (Set<MIRClassifier>) collector.collect(repoModels);
		for (MIRClassifier classifier : classifiers) {
			// The comparison is case-sensitive, unlike the folder id searches.
			if (classifier.getNativeId().equals(nativeId)) 
				return classifier;
		}
		return mirClassifier;
	}

	/**
	 * The analysis is structural.<br>
	 *
	 * Empty folders are collected and removed repeatedly, <br>
	 * until no more folder can be removed, so that folders <br>
	 * that become empty after removing their subfolders are removed as well. <br>
	 */
	public void removeEmptyFolders() {
		List<MIRFolder> foldersToRemove;
		int result;
		// One pass only removes folders that are empty at that moment. A parent still holds its
		// child during the same pass, so a chain A/B/C with C empty needs three removing passes
		// plus one final pass that removes nothing.
		do {
			foldersToRemove = new ArrayList<MIRFolder>();
			@SuppressWarnings("unchecked")
			SortedSet<MIRFolderContent> foldersRoots = (SortedSet<MIRFolderContent>) directoryStructure.getFolderContents();
			for (MIRFolderContent mirFolderContent : foldersRoots) {
				findEmpty(mirFolderContent, foldersToRemove);
			}
			//Once foldersToRemove is fully filled now we need to remove them in the agglomerate
			result = 0;
			for (MIRFolder folder : foldersToRemove) {
				boolean removed = folder.removeFolder();
				if (removed) result++;
			}
		} while (result > 0); //it stops if no work has been done
	}
	
	/**
	 * Find the empty folders
	 * @param folderContent a folder content whose folder tree is searched
	 *  @param emptyNodeFolders collect the accumulated empty folder structures 
	 */
	private void findEmpty(MIRFolderContent folderContent, List<MIRFolder> emptyNodeFolders) {
		if (folderContent instanceof MIRFolder) {
			MIRFolder folder = (MIRFolder)folderContent;
			@SuppressWarnings("unchecked")
			SortedSet<MIRFolderContent> fC = (SortedSet<MIRFolderContent>) folder.getFolderContents();
			for (MIRFolderContent fcc : fC) {
				findEmpty(fcc, emptyNodeFolders);
			}
			// The children are visited before the folder is tested, but the test still counts
			// children that are queued yet not removed. That is why removeEmptyFolders repeats.
			if (isEmptyFolder(folder)) emptyNodeFolders.add(folder);
		}
	}
	
	/**
	 * We consider <i>empty folder</i> that one that:<BR>
	 * <ul><li>No included folder contents</li>
	 * <li>No included referenced folder contents</li></ul>
	 * Exceptionally, folders below the <i>Topology</i> folder and database schema folders are never empty<BR>
	 * @param folder a MIRFolder to be considered
	 * @return true if it is empty
	 */
	private boolean isEmptyFolder(MIRFolder folder) {
		boolean result = true;
		// A folder with only referenced contents is kept. This includes database schema folders,
		// which reference Topology when they are created, and context folders that reference
		// schema folders.
		if ((folder.getFolderContentCount() > 0) || 
				(folder.getReferencedFolderContentCount() > 0) ||
				//Folders under the topology folder are kept in any case
				(folder.getPath().startsWith(ODI_DIRECTORY_STRUCTURE + "[DirectoryStructureModel]\\" + OBJECT_TYPE_TOPOLOGY + "[Folder]\\"))
												|| 
				folder.getNativeType().equals("OdiDatabaseSchema")
				) {
			result = false;
		}
		return result;
	}

	/**
	 * If you have a null, the others folder, otherwise the project folder 
	 * @param project OdiProject instace or null
	 * @return MIRFolder as the parameters folder
	 */
	public MIRFolder getParametersFolder(OdiProject project) {
		MIRFolder mirFolder;
		// Parameters without a project go to Others. Otherwise the result can be null if the
		// project folder was not created yet.
		if (project == null) mirFolder = othersFolder; 
		else mirFolder = searchProjectFolder(project);
		return mirFolder;
	}

	/**
	 * Search for the design content of an OdiPackage instance
	 * @param op OdiPackage instance
	 * @return A design content node for this packge
	 */
	public MIRDiDesignContent getPackageDesignContent(OdiPackage op) {
		MIRFolder mirFolder = getProjectPackagesFolder(op);
		MIRDiDesignContent mirPackage = null;
		if (mirFolder != null) {
			MIRFolderContent mirFoerContent = mirFolder.getFolderContent(op.getName());
			if (mirFoerContent instanceof MIRDiDesignContent) {	
				mirPackage = (MIRDiDesignContent) mirFoerContent;
			}
		} else {
			// A missing folder is only logged, and null is returned.
			BridgeUtils.debugMsg("Can't fine Folder for Package " + op.getName());
		}
		return mirPackage;
	}

	/**
	 * Search a scenario or load plan design content by name in a folder tree
	 * @param mirParentFolder folder to be searched, or null for the scenarios folder
	 * @param nativeId name of the design content assigned to a scenario or load plan
	 * @return A MIRDiDesignContent or null if not found
	 */
	public MIRDiDesignContent getScenarioDesignContent(MIRFolder mirParentFolder, String nativeId) {
		//If you don't have a parent, you assume this is the root.
		if (mirParentFolder == null) mirParentFolder = getScenariosFolder();
		MIRDiDesignContent scenarioOrLoadPlan = null;
		@SuppressWarnings("unchecked")
		SortedSet<MIRFolderContent> folderContents = (SortedSet<MIRFolderContent>)mirParentFolder.getFolderContents();
		//Loop first for the folders
		for (MIRFolderContent folderContent: folderContents) {
			if (folderContent instanceof MIRFolder) {
				MIRFolder mirFolder = (MIRFolder) folderContent;
				if (mirFolder.getFolderContentCount() > 0) { 
					scenarioOrLoadPlan = getScenarioDesignContent(mirFolder, nativeId); //search the deeper levels recursively
					if (scenarioOrLoadPlan != null) return scenarioOrLoadPlan; //return the first found result
				}
			}
		}
		//Look for scenarios and load plans in this folder
		MIRFolderContent folderContent = mirParentFolder.getFolderContent(nativeId);
		if (folderContent instanceof MIRDiDesignContent) scenarioOrLoadPlan = (MIRDiDesignContent) folderContent;
		return scenarioOrLoadPlan;
	}
	
	public MIRDiDesignContent getDesignContentById(MIRFolder mirParentFolder, String nativeId) {
		// Unlike the scenario variants, this method does not default a null parent to the
		// scenarios folder.
		if (mirParentFolder == null) throw new IllegalStateException("Parent folder can not be null.");
		MIRDiDesignContent scenarioOrLoadPlan = null;
		@SuppressWarnings("unchecked")
		SortedSet<MIRFolderContent> folderContents = (SortedSet<MIRFolderContent>) mirParentFolder.getFolderContents();
		
		
		//Loop first for the folders
		for (MIRFolderContent folderContent: folderContents) {
			if (folderContent instanceof MIRFolder) {
				MIRFolder mirFolder = (MIRFolder) folderContent;
				if (mirFolder.getFolderContentCount() > 0) { 
					scenarioOrLoadPlan = getDesignContentById(mirFolder, nativeId); //search the deeper levels recursively
					if (scenarioOrLoadPlan != null) return scenarioOrLoadPlan; //return the first found result
				}
			}
		}
		//Look for scenarios and load plans in this folder
		for (MIRFolderContent folderContent: folderContents) {
			if (folderContent instanceof MIRDiDesignContent && folderContent.getNativeId().equals(nativeId)) scenarioOrLoadPlan = (MIRDiDesignContent) folderContent;	
		}
		
		return scenarioOrLoadPlan;
	}
	
	public MIRDiDesignContent getScenarioDesignContentById(MIRFolder mirParentFolder, String nativeId) {
		//If you don't have a parent, you assume this is the root.
		if (mirParentFolder == null) mirParentFolder = getScenariosFolder();
		return getDesignContentById(mirParentFolder, nativeId);
	}
	
	public MIRDiDesignContent getLoadPlanDesignContentById(MIRFolder mirParentFolder, String nativeId) {
		//If you don't have a parent, you assume this is the root.
		if (mirParentFolder == null) mirParentFolder = getScenariosFolder();
		return getDesignContentById(mirParentFolder, nativeId);
	}

	/**
	 * Find or create a folder by name below a parent folder
	 * @param mirParentFolder current parent folder in which to import the folder
	 * @param folderName the folder name
	 * @param nativeId the unique odi internal Id
	 * @param typeName <i>nativeType</i> of the folder
	 * @param creationDate date of the creation
	 * @param lastUpdateDate date of the last Folder change
	 * @return A found or newly created folder
	 */
	public MIRFolder getFolderByName(MIRFolder mirParentFolder, String folderName, String nativeId, String typeName, Date creationDate, Date lastUpdateDate) {
		MIRFolderContent mirFolderContent = mirParentFolder.getFolderContent(folderName);
		// An existing folder with this name is reused as is, and its native id and type are not
		// updated. A non-folder content with this name makes the cast fail.
		if (mirFolderContent != null) return (MIRFolder) mirFolderContent;
		MIRFolder mirFolder = createFolder(folderName, mirParentFolder, 
											getMIRDateFromJavaDate(creationDate), getMIRDateFromJavaDate(lastUpdateDate));
		mirFolder.setNativeType(typeName);
		mirFolder.setNativeId(nativeId);		
		return mirFolder;
	}
	
	/**
	 * This holds one path level for the stack used by createMIRFoldersPath: its generated id, its
	 * display name and its native type.
	 */
	class OdiFolderInfo {
		public String id;
		public String name;
		public String nativeType;
		public OdiFolderInfo(String id, String name, String nativeType) {
			this.id = id;
			this.name = name;
			this.nativeType = nativeType;
		}
	}
	
	public MIRFolder buildFoldersPathFromODIFolder(MIRFolder mirParentFolder, OdiFolder odiFolder, String nativeId, String typeNameForRootFolder) {
		String uniqueId;
		// With no parent folder there is nothing to build under, so null is returned.
		if (mirParentFolder == null) return mirParentFolder;
		// Mappings outside any ODI folder go to the Global Reusable Mappings folder, and
		// mirParentFolder is ignored.
		if (odiFolder == null) return globalReusableMappingsFolder;
		Stack<OdiFolderInfo> odiFolders = new Stack<OdiFolderInfo>();
		OdiFolder parFolder = null;
		
		uniqueId = idGenerator.buildIdWithPrefix(typeNameForRootFolder, odiFolder.getFolderId().longValue());
		// This entry is pushed first, so it is popped last and becomes the deepest folder of the
		// built path, below the innermost ODI folder.
		odiFolders.add(new OdiFolderInfo(uniqueId, typeNameForRootFolder, typeNameForRootFolder + "Folder"));

		parFolder = odiFolder;
		
		// The stack is filled from the innermost folder outwards, so popping yields the outermost
		// level first. For project P with folders F1/F2 (F2 innermost), the pushes are [root type,
		// F2, F1]. The pops give F1, F2, root type, which builds P/F1/F2/root type below the
		// project's folder.
		do {
			uniqueId = idGenerator.buildUniqueId("PF", parFolder);
			// Every level takes its native type from the class of odiFolder, the innermost folder,
			// not from parFolder.
			odiFolders.add(new OdiFolderInfo(uniqueId, parFolder.getName(), odiFolder.getClass().getSimpleName()));
			parFolder = parFolder.getParentFolder();
		} while(parFolder != null);
		
		// The project's folder is found by its id, not its name, since two projects can share a
		// name.
		return createMIRFoldersPath(odiFolder, odiFolders, getProjectFolder(odiFolder.getProject()), nativeId);
	}
	
	public MIRFolder buildFoldersPathFromODIFolder(MIRFolder mirParentFolder, OdiScenarioFolder scenFolder, String nativeId) {
		String uniqueId;
		// Without a scenario folder the object stays directly in the given parent.
		if (scenFolder == null) return mirParentFolder;
		Stack<OdiFolderInfo> odiFolders = new Stack<OdiFolderInfo>();
		OdiScenarioFolder parScenFolder = null;
		parScenFolder = scenFolder;
		do {
			uniqueId = idGenerator.buildUniqueId("SF", parScenFolder);
			odiFolders.add(new OdiFolderInfo(uniqueId, parScenFolder.getName(), OdiScenarioFolder.class.getSimpleName()));
			parScenFolder = parScenFolder.getParentScenFolder();
		} while(parScenFolder != null);
		return createMIRFoldersPath(scenFolder, odiFolders, mirParentFolder, nativeId);
	}
	
	public MIRFolder buildFoldersPathFromODIFolder(MIRFolder mirParentFolder, OdiModelFolder modelFolder, String nativeId) {
		String uniqueId;
		if (modelFolder == null) return mirParentFolder;
		Stack<OdiFolderInfo> odiFolders = new Stack<OdiFolderInfo>();
		OdiModelFolder parModelFolder = null;
		parModelFolder = modelFolder;
		do {
			uniqueId = idGenerator.buildUniqueId("MF", parModelFolder);
			odiFolders.add(new OdiFolderInfo(uniqueId, parModelFolder.getName(), OdiModelFolder.class.getSimpleName()));
			parModelFolder = parModelFolder.getParentModelFolder();
		} while(parModelFolder != null);		
		return createMIRFoldersPath(modelFolder, odiFolders, mirParentFolder, nativeId);
	}
	
	/**
	 * Each popped entry becomes a child of the previous one, so the stack must hold the outermost
	 * level on top. The returned folder is the last one created or found, which is the deepest.
	 */
	MIRFolder createMIRFoldersPath(AbstractOdiEntity odiFolder, Stack<OdiFolderInfo> odiFolders, MIRFolder mirParentFolder, String nativeId) {
		MIRFolder mirFolder = mirParentFolder, currentFolder;
		OdiFolderInfo odiFolderInfo;
		while(odiFolders.size() > 0) {
			odiFolderInfo = odiFolders.pop();
			// All levels get the dates of the innermost entity, not their own dates.
			currentFolder = getFolderByName(mirFolder, odiFolderInfo.name, odiFolderInfo.id, odiFolderInfo.nativeType, odiFolder.getFirstDate(), odiFolder.getLastDate());
			// nativeId only acts as a switch here. When it is non-null, every level, including
			// folders reused by name, is stamped with its own generated id rather than with
			// nativeId.
			if (nativeId != null) currentFolder.setNativeId(odiFolderInfo.id);
			mirFolder = currentFolder;
		}
		return mirFolder;
	}
	
	public static void unloadModel(MIRModel mirModel, boolean removeContent ) {
		// The content is released and removed only when asked, and releaseModel runs before
		// removeModel.
		if(removeContent) {
			TypeImporter.releaseModel(mirModel);
			mirModel.getContent().removeModel();
		}
	}

	/**
	 * This map is static, so it is shared by all processor instances and keeps its entries between
	 * them.
	 */
	protected static HashMap<String,ImportedContentInfo> importedContents = new HashMap<String,ImportedContentInfo>();
	
	/**
	 * A class that helps to manage imported models information<BR>
	 */
	public class ImportedContentInfo {
		final public MIRStoreContent modelContent;
		final public String technologyInternalName;
		final public String logicalSchemaName;
		final public boolean isFileTechnology;
		final public String internalId;
		final public String modelName;
		public final String technologyName;
		
		public ImportedContentInfo(String odiInternalId, 
								   String modelName, 
								   MIRStoreContent modelContent, 
								   String technologyName,
								   String technologyInternalName, 
								   String logicalSchemaName, 
								   boolean isFileTechnology) {
			super();
			this.internalId = odiInternalId;
			this.modelName = modelName;
			this.modelContent = modelContent;
			this.technologyName = technologyName;
			this.technologyInternalName = technologyInternalName;
			this.isFileTechnology = isFileTechnology;
			this.logicalSchemaName = logicalSchemaName;
		}
	}

	public MIRFolder getContextFolder() {
		return contextsFolder;
	}

	public MIRFolder getTopologyFolder() {
		return topologyFolder; 
	} 

	public void importPhysicalSchema(String phArchitectureName, String phArchitectureId, 
									String schemaName, String schemaId, String databaseSchemaName) {
		MIRFolderContent mirFolderContent = phArchitectureFolder.getFolderContent(phArchitectureName);
		if (mirFolderContent == null) {
			//Create architecture folder
			mirFolderContent = createFolder(phArchitectureName, phArchitectureFolder, 
										directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
			// The id is set only when the architecture folder is first created; a folder found by
			// name keeps its id.
			mirFolderContent.setNativeId(phArchitectureId);
		}
		
		MIRFolderContent mirPhSchema = ((MIRFolder)mirFolderContent).getFolderContent(schemaName);
		
		if (mirPhSchema == null) {
			//Create physical schema folder
			mirPhSchema = createFolder(schemaName, (MIRFolder) mirFolderContent, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
			mirPhSchema.setNativeId(schemaId);
			mirPhSchema.setNativeType(OdiPhysicalSchema.class.getSimpleName());
		}
		
		// Database schema folders are created only when a name is given. Their Topology reference
		// and their native type both keep them from being removed as empty.
		if (databaseSchemaName != null) { //this attribute is optional
			mirFolderContent = ((MIRFolder)mirPhSchema).getFolderContent(databaseSchemaName);
			if (mirFolderContent == null) {
				mirFolderContent = createFolder(databaseSchemaName, (MIRFolder) mirPhSchema, directoryStructure.getCreationTime(), directoryStructure.getModificationTime());
				mirFolderContent.setNativeType("OdiDatabaseSchema");
				//Reference the Topology folder
				if (((MIRFolder)mirFolderContent).getReferencedFolderContent(topologyFolder.getName()) == null) 
					((MIRFolder)mirFolderContent).addReferencedFolderContent(topologyFolder);
			}
		}
	}
	protected void importContext(MIRFolder mirFolderContext, MIRFolder phSchemaFolder, MIRFolder lgSchemaFolder) {
		// References are deduplicated by name, and a null logical schema folder is skipped.
		if (mirFolderContext.getReferencedFolderContent(phSchemaFolder.getName()) == null) 
			mirFolderContext.addReferencedFolderContent(phSchemaFolder);
		if (lgSchemaFolder != null && mirFolderContext.getReferencedFolderContent(lgSchemaFolder.getName()) == null) 
		mirFolderContext.addReferencedFolderContent(lgSchemaFolder);
		
	}
	public MIRFolder getContextFolder(String contextNativeId) {
		MIRFolder mirTargetFolder = null;
		@SuppressWarnings("unchecked")
		SortedSet< MIRFolderContent> folderContents = (SortedSet< MIRFolderContent>)contextsFolder.getFolderContents();
		
		for (MIRFolderContent mirFolderContent : folderContents) {
			if (mirFolderContent instanceof MIRFolder) {
				// Context folders must have a native id, and the match is case-sensitive.
				if (((MIRFolder)mirFolderContent).getNativeId().equals(contextNativeId)) {
					mirTargetFolder = (MIRFolder) mirFolderContent;
					break;
				}
			}
		}
		return mirTargetFolder;
	}

	public MIRFolder getGlobalReusableMappingsFolder() {
		return globalReusableMappingsFolder;
	}
}
