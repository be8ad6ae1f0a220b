/*
 * Builds a data-integration model inside a target folder from a parsed graph repository, and does
 * it all during construction. If the repository holds any Job node, each head job becomes a design
 * model whose job entries are walked into linked activity steps; the walk recurses into child jobs
 * and into the transformations the entries execute. If there are no Job nodes, each Transformation
 * node becomes its own runtime model. Each transformation's steps go through type-specific
 * converters, are joined by classifier and feature maps, and are then post-processed. Store
 * connections gathered on each transformation model are then mirrored as store contents and client
 * connections.
 */
package MITI.bridges.pentaho.di;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.pentaho.di.converters.AbstractConverter;
import MITI.bridges.pentaho.di.converters.GenericFileInput;
import MITI.bridges.pentaho.di.converters.GenericFileOutput;
import MITI.bridges.pentaho.di.converters.MIREmbeddedConverter;
import MITI.bridges.pentaho.di.converters.MIRGenericConnectedConverter;
import MITI.bridges.pentaho.di.converters.TableInputConverter;
import MITI.bridges.pentaho.di.converters.TableOutputConverter;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.objects.wrappers.AbstractNodeWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.JobEntryWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.JobWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRGenericStep;
import MITI.sdk.MIRStartStep;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * All work runs from the constructor, and the steps map keeps state between calls. Use one
 * instance per repository and folder.
 */
public class ModelBuilder {

	/**
	 * Source of all nodes. The same repository is passed to every converter.
	 */
	GraphmlRepository repository;

	/**
	 * Folder that receives the content of every job and every transformation, including
	 * transformations reached from jobs.
	 */
	MIRFolder targetFolder;

	/**
	 * Lets convertSteps register transformations and classifier maps on either a top-level DI
	 * model or an embedded call transformation. The two constructors limit obj to those two types,
	 * and each add method dispatches on the runtime type.
	 */
	class TransformationContainer {
		MIRElement obj = null;

		public TransformationContainer(MIRDiModel obj) {
			this.obj = obj;
		}

		public TransformationContainer(MIREmbeddedCallTransformation obj) {
			this.obj = obj;
		}

		public void addTransformationUniqueName(MIRTransformation transf) {
			if (obj instanceof MIRDiModel) {
				((MIRDiModel) obj).addTransformationUniqueName(transf);
			}
			if (obj instanceof MIREmbeddedCallTransformation) {
				((MIREmbeddedCallTransformation) obj)
						.addTransformationUniqueName(transf);
			}
		}

		public void addClassifierMap(MIRClassifierMap classifierMap) {
			if (obj instanceof MIRDiModel) {
				((MIRDiModel) obj).addClassifierMap(classifierMap);
			}
			if (obj instanceof MIREmbeddedCallTransformation) {
				((MIREmbeddedCallTransformation) obj)
						.addClassifierMap(classifierMap);
			}
		}
	}

	/**
	 * Turns repository nodes into wrappers. It is shared with every converter built here.
	 */
	WrapperFactory factory = new WrapperFactory();

	/**
	 * The folder is fully populated by the time the constructor returns.
	 */
	public ModelBuilder(GraphmlRepository repository, MIRFolder parent) {
		this.repository = repository;
		this.targetFolder = parent;
		processTransformations();
	}

	/**
	 * When any Job node exists, transformations are imported only through job entries. A
	 * transformation that no head job reaches is then not imported.
	 */
	private void processTransformations() {

		Collection<BaseNodeItem> jobs = repository.getNodes("Job");
		if (jobs.size() > 0) {
			for (BaseNodeItem job : jobs) {
				// Relies on the factory returning a JobWrapper for a "Job" node.
				JobWrapper jobWrapper = (JobWrapper) factory.createNode(job);
				// Only head jobs start a walk. Other jobs are processed when a parent's Job entry
				// reaches them, so the parent's content already exists.
				if (jobWrapper.isHeadJob(repository))
					processJob(jobWrapper);
			}
		} else {
			Collection<BaseNodeItem> transformations = repository
					.getNodes("Transformation");
			for (BaseNodeItem transformation : transformations) {
				MIRDiModel model = processTransformation(
						(TransformationWrapper) factory
								.createNode(transformation), targetFolder);
				// Runs after the steps are converted, so the store connections the converters
				// gathered are already on the model.
				createStores(model);
			}
		}
	}

