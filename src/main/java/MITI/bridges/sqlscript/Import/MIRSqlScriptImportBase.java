package MITI.bridges.sqlscript.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRConnectionSummarizer;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.DiParser;
import MITI.bridges.bridgelib.parsers.ParserBase;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sqlscript.util.DirectoryTraversalBase;
import MITI.bridges.sqlscript.util.ScriptDirectoryTraversal;
import MITI.bridges.sqlscript.util.ShellVariableProcessor;
import MITI.ddl.util.ComplexTypeParser;
import MITI.ddl.util.LiteralMatcher;
import MITI.ddl.util.ShellParameters;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.StatementMetaInfo;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
import MITI.expression.analyzer.parser.MIRParserHelper;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRConstantNode;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDelimiterNode;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIROperatorNode;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.summary.EtlSummarizer;
import MITI.util.MiscParams;
import MITI.util.Pair;
import MITI.util.StringDigest;
import MITI.util.StringUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;

/**
 * Abstract bridge base whose subclasses supply the scripting language through getLangType; that
 * value selects the shell-variable patterns and is passed to the parser as both tool language and
 * database type.
 */
public abstract class MIRSqlScriptImportBase extends JavaBridge implements MultiModelImport, ModelTest 
{

	/**
	 * Fallback server name handed to getFormattedConnectionName when the configured default
	 * database and server produce a null or empty connection name.
	 */
	private static final String DEFAULT_DATABASE = "Database";

	/**
	 * Output tables fully defined by the last parsed script.
	 */
	protected List<MIRClassifier> fullyDefinedOutputTables = new LinkedList<>();

	/**
	 * Assigned by processOptions and null until run starts; processMiscellaneous,
	 * getDirectoryTraversal and processScripts all read it, so processOptions must run before any
	 * of them.
	 */
	protected Options options;

	/**
	 * Starts as UTF-8 from the constructor and is replaced only by a -e or -encoding value that
	 * Charset.isSupported accepts; processScript decodes the raw script bytes with it.
	 */
	protected String misc_charset;
	/**
	 * Taken from -d, -default.schema or -schema.default, in that order; when null, processScript
	 * leaves the connection package name as it is instead of setting a canonical schema name.
	 */
	protected String misc_defaultSchema;
	/**
	 * Taken from -default.database or -database.default; processScript uses it as the catalog name
	 * and, together with the server, to format the connection name.
	 */
	protected String misc_defaultDatabase;
	/**
	 * Taken from -default.server or -server.default; applied as the server name of the default
	 * store connection only when non-empty.
	 */
	protected String misc_defaultServer;
	/**
	 * Set by -purview or -ms. It turns on the parser's integration mode, forces the cache to be
	 * cleared, skips dangling-classifier cleanup, keeps classifier maps that still have a
	 * destination, and adds the "Output" property to DDL queries.
	 */
	protected boolean misc_purview;
	/**
	 * Set by -condition.operation and passed to each ScriptParser, which reports it from
	 * captureConditionExpressions.
	 */
	protected boolean misc_conditionExpression;
	/**
	 * Set by -submodel.schema; it makes the default store connection use store type 5 instead of 0
	 * and makes the parser resolve tables through connection namespaces instead of connection
	 * packages.
	 */
	protected boolean misc_submodel_schema;

	/**
	 * The single MIRMixManager instance for the bridge invocation.
	 */
	protected MIRMixManager mixManager;

	/**
	 * Read from the script directory option; it names the directory model and keys the XMI cache
	 * together with the bridge ID and cache version.
	 */
	protected String directoryPath;
	
	/** The ordered list of pairs of parameter start and end patterns. */
	private List<Pair<String, String>> shellPatternPairs = new LinkedList<>();

	/** The ordered list of parameter escape patterns. */
	private List<String> escapePatterns = new LinkedList<>();

	/**
	 * Created only when the miscellaneous options contain -s. While it stays null,
	 * processShellParameters starts from an empty variable map and run writes no YAML.
	 */
	private ShellVariableProcessor shellVarProcessor = null;

	/**
	 * Set by traversDirectory and read later by processScripts to load each script's bytes, so the
	 * traversal must happen before scripts are processed.
	 */
	DirectoryTraversalBase traversal;

	public MIRSqlScriptImportBase()
	{
		// UTF-8 is the default decoding charset until processMiscellaneous finds a supported
		// override.
		misc_charset = StandardCharsets.UTF_8.name();
	}
	
	/**
	 * Parser callback handler for one script model. DiParser calls startStatement, the
	 * getSrcElements and getDst methods while it walks the parsed statements, and this class
	 * answers by finding or creating model objects. Its state (file contexts, fully defined
	 * tables, queries per statement) lives only for the parse of one script.
	 */
	public static class ScriptParser extends DiParser 
	{
		/**
		 * Default name of unnamed file
		 */
		private static final String DEFAULT_FILE_NAME = "$OUTFILE";

		
		/**
		 * Prefix for destination features created with an empty name; getDstFeature appends the
		 * position, so a nameless feature at position 0 is named "Output_0".
		 */
		private static final String OUTPUT = "Output_";

		/**
		 * Native type that marks temporary tables. Lookups accept a same-named fully defined table
		 * of this type regardless of its package, getDstClassifier keeps such tables out of the
		 * data package, and renameTmpTable acts only on them.
		 */
		private static final String TEMPORARY = "Temporary";
		

		/**
		 * Appended to a procedure name to name its parameter data set, so a new procedure "P" gets
		 * result data set "P" and parameter data set "P_params".
		 */
		private static final String PARAMETERS_SUFFIX = "_params";
		
		/**
		 * Keywords of collection data types, per database type. Attributes named with any of these keywords are
		 * marked with lineage option 1.
		 */
		private static final Map<Integer, Set<String>> collectionReservedKeywords = new HashMap<>();
		
		/**
		 * Keywords of PL/SQL types, per database type.
		 */
		private static final Map<Integer, Set<String>> plsTypesReservedKeywords = new HashMap<>();

		static {
			// Only database type 1 has entries in either map; a lookup for any other type returns
			// null and the keyword checks are skipped.
			collectionReservedKeywords.put(1, new HashSet<>(Arrays.asList("FIRST", "LAST", "COUNT")));
			plsTypesReservedKeywords.put(1, new HashSet<>(Arrays.asList("PLS_INTEGER")));
		}

		/**
		 * Reported through captureConditionExpressions and fixed at construction.
		 */
		private boolean conditionExpression;
		/**
		 * Set by parseScript from misc_purview after init and before parse; when true,
		 * startStatement builds one MIRSqlQuery per statement and skips statements of type 36.
		 */
		private boolean integration;
		
		/**
		 * When true, table lookups go through getConnectionNamespace (server, catalog and schema
		 * namespaces) instead of getConnectionPackage.
		 */
		private boolean submodelSchema;

		/**
		 * MD5 digest of the model path computed in init; renamed temporary tables and removed
		 * files get it as a suffix, so names from scripts at different paths differ.
		 */
		private String modelDigest;
		
		/**
		 * Static counter appended after modelDigest by renameTmpTable; every ScriptParser
		 * constructor resets it, so numbering restarts with each parser.
		 */
		private static int uniqueTmpTableId;

		/**
		 * Static counter appended to removed files' names; it is also reset to zero by every
		 * constructor.
		 */
		private static int uniqueRemovedFile;

		/**
		 * Set by getSrcElements when a statement of type 23 first references a file, or when a
		 * stage reference is read; used as the fallback file for features that match nothing.
		 */
		private MIRClassifier importContext;
		/**
		 * Set when a statement of type 24 first references a file; getDstClassifier reuses it for
		 * the unnamed $OUTFILE target.
		 */
		private MIRClassifier exportContext;
		/**
		 * Store connection named by a destination type 216 node with kind 1; the next file lookup
		 * uses it as the connection and then resets it to null, so it applies to exactly one file.
		 */
		private MIRStoreConnection dataSourceContext;
		/**
		 * Classifiers created by CREATE statements, plus stored-procedure parameter sets created
		 * by CREATE; lookups by name reuse their columns and temporary status.
		 */
		List<MIRClassifier> fullyDefinedTables = new LinkedList<>();
		/**
		 * Output tables whose columns are known; the outer class keeps a reference to this same
		 * list after parseScript and reads it in propagateFeatures.
		 */
		List<MIRClassifier> fullyDefinedOutputTables = new LinkedList<>();
		/**
		 * Filled when the first node of a rename is seen and applied when the second node supplies
		 * the new name.
		 */
		private List<MIRNamespaceElement> namespaceElementsToRename = new ArrayList<>();
		/**
		 * Maps a type name to the class type created for a destination of element type 66;
		 * getDataType reads it back by name.
		 */
		private Map<String, MIRClassType> tableTypes = new HashMap<>();
		/**
		 * Integration-mode query per statement node; the getOutput overloads look the enclosing
		 * statement up here so output maps attach to that query.
		 */
		Map<MIRStatementNode, MIRSqlQuery> queries = new HashMap<>();

		
		/**
		 * @param log
		 * @param toolType
		 *            the tool type.
		 * @param langType
		 *            indicates the language in which the script code is written.
		 * @param conditionExpression
		 * @param submodelSchema
		 */
		public ScriptParser(MIRLogger log, int toolType, int langType, boolean conditionExpression, boolean submodelSchema) 
		{
			// The language type doubles as the database type. Recovery from syntax errors is on,
			// so parsing continues past malformed statements.
			super(log, null, null, toolType, langType);
			setDatabaseType(langType);
			setRecoverFromSyntaxErrors(true);

			// Resetting the static counters here means the temporary-table and removed-file
			// numbering restarts at 1 for each script.
			uniqueTmpTableId = 0;
			uniqueRemovedFile = 0;
			this.conditionExpression = conditionExpression;
			this.submodelSchema = submodelSchema;
		}

		public boolean captureConditionExpressions() {
			return conditionExpression;
		}
		
		/**
		 * Source locations are not requested from the base parser.
		 */
		public boolean supportLocation() 
		{
			return false;
		}

		public boolean isMultiStatementQuery()
		{
			return true;
		}

		/**
		 * Returns the live list rather than a copy, so a caller holding it sees tables that
		 * getDstClassifier adds later.
		 */
		public List<MIRClassifier> getFullyDefinedOutputTables()
		{
			return fullyDefinedOutputTables;
		}

