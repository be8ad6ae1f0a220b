// Stand-in for the host's ETL post-processor. execute() walks the directory structure: it loads the
// connection (store) models, then each design model and the runtime models of that design through
// the MIRMixManager; a runtime is run by a RuntimeProcessor (parameter references in its feature maps
// are replaced by the values the call stack's models define, expressions of maps without sources are
// parsed, its store connections are tied to the directory's connection contents by name), then the
// subclass hooks run and every model is saved back. Designs are not embedded into their callers.
package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.JavaBridge;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.summary.EtlSummarizer;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DesignTreeProcessor
{
	/** Which SQL overrides of readers the processor applies. */
	public enum SqlOverrideType { NONE, TABLE, BOTH }

	public static class ParamValue
	{
		public String imvName;
		public String imvValue;

		public ParamValue(String name, String value)
		{
			imvName = name;
			imvValue = value;
		}
	}

	/** How many expressions of one connection could not be parsed. */
	public static class ParseErrorEntry
	{
		public String imvConnectionName;
		public String imvStoreSystemType;
		public int imvErrorCount;
	}

	/** One model on the call stack, with the embedding through which its caller (prev) calls it. */
	public static class CallStackEntry
	{
		private final MIRDiModel model;
		private final MIRDiEmbedding embedding;
		private final CallStackEntry prev;
		private CallStackEntry next;

		public CallStackEntry(MIRDiModel model, MIRDiEmbedding embedding, CallStackEntry prev)
		{
			this.model = model;
			this.embedding = embedding;
			this.prev = prev;
			if (prev != null)
				prev.next = this;
		}

		public MIRDiModel getModel() { return model; }

		public MIRDiEmbedding getEmbedding() { return embedding; }

		public CallStackEntry getPrev() { return prev; }

		public CallStackEntry getNext() { return next; }

		/** The entry of the model anywhere on this stack, or null. */
		public CallStackEntry findByModel(MIRDiModel model)
		{
			CallStackEntry e = this;
			while (e.prev != null)
				e = e.prev;
			for (; e != null; e = e.next)
				if (e.model == model)
					return e;
			return null;
		}
	}

	/** Turns one loaded runtime model into its final form. */
	public static class RuntimeProcessor
	{
		protected final DesignTreeProcessor imvProcessor;
		protected final DesignTreeEmbedding imvEmbedder;
		protected final TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvParamValues;
		protected final int imvParserType;
		protected final MIRDirectoryStructureModel imvDirectory;
		protected final TreeMap<String, MIRStoreModel> imvDesignConnections;
		protected final MIRDiDesignContent imvContext;
		protected final CallStackEntry imvCallStack;
		protected final EtlSummarizer imvSummarizer;

		public RuntimeProcessor(DesignTreeProcessor processor, DesignTreeEmbedding embedding, TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> paramValues,
				int parserType, MIRDirectoryStructureModel directory, TreeMap<String, MIRStoreModel> connections, MIRDiDesignContent context, CallStackEntry callStack)
		{
			imvProcessor = processor;
			imvEmbedder = embedding;
			imvParamValues = paramValues;
			imvParserType = parserType;
			imvDirectory = directory;
			imvDesignConnections = connections;
			imvContext = context;
			imvCallStack = callStack;
			imvSummarizer = new EtlSummarizer(new MIRMixCache(processor.imvMixManager), false);
		}

		public void execute(MIRDiModel model) throws MIRException
		{
			processTransformationTask(model, imvCallStack != null && imvCallStack.getModel() != null ? imvCallStack : new CallStackEntry(model, null, null));
			updateConnectedStores(model);
			imvSummarizer.buildSummaryLinks(model);
		}

		/** Resolves the parameters in the model's feature maps, and parses the expressions of maps without sources. */
		protected void processTransformationTask(MIRDiModel model, CallStackEntry entry) throws MIRException
		{
			for (MIRObject o : owned(model)) {
				if (!(o instanceof MIRFeatureMap))
					continue;
				MIRFeatureMap map = (MIRFeatureMap) o;
				String operation = map.getOperation();
				String resolved = imvProcessor.resolveParameters(map, operation, entry);
				if (!resolved.equals(operation))
					map.setOperation(resolved);
				if (map.getSourceFeatureCount() == 0 && !resolved.trim().isEmpty()
						&& !createEltExpressionParser(imvProcessor.getTransformationExpressionDbType(map)).parse(map))
					imvProcessor.addParseError(model);
			}
		}

		/** Ties each store connection of the runtime to the directory's connection content of that name. */
		protected void updateConnectedStores(MIRDiModel model)
		{
			if (!(model.getContent() instanceof MIRDiRuntimeContent) || imvDirectory == null)
				return;
			MIRDiRuntimeContent content = (MIRDiRuntimeContent) model.getContent();
			List<MIRStoreConnection> connections = new ArrayList<>(model.getSourceStoreConnections());
			connections.addAll(model.getDestinationStoreConnections());
			for (MIRStoreConnection sc : connections) {
				MIRStoreContent store = imvDirectory.getConnectionStoreContent(sc.getName());
				if (store == null || content.getClientOfConnection(sc.getName()) != null)
					continue;
				MIRConnection connection = new MIRConnection();
				connection.setName(sc.getName());
				content.addClientOfConnection(connection);
				store.addSupplierOfConnection(connection);
			}
		}

		protected EtlFeatureExpressionParser createEltExpressionParser(int databaseType)
		{
			return new EtlFeatureExpressionParser(imvProcessor, imvParserType, databaseType);
		}
	}

	protected final JavaBridge imvBridge;
	protected MIRLogger imvLog;
	protected MIRMixManager imvMixManager;
	protected ArrayList<MIRParameterFinder> imvParameterFinder;
	protected int imvParserType;
	protected MIRDirectoryStructureModel imvDirectory;
	protected String imvMiscellaneous;
	protected DesignTreeEmbedding imvEmbedder;
	protected SqlOverrideType imvSqlOverrideType;
	protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<>();
	protected ArrayList<ParseErrorEntry> imvParseErrorEntries = new ArrayList<>();
	protected boolean imvBuildUltimateSummary;
	protected boolean imvUseMultithreading;
	protected boolean imvExecuteEmptyDesigns;
	protected boolean imvDoNativeIdClean = true;
	private final List<MIRStoreContent> storeContents = new ArrayList<>();

	public DesignTreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int parserType, MIRDirectoryStructureModel directory)
	{
		this(bridge, log, mixManager, parameterFinders, parserType, directory, "", null, SqlOverrideType.NONE);
	}

	public DesignTreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int parserType, MIRDirectoryStructureModel directory, String miscellaneous)
	{
		this(bridge, log, mixManager, parameterFinders, parserType, directory, miscellaneous, null, SqlOverrideType.NONE);
	}

	public DesignTreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int parserType, MIRDirectoryStructureModel directory, String miscellaneous, DesignTreeEmbedding embedding)
	{
		this(bridge, log, mixManager, parameterFinders, parserType, directory, miscellaneous, embedding, SqlOverrideType.NONE);
	}

	public DesignTreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int parserType, MIRDirectoryStructureModel directory, String miscellaneous, SqlOverrideType sqlOverride)
	{
		this(bridge, log, mixManager, parameterFinders, parserType, directory, miscellaneous, null, sqlOverride);
	}

	private DesignTreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,
			int parserType, MIRDirectoryStructureModel directory, String miscellaneous, DesignTreeEmbedding embedding, SqlOverrideType sqlOverride)
	{
		imvBridge = bridge;
		imvLog = log == null ? MIRLogger.getLogger() : log;
		imvMixManager = mixManager;
		imvParameterFinder = parameterFinders == null ? new ArrayList<>() : parameterFinders;
		imvParserType = parserType;
		imvDirectory = directory;
		imvMiscellaneous = miscellaneous == null ? "" : miscellaneous;
		imvEmbedder = embedding == null ? new DesignTreeEmbedding() : embedding;
		imvSqlOverrideType = sqlOverride;
	}

	public MIRLogger getLog() { return imvLog; }

	public void execute() throws MIRException
	{
		ETLLIB.MSG_STARTED_POST_PROCESSOR.log(imvLog);
		ETLLIB.LOADING_CONNECTION_MODELS.log(imvLog);
		loadConnectionModels();
		List<MIRObject> contents = owned(imvDirectory);
		for (MIRObject o : new ArrayList<>(contents))
			if (o instanceof MIRDiDesignContent)
				for (MIRDiRuntimeContent runtime : ((MIRDiDesignContent) o).getExecutedDiRuntimeContents())
					if (!contents.contains(runtime))
						contents.add(runtime);
		for (MIRObject o : contents)
			if (o instanceof MIRDiDesignContent)
				processDesign((MIRDiDesignContent) o, contents);
		for (MIRObject o : contents)
			if (o instanceof MIRDiRuntimeContent && designOf((MIRDiRuntimeContent) o) == null)
				processRuntime((MIRDiRuntimeContent) o, null);
		ETLLIB.MSG_SAVE_CONNECTION_MODELS.log(imvLog);
		processStoreModels();
		if (imvBuildUltimateSummary) {
			ETLLIB.MSG_SUMMARIZE_ACTIVITIES.log(imvLog);
			new EtlSummarizer(new MIRMixCache(imvMixManager), true).summarizeDirectoryStructure(imvDirectory);
		}
		ETLLIB.MSG_SAVE_DIRECTORY_STRUCTURE.log(imvLog);
		imvMixManager.saveDirectoryStructure(imvDirectory);
	}

	private void processDesign(MIRDiDesignContent design, List<MIRObject> contents) throws MIRException
	{
		MIRModel model = load(design);
		CallStackEntry entry = model instanceof MIRDiModel ? new CallStackEntry((MIRDiModel) model, null, null) : null;
		boolean executed = false;
		for (MIRObject o : contents)
			if (o instanceof MIRDiRuntimeContent && designOf((MIRDiRuntimeContent) o) == design) {
				processRuntime((MIRDiRuntimeContent) o, entry);
				executed = true;
			}
		if (model == null)
			return;
		if (!executed && imvExecuteEmptyDesigns && model instanceof MIRDiModel)
			createRuntimeProcessor(this, imvEmbedder, new TreeMap<>(), imvParserType, imvDirectory, imvDesignConnections, design, entry).execute((MIRDiModel) model);
		applyProfile(model);
		save(design);
	}

	private void processRuntime(MIRDiRuntimeContent runtime, CallStackEntry designEntry) throws MIRException
	{
		MIRModel model = load(runtime);
		if (!(model instanceof MIRDiModel))
			return;
		CallStackEntry entry = designEntry != null ? designEntry : new CallStackEntry((MIRDiModel) model, null, null);
		createRuntimeProcessor(this, imvEmbedder, new TreeMap<>(), imvParserType, imvDirectory, imvDesignConnections, designOf(runtime), entry)
				.execute((MIRDiModel) model);
		applyProfile(model);
		onRuntimeCompleted(model, entry);
		save(runtime);
	}

	private static MIRDiDesignContent designOf(MIRDiRuntimeContent runtime)
	{
		if (runtime.getDiDesignContent() != null)
			return runtime.getDiDesignContent();
		return runtime.getParent() instanceof MIRDiDesignContent ? (MIRDiDesignContent) runtime.getParent() : null;
	}

	protected RuntimeProcessor createRuntimeProcessor(DesignTreeProcessor processor, DesignTreeEmbedding embedding,
			TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> paramValues, int parserType, MIRDirectoryStructureModel directory,
			TreeMap<String, MIRStoreModel> connections, MIRDiDesignContent design, CallStackEntry entry)
	{
		return new RuntimeProcessor(processor, embedding, paramValues, parserType, directory, connections, design, entry);
	}

	/** The content's model: the one it holds, else the one saved for it (then held by the content), else null. */
	protected MIRModel load(MIRContent content) throws MIRException
	{
		MIRModel model = content.getModel();
		if (model == null && imvMixManager.getFile(content).isFile()) {
			model = imvMixManager.loadModel(content);
			if (content.getModel() == null)
				content.addModel(model);
		}
		return model;
	}

	/** The model saved for the content, read again and not held by the content. */
	protected MIRModel loadModelNoCache(MIRContent content) throws MIRException { return imvMixManager.loadModel(content); }

	private void save(MIRContent content) throws MIRException
	{
		if (content.getModel() != null) {
			imvMixManager.saveModel(content);
			content.removeModel();
		}
	}

	private void applyProfile(MIRModel model)
	{
		MIRMetadataOrigin origin = model.getMetadataOrigin();
		if (origin != null)
			origin.setProfileId(getModelProfileId(model));
	}

	/** Loads the models of the directory's store contents, by content name. */
	protected void loadConnectionModels() throws MIRException
	{
		List<MIRObject> contents = owned(imvDirectory);
		for (MIRStoreContent content : imvDirectory.getConnectionStoreContents())
			if (!contents.contains(content))
				contents.add(content);
		for (MIRObject o : contents)
			if (o instanceof MIRStoreContent) {
				MIRModel model = load((MIRStoreContent) o);
				if (model instanceof MIRStoreModel) {
					storeContents.add((MIRStoreContent) o);
					imvDesignConnections.put(((MIRStoreContent) o).getName(), (MIRStoreModel) model);
				}
			}
	}

	/** Saves the store models processStoreModel changed (and those never saved), and lets go of them. */
	protected void processStoreModels() throws MIRException
	{
		for (MIRStoreContent content : storeContents) {
			MIRModel model = content.getModel();
			if (model instanceof MIRStoreModel && (processStoreModel((MIRStoreModel) model) || !imvMixManager.getFile(content).isFile()))
				imvMixManager.saveModel(content);
			content.removeModel();
		}
		storeContents.clear();
	}

	/** Hook: adjusts a store model; true when it is to be saved. */
	protected boolean processStoreModel(MIRStoreModel model) throws MIRException { return true; }

	/** Hook: the profile id the model's metadata origin gets; the one it has. */
	protected int getModelProfileId(MIRModel model)
	{
		return model.getMetadataOrigin() == null ? 0 : model.getMetadataOrigin().getProfileId();
	}

	/** Hook: called when a runtime model has been processed, before it is saved. */
	public void onRuntimeCompleted(MIRModel model, CallStackEntry entry)
	{
	}

	/** Hook: called when an expression calls an operation the parser does not know. */
	public void startParsingUnknownOperation(MIROperationNode node)
	{
	}

	/** Hook: the expression language of a feature map's operation. */
	public int getTransformationExpressionDbType(MIRFeatureMap map) { return 0; }

	/** Hook: the definition of the parameter in the given model of the call stack. */
	protected MIRParameterDefinition getParameterDefinition(String name, CallStackEntry entry, MIRDiModel model)
	{
		return model == null ? null : model.getParameterDefinition(name);
	}

	/** The definition of a parameter used in element: the nearest one up the call stack. */
	protected MIRParameterDefinition resolveDesignParameter(MIRElement element, String name, CallStackEntry entry) throws MIRException
	{
		for (CallStackEntry e = entry; e != null; e = e.getPrev())
			if (e.getModel() != null) {
				MIRParameterDefinition definition = getParameterDefinition(name, e, e.getModel());
				if (definition != null)
					return definition;
			}
		return null;
	}

	/** Hook: the text a parameter reference is replaced with. */
	protected String getParameterValue(MIRElement element, MIRParameterDefinition definition, MIRParameterDefinition used)
	{
		return definition == null ? "" : definition.getValue();
	}

	/** The text with each parameter reference the finders find, and a definition resolves, replaced by its value. */
	String resolveParameters(MIRElement element, String text, CallStackEntry entry) throws MIRException
	{
		for (MIRParameterFinder finder : imvParameterFinder) {
			MIRParameterFinder.Positions positions = new MIRParameterFinder.Positions();
			for (String name; positions.imvEndPos < text.length() && !(name = finder.findParameter(text, positions)).isEmpty(); ) {
				MIRParameterDefinition definition = resolveDesignParameter(element, name, entry);
				if (definition != null) {
					String value = getParameterValue(element, definition, null);
					text = text.substring(0, positions.imvStartPos) + value + text.substring(positions.imvEndPos);
					positions.imvEndPos = positions.imvStartPos + value.length();
				}
			}
		}
		return text;
	}

	void addParseError(MIRDiModel model)
	{
		for (ParseErrorEntry e : imvParseErrorEntries)
			if (e.imvConnectionName.equals(model.getName())) {
				e.imvErrorCount++;
				return;
			}
		ParseErrorEntry e = new ParseErrorEntry();
		e.imvConnectionName = model.getName();
		e.imvStoreSystemType = model.getSystemType();
		e.imvErrorCount = 1;
		imvParseErrorEntries.add(e);
		BLIB.DBG_DEBUG.log(imvLog, "Expressions not parsed in " + model.getName());
	}

	/** The objects under root, depth first, not going into models held by contents. */
	static List<MIRObject> owned(MIRObject root)
	{
		List<MIRObject> all = new ArrayList<>();
		for (MIRObject child : root.getOwnedObjects())
			if (!(child instanceof MIRModel)) {
				all.add(child);
				all.addAll(owned(child));
			}
		return all;
	}

	/** Deletes the types of the model no other object refers to (repeated, as a type may refer to another). */
	public static void cleanupUnsuedTypes(MIRDiModel model)
	{
		for (boolean deleted = true; deleted; ) {
			deleted = false;
			for (MIRObject o : owned(model))
				if (o instanceof MIRType && o.getRootModel() == model && !isReferenced(o)) {
					o.delete();
					deleted = true;
				}
		}
	}

	private static boolean isReferenced(MIRObject object)
	{
		for (List<MIRObject> linked : object.getLinkMap().values())
			for (MIRObject other : linked)
				if (other != object.getParent() && other.getParent() != object)
					return true;
		return false;
	}

	/** Maps source to destination: the destination's feature map (in the classifier map, if given) gets the source. */
	public static MIRFeatureMap linkAttributes(MIRFeature source, MIRFeature destination, MIRClassifierMap map)
	{
		if (source == null || destination == null)
			return null;
		MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(destination, true);
		if (!featureMap.getSourceFeatures().contains(source))
			featureMap.addSourceFeature(source);
		if (map != null && featureMap.getClassifierMap() == null)
			map.addFeatureMap(featureMap);
		return featureMap;
	}

	/** Records that a reader's attribute reads the named column: its feature map's operation. */
	public static MIRFeatureMap linkReaderAttributes(String column, MIRTransformationDataAttribute attribute)
	{
		return linkReaderAttributes("", column, attribute);
	}

	public static MIRFeatureMap linkReaderAttributes(String table, String column, MIRTransformationDataAttribute attribute)
	{
		MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(attribute, true);
		if (featureMap.getOperation().isEmpty())
			featureMap.setOperation(table == null || table.isEmpty() ? column : table + "." + column);
		return featureMap;
	}

	/** Records that a writer's attribute writes the named column: a feature map of that name in the classifier map. */
	public static MIRFeatureMap linkWriterAttributes(MIRTransformationDataAttribute attribute, String column, MIRClassifierMap map)
	{
		MIRFeatureMap featureMap = new MIRFeatureMap();
		featureMap.setName(column);
		featureMap.setOperation(column);
		featureMap.addSourceFeature(attribute);
		if (map != null)
			map.addFeatureMap(featureMap);
		return featureMap;
	}
}