	/**
	 * Store contents are keyed by connection name on the root directory structure, and client
	 * connections are keyed by name on the model's content. A name seen before reuses the existing
	 * supplier and skips creating a connection, so models that share a root also share one store
	 * per name.
	 */
	private void createStores(MIRDiModel model) {
		// Manage Store connections
		for (MIRStoreConnection storeConnection : model
				.getStoreConnections()) {
			String connectionName = storeConnection.getName();
			String systemType = storeConnection.getSystemType();
			byte storeType = storeConnection.getStoreType();
			MIRStoreModel storeModel = null;
			// Assumes the root model of the content is a directory structure model.
			MIRDirectoryStructureModel topStructure = (MIRDirectoryStructureModel) model
					.getContent().getRootModel();
			MIRStoreContent supplier = topStructure
					.getConnectionStoreContent(connectionName);
			// A null result means no store with this name exists under the root yet. The new store
			// is created once and found again by later connections.
			if (supplier == null) {
				storeModel = new MIRStoreModel();
				PentahoDataIntegrationImportBridge
						.createMetadataOrigin(storeModel);
				storeModel.setName(connectionName);
				storeModel.setSystemType(systemType);
				storeModel.setStoreType(storeType);
				supplier = new MIRStoreContent();
				supplier.setName(connectionName);
				supplier.addModel(storeModel);
				topStructure.addConnectionStoreContent(supplier);
				
			}else{
				storeModel = (MIRStoreModel) supplier.getModel();
			}

			MIRContent clientContent = model.getContent();
			MIRConnection connection = clientContent
					.getClientOfConnection(connectionName);
			// Usage is decided only when the connection is first created. A later store connection
			// with the same name does not change it.
			if (connection == null) {
				connection = new MIRConnection();
				connection.setName(connectionName);
				boolean src = model.getSourceStoreConnections().contains(
						storeConnection);
				boolean dst = model.getDestinationStoreConnections().contains(
						storeConnection);
				// usage: 0 = source, 1 = destination, 2 = both
				if (src && dst)
					connection.setUsage((byte) 2);
				else if (src)
					connection.setUsage((byte) 0);
				else if (dst)
					connection.setUsage((byte) 1);
				
				// If the store connection is in neither the source nor the destination list,
				// setUsage is never called and the usage keeps its default.
				connection.addSupplierStoreContent(supplier);
				clientContent.addClientOfConnection(connection);
				
			}

		}
	}

	/**
	 * Creates the job's design content and stores its path as both comment and description. A head
	 * job is marked executable. A child job is linked through an embedding from the content of the
	 * job that runs the executing entry. The walk then starts at the start entry.
	 */
	private MIRDiModel processJob(JobWrapper jobWrapper) {

		MIRDiModel model = createDiModelForJob(targetFolder, jobWrapper);
		String path = jobWrapper.getPath();
		model.setComment(path);
		MIRDiDesignContent content = (MIRDiDesignContent) model.getContent();
		content.setDescription(path);
		// Must be set before the walk. A child job processed during the walk reads this content
		// through getExecutedBy().getParentJob().getContent().
		jobWrapper.setContent(content);
		if (jobWrapper.isHeadJob(repository)) {
			content.setExecutable(true);
		} else {
			// Assumes every non-head job has an executing entry whose parent job was already
			// processed.
			JobEntryWrapper executedBy = jobWrapper.getExecutedBy();
			JobWrapper parentJob = executedBy.getParentJob();
			MIRDiDesignContent parentContent = (MIRDiDesignContent) parentJob
					.getContent();
			MIRDiEmbedding embedding = new MIRDiEmbedding();
			embedding.setName(executedBy.getName());
			embedding.addClientDiDesignContent(parentContent);
			embedding.addSupplierDiDesignContent(content);
		}

		JobEntryWrapper startJobEntry = jobWrapper.getStartJobEntry();
		// A null predecessor means the start entry gets no step reference.
		processJobEntry(model, null, startJobEntry);

		return model;

	}

	/**
	 * Keyed by job-entry id and kept for the builder's whole lifetime. An entry reached more than
	 * once, from any job, maps to one activity step.
	 */
	Map<String, MIRActivityStep> steps = new HashMap<String, MIRActivityStep>();

