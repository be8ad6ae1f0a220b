/*
 * Parses each POWERMART export file with DOM and turns its repository folders into MIR folders on
 * one directory structure model, which run creates. For every folder, processFolder first builds
 * store models from SOURCE elements (one per DBDNAME) and TARGET elements (one per target name).
 * It then builds a model for each mapping, whose source and target instances connect to those
 * stores, and last a model for each workflow, whose sessions embed mappings taken from the
 * mappings map. Every content created waits in contents until finalizeProcess saves its model.
 * directory, contents and mappings are the state these calls share.
 */
package MITI.bridges.Informatica.PowerCenter.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.TreeProcessor;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRGenericStep;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRStartStep;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The PowerCenter XML file import: reads POWERMART export files (one file, or every .xml file of a
 * folder) into a directory structure with a folder per repository folder, holding a store model
 * per source database (DBD) and per target, a data integration model per mapping (its instances
 * as transformations, its connectors as field maps) and per workflow (its tasks as steps, its
 * sessions calling their mappings).
 */
public class MIRInformaticaPowerCenterImport extends JavaBridge implements MultiModelImport {

	/**
	 * Set at the start of run; each REPOSITORY element renames it, so the last repository name
	 * read stays.
	 */
	private MIRDirectoryStructureModel directory;
	private MIRMixManager mixManager;
	/**
	 * Contents waiting for finalizeProcess to save them, in the order they were created.
	 */
	private final List<MIRContent> contents = new ArrayList<MIRContent>();
	/** The mapping contents by folder and name, for the sessions that run them. */
	private final Map<String, MIRDiDesignContent> mappings = new HashMap<String, MIRDiDesignContent>();

	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException {
		this.mixManager = mixManager;
		directory = new MIRDirectoryStructureModel();
		directory.setName("PowerCenter");
		directory.setImportDate(MIRDate.getCurrentDate());
		directory.addMetadataOrigin(generateMetadataOrigin());
		String file = options.getValue(MBI_IPC.BP_FILE);
		// Once unquoted, the -p miscellaneous option replaces the file option, but only when it
		// names an existing directory.
		String folder = MiscParams.parse(options.getValue(MBI_IPC.BP_MISCELLANEOUS)).getValue("-p");
		File input = folder != null && new File(unquote(folder)).isDirectory() ? new File(unquote(folder)) : new File(file);
		// When the file option is empty and no directory was chosen, nothing is read and run
		// returns a directory with no folders.
		if (!file.isEmpty() || input.isDirectory()) {
			// A directory contributes every entry whose name ends in .xml, in any letter case.
			// Arrays.sort orders the files by path, so folders and mappings are met in the same
			// order on every run.
			File[] files = input.isDirectory() ? input.listFiles((dir, name) -> name.toLowerCase().endsWith(".xml")) : new File[] { input };
			Arrays.sort(files);
			processFiles(files, false);
		}
		// Runs even when no file was read.
		finalizeProcess();
		return directory;
	}

	private static String unquote(String text) {
		// Strips one pair of surrounding double quotes, so "my dir" in quotes becomes my dir. A
		// lone quote character is kept, because the text must be longer than one character.
		return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
	}

