/*
 * Imports an SAP ERP repository into a MIR store model, either over a live connection or, in
 * offline mode, from per-structure text files under a metadata path. run, test and browse each
 * begin with processOptions, which fills the static R3BridgeHelper settings and builds the
 * SapR3Client that every later step reads rows from. Each import method opens ObjectIterators over
 * repository structures and feeds their string rows to a per-kind container held in a field,
 * merging child rows into their parent by advancing several iterators in step. run calls the
 * imports in a fixed order, then clears the containers and prunes unused types and invalid
 * objects; the subject-area helpers reshape a finished model around one design package.
 */
package MITI.bridges.SapR3.Import;

import MITI.MIRException;
import MITI.bridges.SapJCo.ObjectIterator;
import MITI.bridges.SapR3.Objects.R3ApplicationComponents;
import MITI.bridges.SapR3.Objects.R3ApplicationComponents_DStructure;
import MITI.bridges.SapR3.Objects.R3ApplicationComponents_Store;
import MITI.bridges.SapR3.Objects.R3BaseIDoctypes;
import MITI.bridges.SapR3.Objects.R3Classes;
import MITI.bridges.SapR3.Objects.R3DataElements;
import MITI.bridges.SapR3.Objects.R3DesignPackage;
import MITI.bridges.SapR3.Objects.R3Domains;
import MITI.bridges.SapR3.Objects.R3FunctionGroups;
import MITI.bridges.SapR3.Objects.R3FunctionModules;
import MITI.bridges.SapR3.Objects.R3IDoctypes;
import MITI.bridges.SapR3.Objects.R3ObjectContainerBase;
import MITI.bridges.SapR3.Objects.R3ObjectManager;
import MITI.bridges.SapR3.Objects.R3Packages;
import MITI.bridges.SapR3.Objects.R3Packages_DStructure;
import MITI.bridges.SapR3.Objects.R3Packages_Store;
import MITI.bridges.SapR3.Objects.R3Programs;
import MITI.bridges.SapR3.Objects.R3RepositoryStructure;
import MITI.bridges.SapR3.Objects.R3SystemInfo;
import MITI.bridges.SapR3.Objects.R3TableFunctions;
import MITI.bridges.SapR3.Objects.R3TableIndexes;
import MITI.bridges.SapR3.Objects.R3Tables;
import MITI.bridges.SapR3.Objects.R3Transactions;
import MITI.bridges.SapR3.Objects.R3Views;
import MITI.bridges.bridgelib.MIRModelFix;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSapR3.MBI_SAPR3;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRType;
import MITI.sdk.MIR_Object;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

public class MIRSapR3Import extends JavaBridge implements Browse, ModelImport, ModelTest {
	/**
	 * Depth-traversal callback that finds the first design package whose native id equals the
	 * given id. Once a match is stored, every later call returns false, so the first match wins.
	 * Objects of element type 218 return true without being compared. Design packages (type 9,
	 * cast to MIRDesignPackage) return false on a match and true otherwise. Every other object
	 * returns false.
	 */
	public class PackageSearcher implements MIR_Object.MIRTraversalOperation {
		private String _id;
		private MIRDesignPackage _result;

		public PackageSearcher(String id) { this._id = id; }

		public boolean traverse(MIRObject mirObject) throws MIRException {
			if (this._result != null) {
				return false;
			}
			if (mirObject.isInstanceOf((short) 218)) {
				return true;
			}
			if (mirObject.isInstanceOf((short) 9)) {
				MIRDesignPackage mirdp = (MIRDesignPackage) mirObject;

				// getNativeId() is dereferenced without a null check, so a design package must
				// carry a native id when it is reached here.
				if (mirdp.getNativeId().equals(this._id)) {
					this._result = mirdp;
					return false;
				}
				return true;
			}
			return false;
		}

		public MIRDesignPackage getResult() { return this._result; }

		/**
		 * Both hooks are empty; traverse does all the work.
		 */
		@Override
		public void pre_process(MIRObject mirObject, boolean dryTraverse) throws MIRException {}

		@Override
		public void post_process(MIRObject mirObject) throws MIRException {}
	}
	
	/**
	 * Static settings shared by every part of the bridge that reads them. processOptions
	 * overwrites them on each run, test or browse, so two bridge instances in one JVM see the same
	 * values.
	 */
	public static class R3BridgeHelper {
		public static String parameterMetadataPath;
		/**
		 * Set only when the subset option is non-empty; otherwise the value from an earlier call
		 * stays in place. test checks each id in it against the object manager.
		 */
		public static Collection<String> parameterMetadataFilter;

		public static String parameterServer = "";
		public static String parameterRouter = "";
		public static String parameterSystemNumber = "";
		public static String parameterFunctionName = "Z_MITI_DOWNLOAD";
		public static String parameterClient = "";
		public static String parameterUsername = "";
		public static String parameterPassword = "";
		public static String parameterLanguage = "";
		public static String dumpPath = "";
	}

	/**
	 * The field declarations fix which container variant run uses: the _Store types for the stored
	 * model. browse and test pass _DStructure variants into the same import methods instead.
	 */
	private R3ApplicationComponents<R3DesignPackage> applicationComponents = new R3ApplicationComponents_Store();
	private R3Packages<R3DesignPackage> packages = new R3Packages_Store();
	private R3Domains domains = new R3Domains();
	private R3DataElements dataElements = new R3DataElements();
	private R3Tables tables = new R3Tables();
	private R3TableIndexes tableIndexes = new R3TableIndexes();
	private R3Views views = new R3Views();
	private R3TableFunctions tableFunctions = new R3TableFunctions();
	private R3FunctionGroups functionGroups = new R3FunctionGroups();
	private R3Programs programs = new R3Programs();
	private R3Classes classes = new R3Classes();
	private R3Transactions transactions = new R3Transactions();
	private R3FunctionModules functions = new R3FunctionModules();
	private R3BaseIDoctypes baseIDoctypes = new R3BaseIDoctypes();
	private R3IDoctypes IDoctypes = new R3IDoctypes();
	