	/**
	 * Depth-first walk over job entries. For example, with START→A, START→B, A→C and B→C, C is
	 * converted once when reached through A. Reaching it through B only adds a second step
	 * reference with B as predecessor. A cycle ends the same way, because the revisited entry
	 * returns after its reference is added.
	 */
	private void processJobEntry(MIRDiModel model,
			MIRActivityStep parentActivityStep, JobEntryWrapper currentJobEntry) {
		MIRActivityStep stepActivity = steps.get(currentJobEntry.getId());
		boolean alreadySeen = stepActivity != null;
		if (!alreadySeen) {
			stepActivity = convertJobEntryToActivityStep(model, currentJobEntry);
			model.addActivityStep(stepActivity);
			steps.put(currentJobEntry.getId(), stepActivity);
		}
		// Every incoming edge creates its own step reference, including edges into entries already
		// seen.
		if (parentActivityStep != null) {
			MIRStepReference stepReference = new MIRStepReference();
			stepReference.addPredecessorStepElement(parentActivityStep);
			stepActivity.addSuccessorOfStepReference(stepReference);
		}
		// Followers of an already converted entry were walked when it was first reached.
		if (alreadySeen)
			return;
		Collection<JobEntryWrapper> followingJobEntries = currentJobEntry
				.getFollowingJobEntries();
		for (JobEntryWrapper jobEntryWrapper : followingJobEntries) {
			processJobEntry(model, stepActivity, jobEntryWrapper);
		}

	}

	/**
	 * Chooses the step kind from the native entry type. Transformation and Job entries also
	 * trigger conversion of whatever they run.
	 */
	private MIRActivityStep convertJobEntryToActivityStep(MIRDiModel model,
			JobEntryWrapper currentJobEntry) {
		MIRActivityStep stepActivity = null;
		if (currentJobEntry.getJobEntryType().equals("Transformation")) {
			stepActivity = new MIREmbeddedCallStep();
			// The executed transformation becomes its own runtime model in the target folder. It
			// gets its stores, and its content is marked as executed by this job's design content.
			MIRDiModel transformationModel = processTransformation(
					currentJobEntry.getTransformationToExecute(),
					(MIRFolder) model.getContent().getParent());
			createStores(transformationModel);
			MIRDiRuntimeContent diRuntimeContent = (MIRDiRuntimeContent) transformationModel
					.getContent();
			MIRDiDesignContent executedByContent = (MIRDiDesignContent) model
					.getContent();
			diRuntimeContent.addExecutedByDiDesignContent(executedByContent);

		} else if (currentJobEntry.getJobEntryType().equals("Job")) {
			stepActivity = new MIREmbeddedCallStep();
			// The child job's embedding link is built inside processJob. The returned model is not
			// attached to this step.
			processJob(currentJobEntry.getJobToExecute());
		} else if (currentJobEntry.getJobEntryType().equals("Special entries")
				&& currentJobEntry.getName().equals("START")) {
			// Only a special entry named START becomes a start step. Other special entries fall
			// through to a generic step.
			stepActivity = new MIRStartStep();
		} else {
			stepActivity = new MIRGenericStep();
		}

		// Name and native type are set for every step kind.
		stepActivity.setName(currentJobEntry.getName());
		stepActivity.setNativeType(currentJobEntry.getJobEntryType());
		return stepActivity;
	}

	/**
	 * The model itself acts as the container, so every converted step registers directly on it.
	 */
	private MIRDiModel processTransformation(TransformationWrapper transformation,
			MIRFolder parent) {
		MIRDiModel model = createDiModelForTransformation(targetFolder,
				transformation);

		TransformationContainer container = new TransformationContainer(model);
		convertSteps(container, transformation, model);

		// Runs after all steps, including those of embedded transformations, have been converted
		// into this model.
		MIRTypeLib.factorizeTypes(model, true, true);

		return model;
	}