	/** Reads the files into the directory structure; a file without a POWERMART root is refused. */
	public synchronized void processFiles(File[] files, boolean prefetch) throws MIRException {
		for (File file : files) {
			Element root;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Stops the parser from loading an external DTD named by the DOCTYPE, so a file
				// whose DTD can't be reached still parses.
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			} catch (SAXException e) {
				// Any SAX parse error is reported with the invalid XML character message, carrying
				// the parser's own text.
				throw new MIRException(MBI_IPC.ERROR_INVALID_XML_CHAR.getMessage(e.getMessage()), e);
			} catch (IOException | ParserConfigurationException e) {
				throw new MIRException(e);
			}
			// Checked only after a full parse. The first refused or unparsable file stops the
			// batch, and the contents of earlier files stay queued in contents.
			if (!root.getNodeName().equals("POWERMART")) {
				throw new MIRException(MBI_IPC.ERR_NOT_POWERCENTER_FILE.getMessage(file.getPath()));
			}
			MBI_IPC.MSG_IMPORTING_FILE.log(file.getName());
			for (Element repository : Util.children(root, "REPOSITORY")) {
				directory.setName(repository.getAttribute("NAME"));
				for (Element folder : Util.children(repository, "FOLDER")) {
					processFolder(folder);
				}
			}
		}
	}

	/** Saves the models read so far; the directory structure is saved by the caller. */
	public synchronized void finalizeProcess() throws MIRException {
		// Each content's model is saved through the mix manager before removeContent is called on
		// it. Clearing the list afterwards means a later call saves only contents created since
		// this one.
		for (MIRContent content : contents) {
			mixManager.saveModel(content);
			content.getModel().removeContent();
		}
		contents.clear();
	}

	/** The serialized attributes of the reader's current element: ' NAME="value"' each. */
	public static String readAttributes(XMLStreamReader reader) {
		// Example: attributes NAME=a and TYPE=b give NAME="a" TYPE="b". Values pass through
		// XmlUtil.escapeXml; local names do not.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			text.append(' ').append(reader.getAttributeLocalName(i)).append("=\"").append(XmlUtil.escapeXml(reader.getAttributeValue(i))).append('"');
		}
		return text.toString();
	}

	private void processFolder(Element folderNode) throws MIRException {
		String name = folderNode.getAttribute("NAME");
		// A folder met again, in the same file or a later one, is reused, so its stores, mappings
		// and workflows merge under one MIR folder. The description comes from the first
		// occurrence.
		MIRFolder folder = (MIRFolder) directory.getFolderContent(name);
		if (folder == null) {
			folder = new MIRFolder();
			folder.setName(name);
			folder.setNativeType("FOLDER");
			folder.setDescription(folderNode.getAttribute("DESCRIPTION"));
			directory.addFolderContent(folder);
		}
		// Sources are grouped by DBDNAME, so all sources of one database become classes of one
		// store model.
		for (Element source : Util.children(folderNode, "SOURCE")) {
			MIRStoreContent store = storeContent(group(folder, "Sources"), source.getAttribute("DBDNAME"), source.getAttribute("DATABASETYPE"));
			addClass((MIRStoreModel) store.getModel(), source, "SOURCEFIELD");
		}
		for (Element target : Util.children(folderNode, "TARGET")) {
			MIRStoreContent store = storeContent(group(folder, "Targets"), target.getAttribute("NAME"), target.getAttribute("DATABASETYPE"));
			addClass((MIRStoreModel) store.getModel(), target, "TARGETFIELD");
		}
		// Stores are built before mappings, because connect looks up a mapping's stores in the
		// Sources and Targets groups. Mappings come before workflows so that sessions can find
		// them in mappings.
		for (Element mapping : Util.children(folderNode, "MAPPING")) {
			processMapping(folderNode, folder, mapping);
		}
		for (Element workflow : Util.children(folderNode, "WORKFLOW")) {
			processWorkflow(folderNode, folder, workflow);
		}
	}

	/** The group folder (Sources, Targets, Mappings, Workflows) of a repository folder. */
	private static MIRFolder group(MIRFolder folder, String name) {
		// Looked up by name and created on first use, so repeated calls for one name return the
		// same group folder.
		MIRFolder group = (MIRFolder) folder.getFolderContent(name);
		if (group == null) {
			group = new MIRFolder();
			group.setName(name);
			group.setNativeType("GROUPFOLDER");
			folder.addFolderContent(group);
		}
		return group;
	}

	private MIRStoreContent storeContent(MIRFolder group, String name, String databaseType) {
		// An existing content of that name is returned unchanged, so a later source with the same
		// DBDNAME but another DATABASETYPE joins the first store and keeps that store's database
		// type.
		MIRStoreContent content = (MIRStoreContent) group.getFolderContent(name);
		if (content == null) {
			content = new MIRStoreContent();
			content.setName(name);
			content.setNativeType(databaseType);
			MIRStoreModel model = new MIRStoreModel();
			model.setName(name);
			model.setSystemType(databaseType);
			model.setStoreType((byte) 0);
			model.addMetadataOrigin(generateMetadataOrigin());
			MIRDesignPackage pkg = new MIRDesignPackage();
			pkg.setName(name);
			// The model gets one design package named like the store; addClass puts every class
			// into the first package.
			model.addDesignPackage(pkg);
			content.addModel(model);
			group.addFolderContent(content);
			// Only newly created contents are queued, so a reused store is saved once.
			contents.add(content);
		}
		return content;
	}

	/** A class of the source or target with its fields; the primary key fields make its key. */
	private void addClass(MIRStoreModel model, Element definition, String fieldTag) throws MIRException {
		MIRClass mirClass = new MIRClass();
		mirClass.setName(definition.getAttribute("NAME"));
		mirClass.setDescription(definition.getAttribute("DESCRIPTION"));
		mirClass.setNativeType(definition.getNodeName());
		model.getDesignPackages().first().addNamespaceElementUniqueName(mirClass);
		MIRCandidateKey key = null;
		for (Element field : Util.children(definition, fieldTag)) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(field.getAttribute("NAME"));
			attribute.setDescription(field.getAttribute("DESCRIPTION"));
			// A field is optional unless NULLABLE is exactly NOTNULL. An absent attribute reads as
			// an empty string from DOM, so it yields optional.
			attribute.setOptional(!"NOTNULL".equals(field.getAttribute("NULLABLE")));
			// Positions count from 1 in field order: the third field added gets 3.
			attribute.setPosition((short) (mirClass.getFeatureCount() + 1));
			attribute.addType(type(model, model.getSystemType(), field));
			mirClass.addFeature(attribute);
			// Any KEYTYPE containing PRIMARY puts the field in the key. The key is created at the
			// first such field and named after the class, for example PK_ORDERS for ORDERS. A
			// class with no such field gets no key.
			if (field.getAttribute("KEYTYPE").contains("PRIMARY")) {
				if (key == null) {
					key = new MIRCandidateKey();
					key.setName("PK_" + mirClass.getName());
					key.setUniqueKey(true);
					mirClass.addKey(key);
				}
				key.addAttribute(attribute);
			}
		}
	}

	private static MIRDerivedType type(MIRModel model, String databaseType, Element field) throws MIRException {
		// The converter is chosen from the upper-cased database type, for example Oracle gives
		// ORACLE. An empty type, as mapping ports pass, falls back to the INFORMATICA POWERCENTER
		// type set. A new converter and a new derived type are made for every field.
		MIRDataTypeConverter converter = new MIRDataTypeConverter(new MIRDataStoreVersion(databaseType.isEmpty() ? "INFORMATICA POWERCENTER" : databaseType.toUpperCase(), 1, 0, 0),
				"INFORMATICA POWERCENTER");
		String dataType = field.getAttribute("DATATYPE");
		// Precision and scale go through parse, so a missing or non-numeric value counts as 0.
		MIRDerivedType type = converter.getImportType(dataType, parse(field.getAttribute("PRECISION")), parse(field.getAttribute("SCALE")), dataType);
		model.addType(type);
		return type;
	}

	private static int parse(String number) {
		try {
			// Surrounding spaces are trimmed: " 10 " gives 10, while an empty value or 10a gives
			// 0.
			return number.isEmpty() ? 0 : Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private MIRDiDesignContent designContent(MIRFolder group, Element node) {
		// Unlike storeContent, this makes a new content on every call; it is added with a unique
		// name and queued for saving.
		MIRDiDesignContent content = new MIRDiDesignContent();
		content.setName(node.getAttribute("NAME"));
		content.setDescription(node.getAttribute("DESCRIPTION"));
		content.setNativeType(node.getNodeName());
		MIRDiModel model = new MIRDiModel();
		model.setName(content.getName());
		model.setNativeType(node.getNodeName());
		model.addMetadataOrigin(generateMetadataOrigin());
		content.addModel(model);
		group.addFolderContentUniqueName(content);
		contents.add(content);
		return content;
	}

	private void processMapping(Element folderNode, MIRFolder folder, Element mappingNode) throws MIRException {
		MBI_IPC.MSG_IMPORTING_OBJECT.log("mapping", mappingNode.getAttribute("NAME"));
		MIRDiDesignContent content = designContent(group(folder, "Mappings"), mappingNode);
		// Registered under folder and mapping name, for example SALES/m_load, the same key
		// processWorkflow builds from a session's MAPPINGNAME.
		mappings.put(folder.getName() + "/" + content.getName(), content);
		MIRDiModel model = (MIRDiModel) content.getModel();
		// Transformations by instance NAME, the name CONNECTOR elements use. A skipped instance
		// has no entry, so its connectors are dropped.
		Map<String, MIRTransformation> instances = new HashMap<String, MIRTransformation>();
		for (Element instance : Util.children(mappingNode, "INSTANCE")) {
			String name = instance.getAttribute("TRANSFORMATION_NAME");
			String kind = instance.getAttribute("TRANSFORMATION_TYPE");
			MIRTransformation transformation;
			if (kind.equals("Source Definition") || kind.equals("Target Definition")) {
				boolean source = kind.equals("Source Definition");
				// The definition is looked up in the enclosing folder by TRANSFORMATION_NAME. The
				// store name follows processFolder's grouping: DBDNAME for sources and the
				// target's own name for targets.
				Element definition = source ? Util.child(folderNode, "SOURCE", "NAME", name) : Util.child(folderNode, "TARGET", "NAME", name);
				String storeName = source ? instance.getAttribute("DBDNAME") : name;
				if (definition == null) {
					MBI_IPC.WRN_MISSING_OBJECT.log(source ? "source" : "target", name, content.getName());
					continue;
				}
				MIRConnectedTransformation connected = source ? new MIRReaderTransformation() : new MIRWriterTransformation();
				connected.setConnectionName(storeName);
				transformation = connected;
				// A source's data set is an output and a target's is an input, so connectors run
				// out of source fields and into target fields.
				MIRTransformationDataSet dataSet = dataSet(transformation, name, !source);
				for (Element field : Util.children(definition, source ? "SOURCEFIELD" : "TARGETFIELD")) {
					// These fields are typed through the default type set, not through the store's
					// database type.
					dataSet.addFeature(attribute(model, field));
				}
				connect(content, folder, source ? "Sources" : "Targets", storeName, source);
			} else {
				// The transformation is looked up inside the mapping first, then at folder level.
				Element definition = Util.child(mappingNode, "TRANSFORMATION", "NAME", name);
				if (definition == null) {
					definition = Util.child(folderNode, "TRANSFORMATION", "NAME", name);
				}
				if (definition == null) {
					MBI_IPC.WRN_MISSING_OBJECT.log("transformation", name, content.getName());
					continue;
				}
				// Only the Expression type becomes an expression transformation; every other type
				// becomes a generic connected one.
				transformation = kind.equals("Expression") ? new MIRExpressionTransformation() : new MIRGenericConnectedTransformation();
				MIRTransformationDataSet input = dataSet(transformation, "Input", true);
				MIRTransformationDataSet output = dataSet(transformation, "Output", false);
				List<MIRFeatureMap> expressions = new ArrayList<MIRFeatureMap>();
				for (Element field : Util.children(definition, "TRANSFORMFIELD")) {
					String port = field.getAttribute("PORTTYPE");
					MIRTransformationDataAttribute in = null;
					// PORTTYPE is matched by substring, so INPUT/OUTPUT makes the port both an
					// input and an output attribute, and the two are linked directly.
					if (port.contains("INPUT")) {
						in = attribute(model, field);
						input.addFeature(in);
					}
					if (port.contains("OUTPUT")) {
						MIRTransformationDataAttribute out = attribute(model, field);
						output.addFeature(out);
						String expression = field.getAttribute("EXPRESSION");
						if (in != null) {
							DesignTreeProcessor.linkAttributes(in, out, null);
						} else if (!expression.isEmpty()) {
							MIRFeatureMap map = MIRBridgeLib.getDestinationOfFeatureMap(out, true);
							map.setOperation(expression);
							expressions.add(map);
						}
					}
				}
				// the ports an expression names are inputs that may come after its port
				for (MIRFeatureMap map : expressions) {
					// The input data set becomes a source of the map before parsing, so the parser
					// can resolve the port names used in the expression.
					MIRBridgeLib.addSourceClassifier(map.getClassifierMap(), input);
					new EtlFeatureExpressionParser(null, 0, 0).parse(map);
				}
			}
			// Named after the instance, not the transformation it uses, so two instances of one
			// transformation stay distinct. The native type is the TRANSFORMATION_TYPE text.
			transformation.setName(instance.getAttribute("NAME"));
			transformation.setNativeType(kind);
			model.addTransformationUniqueName(transformation);
			instances.put(instance.getAttribute("NAME"), transformation);
		}
		for (Element connector : Util.children(mappingNode, "CONNECTOR")) {
			// The from field is searched among output data sets and the to field among input ones.
			// A connector naming an unknown instance or field is skipped.
			MIRFeature from = field(instances.get(connector.getAttribute("FROMINSTANCE")), connector.getAttribute("FROMFIELD"), false);
			MIRFeature to = field(instances.get(connector.getAttribute("TOINSTANCE")), connector.getAttribute("TOFIELD"), true);
			if (from != null && to != null) {
				DesignTreeProcessor.linkAttributes(from, to, null);
			}
		}
	}

	private static MIRTransformationDataSet dataSet(MIRTransformation transformation, String name, boolean input) {
		MIRTransformationDataSet dataSet = new MIRTransformationDataSet();
		dataSet.setName(name);
		if (input) {
			transformation.addInputTransformationDataSet(dataSet);
		} else {
			transformation.addOutputTransformationDataSet(dataSet);
		}
		return dataSet;
	}

	private static MIRTransformationDataAttribute attribute(MIRDiModel model, Element field) throws MIRException {
		MIRTransformationDataAttribute attribute = new MIRTransformationDataAttribute();
		attribute.setName(field.getAttribute("NAME"));
		attribute.setDescription(field.getAttribute("DESCRIPTION"));
		attribute.addType(type(model, "", field));
		return attribute;
	}

	/** The named field of an instance's input (or output) data sets; null when there is none. */
	private static MIRFeature field(MIRTransformation transformation, String name, boolean input) {
		if (transformation == null) {
			return null;
		}
		// The first data set holding that name wins.
		for (MIRTransformationDataSet dataSet : input ? transformation.getInputTransformationDataSets() : transformation.getOutputTransformationDataSets()) {
			MIRFeature feature = dataSet.getFeature(name);
			if (feature != null) {
				return feature;
			}
		}
		return null;
	}

	/** Records that the mapping reads (or writes) the store of that name. */
	private static void connect(MIRDiDesignContent content, MIRFolder folder, String group, String storeName, boolean source) {
		MIRFolderContent store = group(folder, group).getFolderContent(storeName);
		// No connection is made when the store isn't in the group. Because the check is by store
		// name, a second instance of the same store reuses the existing connection.
		if (store == null || content.getClientOfConnection(storeName) != null) {
			return;
		}
		MIRConnection connection = new MIRConnection();
		connection.setName(storeName);
		connection.setUsage(source ? (byte) 0 : (byte) 1);
		connection.addSupplierStoreContent((MIRStoreContent) store);
		content.addClientOfConnection(connection);
	}

	private void processWorkflow(Element folderNode, MIRFolder folder, Element workflowNode) throws MIRException {
		MBI_IPC.MSG_IMPORTING_OBJECT.log("workflow", workflowNode.getAttribute("NAME"));
		MIRDiDesignContent content = designContent(group(folder, "Workflows"), workflowNode);
		// Workflows are marked executable; mapping contents are not.
		content.setExecutable(true);
		MIRDiModel model = (MIRDiModel) content.getModel();
		Map<String, MIRActivityStep> steps = new HashMap<String, MIRActivityStep>();
		for (Element task : Util.children(workflowNode, "TASKINSTANCE")) {
			String type = task.getAttribute("TASKTYPE");
			// Start tasks become start steps and Session tasks embedded call steps; any other
			// TASKTYPE becomes a generic step.
			MIRActivityStep step = type.equals("Start") ? new MIRStartStep() : type.equals("Session") ? new MIREmbeddedCallStep() : new MIRGenericStep();
			step.setName(task.getAttribute("NAME"));
			step.setNativeType(type);
			model.addActivityStepUniqueName(step);
			// Steps by name for WORKFLOWLINK lookups; a later task with the same name replaces the
			// earlier one in this map.
			steps.put(step.getName(), step);
			if (type.equals("Session")) {
				String sessionName = task.getAttribute("TASKNAME");
				// The session is looked up in the workflow, then at folder level. Its MAPPINGNAME
				// must name a mapping of this same folder that was read earlier.
				Element session = Util.child(workflowNode, "SESSION", "NAME", sessionName);
				if (session == null) {
					session = Util.child(folderNode, "SESSION", "NAME", sessionName);
				}
				MIRDiDesignContent mapping = session == null ? null : mappings.get(folder.getName() + "/" + session.getAttribute("MAPPINGNAME"));
				if (mapping == null) {
					MBI_IPC.WRN_MISSING_OBJECT.log("session", sessionName, content.getName());
					// After the warning the step stays in the model, but it gets no embedding.
					continue;
				}
				MIRDiEmbedding embedding = new MIRDiEmbedding();
				// The embedding is named by TreeProcessor's reference for this step. It is owned
				// by the workflow content and supplied by the mapping's content.
				embedding.setName(TreeProcessor.getActivityStepReference((MIREmbeddedCallStep) step));
				embedding.setNativeType("Session");
				content.addClientOfDiEmbedding(embedding);
				embedding.addSupplierDiDesignContent(mapping);
			}
		}
		for (Element link : Util.children(workflowNode, "WORKFLOWLINK")) {
			// A link whose FROMTASK or TOTASK names no task is skipped. The CONDITION text, empty
			// when absent, is kept on the reference.
			MIRActivityStep from = steps.get(link.getAttribute("FROMTASK"));
			MIRActivityStep to = steps.get(link.getAttribute("TOTASK"));
			if (from != null && to != null) {
				MIRStepReference reference = new MIRStepReference();
				reference.addPredecessorStepElement(from);
				reference.addSuccessorStepElement(to);
				reference.setCondition(link.getAttribute("CONDITION"));
			}
		}
	}
}