	/**
	 * Passed to SapR3Client together with the row limit below. checkMITIFunctionModuleVersion is
	 * then called on that client in run, test and browse.
	 */
	private static final String FUNCTION_MODULE_VERSION = "8";
	private static final int MAX_ROW_COUNT = 2000000;
	/**
	 * Filled from the -jco.file customization option and passed to the SapR3Client constructor.
	 */
	private String connectionFilePath = "";
	private MIRLogger log;
	private MIRDataTypeConverter mirTypeConverter;
	private DatatypeMapper datatypeMapper;
	private SapR3Client sapR3Client;
	private final String modelName = "SAP ERP Instance";
	/**
	 * These four flags start with the defaults shown. processOptions can only switch each one away
	 * from its default, never back.
	 */
	private boolean importIDocs = true;
	private boolean importPrograms = true;
	private boolean importFunctionGroups = true;
	private boolean importTableFunctions = false;

	/**
	 * Full import. Order matters: processOptions must run first because it creates sapR3Client.
	 * The connection is opened only when not offline, but the function module version is checked
	 * in both modes. Component and package imports come before Subsetter.selectDesignPackages,
	 * which comes before the later imports whose loops ask Subsetter.isSelected. The finally block
	 * releases the client even when an import throws.
	 */
	@Override
	public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {
		processOptions(bridgeOptions);

		if (!sapR3Client.isOfflineMode()) sapR3Client.connectToSapR3();

		sapR3Client.checkMITIFunctionModuleVersion();
		this.log = MIRLogger.getLogger();
		// The converter built here is wrapped by the DatatypeMapper below, and that mapper is
		// handed to every domain, data element, field and IDoc import.
		MIRDataStoreVersion version = new MIRDataStoreVersion("SAP_R3", 1, 0, 0); 
		this.mirTypeConverter = new MIRDataTypeConverter(version, "SAP_R3");
		MIRStoreModel model = new MIRStoreModel();
		
		MIRMetadataOrigin origin = generateMetadataOrigin(); 
		origin.setProfileId(ProfileIds.SAP_ERP_CENTRAL_COMPONENT__SAP_ERP_CENTRAL_COMPONENT); 
		origin.setEncoding("UTF-8");
		model.addMetadataOrigin(origin);
		model.setStoreType((byte) 0);
		model.setSystemType(modelName);

		this.datatypeMapper = new DatatypeMapper(this.mirTypeConverter);
		try {
			readSystemInformation(model);
			readSoftwareComponents(model);
				
			// Schema with an empty name, added to the model before any tables or views are
			// imported.
			MIRDatabaseSchema schema = new MIRDatabaseSchema();
			schema.setName("");
			model.addDataPackage(schema);
			
			MBI_SAPR3.STS_IMPORT_APPCOMPONENTS.log(new Object[0]);
			importApplicationComponents(applicationComponents, model);
			
			MBI_SAPR3.STS_IMPORT_PACKAGES.log(new Object[0]);
			importPackages(packages, model);
			Subsetter.selectDesignPackages(model);

			MBI_SAPR3.STS_IMPORT_DOMAINS.log(new Object[0]);
			importDomains(model);

			MBI_SAPR3.STS_IMPORT_DATAELEMENTS.log(new Object[0]);
			importDataElements(model);

			MBI_SAPR3.STS_IMPORT_TABLES.log(new Object[0]);
			importTables(model);

			MBI_SAPR3.STS_IMPORT_VIEWS.log(new Object[0]);
			importViews(model);

			if (importTableFunctions) {
				MBI_SAPR3.STS_IMPORT_TABLEFUNCTIONS.log(new Object[0]);
				importTableFunctions(model);
			}

			if (importFunctionGroups) {
				MBI_SAPR3.STS_IMPORT_FUNCTIONGROUPS.log(new Object[0]);
				importFunctionGroups(model, this);

				MBI_SAPR3.STS_IMPORT_FUNCTIONS.log(new Object[0]);
				importFunctionModules(model, this);
			}

			if (importIDocs) {
				MBI_SAPR3.STS_IMPORT_IDOCTYPES.log(new Object[0]);
				importIDocs(model);
			}

			if (importPrograms) {
				MBI_SAPR3.STS_IMPORT_PROGRAMS.log(new Object[0]);
				importPrograms(model);
			}

			MBI_SAPR3.STS_IMPORT_CLASSES.log(new Object[0]);
			importClasses(model);

			MBI_SAPR3.STS_IMPORT_TRANSACTIONS.log(new Object[0]);
			importTransactions(model);
			
			MBI_SAPR3.STS_CLEANUP_MODELS.log(new Object[0]);
			// Each container's index is cleared and the field set to null. After this a second
			// call to run on the same instance would reach null containers, so run is single-use
			// per instance.
			this.applicationComponents.clearIndex();
			this.applicationComponents = null;

			this.packages.clearIndex();
			this.packages = null;

			this.domains.clearIndex();
			this.domains = null;

			this.dataElements.clearIndex();
			this.dataElements = null;

			this.tables.clearIndex();
			this.tables = null;

			this.tableIndexes.clearIndex();
			this.tableIndexes = null;

			this.views.clearIndex();
			this.views = null;

			this.functionGroups.clearIndex();
			this.functionGroups = null;

			this.programs.clearIndex();
			this.programs = null;

			this.transactions.clearIndex();
			this.transactions = null;

			this.classes.clearIndex();
			this.classes = null;

			// Type pruning runs after all imports, so only types left without any feature or
			// derived type are dropped. Subsetter.cleanupModel and MIRModelFix then run on the
			// pruned model.
			cleanupDataTypes(model);

			Subsetter.cleanupModel(model);
			new MIRModelFix(this.log).deleteInvalidObjects(model);
		
			MBI_SAPR3.STS_COMPLETED.log(new Object[0]);

		} finally {
			sapR3Client.cleanup(); 
		}
		
		return model;
	}