	/**
	 * Works in three phases. First it converts each listed step, then it connects each converter's
	 * output data sets to the input data sets of its following steps, and finally it
	 * post-processes every converter. The returned map from step wrapper to converter lets
	 * convertToEmbedded find the inner steps.
	 */
	private Map<TransformationStepWrapper, AbstractConverter<?>> convertSteps(
			TransformationContainer container,
			TransformationWrapper transformation, MIRDiModel model) {
		BLIB.DBG_DEBUG.log("Converting steps of '" + transformation.getName()
				+ "' transformation " + transformation.getPath());
		Collection<TransformationStepWrapper> transformationSteps = transformation.getTransformationSteps();

		Map<TransformationStepWrapper, AbstractConverter<?>> stepConverters = new HashMap<TransformationStepWrapper, AbstractConverter<?>>();
		for (TransformationStepWrapper transformationStepWrapper : transformationSteps) {
			BLIB.DBG_DEBUG.log("Converting '"
					+ transformationStepWrapper.getName() + "'");
			AbstractConverter<?> converter = createTranformation(
					transformationStepWrapper, model);
			stepConverters.put(transformationStepWrapper, converter);
			MIRTransformation transformationobject = converter
					.getTransformation();
			// A converter may produce no transformation. Its step is still kept in the map and
			// still gets connected.
			if (transformationobject != null) {
				container.addTransformationUniqueName(transformationobject);
				BLIB.DBG_DEBUG.log("Converted '"
						+ transformationStepWrapper.getName() + "'");
			}
		}
		// connect converted DataSets
		List<AbstractConverter<?>> allConverters = new ArrayList<AbstractConverter<?>>();
		// Copied into a list that can grow. Followers converted during connection are appended and
		// later picked up by the same index loop, which also reads the new size on each pass.
		allConverters.addAll(stepConverters.values());
		for (int i = 0; i < allConverters.size(); i++) {

			AbstractConverter<?> converter = allConverters.get(i);
			TransformationStepWrapper wrapper = converter.getStep();
			BLIB.DBG_DEBUG.log("Connection of '" + wrapper.getName()
					+ "' step ");
			Collection<TransformationStepWrapper> followingSteps = wrapper.getFollowingSteps();
			for (TransformationStepWrapper followingStepWrapper : followingSteps) {
				BLIB.DBG_DEBUG.log("Connecting step '" + wrapper.getName()
						+ "' to '" + followingStepWrapper.getName() + "'");

				AbstractConverter<?> followingStepConverter = stepConverters
						.get(followingStepWrapper);
				// A following step that getTransformationSteps did not list is converted here and
				// appended, so its own followers get connected later.
				if (followingStepConverter == null) {
					BLIB.DBG_DEBUG.log("Step '"
							+ followingStepWrapper.getName()
							+ "' needs to be converted additionaly");

					followingStepConverter = createTranformation(
							followingStepWrapper, model);
					stepConverters.put(followingStepWrapper,
							followingStepConverter);
					MIRTransformation transformationobject = followingStepConverter
							.getTransformation();
					if (transformationobject != null) {
						container
								.addTransformationUniqueName(transformationobject);
						BLIB.DBG_DEBUG.log("Converted "
								+ followingStepWrapper.getName());
					}
					allConverters.add(followingStepConverter);
				}

				MIRTransformationDataSet outputDataSet = converter
						.getOutputFor(followingStepWrapper);
				MIRTransformationDataSet inputDataSet = followingStepConverter
						.getInputFor(wrapper);
				// If either converter has no data set for this edge, the edge gets no maps.
				if (inputDataSet == null || outputDataSet == null) {
					continue;
				}

				// An input data set has one classifier map shared by every upstream output that
				// feeds it. For example, if steps A and B both feed C, the first edge creates the
				// map with C's input as destination and A's output as source, and the second edge
				// adds B as another source.
				MIRClassifierMap classifierMap = inputDataSet
						.getDestinationOfClassifierMap();
				if (classifierMap == null) {
					classifierMap = new MIRClassifierMap();
					classifierMap.addDestinationClassifier(inputDataSet);
					container.addClassifierMap(classifierMap);
				}

				// An output already mapped into this input is skipped, which avoids duplicate
				// feature maps.
				if (classifierMap.containsSourceClassifier(outputDataSet))
					continue;
				classifierMap.addSourceClassifier(outputDataSet);
				// load from converters already converted list
				SortedSet<MIRFeature> streamFields = outputDataSet
						.getFeatures();
				for (MIRFeature streamField : streamFields) {
					// The stream-field wrapper is the common key. The following converter returns
					// its own feature for that same stream field.
					TransformationStreamFieldWrapper converterKey = (TransformationStreamFieldWrapper) converter
							.getStreamField(streamField);
					MIRFeature targetField = followingStepConverter
							.getFeature(converterKey);
					// Fields the input data set does not carry get no feature map.
					if (!inputDataSet.containsFeature(targetField))
						continue;
					MIRFeatureMap featureMap = new MIRFeatureMap();
					featureMap.addDestinationFeature(targetField);
					featureMap.addSourceFeature(streamField);
					classifierMap.addFeatureMap(featureMap);
				}
			}
		}
		// post-process
		for (int i = 0; i < allConverters.size(); i++) {
			final AbstractConverter<?> converter = allConverters.get(i);
			converter.postProcess();
		}

		return stepConverters;
	}