		@Override
		public void init(final MIRDiModel model, final MIRDataPackage dataPackage) 
		{
			// The digest is taken after super.init and must exist before parsing, because
			// renameTmpTable and the removed-file branch append it to names.
			super.init(model, dataPackage);
			StringDigest md5 = StringDigest.getMd5();
			md5.update(model.getPath());
			modelDigest = md5.toString();
		}

		
		/**
		 * Runs before the base statement handling so the integration query exists when lookups for
		 * this statement happen. Statement types 19 and 7 get no query. For database type 11,
		 * statement type 30 switches the default schema. The return value false tells the base
		 * parser to skip the statement.
		 */
		@Override
		public boolean startStatement(MIRStatementNode node) 
		{
			boolean ret = true;
			if (integration && node.getStatementType() != 19 && node.getStatementType() != 7)
			{
				// integrate operation with script
				MIRSqlQuery trasft = createTransformation(node, node.getName().toUpperCase());
				queries.put(node, trasft);
				StatementMetaInfo info = getStatementMetaInfo(node);
				MIRClassifierMap scriptMap = new MIRClassifierMap();
				trasft.addClassifierMap(scriptMap);
				scriptMap.setOperation(info.getText());
				
				// Stores the statement's location string as a "Location" property of the query,
				// using property element type 318 with a SQL_VARCHAR type.
				MIRPropertyType propType = MIRUdpLib.fetchPropertyType(model, (short) 318, "Location", (byte) 0, "", "", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(propType, info.getStrLocation(), trasft);
				
				// add query output
				if (node.getStatementType() == 1 || node.getStatementType() == 6)
				{
					MIRQueryTable output = new MIRQueryTable();
					output.setName("Output");
					output.setNativeType("System");
					trasft.addOutputTransformationDataSet(output);
					scriptMap.addDestinationClassifier(output);
				}
			}
			
			if (node.getStatementType() == 30 && getDatabaseType() == 11)
			{
				// set the default schema
				MIRElementNode elemNode = (MIRElementNode) ((MIRDelimiterNode) node.getExpressionNodeByPosition().get(0)).getExpressionNodeByPosition().get(0);
				MIRElementNamePart part = elemNode.getElementNamePartByPosition().get(elemNode.getElementNamePartCount() - 1);
				String schemaName = part.getName();
				defaultSchema = getDataPackage(new QualifiedName(null, false, MIRConnectionManager.getCatalogName(defaultCatalog), false, schemaName, part.getQuoted()), true);
			}
			
			// super.startStatement runs after the query has been put into queries, so getOutput
			// calls made while the statement is handled can find it.
			ret = super.startStatement(node);
			
			// In integration mode statements of type 36 are still passed to the base handler
			// first, but the false return makes the parser skip them.
			if (integration && node.getStatementType() == 36)
			{
				// skip this statement in integration mode
				ret = false;
			}

			return ret;
		}

		/**
		 * Resolves source elements of function or procedure calls. Some calls get special handling
		 * (GET_JSON_OBJECT for database type 11; UTL_FILE.FOPEN, UTL_FILE.GET_LINE and
		 * REGEXP_SUBSTR for database type 1). Any other call is treated as a stored-procedure call
		 * and resolved in its connection package.
		 */
		public void getSrcElements(MIROperationNode node, Collection<MIRElement> srcElements) 
		{
			if (getDatabaseType() == 11 && "GET_JSON_OBJECT".equalsIgnoreCase(node.getName()))
			{
				// The file is the first argument and the property the second; the property
				// constant is resolved as a hierarchical path under the file node, and the file
				// node becomes the source.
				MIRExpressionNode file = getParameter(node, null, 0);
				MIRExpressionNode property = getParameter(node, null, 1);
				MIRParserHelper.resolveHierarchicalNode((MIRElementNode) file, (MIRConstantNode) property);
				((Collection) srcElements).add(file);
			} 
			else if (getDatabaseType() == 1 && "UTL_FILE.FOPEN".equals(node.getName()))
			{
				// resolve file location, file name to flat file
				MIRExpressionNode location = getParameter(node, "location", 0);
				// Only constant location and file name arguments can be resolved to a file;
				// otherwise nothing is added.
				MIRExpressionNode fileName = getParameter(node, "filename", 1);
				if (location instanceof MIRConstantNode && fileName instanceof MIRConstantNode)
				{
					String sLocation = location.getName();
					String sFileName = fileName.getName();
					StringBuilder outFileName = new StringBuilder();
					// A trailing slash is appended unless one is present, so the directory and
					// file name always join with one separator.
					if (!sLocation.endsWith("/") && !sLocation.endsWith("\\"))
						sLocation += "/";
					MIRBridgeLib.FileConnectionOptions fileOptions = new MIRBridgeLib.FileConnectionOptions();
					MIRConnectionNamespace namespace = null;
					// An "@" prefix names a connection before the first slash. For location
					// "@CONN/dir" and file "a.txt": after the appended slash the text is
					// "CONN/dir/", the connection is "CONN" and the path is "dir/a.txt". The
					// appended slash guarantees indexOf finds a slash, so "@CONN" yields
					// connection "CONN" and path "a.txt".
					if (sLocation.startsWith("@"))
					{
						String nameWithoutAt = sLocation.substring(1);
						int slashPos = nameWithoutAt.indexOf("/");
						String connectionName = nameWithoutAt.substring(0, slashPos);
						String path = nameWithoutAt.substring(slashPos+1);
						fileOptions.setDefaultConnectionName(connectionName);
						namespace = MIRBridgeLib.getConnectionNamespace(model, path + sFileName, fileOptions, outFileName);
					}
					else {
						namespace = MIRBridgeLib.getConnectionNamespace(model, sLocation + sFileName, fileOptions, outFileName);
					}

					MIRStoreConnection storeConn = MIRBridgeLib.getStoreConnection(namespace);
					// Marks the connection as a flat-file store registered as a model source,
					// because the opened file is read from.
					initFileConnection(storeConn, true);
					MIRFlatTextFile file =  new MIRFlatTextFile();
					file.setName(outFileName.toString());
					file.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
					// The file gets a single "*" feature with undefined type; lineage option 256
					// is the flag this code puts on every "*" feature, and the star lookups search
					// for it.
					MIRFeature f = MIRSqlScriptImportBase.createFeature("*", file);
					f.addType(MIRTypeLib.getUndefinedBaseType(model));
					f.setLineageOption(256);
					namespace.addNamespaceElement(file);
					srcElements.add(f);
				}
			}
			else if (getDatabaseType() == 1 && "UTL_FILE.GET_LINE".equals(node.getName()))
			{
				// control buffer from file
				MIRExpressionNode fileNode = getParameter(node, "file", 0);
				MIRExpressionNode bufferNode = getParameter(node, "buffer", 1);
				MIRParserHelper.ADD_REFERENCED_NODE(bufferNode, fileNode);
				MIRParserHelper.SET_ELEMENT_NODE_KIND(bufferNode, (byte) 2);
			}
			else if (getDatabaseType() == 1 && "REGEXP_SUBSTR".equals(node.getName()))
			{
				// control function by its first parameter
				MIRExpressionNode firstParam = getParameter(node, "source_string", 0);
				MIRParserHelper.ADD_REFERENCED_NODE(node, firstParam);
			}
			else 
			{
				// A null package means no procedure is resolved and nothing is added. A
				// procedure's parameter data set is preferred as source; a plain classifier found
				// under the name is used as it is.
				MIRConnectionPackage conPackage = getConnectionPackage(node, true);
				if(conPackage != null)		//this handles explicit stored procedure calls that are not part of a transformation
				{
					MIRClassifier classifier = getStoredProcedureParameters(node.getElementNamePartByPosition(), conPackage);
					MIRStoredProcedure sp;
					if(classifier instanceof MIRDataSet && (sp=((MIRDataSet)classifier).getParametersOfStoredProcedure()) != null)
						srcElements.add(sp);
					else if(classifier != null)
							srcElements.add(classifier);
				
				}
			}
		}
		
		/**
		 * Resolves one referenced name to source model elements, chosen by the node's destination
		 * element type. Type 216 gives store connections. Type 75 gives tables, including rename
		 * handling. Types 77 and 24 give features, with fallbacks through the file contexts and
		 * creation of missing columns. Type 209 gives files and stages.
		 */
		public void getSrcElements(LookupOptions options, Collection<MIRClassifier> contextClassifiers, Collection<MIRElement> srcElements) 
		{
			MIRElementNode node = options.getNode();
			// The name is canonicalized for the database type with the quoting flag, so unquoted
			// names compare the same way as the model's stored names.
			String name = MIRExpressionAnalyzerHelper.getCanonicalName(options.getName(), options.isQuoted(), getDatabaseType());

			if (node.getDestinationElementType() == 216) 
			{
				MIRStoreConnection storeConn = model.getStoreConnection(name);
				// Store connections are created on first reference and reused afterwards by name.
				if (storeConn == null) {
					storeConn = new MIRStoreConnection();
					storeConn.setName(name);
					model.addStoreConnection(storeConn);
				}
				// Kind 1 records the connection as context for the next file lookup; kind 3 copies
				// the node's data type into the connection's native type.
				if (node.getKind() == 1)
					dataSourceContext = storeConn;
				else if (node.getKind() == 3)
					storeConn.setNativeType(node.getDataType());
				srcElements.add(storeConn);
			} 
			else if (node.getDestinationElementType() == 75) 
			{
				// With the submodel option, tables live in schema namespaces below the server and
				// catalog; otherwise in connection packages.
				MIRConnectionDataPackage conDataPackage = submodelSchema ? getConnectionNamespace(node, true)
						: getConnectionPackage(node, true);
				MIRObject obj = null;
				// A rename arrives as two nodes. Position 0 collects every element matching the
				// old name among namespace elements, imported elements and classifiers. Position 1
				// renames them all to the last part of the new name. Position 1 only works if the
				// position 0 node came first.
				if (MIRExpressionAnalyzerHelper.isRenameTable(node)) 
				{
					if (node.getPosition() == 0) 
					{
						namespaceElementsToRename.clear();
						namespaceElementsToRename = getItems(name, options.isQuoted(),
								conDataPackage.getNamespaceElements());
						namespaceElementsToRename.addAll(
								getItems(name, options.isQuoted(), conDataPackage.getImportedNamespaceElements()));
						namespaceElementsToRename
								.addAll(getItems(name, options.isQuoted(), conDataPackage.getClassifiers()));
					} 
					else if (node.getPosition() == 1) 
					{
						MIRElementNamePart lastPart = MIRDecorUtil.getLastPart(node);
						renameTables(lastPart.getName());
					}
				} 
				else 
				{
					// Lookup order: a classifier in the package; for a %ROWTYPE reference, any
					// namespace element; a fully defined table of that name that is temporary or
					// in the same package; and finally a new "Input" data set.
					obj = getClassifier(name, options.isQuoted(), conDataPackage);
					if (obj == null) {
						if ("%ROWTYPE".equalsIgnoreCase(node.getDataType())) {
							obj = getItem(conDataPackage, name, options.isQuoted());
						}
					}
					if (obj == null) {
						MIRClassifier cls = (MIRClassifier) getItem(name, options.isQuoted(), fullyDefinedTables);
						if (cls != null
								&& (TEMPORARY.equals(cls.getNativeType()) || cls.getConnectionDataPackage() == conDataPackage)) {
							obj = cls;
						}
					}
					if (conDataPackage != null && obj == null) {
						// A table not seen before is created in the referenced package as an input
						// data set; if a non-classifier element of that name exists, its lineage
						// options are copied.
						MIRClassifier classifier = createClassifier(name, conDataPackage);
						classifier.setNativeType("Input");
						setCollationLineageOption(classifier, options.isQuoted());

						MIRNamespaceElement ne = getItem(conDataPackage, name, options.isQuoted());
						if (ne instanceof MIRClassifier)
							classifier.setLineageOptions(((MIRClassifier)ne).getLineageOptions());
						Set<String> reservedKeywords = plsTypesReservedKeywords.get(getDatabaseType());
						// For database type 1 a name such as "PLS_INTEGER" is a type keyword, so
						// the created data set gets lineage option 1.
						if (reservedKeywords != null && reservedKeywords.contains(name.toUpperCase())) {
							classifier.setLineageOption(1);
						}
						obj = classifier;
					}
				}
				if (obj != null) {
					((Collection) srcElements).add(obj);
				}

			} 
			else 
			{
				// Statement type is read once here because several feature branches depend on it.
				int stmtType = getStatementType(node);
				if (node.getDestinationElementType() == 77 || node.getDestinationElementType() == 24) 
				{
					List<MIRFeature> features = new LinkedList<>();
					// A star reference maps to the first feature flagged 256 in each context
					// classifier; classifiers without one contribute nothing.
					if (options.hasStar())
					{
						// star has been already added to the feature list as a separate feature
						for (MIRClassifier c : contextClassifiers)
						{
							for (MIRFeature f : c.getFeatures())
							{
								if (f.hasLineageOption(256))
								{
									features.add(f);
									break;
								}
							}
						}
					} 
					else if (options.isPositionBased()) 
					{
						for (MIRClassifier c : contextClassifiers) 
						{
							MIRFeature f = getFeatureByPosition(c, options.getPosition());
							if (f != null)
								features.add(f);
						}
						if (name == null || name.isEmpty())
							name = ":" + String.valueOf(options.getPosition());
					} 
					else 
					{
						features.addAll(getFeatures(name, options.isQuoted(), contextClassifiers));
					}

					// When nothing matched and the parser or database type works with file
					// contexts (parser types 18, 19, 20 or database type 20), the search falls
					// back to the import or export file.
					if (features.isEmpty()
							&& (getParserType() == 19 || getParserType() == 20 || getDatabaseType() == 20 || getParserType() == 18))
					{
						MIRClassifier contexClassifierFDT = importContext;
						// The export context is used for parser type 20, and for parser type 18
						// when an export context exists and the statement type is 1 or 2;
						// otherwise the import context is used.
						if (getParserType() == 20
								|| (getParserType() == 18 && exportContext != null
										&& (stmtType == 2 || stmtType == 1)))
						{
							contexClassifierFDT = exportContext;
						}
						if (contexClassifierFDT != null)
						{
							// try to find fields in context tables
							if (name.startsWith(":")) 
							{
								name = name.substring(1);
								// search in files
								List<MIRClassifier> ccCpy = new ArrayList<MIRClassifier>(1);
								ccCpy.add(importContext);
								features = getFeatures(name, options.isQuoted(), ccCpy);
								contextClassifiers.clear();
							} 
							else if (contextClassifiers.isEmpty() && name.equals("*")
									&& (getParserType() == 19 || getParserType() == 20)) 
							{
								// we should use * feature as source
								features = contexClassifierFDT.getFeatureByPosition();
							} 
							else if (contextClassifiers.isEmpty()
									&& (getParserType() == 18 || getDatabaseType() == 20)) 
							{
								// With no context classifiers, the feature at the lookup position
								// in the import file is used. A name-based reference renames that
								// feature when its name differs, is non-empty and is not already
								// used in the file. The file then becomes the context so the
								// creation step can add to it.
								MIRFeature feature = getFeatureByPosition(importContext, options.getPosition());
								if (feature != null) 
								{
									// rename feature
									if (!options.isPositionBased()
											&& !feature.getName().equals(name)
											&& !name.isEmpty()
											&& importContext.getFeature(name) == null) 
									{
										feature.setName(name);
									}
									features.add(feature);
								}
								contextClassifiers.add(importContext);
							}
						}
					}
					// Nothing matched anywhere, so a feature is created in every context
					// classifier; with several contexts the owner is ambiguous, and each created
					// feature gets lineage option 1.
					if (features.isEmpty())
					{
						boolean addIncomplete = contextClassifiers.size() > 1;
						for (MIRClassifier classifier : contextClassifiers) 
						{
							MIRFeature f = null;
							if (classifier instanceof MIRQueryTable) 
							{
								// Non-file query tables reuse the first same-named feature or
								// create a query column. Flat files get a new column named after
								// the reference or ":position", flagged 512 with the lookup
								// position.
								if (!isFile(classifier)) 
								{
									List<MIRFeature> items = getItems(name, options.isQuoted(), classifier.getFeatures());
									if(items.isEmpty()){
										f = MIRSqlScriptImportBase.createFeature(name, classifier);
									}
									else {
										f = items.get(0);
									}
								} 
								else 
								{
									// for flat files
									MIRQueryColumn feature = new MIRQueryColumn();
									feature.addType(getType(options));
									if (!name.isEmpty()) 
									{
										feature.setName(name);
									} 
									else 
									{
										feature.setName(":" + String.valueOf(options.getPosition()));
									}
									classifier.addFeatureUniqueName(feature);
									setPosition(feature, options);
									f = feature;
								}
							} 
							else if (classifier instanceof MIRDataSet) 
							{
								// create module attribute
								f = MIRSqlScriptImportBase.createFeature(name, classifier);
								f.addType(MIRTypeLib.getUndefinedBaseType(model));
								// Node kind 2 marks an output parameter; anything else is recorded
								// as "in".
								f.setNativeType(node.getKind() == 2 ? "out" : "in");
								if(stmtType == 36){
									f.setPosition((short) classifier.getFeatureCount());
								}
								setCollationLineageOption(f, options.isQuoted());
							} 
							else // other classifiers
							{
								f = MIRSqlScriptImportBase.createFeature(name, classifier);
								f.addType(MIRTypeLib.getUndefinedBaseType(model));
								// Position-based features on other classifiers keep the lookup
								// position and the 512 flag that the positional lookups in this
								// class match on.
								if(options.isPositionBased()){
									f.setPosition((short) options.getPosition());
									f.setLineageOption(512);
								}
							}
							setCollationLineageOption(f, options.isQuoted());
							
							Set<String> reserved = collectionReservedKeywords.get(getDatabaseType());
							// Option 1 is set when several contexts made the owner ambiguous, or
							// when the name is a collection keyword for this database type (for
							// type 1, FIRST, LAST or COUNT).
							if(addIncomplete || reserved != null && reserved.contains(f.getName().toUpperCase()))
								f.setLineageOption(1);
							// Option 1024 is the flag setTemporary puts on temporary tables; it is
							// carried over to features created in them.
							if(classifier.hasLineageOption(1024))
								f.setLineageOption(1024);
							features.add(f);
						}
					}
					srcElements.addAll(features);
				} 
				else if(node.getDestinationElementType() == 209)
				{
					StringBuilder tableName = new StringBuilder();

					// One trailing slash is stripped before the "@" stage test, so "@stage/" and
					// "@stage" are treated alike.
					String filePath = getFilePath(options.getNode().getName());
					MIRBridgeLib.FileConnectionOptions fileOptions = new MIRBridgeLib.FileConnectionOptions();
					//check if it is external stage
					if(filePath.startsWith("@") && getDatabaseType() == 20){
						String[] nameParts = getStageNameParts(node);
						String catalog = nameParts[0];
						String schema = nameParts[1];
						String stageName = nameParts[2];
						// get package
						QualifiedName name2 = new QualifiedName(null, false, catalog, false, schema, false);
						MIRDataPackage dp = getDataPackage(name2, true);
					
						if(dp != null && dp instanceof MIRConnectionPackage)
						{
							MIRObject obj = getClassifier(stageName, options.isQuoted(), dp);

							if(dp != null && obj == null) 
							{
								MIRClassifier newSource = new MIRConnectionDataSet();
								List<MIRElementNamePart> parts = options.getNode().getElementNamePartByPosition();
								setCollationLineageOption(newSource, parts.get(parts.size() - 1).getQuoted());
								newSource.setName(stageName);
								newSource.setNativeType("Input");
								dp.addNamespaceElement(newSource);
								obj = newSource;
							}
							((Collection) srcElements).add(obj);
						}
						return;
						
					}
					// A data source recorded by a kind 1 connection node takes precedence over a
					// connection named in the path, and is cleared once used so it applies to this
					// file only.
					MIRSystemPackage connection = dataSourceContext == null ? getFileConnection(node) : dataSourceContext;
					MIRConnectionNamespace namespace;
					if (connection != null) 
					{
						fileOptions.setDefaultConnectionName(connection.getName());
						if(connection instanceof MIRStoreConnection)
							namespace = MIRBridgeLib.getConnectionNamespace(
								(MIRStoreConnection) connection, options.getName(), fileOptions,
								tableName);
						else 
							namespace = MIRBridgeLib.getConnectionNamespace(model, options.getName(), fileOptions, tableName);
						dataSourceContext = null;
					} 
					else 
					{
						namespace = MIRBridgeLib.getConnectionNamespace(model, options.getName(), fileOptions, tableName);
					}

					String sourceFileName = tableName.toString();
					MIRStoreConnection storeConn = MIRBridgeLib.getStoreConnection(namespace);
					initFileConnection(storeConn, true);
					// Elements named with the unnamed-output placeholder $OUTFILE in this
					// namespace are renamed to the file now read, so output written earlier and
					// this read refer to the same file; the loop runs over a copy of the imported
					// elements.
					for (MIRNamespaceElement element : new LinkedList<>(namespace.getImportedNamespaceElements())) {
						if (element.isInstanceOf((short) 75) && DEFAULT_FILE_NAME.equals(element.getName())) {
							element.setName(sourceFileName);
						}
					}

					MIRClassifier source = namespace.getClassifier(sourceFileName);
					// A file removal with no existing file returns without adding a source, since
					// there is nothing to link.
					boolean removeFile = MIRExpressionAnalyzerHelper.isRemoveFile(node);
					if (source == null) {
						if (removeFile) {
							return;
						}
						source = new MIRQueryTable();
						source.setName(sourceFileName);
						source.setNativeType("Input");
						setFlatFileDescriptor((MIRQueryTable) source);
						namespace.addClassifier(source);
						// A new file becomes the export context under statement type 24 and the
						// import context under type 23.
						if (stmtType == 24) {
							exportContext = source;
						}
						else if (stmtType == 23) {
							importContext = source;
						}
						// stage references carry the context file in the query
						if (options.getName().startsWith("@") && getDatabaseType() == 20) {
							importContext = source;
							contextClassifiers.add(importContext);
						}
					} else {
						// For an existing file, a type 23 read of the current export file makes it
						// the import context too, and a type 24 reference to the current import
						// file makes it the export context.
						if (stmtType == 23 && exportContext == source) {
							importContext = source;
						}
						if (stmtType == 24 && importContext == source) {
							exportContext = source;
						}
					}
					// A removed file is renamed with the digest and a counter, for example
					// "data.csv_<digest>_1", so a later reference to the same path finds no
					// classifier and creates a fresh one.
					if (removeFile) {
						uniqueRemovedFile++;
						source.setName(source.getName() + "_" + modelDigest + "_" + uniqueRemovedFile);
					}
					srcElements.add(source);
				} 
				
			}
		}

		/**
		 * Creates a connection data set with the given name and adds it to the package's namespace
		 * elements.
		 */
		MIRClassifier createClassifier(String name, MIRConnectionDataPackage conDataPackage) {
			MIRConnectionDataSet cds = new MIRConnectionDataSet();
			cds.setName(name);
			conDataPackage.addNamespaceElement(cds);
			return cds;
		}

		/**
		 * Resolves the node's schema namespace and walks up the parent namespaces to the first one
		 * with a store connection. That connection is registered as a source or destination store
		 * connection of the model, once, depending on the source flag.
		 */
		protected MIRConnectionDataPackage getConnectionNamespace(MIRExpressionNode elemNode, boolean source) {
			MIRConnectionDataPackage conDataPackage = getDataPackage(elemNode);
			if (conDataPackage instanceof MIRConnectionNamespace) {
				MIRStoreConnection storeConn = null;
				MIRConnectionNamespace cn = (MIRConnectionNamespace)conDataPackage;
				while(cn != null && (storeConn = cn.getStoreConnection()) == null)
					cn = (MIRConnectionNamespace) cn.getNamespace();
				if (storeConn != null) {
					if (source) {
						if (storeConn.getSourceOfMappingModel() == null) {
							model.addSourceStoreConnection(storeConn);
						}
					} else {
						if (storeConn.getDestinationOfMappingModel() == null) {
							model.addDestinationStoreConnection(storeConn);
						}
					}
				}
			}

			return conDataPackage;
		}
		
		/**
		 * A one-part name uses the default schema only if it is a connection data package, and
		 * returns null otherwise. Longer names resolve server, catalog and schema from the name
		 * parts and defaults. A null parts list, from an unsupported node, also gives null.
		 */
		protected MIRConnectionDataPackage getDataPackage(MIRExpressionNode elemNode)
		{
			MIRConnectionDataPackage conDataPackage = null;
			List<MIRElementNamePart> elementNameParts = getElementNameParts(elemNode);
			if(elementNameParts!=null)
			{
				if (elementNameParts.size() == 1)
				{
					// in case script uses set schema, try to use that schema
					if(defaultSchema instanceof MIRConnectionDataPackage)
						conDataPackage = (MIRConnectionDataPackage)defaultSchema;
				}
				else
				{
					Pair<String, Boolean> serverName = getServerName(elementNameParts);
					Pair<String, Boolean> catalogName = getCatalogName(elementNameParts);
					Pair<String, Boolean> schemaName = getSchemaName(elementNameParts);
					
					// For a package member the schema moves into the catalog slot: for
					// "SCH.PKG.PROC" the catalog part "SCH" becomes the schema and the catalog
					// becomes empty.
					if(getPackageName(elemNode) != null){	// package member
						schemaName = catalogName;
						catalogName = new Pair<>("", false);
					}
					conDataPackage = getNamespacePackage(serverName, catalogName, schemaName);
				}
			}
			return conDataPackage;
		}
		
		/**
		 * Find-or-create down the hierarchy: a server store connection (store type 5, system type
		 * from the database type), a catalog namespace, and a schema namespace, matching catalog
		 * and schema by canonical name and quoting. Because a missing server is always created,
		 * the result is never null.
		 */
		protected MIRConnectionNamespace getNamespacePackage(Pair<String, Boolean> serverName, Pair<String, Boolean> catalogName, Pair<String, Boolean> schemaName) {
			MIRConnectionNamespace schema = null;
			MIRStoreConnection server = (MIRStoreConnection) getItem(serverName.obj1, serverName.obj2, model.getStoreConnections());

			if (server == null) {
				server = new MIRStoreConnection();
				server.setStoreType((byte) 5);
				server.setName(serverName.obj1);
				setSystemType(getDatabaseType(), server);
				model.addStoreConnection(server);
			}

			MIRConnectionNamespace catalogNamespace = null;
			if (server != null) {
				String catlogNameStr = MIRExpressionAnalyzerHelper.getCanonicalName(catalogName.obj1, catalogName.obj2, getDatabaseType());
				catalogNamespace = (MIRConnectionNamespace)getItem(catlogNameStr, catalogName.obj2,
						server.getConnectionNamespaces());
				if (catalogNamespace == null) {
					catalogNamespace = new MIRConnectionNamespace();
					catalogNamespace.setName(catlogNameStr);
					catalogNamespace.setNativeId(catlogNameStr);
					server.addConnectionNamespace(catalogNamespace);
					setCollationLineageOption(catalogNamespace, catalogName.obj2);
				}
			}
			if (catalogNamespace != null) {
				String schemaNameStr = MIRExpressionAnalyzerHelper.getCanonicalName(schemaName.obj1, schemaName.obj2, getDatabaseType());
				schema = (MIRConnectionNamespace)getItem(schemaNameStr, schemaName.obj2,
						catalogNamespace.getNamespaceElements());
				if (schema == null) {
					schema = new MIRConnectionNamespace();
					schema.setName(schemaNameStr);
					catalogNamespace.addNamespaceElement(schema);
					setCollationLineageOption(schema, schemaName.obj2);
				}
			}
			return schema;
		}

		/**
		 * Every part before the last three forms the server name, joined with "." and upper-cased,
		 * and it counts as quoted only if all those parts were. For "a.b.c.d.e" the server is
		 * "A.B". For database type 1, a two-part name whose first part starts with "@" takes that
		 * part, upper-cased, as the server.
		 */
		private Pair<String, Boolean> getServerName(List<MIRElementNamePart> elementNameParts) {
			Pair<String, Boolean> serverName = null;
			if (elementNameParts.size() > 3) {
				boolean quoted = true;
				StringBuilder name = new StringBuilder();
				for (int i = 0; i < elementNameParts.size() - 3; ++i) {
					if (i != 0) {
						name.append('.');
					}
					MIRElementNamePart part = elementNameParts.get(i);
					name.append(MIRBridgeLib.removeQuotes(part.getName()));
					quoted = quoted && part.getQuoted();
				}
				serverName = new Pair<> (name.toString().toUpperCase(), quoted);
			}
			if(getDatabaseType() == 1 && elementNameParts.size() == 2)
			{
				String part = elementNameParts.get(elementNameParts.size()-2).getName();
				if(part.startsWith("@"))
					serverName = new Pair<>(MIRBridgeLib.removeQuotes(part).toUpperCase(), false);
			}
			// Without an explicit server, the default catalog's name is used when it is a store
			// connection, and "" otherwise.
			if(serverName == null && defaultCatalog instanceof MIRStoreConnection)
				serverName = new Pair<>(defaultCatalog.getName(), false);
			if (serverName == null) {
				serverName = new Pair<>("", false);
			}
			return serverName;
		}

		/**
		 * The third part from the end is the catalog. Without one, the name of the namespace
		 * containing the default schema is used, then "".
		 */
		private Pair<String, Boolean> getCatalogName(List<MIRElementNamePart> elementNameParts) {
			Pair<String, Boolean> catalogName = null;
			if(elementNameParts.size() > 2){
				MIRElementNamePart part = elementNameParts.get(elementNameParts.size() - 3);
				catalogName = new Pair<>(MIRBridgeLib.removeQuotes(part.getName()), part.getQuoted());
			}
			if(catalogName == null){
				if ((defaultSchema instanceof MIRConnectionNamespace)) {
					MIRConnectionNamespace cn;
					if((cn = (MIRConnectionNamespace)((MIRConnectionNamespace)defaultSchema).getNamespace()) != null)
						catalogName = new Pair<>(MIRBridgeLib.removeQuotes(cn.getName()), false);
				}
			}
			if (catalogName == null) {
				catalogName = new Pair<>("", false);
			}
			return catalogName;
		}

		/**
		 * The second part from the end is the schema. Without one, the name of the namespace
		 * containing the default schema is used, then "".
		 */
		private Pair<String, Boolean> getSchemaName(List<MIRElementNamePart> elementNameParts) {
			Pair<String, Boolean> schemaName = null;
			if(elementNameParts.size() > 1){
				MIRElementNamePart part = elementNameParts.get(elementNameParts.size() - 2);
				schemaName = new Pair<>(MIRBridgeLib.removeQuotes(part.getName()), part.getQuoted());
			}
			if(schemaName == null){
				if ((defaultSchema instanceof MIRConnectionNamespace)) {
					MIRConnectionNamespace cn;
					if((cn = (MIRConnectionNamespace)((MIRConnectionNamespace)defaultSchema).getNamespace()) != null)
						schemaName = new Pair<>(MIRBridgeLib.removeQuotes(cn.getName()), false);
				}
			}
			if (schemaName == null) {
				schemaName = new Pair<>("", false);
			}
			return schemaName;
		}

		/**
		 * Only element nodes of destination types 75, 66, 49 or 23, and operation nodes, yield
		 * name parts; every other node gives null, which getDataPackage turns into a null package.
		 */
		private List<MIRElementNamePart> getElementNameParts(MIRExpressionNode elemNode) {
			List<MIRElementNamePart> elementNameParts = null;
			if (elemNode instanceof MIRElementNode && (((MIRElementNode)elemNode).getDestinationElementType() == 75
					|| ((MIRElementNode)elemNode).getDestinationElementType() == 66
					|| ((MIRElementNode)elemNode).getDestinationElementType() == 49
					|| ((MIRElementNode)elemNode).getDestinationElementType() == 23)) {
				elementNameParts = ((MIRElementNode) elemNode).getElementNamePartByPosition();
			} else if (elemNode instanceof MIROperationNode) {
				elementNameParts = ((MIROperationNode) elemNode).getElementNamePartByPosition();
			}
			return elementNameParts;
		}

		/**
		 * The base output map is built inside the integration query of the node's statement, if
		 * any. Destinations of type 66 (type definitions) produce no map.
		 */
		public MIRClassifierMap getOutput(MIRElementNode node, Collection<MIRClassifier> contextClassifiers,
				byte oExpressionNodeType) {
			MIRClassifierMap map = super.getOutput(node, contextClassifiers, oExpressionNodeType,
					(MIREmbeddedTransformation) queries.get(MIRExpressionAnalyzerHelper.getStatementNode(node)));
			if(node.getDestinationElementType() == 66)
				map = null;
			return map;
		}

		/**
		 * Routes operation outputs into the integration query of the enclosing statement, when one
		 * exists.
		 */
		public MIRClassifierMap getOutput(MIROperationNode node, Collection<MIRClassifier> contextClasifiers) 
		{
			MIRClassifierMap map = super.getOutput(node,
					(MIREmbeddedTransformation) queries.get(MIRExpressionAnalyzerHelper.getStatementNode(node)));
			return map;
		}
		
		/**
		 * Returns the statement's single integration map; a missing query, or a query with any
		 * other number of maps, gives null.
		 */
		public MIRClassifierMap getOutput(MIRStatementNode stmtNode) 
		{
			MIRClassifierMap map = null;
			MIRSqlQuery trans = queries.get(stmtNode);
			if(trans != null && trans.getClassifierMapCount() == 1)
				map = (MIRClassifierMap) trans.getClassifierMapIterator().next();
			return map;
		}
		
		public MIRType getDataType(String name) {
			return tableTypes.get(name);
		}
		
		/**
		 * Finds or creates the destination feature for a lookup. Star lookups return the star at
		 * position 0 or create one named after the reference or "*". Positional lookups use the
		 * name ":pos" and the feature at that position. Named lookups search by canonical name.
		 * New features are data attributes ("in/out") in data sets and query columns elsewhere.
		 */
		public MIRFeature getDstFeature(MIRClassifier cls, LookupOptions options) {
			MIRFeature feature = null;
			if (cls == null)
				return feature;
			short pos = 0;
			String name;
			if (options.hasStar()) 
			{
				name = options.getName() != null && ! options.getName().isEmpty() ? options.getName() : "*";
				for (MIRFeature f : cls.getFeatures()) 
				{
					if (f.getPosition() == pos && f.hasLineageOption(256)) 
					{
						feature = f;
						break;
					}
				}
				if (feature == null) 
				{
					if (cls instanceof MIRDataSet) 
					{
						MIRDataAttribute daf = new MIRDataAttribute();
						feature = daf;
						daf.setNativeType("in/out");
						daf.addType(MIRTypeLib.getUndefinedBaseType(model));
					} 
					else 
					{
						feature = new MIRQueryColumn();
					}
					feature.setName(name);
					feature.setLineageOption(256);
					cls.addFeatureUniqueName(feature);
				}
			}
			else 
			{
				if (options.isPositionBased()) 
				{
					pos = (short) options.getPosition();
					name = ":" + String.valueOf(pos);
					feature = getFeatureByPosition(cls, pos);
				} 
				else 
				{
					name = MIRExpressionAnalyzerHelper.getCanonicalName(options.getName(), options.isQuoted(), getDatabaseType());
					feature = (MIRFeature) getItem(name, options.isQuoted(), cls.getFeatures());
				}
				if (feature == null) 
				{
					if (cls instanceof MIRDataSet) 
					{
						MIRDataAttribute daf = new MIRDataAttribute();
						feature = daf;
						daf.setNativeType("in/out");
						feature.addType(MIRTypeLib.getUndefinedBaseType(model));
					}
					else 
					{
						feature = new MIRQueryColumn();
					}
					if (options.isPositionBased()) 
					{
						feature.setPosition(pos);
						feature.setLineageOption(512);
					}
					else if (isFile(cls))
					{
						setPosition(feature, options);
					}
					// An empty name is only possible here for non-positional lookups, where pos is
					// still 0, so the feature becomes "Output_0" and addFeatureUniqueName resolves
					// a clash.
					if (name.isEmpty()) 
					{
						feature.setName(OUTPUT + pos);
						cls.addFeatureUniqueName(feature);
					}
					else 
					{
						feature.setName(name);
						// Columns of a table defined by CREATE take the lookup position, keeping
						// the declared column order.
						if(fullyDefinedTables.contains(cls))
							feature.setPosition((short)options.getPosition());
						cls.addFeatureUniqueName(feature);
						setCollationLineageOption(feature, options.isQuoted());
					}
					// The declared data type text is kept as the stereotype; propagateFeatures
					// later parses non-empty stereotypes into child features with
					// ComplexTypeParser.
					if(options.getDataType() != null)
						feature.setStereotype(options.getDataType());
					if(options.getDataType() != null && !options.getDataType().isEmpty())
					{
					}
				}
			}

			// Features of temporary classifiers inherit the 1024 flag.
			if(cls.hasLineageOption(1024))
				feature.setLineageOption(1024);
			
			return feature;
		}

		/**
		 * With a null name, the existing "SQL CONDITION" feature is reused only if it is a query
		 * filter (element type 333) and the classifier is not Temporary; otherwise a new filter is
		 * added with a unique name, the largest short position and lineage option 128.
		 */
		public MIRFeature getDstCondition(MIRClassifier cls, String name) {
			MIRFeature result = (name == null ? cls.getFeature("SQL CONDITION") : null);
			if (result == null || !result.isInstanceOf((short) 333) || cls.getNativeType().equals(TEMPORARY)) {
				MIRQueryFilter filter = new MIRQueryFilter();
				filter.setName(name == null ? "SQL CONDITION" : name);
				cls.addFeatureUniqueName(filter, '_');
				filter.setPosition(Short.MAX_VALUE);
				filter.setLineageOption(128);
				return filter;
			} else {
				return result;
			}
		}
		
		/**
		 * True when the classifier is in either fully defined list and has at least one feature,
		 * or when any feature carries the positional 512 flag. A fully defined table with no
		 * features falls through to the flag check, and returns false when there are no features
		 * at all.
		 */
		public boolean isClassifierDefined(MIRClassifier cls) {
			if (cls == null) {
				return false;
			}
			if (!fullyDefinedTables.contains(cls) && !fullyDefinedOutputTables.contains(cls) || cls.getFeatureCount() <= 0 ) {
				for (MIRFeature f : cls.getFeatures()) {
					if (f.hasLineageOption(512)) {
						return true;
					}
				}
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Returns the existing feature flagged 256 or adds a "*" feature of the classifier's
		 * feature kind; the position argument is not used.
		 */
		public MIRFeature getStarFeature(MIRClassifier cls, int position)
		{
			for(MIRFeature f : cls.getFeatures()){
				if(f.hasLineageOption(256)){
					return f;
				}
			}

			MIRFeature feature;

			if (cls instanceof MIRQueryTable){
				feature = new MIRQueryColumn();
			} else if (cls instanceof MIRFlatTextFile){
				feature = new MIRAttribute();
				feature.addType(MIRTypeLib.getUndefinedBaseType(model));
			} else {
				feature = new MIRConnectionDataAttribute();
			}
			feature.setName("*");
			feature.setLineageOption(256);
			cls.addFeature(feature);
			return feature;
		}

		/**
		 * Any positioned feature is a candidate. A star is a candidate only when no other feature
		 * of its classifier has a position above 0, that is, when the columns are unknown.
		 */
		public boolean isStarCandidate(MIRFeature feature, boolean isSource)
		{
			if(feature.getPosition() > 0)
				return true;
			if(feature.hasLineageOption(256)){
				for(MIRFeature f : feature.getClassifier().getFeatureByPosition()){
					if(f != feature && f.getPosition() > 0)
						return false;
				}
				return true;
			}
			return false;
		}

		public boolean captureConstantExpressions()
		{
			return true;
		}
		
		/**
		 * When the new classifier is still empty, it gets a copy of every old feature, each mapped
		 * back to its old counterpart, with star maps marked bulk. The old classifier's columns
		 * are first completed from a positioned, same-named classifier in its namespace, or from a
		 * star.
		 */
		public void move(MIRClassifier oldCls, MIRClassifier newCls) {
			if (newCls != null && newCls.getFeatureCount() == 0) {
				List<MIRFeature> bulkFeatures = new LinkedList<>();
				MIRConnectionDataPackage storeConn = (MIRConnectionDataPackage) oldCls.getNamespace();
			
				// The old classifier's lineage option 4096 is passed as the quoted flag for the
				// name match; the first same-named classifier with positioned features supplies
				// them, and the loop stops there.
				List<MIRClassifier> unprocesedClss = getItems(oldCls.getName(), oldCls.hasLineageOption(4096), storeConn.getClassifiers());
				for(MIRClassifier c : unprocesedClss){
					for(MIRFeature f : c.getFeatures()){
						if(f.getPosition() > 0){
							bulkFeatures.add(f);
						}
					}
					if(!bulkFeatures.isEmpty())
						break;
				}

				// resolve star feature
				if(bulkFeatures.isEmpty()){
					for(MIRFeature f : oldCls.getFeatureByPosition()){
						if(f.hasLineageOption(256)){
							bulkFeatures.add(f);
							break;
						}
					}
					
					if(bulkFeatures.isEmpty()){
						MIRFeature feature = new MIRConnectionDataAttribute();
						feature.setName("*");
						feature.setLineageOption(256);
						oldCls.addFeature(feature);
						bulkFeatures.add(feature);
					}
				}
				else {
					// Each collected feature must exist in the old classifier, matched by position
					// if positioned and by name otherwise; missing ones are created with the same
					// name, options and position.
					for(MIRFeature bulkFeature : bulkFeatures){
						MIRFeature oldF = null;
						if (bulkFeature.getPosition() > 0)
						{
							oldF = getFeatureByPosition(oldCls, bulkFeature.getPosition());
						}
						else
						{
							oldF = (MIRFeature) getItem(bulkFeature.getName(), bulkFeature.hasLineageOption(4096), oldCls.getFeatures());
						}
						if(oldF == null){
							oldF = new MIRConnectionDataAttribute();
							oldF.setName(bulkFeature.getName());
							oldF.setLineageOptions(bulkFeature.getLineageOptions());
							oldF.setPosition(bulkFeature.getPosition());
							if(bulkFeature.getPosition() > 0)
								oldCls.addFeatureUniqueName(oldF);
							else oldCls.addFeature(oldF);
						}
					}
				}

				// Copies are query columns with the same name, options and position, and each gets
				// a feature map from its old feature, so lineage passes from the old table into
				// the new one.
				for(MIRFeature oldf : oldCls.getFeatureByPosition()){
					MIRFeature feature = new MIRQueryColumn();
					feature.setName(oldf.getName());
					feature.setLineageOptions(oldf.getLineageOptions());
					feature.setPosition(oldf.getPosition());
					newCls.addFeature(feature);

					MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
					if (oldf.hasLineageOption(256)) {
						fm.setBulk(true);
					}
					MIRBridgeLib.addSourceFeature(fm, oldf);
				}
			}
			// mark as temporary
			List<MIRClassifier> unprocesedClss = getItems(oldCls.getName(), oldCls.hasLineageOption(4096), fullyDefinedTables);
			if(unprocesedClss != null && !unprocesedClss.isEmpty())
				setTemporary(oldCls);
		}
		
		public boolean getApplyDataTypes() 
		{
			return true;
		}
		
		/**
		 * Finds or creates the target of a write, chosen by destination type and name. Type 23
		 * gives stored-procedure parameters. The unquoted $OUTFILE name gives the export file or a
		 * new output file. Type 209 gives files or stages. Type 66 gives type definitions.
		 * Anything else is a table, with CREATE and DROP handling of fully defined and temporary
		 * tables.
		 */
		protected MIRClassifier getDstClassifier(MIRElementNode node) 
		{
			List<MIRElementNamePart> elementNameParts = node.getElementNamePartByPosition();
			MIRElementNamePart namePart = elementNameParts.get(elementNameParts.size() - 1);
			String name = MIRExpressionAnalyzerHelper.getCanonicalName(namePart.getName(), namePart.getQuoted(), getDatabaseType());

			MIRClassifier targetClassifier;
			if (node.getDestinationElementType() == 23) 
			{
				MIRConnectionPackage conPackage = getConnectionPackage(node, false);
				targetClassifier = getStoredProcedureParameters(node.getElementNamePartByPosition(), conPackage);
				// A procedure parameter set becomes fully defined only when the statement is a
				// CREATE, so later calls match parameters by position.
				if(targetClassifier instanceof MIRDataSet && ((MIRDataSet)targetClassifier).getParametersOfStoredProcedure() != null && MIRExpressionAnalyzerHelper.isCreateStatement(node)) 
				{
					fullyDefinedTables.add(targetClassifier);
				}
			} 
			else if (namePart.getName().equals(DEFAULT_FILE_NAME) && namePart.getQuoted() == false) 
			{
				// Output to the unnamed file goes to the current export file if one exists;
				// otherwise a new "Output" query table in the placeholder's file namespace is
				// created, which a later read may rename through the $OUTFILE handling.
				if(exportContext != null)
					targetClassifier = exportContext;
				else
				{
					StringBuilder outFileName = new StringBuilder();
					MIRConnectionNamespace namespace = MIRBridgeLib.getConnectionNamespace(model,
							namePart.getName(), outFileName);
					MIRStoreConnection storeConnection = MIRBridgeLib.getStoreConnection(namespace);
					initFileConnection(storeConnection, false);
					targetClassifier = new MIRQueryTable();
					targetClassifier.setName(outFileName.toString());
					targetClassifier.setNativeType("Output");
					namespace.addClassifier(targetClassifier);
				}
			}
			else if (node.getDestinationElementType() == 209) 
			{
				StringBuilder outFileName = new StringBuilder();
				String filePath = getFilePath(node.getName());
				MIRBridgeLib.FileConnectionOptions fileOptions = new MIRBridgeLib.FileConnectionOptions();
				// check if it is external reference
				if(filePath.startsWith("@") && getDatabaseType() == 20) 
				{
					// use package 
					String[] nameParts = getStageNameParts(node);
					String catalog = nameParts[0];
					String schema = nameParts[1];
					String stageName = nameParts[2];
					// get package
					QualifiedName name2 = new QualifiedName(null, false, catalog, false, schema, false);
					MIRDataPackage dp = getDataPackage(name2, true);
					
					targetClassifier = new MIRQueryTable();
					if(dp != null && dp instanceof MIRConnectionPackage)
					{
						targetClassifier.setName(stageName);
						setCollationLineageOption(targetClassifier, namePart.getQuoted());
						targetClassifier.setNativeType("Output");
						((MIRConnectionPackage)dp).addClassifier(targetClassifier); 
					}
					return targetClassifier;
				}
				else 
				{
					// Regular files resolve their connection from the name parts; the file is
					// created in the resulting namespace as an "Output" delimited query table on a
					// connection registered as a destination.
					MIRSystemPackage sysPackage = getFileConnection(node);
					MIRConnectionNamespace namespace2;

					if (sysPackage != null) 
					{
						// use found connection
						fileOptions.setDefaultConnectionName(sysPackage.getName());
						if(sysPackage instanceof MIRStoreConnection)
							namespace2 = MIRBridgeLib.getConnectionNamespace(
									(MIRStoreConnection) sysPackage, filePath, fileOptions, outFileName);
						else 
							namespace2 = MIRBridgeLib.getConnectionNamespace(model, filePath, fileOptions, outFileName);
					} 
					else 
					{
						namespace2 = MIRBridgeLib.getConnectionNamespace(model, filePath, fileOptions, outFileName);
					}
					MIRStoreConnection storeConn = MIRBridgeLib.getStoreConnection(namespace2);
					initFileConnection(storeConn, false);
					targetClassifier = new MIRQueryTable();
					targetClassifier.setName(outFileName.toString());
					targetClassifier.setNativeType("Output");
					setFlatFileDescriptor((MIRQueryTable)targetClassifier);
					namespace2.addClassifier(targetClassifier);
				}
			} 
			else if (node.getDestinationElementType() == 66)
			{
				// A type definition becomes a "TYPE" query table in the package plus a class and
				// class type under the raw, non-canonical name; the class type is stored in
				// tableTypes so getDataType can return it.
				MIRConnectionPackage conPackage = getConnectionPackage(node, false);
				targetClassifier = new MIRQueryTable();
				targetClassifier.setNativeType("TYPE");
				
				name = namePart.getName();
				targetClassifier.setName(name);
				conPackage.addClassifier(targetClassifier);
			
				MIRClass clazz = new MIRClass();
				clazz.setNativeType("TYPE");
				clazz.setName(name);
				MIRClassType clazzType = new MIRClassType();
				clazzType.setName(name);
				clazzType.addAssociatedClass(clazz);
				
				tableTypes.put(name,  clazzType);
			}
			else 
			{
				MIRConnectionDataPackage dataPackage = submodelSchema ? getConnectionNamespace(node, false)
						: getConnectionPackage(node, false);
				// Among same-named fully defined tables, the first that has no package or sits in
				// the target package is chosen.
				List<MIRClassifier> tables = getItems(name, namePart.getQuoted(), fullyDefinedTables);
				MIRClassifier fullyDefined = null;
				if(tables != null){
					for(MIRClassifier cls : tables){
						if(cls.getConnectionDataPackage() == null || cls.getConnectionDataPackage() == dataPackage){
							fullyDefined = cls;
							break;
						}
					}
				}
				// A fully defined temporary table is written to directly and counts as a fully
				// defined output.
				if (fullyDefined != null && TEMPORARY.equals(fullyDefined.getNativeType())) {
					targetClassifier = fullyDefined;
					fullyDefinedOutputTables.add(targetClassifier);
				} else {
					targetClassifier = new MIRQueryTable();
					targetClassifier.setName(name);
					targetClassifier.setNativeType(
							MIRExpressionAnalyzerHelper.isCreateView(node) ? "View" : "Output");

					// A non-temporary fully defined table is not reused; a new output table takes
					// its options, native type and a copy of its columns.
					if (fullyDefined != null) {
						targetClassifier.setLineageOptions(fullyDefined.getLineageOptions());
						targetClassifier.setNativeType(fullyDefined.getNativeType());
						copyFeatures(fullyDefined, targetClassifier);
						fullyDefinedOutputTables.add(targetClassifier);
					}
				}
				if (MIRExpressionAnalyzerHelper.isCreateStatement(node)) {
					// CREATE of a temporary table flags the target and sets its native type to
					// Temporary. Any same-named earlier definition is renamed away by
					// renameTmpTable, so new reads do not bind to the old table. Every CREATE
					// target is recorded as fully defined and as an output.
					if (MIRExpressionAnalyzerHelper.isCreateTmpTable(node, getDatabaseType())) {
						setTemporary(targetClassifier);
						targetClassifier.setNativeType(TEMPORARY);
						if (fullyDefined != null) {
							fullyDefined = (MIRClassifier) getItem(targetClassifier.getName(), namePart.getQuoted(), fullyDefinedTables);
							if (fullyDefined != null) {
								renameTmpTable(fullyDefined);
							}
						}
					}
					fullyDefinedTables.add(targetClassifier);
					fullyDefinedOutputTables.add(targetClassifier);
				} else if (MIRExpressionAnalyzerHelper.isDropTable(node)) {
					if (fullyDefined != null) {
						tables = getItems(targetClassifier.getName(), namePart.getQuoted(),
								dataPackage.getClassifiers());
						for (MIRClassifier cls : tables) {
							setTemporary(cls);
						}
					}
					MIRNamespaceElement element = dataPackage.getNamespaceElement(targetClassifier.getName());
					if (element instanceof MIRConnectionDataSet) {
						setTemporary((MIRConnectionDataSet) element);
					}
					setTemporary(targetClassifier);
					fullyDefined = (MIRClassifier) getItem(targetClassifier.getName(), namePart.getQuoted(), fullyDefinedTables);
					if (fullyDefined != null) {
						setTemporary(fullyDefined);
						renameTmpTable(fullyDefined);
					}
				}
				// Temporary targets are never added to the package; all others are added with
				// their collation option set from the quoting.
				if (!TEMPORARY.equals(targetClassifier.getNativeType())) {
					dataPackage.addClassifier(targetClassifier);
					setCollationLineageOption(targetClassifier, namePart.getQuoted());
				}
			}

			return targetClassifier;
		}
		
		/**
		 * Canonicalizes the schema name for the database type before the base lookup, so quoted
		 * and unquoted schema names resolve as in table lookups.
		 */
		@Override
		protected MIRDataPackage getDataPackage(QualifiedName name, boolean create)
		{
			String schema = MIRExpressionAnalyzerHelper.getCanonicalName(name.getSchema(), name.isSchemaQuoted(),
					getDatabaseType());
			name = new QualifiedName(name.getServer(), name.isServerQuoted(), name.getCatalog(),
					name.isCatalogQuoted(), schema, name.isSchemaQuoted());
			return super.getDataPackage(name, create);
		}

		String getConnectionName(String name)
		{
			if (name == null || ! name.startsWith("@"))
				return name;
			return name.substring(1);
		}

		private String[] getStageNameParts(MIRElementNode node)
		{
			List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
			MIRElementNamePart name = parts.get(parts.size()-1);
			String catalog = null, schema = null, stageName = null;
			String filepath = null;
			if(name.getName().startsWith("/")){
				if(parts.size() == 2){
					catalog = defaultCatalog.getName();
					schema = defaultSchema.getName();
					stageName = parts.get(0).getName();
				}
				else if (parts.size() == 3){
					catalog = defaultCatalog.getName();
					schema = removeAt(parts.get(0).getName());
					stageName = "@" + parts.get(1).getName();
				}
				else if(parts.size() == 4){
					catalog = removeAt(parts.get(0).getName());
					schema = parts.get(1).getName();
					stageName = "@" + parts.get(2).getName();
				}
				filepath = name.getName();
			}
			else {
				if(parts.size() == 1){
					catalog = defaultCatalog.getName();
					schema = defaultSchema.getName();
					stageName = parts.get(0).getName();
				}
				else if(parts.size() == 2){
					catalog = defaultCatalog.getName();
					schema = removeAt(parts.get(0).getName());
					stageName = "@" + parts.get(1).getName();
				}
				else if (parts.size() == 3){
					catalog = removeAt(parts.get(0).getName());
					schema = parts.get(1).getName();
					stageName = "@" + parts.get(2).getName();
				}
			}
			return new String[] { catalog, schema, stageName, filepath };
		}
		
		private String removeAt(String name)
		{
			if(name.startsWith("@"))
				name = name.substring(1);
			return name;
		}
		
		/**
		 * Store type 2 is the type initFileConnection assigns, so this tests whether the
		 * classifier sits under a flat-file connection; classifiers without a package are not
		 * files.
		 */
		private boolean isFile(MIRClassifier classifier)
		{
			MIRConnectionDataPackage conPackage = classifier.getConnectionDataPackage();
			if (conPackage != null) {
				MIRStoreConnection storeConn = MIRBridgeLib.getStoreConnection(conPackage);
				return storeConn != null && storeConn.getStoreType() == 2;
			}
			return false;
		}

		/**
		 * Removes one trailing slash only: "dir/" gives "dir", while "dir//" gives "dir/".
		 */
		private String getFilePath(String path)
		{
			if(path.endsWith("/")){
				path = path.substring(0, path.length() - 1);
			}
			return path;
		}
		
		/**
		 * An existing procedure yields its parameter data set; an existing classifier is returned
		 * as it is; any other element logs an incompatible-type warning and yields null. An
		 * unknown name creates a procedure with a result data set of the same name and an empty
		 * parameter data set named name plus "_params".
		 */
		private MIRClassifier getStoredProcedureParameters(List<MIRElementNamePart> elementNameParts, MIRConnectionPackage conPackage)
		{
			MIRClassifier parameters;
			MIRElementNamePart namePart = elementNameParts.get(elementNameParts.size() - 1);
			String name = MIRExpressionAnalyzerHelper.getCanonicalName(namePart.getName(), namePart.getQuoted(), getDatabaseType());
			MIRNamespaceElement element = getItem(conPackage, name, namePart.getQuoted());
			if(element != null){
				if(element instanceof MIRStoredProcedure)
					parameters = ((MIRStoredProcedure)element).getParametersDataSet();
				else if(element instanceof MIRClassifier)
					parameters = (MIRClassifier) element;
				else {
					parameters = null;
					MBI_SQLSCRPT.WRN_INCOMPATIBLE_TYPE.log(conPackage.getName(), name, MIRElementType.getName(element.getElementType()), MIRElementType.getName((short) 67));
				}
			}
			else {
				MIRStoredProcedure sp = new MIRStoredProcedure();
				sp.setName(name);
				conPackage.addNamespaceElement(sp);
				
				MIRDataSet ms = new MIRDataSet();
				ms.setName(name);
				sp.addResultDataSet(ms);
				ms = new MIRDataSet();
				ms.setName(name + PARAMETERS_SUFFIX);
				sp.addParametersDataSet(ms);
				parameters = ms;
			}
			return parameters;
		}
		
		/**
		 * Matches only classifiers already flagged temporary (1024) with exactly the same name.
		 */
		private boolean isTempTable(MIRClassifier oldtable, MIRClassifier table)
		{
			return oldtable.hasLineageOption(1024) && oldtable.getName().equals(table.getName());
		}
		
		/**
		 * Collects temporary classifiers with the same name: the destination of each single-map
		 * transformation, and the same-named element in the "" connection package of each source
		 * store connection of that transformation's model. If any are found, all of them and the
		 * given classifier get the name "TMP_<digest>_<n>", where n increases per rename, so later
		 * statements no longer match them.
		 */
		private void renameTmpTable(MIRClassifier classifier)
		{
			if(!TEMPORARY.equals(classifier.getNativeType()))
				return;
			
			Set<MIRClassifier> classifiers = new LinkedHashSet<>();
			for(MIRTransformation trans : model.getTransformations()){
				if(trans.getClassifierMapCount() == 1){
					MIRClassifierMap map = (MIRClassifierMap) trans.getClassifierMapIterator().next();
					MIRClassifier c = map.getDestinationClassifier();
					if(c != null && isTempTable(c, classifier)){
						if(!classifiers.contains(c))
							classifiers.add(c);
					}
					for(MIRStoreConnection con : trans.getDiModel().getSourceStoreConnections()){
						MIRConnectionPackage form = con.getConnectionPackage("");
						if(form == null)
							continue;
						MIRNamespaceElement element;
						if((element = form.getNamespaceElement(classifier.getName())) != null){
							if(element instanceof MIRClassifier && isTempTable(((MIRClassifier)element), classifier)){
								classifiers.add((MIRClassifier) element);
							}
						}
					}
				}
			}
			if(!classifiers.isEmpty()){
				uniqueTmpTableId++;
				String id = modelDigest + "_" + uniqueTmpTableId;
				String name = classifier.getName() + "_" + id;
				for(MIRClassifier form : classifiers){
					form.setName(name);
				}
				classifier.setName(name);
			}	
		}
		
		/**
		 * Returns an argument by name or position. Only constant and element arguments are kept;
		 * other slots stay null. An argument written as "name = value" returns its value when the
		 * name matches. Once any named argument appears, positional lookup is disabled and the
		 * result is null; with a null name, any named argument leads to null.
		 */
		private MIRExpressionNode getParameter(MIROperationNode opNode, String name, int position)
		{
			int index = 0;
			boolean nameBased = false;
			MIRExpressionNode[] children = new MIRExpressionNode[opNode.getExpressionNodeCount()];
			for(MIRExpressionNode node : opNode.getExpressionNodeByPosition())
			{
				MIRExpressionNode child = node;
				MIRExpressionNode param = null;
				if(node instanceof MIROperatorNode && "=".equals(node.getName()))
				{
					child = ((MIROperatorNode)node).getRightExpressionNode();
					param = ((MIROperatorNode)node).getLeftExpressionNode();
				}
				if(child instanceof MIRConstantNode || child instanceof MIRElementNode)
				{
					children[index] = child;
				}
				
				if(param != null && !param.getName().isEmpty())
				{
					if(param.getName().equals(name))
						return children[index];
					nameBased = true;
				}
				++index;
			}
			
			MIRExpressionNode node = null;
			if(!nameBased && position >= 0 && children.length > position)
				node = children[position];
			return node;
		}
		
		/**
		 * Applies the new name to every element collected at the first rename node; an empty
		 * collection renames nothing.
		 */
		private void renameTables(String newName)
		{
			for(MIRNamespaceElement element : namespaceElementsToRename)
			{
				element.setName(newName);
			}
		}

		/**
		 * Every created file column gets the model's undefined base type, whatever the lookup
		 * options say.
		 */
		MIRType getType(LookupOptions options) {
			return MIRTypeLib.getUndefinedBaseType(model);
		}

		/**
		 * Every file table created here is described as a delimited file.
		 */
		void setFlatFileDescriptor(MIRQueryTable cls) {
			cls.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
		}

		/**
		 * Marks the feature as positional with flag 512 and the lookup position, which the
		 * positional lookups in this class match on.
		 */
		void setPosition(MIRFeature feature, LookupOptions options) {
			feature.setLineageOption(512);
			feature.setPosition((short)options.getPosition());
		}

		MIRSystemPackage getFileConnection(MIRElementNode node) {
			MIRSystemPackage sysPackage = null;
			Iterator<MIRElementNamePart> partIterator = node.getElementNamePartByPosition().iterator();
			MIRElementNamePart connectionPart = node.getElementNamePartCount() > 1 ? partIterator.next() : null;
			if (connectionPart != null) {
				String connectionName = getConnectionName(connectionPart.getName());
				// find connection
				sysPackage = model.getStoreConnection(connectionName);
				// build file location string
				List<String> lParts = new LinkedList<>();
				while (partIterator.hasNext()) {
					lParts.add(partIterator.next().getName());
				}
				String fileName = StringUtil.join(lParts, ".");
				// correct file location format
				while (fileName.startsWith("/") || fileName.startsWith("\\")) {
					fileName = fileName.substring(1);
				}
				// check if we have an existing connection
				String name2 = MIRBridgeLib.getFileConnectionName(fileName, new StringBuilder(), new StringBuilder(),
						new MIRBridgeLib.FileConnectionOptions());
				if (name2 != null && !name2.isEmpty()) {
					if (sysPackage == null) {
						sysPackage = model.getStoreConnection(name2);
					} else {
						if (sysPackage.getPhysicalName().isEmpty() && sysPackage.getName() != connectionName) {
							if (model.getStoreConnection(name2) == null) {
								sysPackage.setPhysicalName(name2);
							} else {
								sysPackage.setStereotype(name2);
							}
						}
					}
				}
				// drop the connection name from the node
				if (sysPackage != null && sysPackage.getName().equals(connectionName)) {
					node.setName(fileName);
				}
			}
			// With nothing found, a default catalog that is a file store (type 2) is used, unless
			// the first part explicitly named an "@" connection.
			if (sysPackage == null && (connectionPart == null || !connectionPart.getName().startsWith("@")) && defaultCatalog instanceof MIRStoreConnection && 2 == ((MIRStoreConnection) defaultCatalog).getStoreType()) {
				sysPackage = defaultCatalog;
			}
			return sysPackage;
		}
		
		/**
		 * Sets the store to a flat-file type, fills an empty system type, and registers it once as
		 * a source (imported) or destination of the model; an existing registration is left as it
		 * is.
		 */
		private MIRStoreConnection initFileConnection(MIRStoreConnection storeConn, boolean imported) 
		{
			storeConn.setStoreType((byte) 2);
			if (storeConn.getSystemType().isEmpty())
				storeConn.setSystemType("Flat file");
			if (imported && storeConn.getSourceOfMappingModel() == null) {
				model.addSourceStoreConnection(storeConn);
			}
			if (!imported && storeConn.getDestinationOfMappingModel() == null) {
				model.addDestinationStoreConnection(storeConn);
			}

			return storeConn;
		}

		/**
		 * Linear scan returning the first feature at that position; null when none matches.
		 */
		private MIRFeature getFeatureByPosition(MIRClassifier source, int position) {
			for (MIRFeature f : source.getFeatures()) {
				if (f.getPosition() == position) {
					return f;
				}
			}
			return null;
		}
		
		
		/**
		 * Flags the classifier and its current features with 1024; features added later get the
		 * flag only where getSrcElements and getDstFeature copy it from the classifier.
		 */
		private void setTemporary(MIRClassifier cls)
		{
			cls.setLineageOption(1024);
			for(MIRFeature f : cls.getFeatures()){
				f.setLineageOption(1024);
			}
		}

		/**
		 * Searches namespace elements, then imported namespace elements, then classifiers, and
		 * returns the first match; null if none match.
		 */
		protected MIRNamespaceElement getItem(MIRConnectionDataPackage dataPackage, String name, boolean quoted) {
			MIRNamespaceElement ri = (MIRNamespaceElement)getItem(name, quoted, dataPackage.getNamespaceElements());
			if (ri == null) {
				ri = (MIRNamespaceElement)getItem(name, quoted, dataPackage.getImportedNamespaceElements());
			}
			if (ri == null) {
				ri = (MIRNamespaceElement)getItem(name, quoted, dataPackage.getClassifiers());
			}
			return ri;
		}
		
		/**
		 * Each source feature is cast to MIRQueryColumn and copied with flags 512 and 1024, so the
		 * target keeps the declared positions and the temporary marking.
		 */
		private void copyFeatures(MIRClassifier fullyDefined, MIRClassifier target) {
			for(MIRFeature attr : fullyDefined.getFeatures()) {
				MIRQueryColumn attr2= new MIRQueryColumn((MIRQueryColumn) attr);
				attr2.setLineageOption(512);
				attr2.setLineageOption(1024);
				target.addFeatureUniqueName(attr2);
			}
		}

		
	}
	
	/**
	 * Bridge option values read once per run; clearCache starts false and is changed only by
	 * processMiscellaneous.
	 */
	protected static class Options {
		final String misc;
		protected String includeFilter = null;
		protected String excludeFilter = null;
		protected boolean clearCache;

		Options(BridgeOptions options) throws MIRException {
			misc = options.getValue(MBI_SQLSCRPT.BP_MISCELLANEOUS);
			includeFilter = options.getValue(MBI_SQLSCRPT.BP_INCLUDE_FILTER);
			excludeFilter = options.getValue(MBI_SQLSCRPT.BP_EXCLUDE_FILTER);
			clearCache = false;
		}

		public boolean getClearCache() {
			return clearCache;
		}
	}

	/**
	 * Process the options and set the script directory path.
	 * 
	 * @param options
	 * @throws MIRException
	 */
	protected void processOptions(BridgeOptions options) throws MIRException {
		// options is assigned before processMiscellaneous, which reads options.misc and may set
		// options.clearCache.
		this.options = new Options(options);
		directoryPath = options.getValue(MBI_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH);
		processMiscellaneous();
	}

	
	/**
	 * Model testing always reports false.
	 */
	public boolean test(BridgeOptions options) throws MIRException
	{
		return false;
	}
	
	
	/**
	 * Fill the shellPatternPairs array.
	 */
	private void fillShellPatternPairs() {
		// Builds the ordered shell-variable patterns for the language. "%...%" applies unless the
		// type is 11. "${...}" always applies. Type 20 adds "&{...}", while every type other than
		// 20 and 2 adds a bare "$". Type 1 adds "&" and "&&". For type 1 the order is "%", "${",
		// "$", "&", "&&". "\$" is always an escape.
		if (getLangType() != 11) {
			shellPatternPairs.add(new Pair<String, String>("%", "%"));
		}

		shellPatternPairs.add(new Pair<String, String>("${", "}"));
		if (getLangType() == 20) {
			shellPatternPairs.add(new Pair<String, String>("&{", "}"));
		} else if (getLangType() != 2) {
			shellPatternPairs.add(new Pair<String, String>("$", null));
		}

		if (getLangType() == 1) {
			shellPatternPairs.add(new Pair<String, String>("&", null));
			shellPatternPairs.add(new Pair<String, String>("&&", null));
		}

		escapePatterns.add("\\$");
	}

	protected DirectoryTraversalBase getDirectoryTraversal(String scriptDirectory,
			MIRDirectoryStructureModel directoryModel) {
		// Overridable factory; the include and exclude filters from the options restrict which
		// files the traversal accepts.
		return new ScriptDirectoryTraversal(scriptDirectory, options.includeFilter, options.excludeFilter,
				directoryModel);
	}

	/**
	 * Traverse the scripts directory and create the directory structure model to
	 * hold its content.
	 *
	 * @param directoryModel the model representing the structure of physical
	 *                       directory
	 * @return the traversal counter
	 */
	private int traversDirectory(MIRDirectoryStructureModel directoryModel, String scriptDirectoryToProcess) {
		// The traversal is kept in a field because processScripts later reads each script's text
		// through it.
		traversal = getDirectoryTraversal(scriptDirectoryToProcess, directoryModel);
		traversal.traverse();
		return traversal.getCounter();
	}

	/**
	 * Entry point. The order matters: options and misc settings first, then the shell patterns,
	 * then directory traversal (which sets traversal), script processing, YAML output of collected
	 * variables, removal of empty top-level folders, and finally the design tree processor over
	 * the finished directory model.
	 */
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException {

		processOptions(options);
		this.mixManager = mixManager;
		fillShellPatternPairs();

		MIRDirectoryStructureModel directoryModel = new MIRDirectoryStructureModel();

		directoryModel.setName(directoryPath);
		directoryModel.setType((byte) 0);
		directoryModel.addMetadataOrigin(generateMetadataOrigin());
		directoryModel.getMetadataOrigin().setProfileId(ProfileIds.SQLSCRIPT__DIRECTORY);

		MBI_SQLSCRPT.STS_PROCESSING_DIRECTORY.log(directoryPath);

		int operations = traversDirectory(directoryModel, directoryPath);
		MBI_SQLSCRPT.STS_PARSING_OPERATIONS.log(String.valueOf(operations));
		processScripts(directoryModel);
		if (shellVarProcessor != null) {
			shellVarProcessor.writeYaml();
		}
		cleanup(directoryModel);

		// The processor takes each model's profile ID from its metadata origin and, before
		// running, turns on execution of empty designs and turns off native ID cleanup.
		DesignTreeProcessor dtp = new DesignTreeProcessor(this, MIRLogger.getLogger(), mixManager, null, 0, directoryModel, this.options.misc) 
		{
			protected int getModelProfileId(MIRModel model) {
				return model.getMetadataOrigin().getProfileId();
			}
			@Override
			public void execute() throws MIRException 
			{
				super.imvExecuteEmptyDesigns = true;
				super.imvDoNativeIdClean = false;
				super.execute();	
			}
		};
			
		dtp.execute();

		return directoryModel;
	}

	
	/**
	 * Passed to MIMBCache with the bridge ID and directory path to identify the cache.
	 */
	protected int getCacheVersion() 
	{
		return 1;
	}

	protected String getBridgeId() 
	{
		return "SqlScriptImport";
	}

	/**
	 * Walks the folder tree depth-first with a stack: element type 157 entries push their
	 * children, and type 278 entries are scripts. Each script model is restored from its cache
	 * file when written and no clear was requested, and parsed otherwise. A runtime content copy
	 * then gets summary links and is saved. Exceptions are logged per script and the walk
	 * continues.
	 */
	protected void processScripts(MIRDirectoryStructureModel directoryModel) throws MIRException
	{
		// Resetting the XMI cache when clearCache is set discards earlier cached script models.
		if (options.clearCache) {
			MIMBCache.setResetXmiCache(true);
		}
		MIMBCache cache = new MIMBCache(getBridgeId(), directoryPath, getCacheVersion(), 0);

		Stack<MIRFolderContent> stackToProcess = new Stack<>();
		stackToProcess.addAll(directoryModel.getFolderContents());

		while (!stackToProcess.isEmpty()) {
			MIRFolderContent currentFolder = stackToProcess.pop();

			if (currentFolder.getElementType() == 157) {
				// save to continue traversing
				stackToProcess.addAll(((MIRFolder) currentFolder).getFolderContents());

			} else if (currentFolder.getElementType() == 278) {
				String description = currentFolder.getDescription();
				// The cache entry is keyed by the script's native ID and modification time.
				MIMBCacheResourceFile scriptCacheFile = cache.getXmiFile(currentFolder.getNativeId(),
						currentFolder.getLastModificationTime());
				File xmiFile = scriptCacheFile.getFile();
				try {
					MIRDiModel scriptModel;
					if (scriptCacheFile.isWritten() && !options.clearCache) {
						mixManager.copyModel((MIRContent) currentFolder, xmiFile);
						MBI_SQLSCRPT.STS_RESTORE_MODEL_FROM_CACHE.log(description);
						scriptModel = (MIRDiModel) mixManager.loadModel((MIRContent) currentFolder);
						// summarize connections
						MIRConnectionSummarizer.summarizeConnections(scriptModel, null, true);
					} else {
						scriptModel = new MIRDiModel();
						MIRMetadataOrigin origin = generateMetadataOrigin();
						origin.setProfileId(ProfileIds.SQLSCRIPT__SQLSCRIPT);
						origin.setSource(currentFolder.getDescription());
						scriptModel.setName(currentFolder.getName());
						scriptModel.setSystemType("Script");
						scriptModel.addMetadataOrigin(origin);
						((MIRContent) currentFolder).addModel(scriptModel);

						// The description holds the script path used to read the bytes. It is
						// cleared on the folder afterwards, while the local description keeps it
						// for the log messages.
						byte[] scriptText = traversal.readScriptText(currentFolder.getDescription());

						currentFolder.setDescription("");
						if (scriptText != null) {
							MBI_SQLSCRPT.STS_PARSING_FILE.log(description);
							// The warning is logged only when parsing reports success yet produced
							// no transformations.
							if (processScript(scriptModel, scriptText) && scriptModel.getTransformationCount() == 0) {
								MBI_SQLSCRPT.WRN_NOTRANSFORMATIONS.log();
							}
							// set properties
							setProperties(scriptModel);
							postProcess(scriptModel);
						}
						MIRTypeLib.factorizeTypes(scriptModel);
						// cleanup object
						cleanup(scriptModel);
						// Connection processing is skipped only for a MIRDataMappingScriptImport
						// with misc_internal set.
						if (!(this instanceof MIRDataMappingScriptImport)
								|| !((MIRDataMappingScriptImport) this).misc_internal) {
							MIRConnectionManager.getInstance().processConnections(scriptModel);
						}
						// summarize connections
						MIRConnectionSummarizer.summarizeConnections(scriptModel, null, true);
						// save transformation model to mix
						mixManager.saveModel((MIRContent) currentFolder);
						mixManager.saveModel((MIRContent) currentFolder, xmiFile);
					}

					MIRDiRuntimeContent content = new MIRDiRuntimeContent();
					content.setName(currentFolder.getName());
					content.setNativeType(currentFolder.getNativeType());
					content.setLastModificationTime(currentFolder.getLastModificationTime());
					((MIRDiDesignContent) currentFolder).addDiRuntimeContent(content);
					((MIRDiDesignContent) currentFolder).addExecutedDiRuntimeContent(content);

					// The runtime content is loaded from the same XMI file as the design model, so
					// both the restored and the newly parsed paths feed it the same data.
					mixManager.copyModel(content, xmiFile);
					MIRModel model = mixManager.loadModel(content);

					// Generate links and perform summarization
					EtlSummarizer summarizer = new EtlSummarizer(new MIRMixCache(mixManager), true);
					summarizer.buildSummaryLinks((MIRDiModel) model);

					// summarize connections
					MIRConnectionSummarizer.summarizeConnections(model, null, true);

					// save transformation model to mix
					mixManager.saveModel(content);
					model.delete();

					// The cache file is marked written only after the whole script succeeds; an
					// exception skips this, so a failed script is parsed again on the next run.
					if (!scriptCacheFile.isWritten() || options.clearCache) {
						scriptCacheFile.setWritten();
					}
					scriptModel.delete();
				} catch (IOException e) {
					MBI_SQLSCRPT.ERR_FAILED_LOAD_FILE.log(e, description);
				} catch (Exception e) {
					MBI_SQLSCRPT.ERR_FILE_CORRUPTED.log(e, description);
				}
			}
		}
	}

	/**
	 * For each transformation with exactly one classifier map and a non-empty operation, stores
	 * the operation as the "QueryScript" property and derives the query type. In purview mode, a
	 * DDL query with a destination also gets an "Output" property naming where it writes.
	 */
	protected void setProperties(MIRDiModel model)
	{
		// set properties form script operation
		for(MIRTransformation transformation : model.getTransformations())
		{
			if(transformation.getClassifierMapCount() == 1) // check if it was already parsed
			{
				MIRClassifierMap map = (MIRClassifierMap) transformation.getClassifierMapIterator().next();
				if(!map.getOperation().isEmpty())
				{
					// add stored query operation
					MIRUdpLib.setPropertyValue( MIRUdpLib.fetchPropertyType(model, transformation.getElementType(), "QueryScript", (byte) 0, "", "", "SQL_VARCHAR", true), map.getOperation(), transformation);
					setQueryType(transformation);
					if(misc_purview && map.getDestinationClassifier() != null && isQueryDDL(transformation))
					{
						MIRNamespaceElement outputElement = map.getDestinationClassifier();
						MIRConnectionPackage outputPackage;
						// A procedure parameter set is replaced by its procedure, whose namespace
						// gives the package; other destinations use their connection data package.
						if(outputElement instanceof MIRDataSet && ((MIRDataSet)outputElement).getParametersOfStoredProcedure() != null)
						{
							outputElement = ((MIRDataSet)outputElement).getParametersOfStoredProcedure();
							outputPackage =  (MIRConnectionPackage) ((MIRStoredProcedure)outputElement).getNamespace();
						}
						else 
							outputPackage = (MIRConnectionPackage) ((MIRClassifier)outputElement).getConnectionDataPackage();
						if(outputPackage != null)
						{
							MIRPropertyType type = MIRUdpLib.fetchPropertyType(model, transformation.getElementType(), "Output", (byte) 0, "", "", "SQL_VARCHAR", true);
							String server = MIRConnectionManager.getServerName(outputPackage.getStoreConnection());
							// An empty server name falls back to the connection name, and a
							// missing schema falls back to the package name.
							if(server == null || server.isEmpty())
								server = MIRConnectionManager.getConnectionName(outputPackage.getStoreConnection());
							String catalog = MIRConnectionManager.getCatalogName(outputPackage.getStoreConnection());	
							String schema = MIRConnectionManager.getSchemaName(outputPackage.getStoreConnection());
							if(schema == null)
								schema = outputPackage.getName();
							// Server, catalog, schema and physical name are joined with the
							// Unicode line separator U+2028, with null parts as empty strings.
							MIRUdpLib.setPropertyValue(type, StringUtil.join(new String[]{(server != null ? server : ""), (catalog != null ? catalog : ""), (schema != null ? schema : ""), MIRBridgeLib.getPhysicalName(outputElement)}, "\u2028"), transformation);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Chooses the feature class from the classifier kind and adds it with addFeature, so a
	 * duplicate name is not renamed.
	 */
	private static MIRFeature createFeature(String name, MIRClassifier cls) {
		MIRFeature f = null;
		if (cls instanceof MIRQueryTable) {
			f = new MIRQueryColumn();
		} else if (cls instanceof MIRDataSet) {
			f = new MIRDataAttribute();
		} else if (cls instanceof MIRFlatTextFile) {
			f = new MIRAttribute();
		} else {
			f = new MIRConnectionDataAttribute();
		}
		f.setName(name);
		cls.addFeature(f);
		return f;
	}
	
	/**
	 * Uses the first map the table is a source of, or else the first it controls. If that map
	 * belongs to a MIRSqlQuery and the table is no map's destination, the table becomes an input
	 * data set of the query. A table in no such map and without features is deleted.
	 */
	private void postProcessQueryTable(MIRNamespaceElement element)
	{
		if(element instanceof MIRQueryTable){
			MIRQueryTable classifier = (MIRQueryTable) element;
			MIRClassifierMap map = classifier.getControlOfClassifierMapCount() > 0 ? (MIRClassifierMap) classifier.getControlOfClassifierMapIterator().next() : null;
			MIRClassifierMap map1 = classifier.getSourceOfClassifierMapCount() > 0 ? (MIRClassifierMap) classifier.getSourceOfClassifierMapIterator().next() : map;
			
			if(map1 != null){
				if(map1.getParent() != null && map1.getParent() instanceof MIRSqlQuery){
					MIRSqlQuery trans = (MIRSqlQuery) map1.getParent();
					if(classifier.getDestinationOfClassifierMaps().first() == null)
						trans.addInputTransformationDataSet(classifier);
				}
			}
			else if(classifier.getFeatureCount() == 0)
				element.delete();
		}
	}
	
	/**
	 * Recurses depth-first into child namespaces; classifiers are iterated over a copy because
	 * postProcessQueryTable may delete them.
	 */
	private void postProcessConnectionNamespace(MIRDiModel model, MIRConnectionNamespace namespace)
	{
		for(MIRNamespaceElement element : namespace.getNamespaceElements())
		{
			if(element instanceof MIRConnectionNamespace){
				postProcessConnectionNamespace(model, (MIRConnectionNamespace) element);
			}
			postProcessQueryTable(element);
		}
		
		for(MIRClassifier cls : new LinkedList<>(namespace.getClassifiers()))
		{
			postProcessQueryTable(cls);
		}
	}
	
	/**
	 * For the outputs of each MIRSqlQuery: non-empty stereotypes are parsed into child features
	 * that copy the feature's operation, sources and controls, and the stereotype is cleared. For
	 * temporary or fully defined outputs, each named column is linked through the star sources of
	 * the table's "*" feature.
	 */
	@Deprecated
	private void propagateFeatures(MIRDiModel model)
	{
		for (MIRTransformation transformation : model.getTransformations()) 
		{
			if (transformation instanceof MIRSqlQuery) 
			{
				MIRSqlQuery query = (MIRSqlQuery) transformation;

				for (MIRTransformationDataSet dataSet : query.getOutputTransformationDataSets()) 
				{
					MIRStoreConnection con = null;
					if(dataSet.getConnectionDataPackage() instanceof MIRConnectionPackage)
						con = ((MIRConnectionPackage)dataSet.getConnectionDataPackage()).getStoreConnection();
					
					for (MIRFeature feature : new LinkedList<>(dataSet.getFeatures())) {
						if(!feature.getStereotype().isEmpty()) {
							List<MIRFeature> features = ComplexTypeParser.parse(feature.getStereotype(), feature, con);
							feature.setStereotype("");
							MIRFeatureMap fm = feature.getDestinationOfFeatureMap();
							if (fm != null) {
								for (MIRFeature f : features) {
									MIRFeatureMap dfm = MIRBridgeLib.getDestinationOfFeatureMap(f, true);
									dfm.setOperation(fm.getOperation());
									for (MIRFeature sf : fm.getSourceFeatures()) {
										MIRBridgeLib.addSourceFeature(dfm, sf);
									}
									for (MIRFeature sf : fm.getControlFeatures()) {
										MIRBridgeLib.addControlFeature(dfm, sf);
									}
								}
							}
						}
					}
					
					if(TEMPORARY_NATIVE_TYPE.equals(dataSet.getNativeType()) || fullyDefinedOutputTables.contains(dataSet)) 
					{
						Set<MIRFeature> features = new LinkedHashSet<>();
						for(MIRFeature feature : dataSet.getFeatures()) {
							// Only real columns are linked: "*", "SQL CONDITION" and ":"-prefixed
							// positional names are excluded.
							if(!"*".equals(feature.getName()) && !"SQL CONDITION".equals(feature.getName()) && !feature.getName().startsWith(":"))
								features.add(feature);
						}
						
						MIRFeature star = dataSet.getFeature("*");
						if(star != null) {
							// The star sources are the classifiers owning "*" features that feed
							// this table's "*".
							Set<MIRClassifier> sources = new LinkedHashSet<MIRClassifier>();
							for(MIRFeatureMap fm : star.getDestinationOfFeatureMaps()){
								for(MIRFeature feature : fm.getSourceFeatures()){
									if("*".equals(feature.getName()))
										sources.add(feature.getClassifier());
								}
							}
							
							for(MIRFeature feature : features)
							{
								MIRFeatureMap fm = null;
								for(MIRClassifier cls : sources)
								{
									// A connection data set is matched by column name and an
									// "Input" query table by ":" plus the position, so column 2
									// matches ":2"; an existing map from that source feature is
									// reused, otherwise one is created, and the first matching
									// source wins.
									String name = "";
									if(cls instanceof MIRConnectionDataSet){
										name = feature.getName();
									}
									else if(cls instanceof MIRQueryTable && "Input".equals(cls.getNativeType())){
										name = ":" + feature.getPosition();
									}
									MIRFeature sourceF = cls.getFeature(name);
									if(sourceF != null)
									{
										for(MIRFeatureMap fm2 : sourceF.getSourceOfFeatureMaps()){
											if(fm2.getDestinationFeature() == feature){
												fm = fm2;
												break;
											}
										}	
										if(fm == null) {
											fm = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
											MIRBridgeLib.addSourceFeature(fm, sourceF);
										}
										break;
									}
									
								}
								
								// No source had the column, so it is created in each star source
								// where it is missing; with several sources each created feature
								// gets option 1.
								if(fm == null) {
									// if the feature do not exist, create the feature
									for(MIRClassifier cls : sources)
									{
										MIRFeature sourceF = null;
										if(cls instanceof MIRConnectionDataSet){
											String name = feature.getName();
											if(cls.getFeature(name) == null)
												sourceF = createFeature(name, cls);
										}
										else if(cls instanceof MIRQueryTable && "Input".equals(cls.getNativeType())){
											String name = ":" + feature.getPosition();
											if(cls.getFeature(name) == null) {
												sourceF = createFeature(name, cls);
												sourceF.setPosition(feature.getPosition());
											}
										}
										if(sourceF != null){
											if(sources.size() > 1)
												sourceF.setLineageOption(1);
											fm = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
											MIRBridgeLib.addSourceFeature(fm, sourceF);
										}
									}
								}
							}
						}
					}
				}
				
				
			}
		}
	}

	/**
	 * Same value as ScriptParser.TEMPORARY; propagateFeatures uses it for the same native type.
	 */
	private static final String TEMPORARY_NATIVE_TYPE = "Temporary";
	
	/**
	 * File stores (type 2) are post-processed from their "Fake Root" namespace down; other stores
	 * have the classifiers of each package checked over a copy. Feature propagation follows, once
	 * query tables are linked as inputs.
	 */
	private void postProcess(MIRDiModel model)
	{
		for(MIRStoreConnection conn : model.getStoreConnections())
		{
			if(conn.getStoreType() == 2){
				MIRConnectionNamespace rootPackage = conn.getConnectionNamespace("Fake Root");
				if(rootPackage != null){
					postProcessConnectionNamespace(model, rootPackage);
				}
			}
			else {
				for(MIRConnectionPackage cp : conn.getConnectionPackages())
				{
					for(MIRClassifier cls : new LinkedList<>(cp.getClassifiers()))
					{
						postProcessQueryTable(cls);
					}
				}
			}
		}
		// make lineage propagation
		propagateFeatures(model);
	}
	
	/**
	 * Skipped in purview mode. Output data sets in no classifier map are deleted, except for
	 * queries of type 7, which setQueryType gives to CREATE statements. A transformation without
	 * outputs is deleted when remainingMaps is true; with no classifier maps it stays false and
	 * the transformation is kept.
	 */
	private void cleanupDanglingClassifiers(MIRDiModel model)
	{
		if(misc_purview)
			return;
			
		for(MIRTransformation trans : new ArrayList<>(model.getTransformations())) {
			Iterator<MIRTransformationDataSet> outIterator = trans.getOutputTransformationDataSetIterator();
			while(outIterator.hasNext()){
				MIRTransformationDataSet outDataSet = outIterator.next();
				if(outDataSet.getDestinationOfClassifierMap() == null && outDataSet.getSourceOfClassifierMapCount() == 0 && outDataSet.getControlOfClassifierMapCount() == 0 && trans instanceof MIRSqlQuery
						&& ((MIRSqlQuery)trans).getType() != 7)
					outDataSet.delete();
			}
			boolean remainingMaps = false;
			for(MIRClassifierMap map : trans.getClassifierMaps()){
				remainingMaps = map.getDestinationClassifier() == null;
			}
			if(trans.getOutputTransformationDataSetCount() == 0 && remainingMaps){
				trans.delete();
			}
		}
	}
	
	/**
	 * Only untyped queries (type 0) are set, from the upper-cased name prefix: "INSERT INTO T"
	 * gives 2, and UPDATE, DELETE, MERGE and CREATE give 4 other codes. DROP gives 9 when the
	 * first map's operation starts with TRUNCATE and 10 otherwise, and any other prefix gives 10.
	 */
	private void setQueryType(MIRTransformation trans)
	{
		MIRSqlQuery query;
		if(trans instanceof MIRSqlQuery && (query = (MIRSqlQuery)trans).getType() == 0)
		{
			String op = trans.getName().toUpperCase();
			if(op.startsWith("INSERT"))
				query.setType((byte) 2);
			else if(op.startsWith("UPDATE"))
				query.setType((byte) 3);
			else if(op.startsWith("DELETE"))
				query.setType((byte) 4);
			else if(op.startsWith("MERGE"))
				query.setType((byte) 8);
			else if(op.startsWith("CREATE"))
				query.setType((byte) 7);
			else if(op.startsWith("DROP"))
			{
				MIRClassifierMap map = (MIRClassifierMap) trans.getClassifierMapIterator().next();
				if(map.getOperation().startsWith("TRUNCATE"))
					query.setType((byte) 9);
				else query.setType((byte) 10);
			}
			else query.setType((byte) 10);
		}
	}
	
	private boolean isQueryDDL(MIRTransformation trans)
	{
		// Checks the name as it is, with no case change; startStatement already upper-cases
		// integration query names.
		return trans instanceof MIRSqlQuery && (trans.getName().startsWith("CREATE") || trans.getName().startsWith("DROP") || trans.getName().startsWith("ALTER"));
	}

	/**
	 * Builds the default store connection (name from the default database and server, or the
	 * fallback), its catalog and server, and a connection package named by the canonical default
	 * schema. The decoded script becomes the single classifier map, with shell parameters
	 * substituted, while the "Script" property keeps the unsubstituted text.
	 */
	protected boolean processScript(MIRDiModel scriptModel, byte[] scriptText) throws UnsupportedEncodingException, MIRException
	{
		MIRStoreConnection storeConn = new MIRStoreConnection();
		String connectionName = MIRConnectionManager.getInstance().getFormattedConnectionName(misc_defaultDatabase, misc_defaultServer);
		if(connectionName == null || connectionName.isEmpty())
			connectionName = MIRConnectionManager.getInstance().getFormattedConnectionName(null, DEFAULT_DATABASE);
		storeConn.setName(connectionName);
		storeConn.setStoreType(misc_submodel_schema ? (byte) 5 : (byte) 0);
		
		ParserBase.setSystemType(getLangType(), storeConn);
		scriptModel.addStoreConnection(storeConn);
		
		// set default catalog
		MIRConnectionManager.setCatalogName(storeConn, misc_defaultDatabase);
		if(misc_defaultServer != null && !misc_defaultServer.isEmpty())
			MIRConnectionManager.getInstance().setServerName(storeConn, misc_defaultServer);
		
		MIRConnectionPackage cp = new MIRConnectionPackage();
		if(misc_defaultSchema != null)
			cp.setName(MIRExpressionAnalyzerHelper.getCanonicalName(misc_defaultSchema, false, getLangType()));
		storeConn.addConnectionPackage(cp);
		
		MIRClassifierMap scriptMap = new MIRClassifierMap();
		// Decoding uses misc_charset; an unsupported name would have been rejected earlier in
		// processMiscellaneous.
		String operation = new String(scriptText, misc_charset);
		// The script content's native ID keys the shell variables, so values from the YAML file
		// apply per script.
		scriptMap.setOperation(processShellParameters(scriptModel.getContent().getNativeId(), operation));
		scriptModel.addClassifierMap(scriptMap);
		
		MIRPropertyType prop = MIRUdpLib.fetchPropertyType(scriptModel, scriptModel.getElementType(), "Script", (byte) 0, "", "", "SQL_VARCHAR", true);
		MIRUdpLib.setPropertyValue(prop, operation, scriptModel);
		
		return parseScript(cp);
	}
	
	/**
	 * Must be called after processScript has added the script map, since parse reads the first
	 * classifier map of the model. integration is set after init but before parse.
	 */
	protected boolean parseScript(MIRConnectionPackage conPackage) throws MIRException 
	{
		MIRDiModel scriptModel = (MIRDiModel) conPackage.getRootModel();
		// create parser
		ScriptParser parser = new ScriptParser(MIRLogger.getLogger(), getToolType(), getLangType(), misc_conditionExpression, misc_submodel_schema);
		parser.init(scriptModel, conPackage);
		parser.integration = misc_purview;
		// The outer list now refers to this parser's list, so propagateFeatures in postProcess
		// sees this script's output tables.
		fullyDefinedOutputTables = parser.getFullyDefinedOutputTables();
		return parser.parse((MIRClassifierMap)scriptModel.getClassifierMaps().first());
	}
	
	/**
	 * Process the miscellaneous options.
	 * 
	 * @throws MIRException
	 */
	void processMiscellaneous() throws MIRException 
	{
		// Without a misc string, none of these settings change from their defaults. Each setting
		// checks its aliases in order and takes the first present value.
		if (options.misc == null || options.misc.isEmpty()) {
			return;
		}
		MiscParams params = MiscParams.parse(options.misc);

        MIRConnectionManager.init(options.misc);

        String mVar = params.getValue("-s");

		if(mVar != null)
		{
			// A missing YAML file of shell variables forces a cache clear, so every script is
			// parsed again and its variables can be collected.
			shellVarProcessor = new ShellVariableProcessor(mVar);
			shellVarProcessor.process();
			if (!shellVarProcessor.isYamlExist()) {
				options.clearCache = true;
			}
		}
		

		String charset = params.getValue("-e");
		if (charset == null) {
			charset = params.getValue("-encoding");
		}
		if (charset != null) {
			if (Charset.isSupported(charset)) {
				misc_charset = charset;
			} else {
				MBI_SQLSCRPT.WRN_UNSUPPORTED_ENCODING.log(charset);
			}
		}
		
		// default schema
		misc_defaultSchema = params.getValue("-d");
		if (misc_defaultSchema == null) {
			misc_defaultSchema = params.getValue("-default.schema");
		}
		if(misc_defaultSchema == null) {
			misc_defaultSchema = params.getValue("-schema.default");
		}
		//default database
		misc_defaultDatabase = params.getValue("-default.database");
		if(misc_defaultDatabase == null) {
			misc_defaultDatabase = params.getValue("-database.default");
		}
		// default server / instance
		misc_defaultServer = params.getValue("-default.server");
		if(misc_defaultServer == null){
			misc_defaultServer = params.getValue("-server.default");
		}
		
		misc_purview 	= params.contains("-purview") || params.contains("-ms");
		misc_conditionExpression = params.contains("-condition.operation");
		misc_submodel_schema = params.contains("-submodel.schema");
		
		// Once set true by -s, clearCache stays true; otherwise purview mode or -cache.clear turns
		// it on.
		if(!options.clearCache)
			options.clearCache = misc_purview || params.contains("-cache.clear");
	}
	
	private void cleanup(MIRDirectoryStructureModel directoryModel) {
		// Removes top-level folders that have no content; deletions happen after the scan so the
		// folder collection is not changed while iterated.
		List<MIRObject> refToRemove = new ArrayList<>();

		for (MIRFolderContent content : directoryModel.getFolderContents()) {
			if (content.getElementType() == 157 && ((MIRFolder) content).getFolderContentCount() == 0) {
				refToRemove.add(content);
			}
		}

		for (MIRObject obj : refToRemove) {
			obj.delete();
		}
	}
	
	private void cleanup(MIRDiModel model) {
		// The order matters: unused control classifiers go first so maps can become empty, then
		// dangling outputs and transformations, then maps without destinations, and finally store
		// connections left with no packages or namespaces.
		cleanupConditionalClassifiers(model);

		// remove useless transformations
		cleanupDanglingClassifiers(model);

		// remove classifier maps without destination
		List<MIRObject> systemTmp = new ArrayList<>();
		for (MIRClassifierMap map : model.getClassifierMaps()) {
			if (map.getDestinationClassifier() == null) {
				systemTmp.add(map);
			}
		}
		// The iterator empties systemTmp as it deletes, so the list can be reused for the store
		// connections below.
		Iterator<MIRObject> iterator = systemTmp.iterator();
		while (iterator.hasNext()) {
			iterator.next().delete();
			iterator.remove();
		}
		// remove empty schemas and connection packages recursively
		for (MIRStoreConnection conn : model.getStoreConnections()) {
			cleanup(conn);
			if (conn.getConnectionPackageCount() == 0 && conn.getConnectionNamespaceCount() == 0) {
				systemTmp.add(conn);
			}
		}
		Iterator<MIRObject> iterator1 = systemTmp.iterator();
		while (iterator1.hasNext()) {
			iterator1.next().delete();
			iterator1.remove();
		}
	}

	/**
	 * Control classifiers not referenced by any feature map's source or control features are
	 * removed. Maps left with no sources and no controls are deleted, except in purview mode when
	 * they still have a destination. Transformations that already had no maps are deleted.
	 * Deletions wait until the scan ends.
	 */
	protected void cleanupConditionalClassifiers(MIRDiModel model) {
		// remove conditional classifiers
		List<MIRObject> systemTmp = new ArrayList<>();
		for (MIRTransformation t : model.getTransformations()) {
			for (MIRClassifierMap cm : t.getClassifierMaps()) {
				Set<MIRClassifier> conditionalCls = new HashSet<>(cm.getControlClassifiers());
				for (MIRFeatureMap fm : cm.getFeatureMaps()) {
					for (MIRFeature f : fm.getControlFeatures()) {
						conditionalCls.remove(f.getClassifier());
					}
					for (MIRFeature f : fm.getSourceFeatures()) {
						conditionalCls.remove(f.getClassifier());
					}
				}
				for (MIRClassifier cls : conditionalCls) {
					cm.removeControlClassifier(cls);
				}
				if (cm.getSourceClassifierCount() == 0 && cm.getControlClassifierCount() == 0) {
					if (!misc_purview || cm.getDestinationClassifier() == null)
						systemTmp.add(cm);
				}
			}
			if (t.getClassifierMapCount() == 0) {
				systemTmp.add(t);
			}
		}
		for (MIRObject obj : systemTmp) {
			obj.delete();
		}
	}

	/**
	 * Empty connection packages are deleted after the scan; namespaces are cleaned recursively
	 * over a copy because cleanup may delete them.
	 */
	private void cleanup(MIRStoreConnection conn) {
		List<MIRObject> systemTmp = new ArrayList<>();

		// remove empty connection package
		for (MIRConnectionPackage cp : conn.getConnectionPackages()) {
			if (cp.getNamespaceElementCount() == 0 && cp.getClassifierCount() == 0) {
				systemTmp.add(cp);
			}
		}

		// remove empty namespaces recursively
		for (MIRConnectionNamespace cn : new LinkedList<>(conn.getConnectionNamespaces())) {
			cleanup(cn);
		}

		for (MIRObject obj : systemTmp) {
			obj.delete();
		}
	}

	/**
	 * Depth-first: child namespaces are cleaned first, then classifiers in no classifier map are
	 * deleted. A namespace left with no elements and no classifiers deletes itself, so chains of
	 * empty namespaces collapse from the bottom up.
	 */
	private void cleanup(MIRConnectionNamespace parent) {
		for (MIRNamespaceElement element : new LinkedList<>(parent.getNamespaceElements())) {
			if (element instanceof MIRConnectionNamespace) {
				cleanup((MIRConnectionNamespace) element);
			}
		}

		for (MIRClassifier cls : new LinkedList<>(parent.getClassifiers())) {
			if (cls.getSourceOfClassifierMapCount() == 0 && cls.getControlOfClassifierMapCount() == 0 && cls.getDestinationOfClassifierMapCount() == 0) {
				cls.delete();
			}
		}
		if ((parent.getNamespaceElementCount() == 0 && parent.getClassifierCount() == 0)) {
			parent.delete();
		}
	}
	
	
	/**
	 * Called during substitution with the whole script text and the variable map; here it adds
	 * nothing, and subclasses may fill the map from SET statements.
	 */
	protected void addShellVariablesFromSet(String row, Map<String, String> vars) 
	{
		// hook for subclasses
	}

	protected String processShellParameters(String generatorName, String scriptText)
			throws MIRException {
		// Variables come from the YAML processor for this script when -s was given, otherwise from
		// an empty map.
		Map<String, String> vars = null;
		if(shellVarProcessor != null){
			vars = shellVarProcessor.getShellVariables(generatorName);
		} else {
			vars = new HashMap<>();
		}
		LiteralMatcher literalMatcher = new LiteralMatcher(scriptText, false);
		for (Pair<String, String> patternPair : shellPatternPairs) {
			literalMatcher.addPatternPair(patternPair.obj1, patternPair.obj2);
		}
		for (String escapePattern : escapePatterns) {
			literalMatcher.addEscapePattern(escapePattern);
		}
		// Single-quoted literals escape a quote by doubling it, and double-quoted literals by a
		// backslash.
		literalMatcher.addEscapePair('\'', '\'', '\'');
		literalMatcher.addEscapePair('"', '"', '\\');

		addShellVariablesFromSet(scriptText, vars);

		ShellParameters processor = new ShellParameters(scriptText, literalMatcher, vars);
		String modifiedScript = processor.processShellParameters();
		// The substitutions actually made are stored back per script, so writeYaml can record
		// them.
		vars = processor.getSubstitutions();
		if (shellVarProcessor != null) {
			shellVarProcessor.addScriptVariables(generatorName, vars);
		}
		MBI_SQLSCRPT.DBG_SUBSTITUTIONS.log(print(processor.getSubstitutions(), "=", ";"));
		return modifiedScript;
	}

	/**
	 * Formats the given map as a string of key/value pairs.
	 *
	 * @param substitutions the map to format
	 * @param keyValue the separator between a key and its value
	 * @param multiValue the separator after each pair
	 */
	protected String print(Map<String, String> substitutions, String keyValue, String multiValue) {
		// Appends each pair as key, separator, value, trailing separator in the map's iteration
		// order: {A=1, B=2} with "=" and ";" gives "A=1;B=2;"; an empty map gives "".
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> sub : substitutions.entrySet()) {
			sb.append(sub.getKey() + keyValue + sub.getValue() + multiValue);
		}
		return sb.toString();
	}


	/**
	 * 
	 * @return scripting language type
	 */
	protected abstract int getLangType();
	
	/**
     *
     * @return tool type
     */
    public int getToolType() {
        // Default tool type passed to every ScriptParser; subclasses may override it.
        return 0;
    }
	
}