	/**
	 * IDoc types are read before base IDoc types. The "IDoctypes" schema is created only when the
	 * first iterator has at least one row, so an empty source adds no empty schema.
	 */
	private void importIDocs(MIRStoreModel model) throws MIRException {
		ObjectIterator iIDocs = this.sapR3Client.getIterator(R3RepositoryStructure.IDoctypes);
		ObjectIterator iBaseIDocs = this.sapR3Client.getIterator(R3RepositoryStructure.BaseIDoctypes);
		
		iIDocs.open(false);
		if (iIDocs.hasNext()) {
			MIRDatabaseSchema dbSchema = new MIRDatabaseSchema();
			dbSchema.setName("IDoctypes");
			model.addDataPackage(dbSchema);
		}

		while (iIDocs.hasNext()) {
			String[] row = (String[]) iIDocs.next();
			this.IDoctypes.initIDoc(row, model, this.datatypeMapper);
		}
		iIDocs.close();
		
		iBaseIDocs.open(false);
		while (iBaseIDocs.hasNext()) {
			String[] row = (String[]) iBaseIDocs.next();
			this.baseIDoctypes.initBaseIDoc(row, model, this.datatypeMapper);
		}
		iBaseIDocs.close();
	}

	/**
	 * Reads one function-module row at a time and passes each row straight to the functions
	 * container. The bridge parameter is not read here.
	 */
	private void importFunctionModules(MIRStoreModel model, MIRSapR3Import bridge) throws MIRException {
		ObjectIterator iFunctions = this.sapR3Client.getIterator(R3RepositoryStructure.Function);
		iFunctions.open(false);
		while (iFunctions.hasNext()) {
			String[] row = (String[]) iFunctions.next();
			this.functions.initFunction(row, model, this.datatypeMapper);
		}
		iFunctions.close();
	}

	/**
	 * Connection or content check without building a model. Offline, it needs the metadata
	 * directory to exist, system info and a version check to succeed, and every repository
	 * structure's iterator to pass check(). It then reads the component and package trees into a
	 * throwaway directory model and looks up each subset-filter id. Online, it connects, reads
	 * system info and checks the version, so any failure there surfaces as an exception. The
	 * finally block cleans up the client on every return path.
	 */
	@Override
	public boolean test(BridgeOptions bridgeOptions) throws MIRException {
		processOptions(bridgeOptions);

		try {
			if (sapR3Client.isOfflineMode()) {
				File dir = new File(R3BridgeHelper.parameterMetadataPath);
				
				if(!dir.exists()) {
					BLIB.ERR_MISSING_REQUIRED_FILE.log(new Object[] { R3BridgeHelper.parameterMetadataPath });
					return false;
				}
				
				this.sapR3Client.getSystemInfo();
				this.sapR3Client.checkMITIFunctionModuleVersion();
		
				// Each enum constant is checked in turn, and the first failing one stops the test.
				// For a metadata path "/m" and a structure whose TableName() is "T", the message
				// names "/m" + File.separator + "T.txt".
				for( R3RepositoryStructure struct : R3RepositoryStructure.values())
				{
					ObjectIterator tools = this.sapR3Client.getIterator(struct);
					boolean result = tools.check();
					tools.close();
					if(!result){
						String filename = String.format("%s%s%s.txt", R3BridgeHelper.parameterMetadataPath, File.separator, struct.TableName());
						MBI_SAPR3.ERR_SOURCEFILE_ISUNAVAILABLE.log(new Object[] { filename });
						return false;
					}
				}
				
				// This directory model is never returned. It exists only so the component and
				// package imports run before the filter ids are looked up.
				MIRDirectoryStructureModel dModel = new MIRDirectoryStructureModel();
				importApplicationComponents(new R3ApplicationComponents_DStructure(), dModel);
				importPackages(new R3Packages_DStructure(), dModel);
			
			
				if (R3BridgeHelper.parameterMetadataFilter != null) {
					for (String id : R3BridgeHelper.parameterMetadataFilter) {						
						// Each subset id is wrapped in an R3ObjectId and looked up in the
						// R3ObjectManager singleton; the first id that finds no object fails the
						// test.
						if (R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(id)) == null) {
							MBI_SAPR3.ERR_CONTENT_ISCORRUPTED.log(new Object[] { id });
							return false;
						}
					}
				}
			
				return true;
			}
			
			sapR3Client.connectToSapR3();
			sapR3Client.getSystemInfo();
			sapR3Client.checkMITIFunctionModuleVersion();
		
		} finally {
			this.sapR3Client.cleanup();
		}
		