	/**
	 * Runtime content carries the native type, id and last-modified string as model key, and gets
	 * a single model tagged with the transformation profile.
	 */
	private static MIRDiModel createDiModelForTransformation(
			MIRFolder parent, TransformationWrapper transformationWrapper) {

		String name = transformationWrapper.getName();
		MIRDiRuntimeContent content = new MIRDiRuntimeContent();
		content.setName(name);
		content.setNativeType(transformationWrapper.getType());
		content.setDescription(transformationWrapper.getDescription());
		content.setNativeId(transformationWrapper.getId());
		content.setModelKey(transformationWrapper.getLastModifiedString());

		MIRDiModel model = new MIRDiModel();
		model.setName(name);
		PentahoDataIntegrationImportBridge.createMetadataOrigin(model);
		model.getMetadataOrigin()
				.setProfileId(ProfileIds.PENTAHODI__TRANSFORMATION);
		model.setComment(transformationWrapper.getPath());
		// Replaces the description set earlier, so the content's description ends up as the
		// transformation path.
		content.setDescription(transformationWrapper.getPath());
		content.addModel(model);
		parent.addFolderContentUniqueName(content);

		return model;
	}

	/**
	 * The design content gets no description here. processJob sets the path as comment and
	 * description afterwards.
	 */
	private static MIRDiModel createDiModelForJob(MIRFolder parent,
			JobWrapper jobWrapper) {

		String name = jobWrapper.getName();
		MIRDiDesignContent content = new MIRDiDesignContent();
		content.setName(name);
		content.setNativeType(jobWrapper.getType());
		content.setNativeId(jobWrapper.getId());
		content.setModelKey(jobWrapper.getLastModifiedString());

		MIRDiModel model = new MIRDiModel();
		model.setName(name);
		PentahoDataIntegrationImportBridge.createMetadataOrigin(model);
		model.getMetadataOrigin().setProfileId(ProfileIds.PENTAHODI__JOB);
		content.addModel(model);
		parent.addFolderContentUniqueName(content);

		return model;
	}

	/**
	 * Checks run in order, so a step that reads a file wins over every other test. For example, a
	 * "Table output" step that also reports a file to write becomes a GenericFileOutput. An
	 * "Microsoft Excel Writer" step is treated as file output even when it reports no file.
	 */
	private AbstractConverter<?> createTranformation(
			TransformationStepWrapper step, MIRDiModel model) {

		AbstractConverter<?> converter;
		if (step.getFileToRead() != null) {
			// if step read some file in
			converter = new GenericFileInput(step, repository, factory, model);
		} else if (step.getFileToWrite() != null
				|| step.getStepType().equals("Microsoft Excel Writer")) {
			// if step which writes out to some file
			converter = new GenericFileOutput(step, repository, factory, model);
		} else if (step.getStepType().equals("Transformation Executor")) {
			// if step executes another transformation
			converter = convertToEmbedded(step, model);
		} else if (step.getStepType().equals("Table input")) {
			// if step which reads from some database
			converter = new TableInputConverter(step, repository, factory,
					model);
		} else if (step.getStepType().equals("Table output")) {
			// if step which writes out to some database
			converter = new TableOutputConverter(step, repository, factory,
					model);
		} else {
			converter = new MIRGenericConnectedConverter(step, repository,
					factory, model);
		}

		// Runs for every converter kind, including the embedded converter after convertToEmbedded
		// has already linked its inner steps.
		converter.convert();
		return converter;
	}