		return true;
	}

	@Override
	public MIRDirectoryStructureModel browse(String userName, BridgeOptions bridgeOptions) throws MIRException {
		processOptions(bridgeOptions);

		MIRDirectoryStructureModel dModel = new MIRDirectoryStructureModel();
		
		try {
			if (!sapR3Client.isOfflineMode()) sapR3Client.connectToSapR3(); 
			
			sapR3Client.checkMITIFunctionModuleVersion();
			
			dModel.setName(modelName);
			dModel.setImportDate(MIRDate.getCurrentDate());
			dModel.addMetadataOrigin(generateMetadataOrigin());
			// Browse uses its own profile id, unlike run, which sets the central-component profile
			// on its origin.
			dModel.getMetadataOrigin().setProfileId(ProfileIds.SAP_ERP_CENTRAL_COMPONENT__SAP_ECC_BROWSE);
			this.readSystemInformation(dModel);
			importApplicationComponents(new R3ApplicationComponents_DStructure(), dModel);
			importPackages(new R3Packages_DStructure(), dModel);

		} finally {
			this.sapR3Client.cleanup();
		}

		return dModel;
	}

	/**
	 * Copies all bridge options into the static R3BridgeHelper fields and the per-instance flags,
	 * then builds a new SapR3Client from them. Because it replaces sapR3Client, it must run before
	 * any client call in run, test or browse.
	 */
	private void processOptions(BridgeOptions bridgeOptions) throws MIRException {
		String scList = bridgeOptions.getValue(MBI_SAPR3.BP_REPOSITORY_SUBSET, false);
		// The subset list is split on semicolons into a set, so "A;B;A" becomes {A, B}. A null or
		// empty option leaves the previous filter untouched.
		if (scList != null && scList.length() > 0) {
			R3BridgeHelper.parameterMetadataFilter = new HashSet<>(Arrays.asList(scList.split(";")));
		}

		R3BridgeHelper.parameterServer = bridgeOptions.getValue(MBI_SAPR3.BP_ASHOST, true);
		R3BridgeHelper.parameterRouter = bridgeOptions.getValue(MBI_SAPR3.BP_ROUTER, false);
		R3BridgeHelper.parameterSystemNumber = bridgeOptions.getValue(MBI_SAPR3.BP_SYSTEM_NUMBER, true);
		R3BridgeHelper.parameterClient = bridgeOptions.getValue(MBI_SAPR3.BP_CLIENT, true);
		R3BridgeHelper.parameterUsername = bridgeOptions.getValue(MBI_SAPR3.BP_USERNAME, true);
		R3BridgeHelper.parameterPassword = bridgeOptions.getValue(MBI_SAPR3.BP_PASSWORD, true);
		R3BridgeHelper.parameterLanguage = bridgeOptions.getValue(MBI_SAPR3.BP_LANGUAGE, true);
		
		// The customization string holds named switches. -backup gives the dump path, -restore the
		// metadata path, -jco.file the connection file, and -function the function name, which
		// defaults to Z_MITI_DOWNLOAD.
		MiscParams params = MiscParams.parse(bridgeOptions.getValue(MBI_SAPR3.BP_CUSTOMIZATION, false));
		String metadataDumpPath = getMiscellaneous(params, "-backup", "");
		R3BridgeHelper.parameterMetadataPath = getMiscellaneous(params, "-restore", "");
		connectionFilePath = getMiscellaneous(params, "-jco.file", "");
		R3BridgeHelper.parameterFunctionName = getMiscellaneous(params, "-function", "Z_MITI_DOWNLOAD");
		
		// Each flag only disables IDocs, programs or function groups, or enables table functions.
		// A flag that is absent keeps the field's current value rather than resetting it.
		if (params.contains("-idocs.skip")) importIDocs = false;
		if (params.contains("-programs.skip")) importPrograms = false;
		if (params.contains("-functiongroups.skip")) importFunctionGroups = false;
		if (params.contains("-import.table.functions")) importTableFunctions = true;

		R3BridgeHelper.dumpPath = metadataDumpPath;
		
		this.sapR3Client = new SapR3Client(R3BridgeHelper.parameterServer, R3BridgeHelper.parameterRouter, R3BridgeHelper.parameterSystemNumber, R3BridgeHelper.parameterClient, R3BridgeHelper.parameterUsername, R3BridgeHelper.parameterPassword, R3BridgeHelper.parameterLanguage, R3BridgeHelper.parameterFunctionName, R3BridgeHelper.dumpPath, R3BridgeHelper.parameterMetadataPath, FUNCTION_MODULE_VERSION, MAX_ROW_COUNT, connectionFilePath);}

	/**
	 * Falls back to the default only when the parameter is absent (null). A parameter present with
	 * an empty value returns the empty string.
	 */
	private String getMiscellaneous(MiscParams params, String paramName, String defaultValue) {
		String result = params.getValue(paramName);
		return (result != null) ? result : defaultValue;
	}

	/**
	 * Removes types of element type 50 or 5 that have no features and no derived types, then calls
	 * itself again. For example, if B is derived from A and unused, the first pass removes B. If
	 * that drops A's derived-type count to zero, a later pass removes A. The recursion stops on
	 * the first pass that finds nothing.
	 */
	private void cleanupDataTypes(MIRStoreModel model) {
		Set cTypes = new HashSet<>();
		for (MIRType type: (SortedSet<MIRType>) (SortedSet) model.getTypes()) {
			if (type.getElementType() == 50 || type.getElementType() == 5) {
				MIRConcreteType concreteType = (MIRConcreteType) type;
				if (concreteType.getFeatureCount() == 0 && concreteType.getDerivedTypeCount() == 0) {
					cTypes.add(type);
				}
			}
		}

		// Removal happens in a second loop so the model's type set is not changed while it is
		// being iterated. Each type is both detached from the model and deleted.
		for (Iterator it = cTypes.iterator(); it.hasNext(); ) {
			MIRType cType = (MIRType)it.next();
			model.removeType(cType);
			cType.delete();
		}

		// removing types may leave further unused types behind
		if (cTypes.size() > 0) cleanupDataTypes(model);
	}

	/**
	 * Three ordered passes over the same container. Hierarchy rows are read and
	 * processHieararchies runs before any component row is read. Then component rows are read,
	 * then component-tree rows. importComponents writes the result into the model, and finish runs
	 * last. The wildcard type lets run pass the store variant and browse or test pass the
	 * directory-structure variant.
	 */
	private void importApplicationComponents(R3ApplicationComponents<?> ac, MIRModel model) throws MIRException {
		ObjectIterator iHierarchies = this.sapR3Client.getIterator(R3RepositoryStructure.Hierarchies);
		iHierarchies.open(true);
		while (iHierarchies.hasNext()) {
			String[] row = (String[]) iHierarchies.next();
			ac.initHierarchy(row);
		}
		iHierarchies.close();
		ac.processHieararchies();

		ObjectIterator iComponents = this.sapR3Client.getIterator(R3RepositoryStructure.ApplicationComponent);
		iComponents.open(true);
		while (iComponents.hasNext()) {
			String[] row = (String[]) iComponents.next();
			ac.initComponents(row);
		}
		iComponents.close();

		ObjectIterator iComponentTrees = this.sapR3Client.getIterator(R3RepositoryStructure.ApplicationComponentHierarchy);
		iComponentTrees.open(true);
		while (iComponentTrees.hasNext()) {
			String[] row = (String[]) iComponentTrees.next();
			ac.initComponentTrees(row);
		}
		iComponentTrees.close();

		ac.importComponents(model);
		ac.finish();
	}

	/**
	 * Reads every package row first and calls processSubPackages only afterwards, so a parent
	 * package's row need not come before its children's rows. finish is called last.
	 */
	private void importPackages(R3Packages<?> packs, MIRModel model) throws MIRException {
		ObjectIterator iPackages = this.sapR3Client.getIterator(R3RepositoryStructure.Package);
		iPackages.open(true);
		while (iPackages.hasNext()) {
			String[] row = (String[]) iPackages.next();
			packs.initPackage(row, model);
		}
		iPackages.close();
		packs.processSubPackages(model);
		packs.finish();
	}

	/**
	 * Merge-style import. Table-package rows are read fully into a map first. Then, for each table
	 * row, its package is resolved from that map, its field rows are consumed and a candidate key
	 * is created. Secondary indexes and their fields are then merged the same way, and foreign-key
	 * rows are read last.
	 */
	private void importTables(MIRStoreModel model) throws MIRException {
		// initOrderIndex is called on each container before its iterators are opened; every import
		// method here follows that order.
		this.tables.initOrderIndex(this.sapR3Client, false);
			
		ObjectIterator iTables = this.sapR3Client.getIterator(R3RepositoryStructure.Table);
		ObjectIterator iDirectories = this.sapR3Client.getIterator(R3RepositoryStructure.TablePackageIndex);
		ObjectIterator iFields = this.sapR3Client.getIterator(R3RepositoryStructure.TableField);

		iFields.open(false);
		iDirectories.open(false);
		iTables.open(false);

		TreeMap tableDirectoriesMap = new TreeMap();
		while (iDirectories.hasNext()) {
			String[] row = (String[]) iDirectories.next();
			this.tables.initTablePackage(row, tableDirectoriesMap);
		}
		iDirectories.close();

		while (iTables.hasNext()) {
			String[] row = (String[]) iTables.next();
			this.tables.initTable(row, model);

			R3DesignPackage pack = (R3DesignPackage) this.tables.initTableDirectories(tableDirectoriesMap, model);
			if (pack != null && pack != null && !Subsetter.isSelected(pack)) { }

			// Field rows are consumed only while the container accepts the current row for this
			// table and more rows remain. The first rejected row stays current for the next table,
			// so field rows must arrive grouped in table order because the iterator never rewinds.
			while ((this.tables.initTableField(iFields.current(), model, this.datatypeMapper)) && iFields.hasNext()) {
				iFields.next();
			}
			
			// Runs once per table, after that table's fields have been consumed.
			this.tables.createCandidateKey();
		}
		iFields.close();
		iTables.close();

		// Index headers and index fields use the same merge pattern: each header consumes the
		// index-field rows that follow it until one is rejected.
		this.tableIndexes.initOrderIndex(this.sapR3Client, false);
			
		ObjectIterator iIndexes = this.sapR3Client.getIterator(R3RepositoryStructure.SecondaryIndexHeader);
		ObjectIterator iIndexFields = this.sapR3Client.getIterator(R3RepositoryStructure.SecondaryIndexesField);
		iIndexes.open(false);
		iIndexFields.open(false);
		while (iIndexes.hasNext()) {
			String[] row = (String[]) iIndexes.next();
			this.tableIndexes.initTableIndexes(row);
			while ((this.tableIndexes.initTableIndexField(iIndexFields.current())) && iIndexFields.hasNext()) {
				iIndexFields.next();
			}
		}
		iIndexFields.close();
		iIndexes.close();

		ObjectIterator iFKeys = this.sapR3Client.getIterator(R3RepositoryStructure.ForeignKeyField);
		iFKeys.open(false);
		// Each call receives the key returned by the previous call and returns the one for the
		// next; the first row sees null. makeFK(null) runs once after the last row has been read.
		String previousKey = null;
		while (iFKeys.hasNext()) {
			String[] row = (String[]) iFKeys.next();
			previousKey = this.tables.initForeignKeys(previousKey, row, model);
		}
		iFKeys.close();
			
		this.tables.makeFK(null);
		this.tables.finish();
	}

	/**
	 * Runs only when the -import.table.functions switch was given. For each table function,
	 * directory rows are merged first. If the function then has no parent, a warning is logged and
	 * it is deleted without reading its field, input-parameter or source rows. Otherwise those
	 * three streams are merged in turn and processDDL runs on the collected source.
	 */
	private void importTableFunctions(MIRStoreModel model) throws MIRException {
		this.tableFunctions.initOrderIndex(this.sapR3Client, false);
			
		ObjectIterator iFunctions = this.sapR3Client.getIterator(R3RepositoryStructure.TableFunctions);
		ObjectIterator iDirectories = this.sapR3Client.getIterator(R3RepositoryStructure.TableFunctionDirectories);
		ObjectIterator iFields = this.sapR3Client.getIterator(R3RepositoryStructure.TableFunctionFields);
		ObjectIterator iInputParameters = this.sapR3Client.getIterator(R3RepositoryStructure.TableFunctionsInputParamaters);
		ObjectIterator iSources = this.sapR3Client.getIterator(R3RepositoryStructure.TableFunctionSources);

		iDirectories.open(false);
		iFields.open(false);
		iInputParameters.open(false);
		iSources.open(false);
		iFunctions.open(false);
		
		while (iFunctions.hasNext()) {
			String[] row = (String[]) iFunctions.next();
			MIRStoredProcedure tFunction = this.tableFunctions.initTableFunction(row);
			while (this.tableFunctions.initTableViewPackage(iDirectories.current(), model) && iDirectories.hasNext()) {
				iDirectories.next();
			}
				
			if (tFunction.getParent() != null) { 
				while (this.tableFunctions.initTFFields(iFields.current(), model, this.datatypeMapper) && iFields.hasNext()) {
					iFields.next();
				}

				while (this.tableFunctions.initTFInputParam(iInputParameters.current(), model, this.datatypeMapper) && iInputParameters.hasNext()) {
					iInputParameters.next();
				}

				while (this.tableFunctions.initTFDDLs(iSources.current()) && iSources.hasNext()) {
					iSources.next();
				}

				this.tableFunctions.processDDL();
			} else {
				MBI_SAPR3.WRN_VIEW_CANNOT_FIND_PARENT.log(new Object[] { tFunction.getName() });
				tFunction.delete();
			}
		}
		iFunctions.close();
		iDirectories.close();
		iFields.close();
		iInputParameters.close();
		iSources.close();
		this.tableFunctions.finish();
	}

	/**
	 * Directory rows are read fully into a tree first; aggregate headers, one per view, then drive
	 * the merge. A view whose package cannot be found is logged and deleted. A view in an
	 * unselected package is deleted. Every other view consumes its table, field, condition and
	 * source rows in that order, with processViewTables called between tables and fields.
	 * connectViewFields runs once after every view has been handled.
	 */
	private void importViews(MIRStoreModel model) throws MIRException {
		this.views.initOrderIndex(this.sapR3Client, false);
		ObjectIterator iViews = this.sapR3Client.getIterator(R3RepositoryStructure.ViewsDirectory);
		ObjectIterator iTables = this.sapR3Client.getIterator(R3RepositoryStructure.ViewsTables);
		ObjectIterator iFields = this.sapR3Client.getIterator(R3RepositoryStructure.AggregateField);
		ObjectIterator iConditions = this.sapR3Client.getIterator(R3RepositoryStructure.ViewsCondition);
		ObjectIterator iAggregateHeaders = this.sapR3Client.getIterator(R3RepositoryStructure.AggregateHeader);
		ObjectIterator iDDLs = this.sapR3Client.getIterator(R3RepositoryStructure.ViewsSource);
		
		iViews.open(false);
		iTables.open(false);
		iFields.open(false);
		iConditions.open(false);
		iDDLs.open(false);
		
		TreeMap viewDirectoryTree = new TreeMap();
		while (iViews.hasNext()) {
			String[] row = (String[]) iViews.next();
			this.views.initViewPackage(row, viewDirectoryTree);
		}
		iViews.close();

		// The header iterator is opened only after the directory iterator has been fully read and
		// closed.
		iAggregateHeaders.open(false);
		while (iAggregateHeaders.hasNext()) {
			String[] row = (String[]) iAggregateHeaders.next();
			MIRSQLViewEntity view = (MIRSQLViewEntity) this.views.initView(row);
			R3DesignPackage pack = (R3DesignPackage) this.views.connectViewPackage(viewDirectoryTree, model);
			if (pack == null) {
				MBI_SAPR3.WRN_VIEW_CANNOT_FIND_PARENT.log(new Object[] { view.getName() });
				view.delete();
			} else {
				if (pack == null || Subsetter.isSelected(pack)) {
					// processViewTables runs after all table rows of this view are in and before
					// its field rows are read.
					while (this.views.initViewTables(iTables.current()) && iTables.hasNext()) {
						iTables.next();
					}
					this.views.processViewTables();
					
					while (this.views.initViewFields(iFields.current()) && iFields.hasNext()) {
						iFields.next();
					}
				      
					while (this.views.initViewConditions(iConditions.current()) && iConditions.hasNext()) {
						iConditions.next();
					}
					
					while (this.views.initViewDDLs(iDDLs.current()) && iDDLs.hasNext()) {
						iDDLs.next();
					}
					
					this.views.processSelectOperation();
				} else {
					view.delete();
				}
			}

		}

		this.views.connectViewFields();

		iAggregateHeaders.close();
		iFields.close();
		iConditions.close();
		iTables.close();
		iDDLs.close();
		
		this.views.finish();
	}

	/**
	 * For each function group row, consumes that group's table, view and documentation rows from
	 * three parallel iterators. Function groups, programs and classes each open their own
	 * EntityTables and EntityViews iterators, so each import reads those structures from the
	 * start.
	 */
	@SuppressWarnings("unchecked")
	private void importFunctionGroups(MIRStoreModel model, MIRSapR3Import bridge) throws MIRException {
		this.functionGroups.initOrderIndex(this.sapR3Client, false);
		
		ObjectIterator iTables = this.sapR3Client.getIterator(R3RepositoryStructure.EntityTables);
		ObjectIterator iViews = this.sapR3Client.getIterator(R3RepositoryStructure.EntityViews);
		ObjectIterator iDocumentation = this.sapR3Client.getIterator(R3RepositoryStructure.FunctionGroupDocumentation);
		ObjectIterator iGroups = this.sapR3Client.getIterator(R3RepositoryStructure.FunctionGroup);
		
		iTables.open(false);
		iViews.open(false);
		iDocumentation.open(false);
		iGroups.open(false);
		while (iGroups.hasNext()) {
			String[] row = (String[]) iGroups.next();
			this.functionGroups.initFunctionGroups(row);

			while (this.functionGroups.initFunctionGroupTables(iTables.current(), model) && iTables.hasNext()) {
				iTables.next();
			}
			while (this.functionGroups.initFunctionGroupViews(iViews.current(), model) && iViews.hasNext()) {
				iViews.next();
			}
			while (this.functionGroups.initDocumentLine(iDocumentation.current()) && iDocumentation.hasNext()) {
				iDocumentation.next();
			}
		}
		iGroups.close();
		iTables.close();
		iViews.close();
		iDocumentation.close();
		this.functionGroups.finish();
	}

	/**
	 * Same merge as function groups but for programs, which take only table and view rows.
	 */
	@SuppressWarnings("unchecked")
	private void importPrograms(MIRStoreModel model) throws MIRException {
		this.programs.initOrderIndex(this.sapR3Client, false);
		ObjectIterator iTables = this.sapR3Client.getIterator(R3RepositoryStructure.EntityTables);
		ObjectIterator iViews = this.sapR3Client.getIterator(R3RepositoryStructure.EntityViews);
		ObjectIterator iPrograms = this.sapR3Client.getIterator(R3RepositoryStructure.Program);
		iTables.open(false);
		iViews.open(false);
		iPrograms.open(false);
		while (iPrograms.hasNext()) {
			String[] row = (String[]) iPrograms.next();
			this.programs.initPrograms(row);

			while (this.programs.initProgramTables(iTables.current(), model) && iTables.hasNext()) {
				iTables.next();
			}
			while (this.programs.initProgramViews(iViews.current(), model) && iViews.hasNext()) {
				iViews.next();
			}
		}
		iPrograms.close();
		iTables.close();
		iViews.close();
		this.programs.finish();
	}

	/**
	 * Same merge as programs, for class rows, with their table and view rows.
	 */
	@SuppressWarnings("unchecked")
	private void importClasses(MIRStoreModel model) throws MIRException {
		this.classes.initOrderIndex(this.sapR3Client, false);
		
		ObjectIterator iTables = this.sapR3Client.getIterator(R3RepositoryStructure.EntityTables);
		ObjectIterator iViews = this.sapR3Client.getIterator(R3RepositoryStructure.EntityViews);
		ObjectIterator iClasses = this.sapR3Client.getIterator(R3RepositoryStructure.Class);

		iTables.open(false);
		iViews.open(false);
		iClasses.open(false);
		while (iClasses.hasNext()) {
			String[] row = (String[]) iClasses.next();
			this.classes.initClasses(row);

			while (this.classes.initClassTables(iTables.current(), model) && iTables.hasNext()) {
				iTables.next();
			}
			while (this.classes.initClassViews(iViews.current(), model) && iViews.hasNext()) {
				iViews.next();
			}
		}

		iClasses.close();
		iTables.close();
		iViews.close();
		this.classes.finish();
	}

	/**
	 * For each transaction row, consumes its program rows and then its parameter rows before the
	 * next transaction row is read.
	 */
	private void importTransactions(MIRStoreModel model) throws MIRException {
		this.transactions.initOrderIndex(this.sapR3Client, false);
		
		ObjectIterator iPrograms = this.sapR3Client.getIterator(R3RepositoryStructure.TransactionPrograms);
		ObjectIterator iParameters = this.sapR3Client.getIterator(R3RepositoryStructure.TransactionParameters);
		ObjectIterator iTransactions = this.sapR3Client.getIterator(R3RepositoryStructure.Transaction);
		
		iPrograms.open(false);
		iParameters.open(false);
		iTransactions.open(false);
		while (iTransactions.hasNext()) {
			String[] row = (String[]) iTransactions.next();
			this.transactions.initTransactions(row);
			
			while (this.transactions.initTransactionPrograms(iPrograms.current(), model) && iPrograms.hasNext()) {
				iPrograms.next();
			}
			while (this.transactions.initTransactionParameters(iParameters.current(), model) && iParameters.hasNext()) {
				iParameters.next();
			}
		}
		iTransactions.close();
		iPrograms.close();
		iParameters.close();
		this.transactions.finish();
	}

	/**
	 * The model name is the RFC destination joined to the client with an underscore, e.g.
	 * destination "D" and client "100" give "D_100". The host becomes the origin source. The
	 * release version set as tool version here is replaced in run, where readSoftwareComponents
	 * runs next, but it stays in a browse model.
	 */
	private void readSystemInformation(MIRModel model) throws MIRException {
		R3SystemInfo sInfo = this.sapR3Client.getSystemInfo();
		
		String toolName = sInfo.getHost();
		String toolVersion = sInfo.getReleaseVersion();
		String source = sInfo.getRfcDestination();
		
		model.setName(source + "_" + R3BridgeHelper.parameterClient);
		MIRMetadataOrigin origin = model.getMetadataOrigin();
		origin.setSource(toolName);
		origin.setToolVersion(toolVersion);
	}
	
	/**
	 * Maps component name (column 0) to version (column 1); a repeated name keeps the last row's
	 * version. A non-empty S4CORE entry makes the origin "S4HANA" with that version. Otherwise the
	 * origin is "ECC" with the SAP_BASIS version, which is null if that component is absent.
	 */
	private void readSoftwareComponents(MIRStoreModel model) throws MIRException {
		Map<String, String> installedComponents = new HashMap<String, String>(); 

		ObjectIterator iSoftwareComponents = this.sapR3Client.getIterator(R3RepositoryStructure.SoftwareComponents);
		iSoftwareComponents.open(true);
		while(iSoftwareComponents.hasNext()) {
			String[] row = (String[]) iSoftwareComponents.next();
			installedComponents.put(R3ObjectContainerBase.tryGetValue(row, 0), R3ObjectContainerBase.tryGetValue(row, 1));
		}
		
		iSoftwareComponents.close();
		
		String basisVersion = installedComponents.get("SAP_BASIS");
		String s4coreVersion = installedComponents.get("S4CORE");

		MIRMetadataOrigin origin = model.getMetadataOrigin();
		if(s4coreVersion != null && !s4coreVersion.isEmpty()) {
			origin.setToolName("S4HANA"); 
			origin.setToolVersion(s4coreVersion);
		} else {
			origin.setToolName("ECC"); 
			origin.setToolVersion(basisVersion);
		}
	}

	/**
	 * Each domain row consumes its value rows before the next domain row is read.
	 */
	private void importDomains(MIRStoreModel model) throws MIRException {
		this.domains.initOrderIndex(this.sapR3Client, false);
			
		ObjectIterator iValues = this.sapR3Client.getIterator(R3RepositoryStructure.DomainValues);
		ObjectIterator iDomains = this.sapR3Client.getIterator(R3RepositoryStructure.Domain);
		
		iValues.open(false);
		iDomains.open(false);
		while (iDomains.hasNext()) {
			String[] row = (String[]) iDomains.next();
			this.domains.initDomains(row, model, this.datatypeMapper);
			while (this.domains.initDomainValues(iValues.current(), model) && iValues.hasNext()) {
				iValues.next();
			}
		}
		iDomains.close();
		iValues.close();
		this.domains.finish();
	}

	/**
	 * Each data-element row consumes its documentation lines before the next element row is read.
	 */
	private void importDataElements(MIRStoreModel model) throws MIRException {
		this.dataElements.initOrderIndex(this.sapR3Client, false);
			
		ObjectIterator iDocLines = this.sapR3Client.getIterator(R3RepositoryStructure.Documentation);
		ObjectIterator iElements = this.sapR3Client.getIterator(R3RepositoryStructure.DataElement);
		
		iDocLines.open(false);
		iElements.open(false);
		while (iElements.hasNext()) {
			String[] row = (String[]) iElements.next();
			this.dataElements.initDataElements(row, model, this.datatypeMapper);
			while (this.dataElements.initDocumentLine(iDocLines.current(), model) && iDocLines.hasNext()) {
				iDocLines.next();
			}
		}
		iElements.close();
		iDocLines.close();
		this.dataElements.finish();
	}

	@SuppressWarnings({"unused", "unchecked"})
	private void processSubjectArea(MIRStoreModel model, String subjectAreaNativeId) throws MIRException {
		model.getMetadataOrigin().setProfileId(ProfileIds.META_INTEGRATION); 
		PackageSearcher ps = new PackageSearcher(subjectAreaNativeId);
		model.depthTraversal(ps);
		MIRDesignPackage subjectAreaPackage = ps.getResult();

		if (subjectAreaPackage == null) {
			return;
		}

		subjectAreaPackage.removeNamespace();
		model.addDesignPackage(subjectAreaPackage);

		// Elements are copied into this set before they are moved, so the package's
		// imported-element set is not read while it changes.
		Set<MIRNamespaceElement> importedElements = new HashSet<>();
		for (MIRNamespaceElement e : (SortedSet<MIRNamespaceElement>) (SortedSet) subjectAreaPackage.getImportedNamespaceElements()) {
			e.removeNamespace();
			importedElements.add(e);
		}

		for (MIRNamespaceElement e : importedElements) {
			e.removeImportedByPackages();
			subjectAreaPackage.addNamespaceElementUniqueName(e);
		}

		for (MIRNamespaceElement e : importedElements) {
			if (e.getElementType() == 13) {
				processSubjectAreaClass(model, (MIRClass) e, subjectAreaPackage);
			} else {
				if (e.getElementType() == 25) {
					processSubjectAreaView(model, (MIRSQLViewEntity) e, subjectAreaPackage);
				}
			}
		}

		// The packages are collected before deletion so the model's package set is not modified
		// during iteration. The kept package is excluded by identity.
		Set<MIRDesignPackage> deleteablePackages = new HashSet<>();
		for (MIRDesignPackage mirdp : (SortedSet<MIRDesignPackage>) (SortedSet) model.getDesignPackages()) {
			if (mirdp != subjectAreaPackage) {
				deleteablePackages.add(mirdp);
			}
		}

		for (MIRDesignPackage mirdp : deleteablePackages) {
			mirdp.delete(); 
		}
	}

	@SuppressWarnings("unchecked")
	private void processSubjectAreaView(MIRStoreModel model, MIRSQLViewEntity view, MIRDesignPackage subjectAreaPackage) {
		for (MIRSQLViewAssociation assoc : (SortedSet<MIRSQLViewAssociation>) (SortedSet) view.getDestinationOfSQLViewAssociations()) {
			if (assoc.getSourceClassifier().getNamespace() == subjectAreaPackage) {
				assoc.removeNamespace();
				subjectAreaPackage.addNamespaceElement(assoc);
			}
		}

		for (Iterator it = view.getFeatures().iterator(); it.hasNext(); ) {
			MIRFeature obj = (MIRFeature)it.next();
			processSubjectAreaDerivedType(model, subjectAreaPackage, obj.getType());
		}
	}

	@SuppressWarnings({"unused", "unchecked"})
	private void processSubjectAreaClass(MIRStoreModel model, MIRClass sClass, MIRDesignPackage subjectAreaPackage) {
		for (MIRAssociationRole role : (SortedSet<MIRAssociationRole>) (SortedSet) sClass.getAssociationRoles()) {
			MIRAssociation assoc = role.getAssociation();
			boolean isInternalAssoc = true;
			for (MIRAssociationRole anotherRole : (Set<MIRAssociationRole>) assoc.getAssociationRoles()) {
				if (anotherRole.getAssociatedClass().getNamespace() != subjectAreaPackage) {
					isInternalAssoc = false;
					break;
				}
			}

			if (isInternalAssoc) {
				assoc.removeNamespace();
				subjectAreaPackage.addNamespaceElement(assoc);
			} else {
				MIRForeignKey fk = role.getForeignKey();
				if (fk != null) {
					fk.removeAssociatedClass(); 
					fk.delete();
				}
			}
		}

		for (Iterator it = sClass.getAssociatedJoinRoles().iterator(); it.hasNext(); ) {
			MIRJoinRole role = (MIRJoinRole)it.next();
			MIRJoin join = role.getJoin();

			boolean isInternalAssoc = true;
			for (MIRJoinRole anotherRole : (Set<MIRJoinRole>) join.getJoinRoles()) {
				if (anotherRole.getClassifier().getNamespace() != subjectAreaPackage) {
					isInternalAssoc = false;
					break;
				}
			}
				
			if (isInternalAssoc) {
				join.removeNamespace();
				subjectAreaPackage.addNamespaceElement(join);
			}
		}

		for (Iterator it = sClass.getFeatures().iterator(); it.hasNext(); ) {
			MIRFeature obj = (MIRFeature)it.next();
			processSubjectAreaDerivedType(model, subjectAreaPackage, obj.getType());
		}
	}

	/**
	 * Only derived types (type 5) are moved, and only when they sit in a namespace other than the
	 * subject-area package. Each moved type is added to the model, then its concrete base is
	 * checked the same way. For a chain where T1 derives from T2, both in another package, T1
	 * moves and the recursion moves T2; a base of another element type ends the chain.
	 */
	private void processSubjectAreaDerivedType(MIRStoreModel model, MIRDesignPackage subjectAreaPackage, MIRType type) {
		if (type != null && type.getElementType() == 5) {
			MIRDerivedType dType = (MIRDerivedType) type;
			MIRNamespace namespace = dType.getNamespace();
			if (namespace != null && namespace != subjectAreaPackage) {
				dType.removeNamespace();
				model.addType(dType);
				processSubjectAreaDerivedType(model, subjectAreaPackage, dType.getDerivedFromConcreteType());
			}
		}
	}

	/**
	 * Native id of the design package that imitateSubjectArea creates; its id part becomes the
	 * package name.
	 */
	private R3ObjectManager.R3ObjectId subjectAreaId = new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, "myTestSubjectArea");
	@SuppressWarnings({"unused", "unchecked"})
	private void imitateSubjectArea(MIRStoreModel model) {
		MIRDesignPackage sourcePackage = (MIRDesignPackage) R3ObjectManager.getInstance()
				.getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, "AC_INT_ECS_PER_ACP"));

		MIRDesignPackage mirdp = new MIRDesignPackage();
		mirdp.setName(subjectAreaId.id);
		mirdp.setNativeId(subjectAreaId.toString());
		sourcePackage.getNamespace().addNamespaceElement(mirdp);

		for (MIRNamespaceElement elem : (SortedSet<MIRNamespaceElement>) (SortedSet) sourcePackage.getNamespaceElements()) {
			if (elem.getElementType() == 13 || elem.getElementType() == 25) {
				mirdp.addImportedNamespaceElement(elem);
			}
		}

		// Diagrams are copied into a set before being moved, so the source package's diagram
		// collection is not changed while it is being iterated.
		Set<MIRDiagram> diagramArray = new HashSet<>();
		for (Object diagram : sourcePackage.getDiagrams()) {
			diagramArray.add((MIRDiagram) diagram);
		}

		for (MIRDiagram diag : diagramArray) {
			diag.removeDesignPackage();
			mirdp.addDiagram(diag);
		}
	}
}