	/**
	 * Creates the embedded converter's data sets. When the step has exactly one "executes" target
	 * and that target is a transformation, the target's steps are converted into the embedded call
	 * transformation. Its input data sets are then linked to the inner fields they feed, and its
	 * output data sets to the inner fields they derive from. With zero or several targets, or a
	 * non-transformation target, only the data sets are created.
	 */
	private AbstractConverter<?> convertToEmbedded(
			TransformationStepWrapper step, MIRDiModel model) {

		MIREmbeddedConverter converter = new MIREmbeddedConverter(step,
				repository, factory, model);
		// The data sets must exist before the linking loops below read their features.
		converter.createInputDataSets();
		converter.createOutputDataSets();

		Collection<AbstractNodeWrapper> executables = step
				.getFollowingNodesByEdgeName("executes");
		if (executables.size() == 1) {
			AbstractNodeWrapper executable = executables.iterator().next();
			if (executable instanceof TransformationWrapper) {
				TransformationWrapper wrappedTransformation = (TransformationWrapper) executable;

				TransformationContainer container = new TransformationContainer(
						converter.getTransformation());

				// Inner transformations and maps register on the embedded call transformation,
				// while their converters still build into the outer model.
				Map<TransformationStepWrapper, AbstractConverter<?>> steps = convertSteps(
						container, wrappedTransformation, model);

				// link supplied data
				SortedSet<MIRTransformationDataSet> inputTransformationDataSets = converter
						.getTransformation().getInputTransformationDataSets();
				// For each input feature, the derived field names the inner step it feeds. For
				// example, if feature X has derived field Y that is input into step S, a feature
				// map runs from X to Y's attribute in S, under a classifier map whose destination
				// is that attribute's classifier.
				for (MIRTransformationDataSet dataSet : inputTransformationDataSets) {
					SortedSet<MIRFeature> features = dataSet.getFeatures();
					for (MIRFeature feature : features) {
						TransformationStreamFieldWrapper streamField = (TransformationStreamFieldWrapper) converter
								.getStreamField(feature);
						TransformationStreamFieldWrapper derivedField = streamField
								.getDerivedField();
						if (derivedField == null)
							continue; // fields without a derived field are not linked

						// Assumes the inner step was converted by convertSteps above.
						AbstractConverter<?> derivedConverter = steps
								.get(derivedField.getInputsIntoStep());

						MIRTransformationDataAttribute derivedDataAttribute = (MIRTransformationDataAttribute) derivedConverter
								.getFeature(derivedField);
						// link up
						MIRClassifier derivedClassifier = derivedDataAttribute
								.getClassifier();
						// Classifier maps are found through their destination classifier, so
						// several data sets that feed one inner classifier share one map.
						MIRClassifierMap classifierMap = derivedClassifier
								.getDestinationOfClassifierMap();
						if (classifierMap == null) {
							classifierMap = new MIRClassifierMap();
							classifierMap
									.addDestinationClassifier(derivedClassifier);
							classifierMap.addSourceClassifier(dataSet);
							converter.getTransformation().addClassifierMap(
									classifierMap);

						} else if (!classifierMap
								.containsSourceClassifier(dataSet))
							classifierMap.addSourceClassifier(dataSet);
						// A new feature map is created for each input feature.
						MIRFeatureMap featureMap = new MIRFeatureMap();
						classifierMap.addFeatureMap(featureMap);
						featureMap.addSourceFeature(feature);
						featureMap.addDestinationFeature(derivedDataAttribute);
					}
				}
				// link derived data
				SortedSet<MIRTransformationDataSet> outputTransformationDataSets = converter
						.getTransformation().getOutputTransformationDataSets();
				// Each output data set gets one classifier map whose sources are the inner
				// classifiers. An output feature reuses its feature map, so a field Z derived from
				// P and Q gets one map with both P's and Q's attributes as sources.
				for (MIRTransformationDataSet dataSet : outputTransformationDataSets) {
					SortedSet<MIRFeature> features = dataSet.getFeatures();
					for (MIRFeature feature : features) {

						TransformationStreamFieldWrapper streamField = (TransformationStreamFieldWrapper) converter
								.getStreamField(feature);
						Collection<TransformationStreamFieldWrapper> derivedFrom = streamField
								.getDerivedFrom();
						for (TransformationStreamFieldWrapper derivedFromField : derivedFrom) {
							AbstractConverter<?> derivedConverter = steps
									.get(derivedFromField
											.getOutputsFromStep());

							MIRTransformationDataAttribute derivedDataAttribute = (MIRTransformationDataAttribute) derivedConverter
									.getFeature(derivedFromField);
							// link up
							MIRClassifier derivedClassifier = derivedDataAttribute
									.getClassifier();
							MIRClassifierMap classifierMap = dataSet
									.getDestinationOfClassifierMap();
							if (classifierMap == null) {
								classifierMap = new MIRClassifierMap();
								classifierMap.addDestinationClassifier(dataSet);
								classifierMap
										.addSourceClassifier(derivedClassifier);
								converter.getTransformation()
										.addClassifierMap(classifierMap);

							} else if (!classifierMap
									.containsSourceClassifier(derivedClassifier))
								classifierMap
										.addSourceClassifier(derivedClassifier);

							MIRFeatureMap featureMap = feature
									.getDestinationOfFeatureMap();
							if (featureMap == null) {
								featureMap = new MIRFeatureMap();
								classifierMap.addFeatureMap(featureMap);
								featureMap.addDestinationFeature(feature);
							}
							featureMap
									.addSourceFeature(derivedDataAttribute);

						}
					}
				}

			}

		}

		// Returned in all cases, including when nothing was linked. The caller still runs
		// convert() on it.
		return converter;
	}

}
