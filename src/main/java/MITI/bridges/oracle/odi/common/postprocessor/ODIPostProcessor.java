/*
 * Rewrites each runtime model of a data integration design tree once it has been built, so that
 * every query table points at a store connection derived from its execution context instead of the
 * design-time connection. onRuntimeCompleted drives the work: it resolves the context folder, then
 * calls updateRuntimeModel once per query table. That step derives context, schema and physical
 * table names, resolving parameter names where needed, and calls createConnection to build file or
 * database connections. It then deletes the old connections, removes a temporary name prefix, and
 * calls fixPhysicalStoreModel to create or reuse a physical store content linked into the Topology
 * folders. The class also maps a feature map's native type to an expression language and decides
 * which element nodes to skip while a QUALIFY operation is parsed; parametersModel,
 * connectionDescriptions and the QUALIFY flag are state shared across these calls.
 */
package MITI.bridges.oracle.odi.common.postprocessor;

import MITI.EtlBridgeLib.DesignTreeEmbedding;
import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.oracle.odi.Import.AbstractMetadataImporter;
import MITI.bridges.oracle.odi.common.utils.AbstractSystemTypesMapper;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.MIRExpressionLangType;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionElement;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Abstract post-processor; subclasses only have to supply getModelNativeId, while all connection
 * rewriting is done here in the onRuntimeCompleted callback.
 */
public abstract class ODIPostProcessor extends DesignTreeProcessor {

	/**
	 * Context folders given to the constructor; searchContextFolderByGlobalId scans them in list
	 * order and returns the first whose native id matches ignoring case.
	 */
	private List<MIRFolderContent> contexts;
    /**
     * Supplies the default context id for top-level runs and the context id for an embedded
     * call-stack entry, both used by getContextFolder.
     */
    AbstractMetadataImporter.ContextEvaluator contextEvaluator;
	/**
	 * Maps a connection element's external id to its physical table name; a missing entry makes
	 * updateRuntimeModel return without a new connection, and a value starting with # is treated
	 * as a parameter name.
	 */
	private Map<String, String> datastoresPhysicalNames;

	/**
	 * Both constructors store the same three values; they differ only in whether a
	 * DesignTreeEmbedding is passed to the superclass.
	 */
	public ODIPostProcessor(JavaBridge prmParentBridge, MIRLogger prmLogger, MIRMixManager prmMixManager,
			ArrayList<MIRParameterFinder> prmParameterFinders, int prmMaxMIRMixItemDependencyCount,
			MIRDirectoryStructureModel prmJDBCStructureModel,
			List<MIRFolderContent> prmGlobalSchemas, AbstractMetadataImporter.ContextEvaluator prmContextEvaluator, String modelKnowledgeLibraryName,
			Map<String, String> prmDatastoresPhysicalNames) {
		super(prmParentBridge, prmLogger, prmMixManager, prmParameterFinders, prmMaxMIRMixItemDependencyCount,
				prmJDBCStructureModel, modelKnowledgeLibraryName);

		this.contexts = prmGlobalSchemas;
		this.contextEvaluator = prmContextEvaluator;
		this.datastoresPhysicalNames = prmDatastoresPhysicalNames;
	}
	
	public ODIPostProcessor(JavaBridge parent,
			MIRLogger logger, MIRMixManager mixManager,
			ArrayList<MIRParameterFinder> prmParameterFinders,
			int maxMIRMixItemDependencyCount,
			MIRDirectoryStructureModel jdbcStructureModel,
			DesignTreeEmbedding embedding,
			List<MIRFolderContent> prmGlobalSchemas, AbstractMetadataImporter.ContextEvaluator prmContextEvaluator, String modelKnowledgeLibraryName,
			Map<String, String> prmDatastoresPhysicalNames) {
		super(parent, logger, mixManager, prmParameterFinders, maxMIRMixItemDependencyCount, jdbcStructureModel, modelKnowledgeLibraryName, embedding);

		this.contexts = prmGlobalSchemas;
		this.contextEvaluator = prmContextEvaluator;
		this.datastoresPhysicalNames = prmDatastoresPhysicalNames;
	}
	
   	/**
   	 * Returns 0 when the native type is empty or has no parser type mapping, and -1 when the
   	 * mapped name is unknown to MIRExpressionLangType; each of these cases is logged, and in the
   	 * -1 case the value is still returned.
   	 */
   	public int getTransformationExpressionDbType(final MIRFeatureMap prmMirFeatureMap) {
		int ret = 0;
		final String nativeType = prmMirFeatureMap.getNativeType();
		if (nativeType.isEmpty()) {
			BLIB.DBG_DEBUG.log("Can't load dbType template from MIRFeatureMap.getNativeType! Model: " + prmMirFeatureMap.getRootModel().getName() + "; Operation: [" + prmMirFeatureMap.getOperation() + "]");
		} else {
			final String mir_db_expression_parser_type = AbstractSystemTypesMapper.getMIRDbExpressionParserType(nativeType);
			if (mir_db_expression_parser_type != null) {
				ret = MIRExpressionLangType.getByName(mir_db_expression_parser_type);
				if (ret == -1) {
					BLIB.DBG_DEBUG.log("Not found dbType for [" + prmMirFeatureMap.getNativeType() + "]! Model: " + prmMirFeatureMap.getRootModel().getName() + "; Operation: [" + prmMirFeatureMap.getOperation() + "]");
				}
			} else {
				BLIB.DBG_DEBUG.log("Not found database syntax for [" + prmMirFeatureMap.getNativeType() + "]! Model: " + prmMirFeatureMap.getRootModel().getName() + "; Operation: [" + prmMirFeatureMap.getOperation() + "]");
			}
		}
		return ret;	
   	}
	
	/**
	 * Functions whose unqualified arguments are kept: ignoreElementNode returns false for a
	 * dot-free name whose parent is one of these or whose text starts with one of them.
	 */
	String notIgnoredFunctions[] = {"QUALIFY", "QUALIFY_DS"};
	
	/**
	 * Raised when an operation whose text contains QUALIFY starts and lowered by
	 * stopParsingOperation; ignoreElementNode only skips nodes while it is true.
	 */
	boolean startedUnknownFunction = false;
	/**
	 * The check is a substring test on the operation's original text; once the flag is raised,
	 * this method ends by throwing IllegalStateException.
	 */
	@Override
	public void startParsingUnknownOperation(final MIROperationNode prmMirOperationNode) {
		if( prmMirOperationNode.getOriginalText().contains("QUALIFY") ) {
			startedUnknownFunction = true;

			throw new IllegalStateException("Nested Qualify call doesn't supported");
		}
	}

	/**
	 * Lowers the flag using the same substring test as the start callback, so any operation
	 * containing QUALIFY in its text resets it.
	 */
	public void stopParsingOperation(final MIROperationNode prmMirOperationNode) {
		if( prmMirOperationNode.getOriginalText().contains("QUALIFY") ) {
			startedUnknownFunction = false;
		}
	}	
	
	/**
	 * Decides in order: quoted text is skipped, #-prefixed text is kept, dotted text is kept, and
	 * other names are kept only under a listed function. Example with the flag raised: "\"x\""
	 * gives true, "#V" false, "T.C" false, "C" under QUALIFY false, and "C" under any other parent
	 * or with no parent true. With the flag lowered, the result is false.
	 */
	public boolean ignoreElementNode(final MIRElementNode prmMirElementNode) {
		if(startedUnknownFunction) {
		    final String nodeText = prmMirElementNode.getOriginalText();
		    if (nodeText.startsWith("\"") && nodeText.endsWith("\"")) {
		        return true;
		    }
		    if (nodeText.startsWith("#")) {
		        return false;
		    }
		    if (nodeText.indexOf(".") == -1) {
		        if (prmMirElementNode.getParent() != null) {
		            for (final String fname : notIgnoredFunctions) {
		                if (prmMirElementNode.getParent().getName().equals(fname)
		                        || nodeText.startsWith(fname)) {
		                    return false;
		                }
		            }
		        }
		        // An unqualified name that has no parent, or whose parent and text match no listed
		        // function, is skipped.
		        return true;
		    }
		}

	    return false;
	}

	/**
	 * Each child folder of prmFolderWithSchemas pairs a logical and a physical schema through its
	 * referenced contents, in either order; the first reference's native type decides which slot
	 * holds which. The result is the physical schema paired with pmrLogicalSchema, or null when no
	 * pair matches or the physical schema has no contents.
	 */
	protected MIRFolder searchPhysicalSchema(final MIRFolder prmFolderWithSchemas, final MIRFolder pmrLogicalSchema) {
		MIRFolder physicalSchema = null;

        for (final MIRFolderContent icontent : prmFolderWithSchemas.getFolderContents()) {
            // Null entries and entries failing the isInstanceOf check with code 157 are skipped
            // before the cast to MIRFolder.
            if (!(icontent != null && icontent.isInstanceOf((short)157))) {
                continue;
            }
            final MIRFolder schema = (MIRFolder)icontent;
            MIRFolderContent logicalSchema = null;
            MIRFolderContent dataSchema = null;
            final MIRFolderContent connectedTo = (MIRFolderContent) schema.getReferencedFolderContents().first();
            if (connectedTo.getNativeType().equals("OdiLogicalSchema")) {
                logicalSchema = connectedTo;
                if (schema.getReferencedFolderContents().size() > 1) {
                    // With more than one reference, the second element of the referenced set, in
                    // the set's iteration order, fills the other slot; with only one reference
                    // that slot stays null.
                    dataSchema = (MIRFolderContent)schema.getReferencedFolderContents().toArray()[1];
                }
            }
            else if (connectedTo.getNativeType().equals("OdiPhysicalSchema")) {
                dataSchema = connectedTo;
                if (schema.getReferencedFolderContents().size() > 1) {
                    logicalSchema = (MIRFolderContent)schema.getReferencedFolderContents().toArray()[1];
                }
            }
            // Compared by reference, so only the same logical schema object matches; an unpaired
            // entry leaves logicalSchema null and never matches a non-null argument.
            if (logicalSchema == pmrLogicalSchema) {
                physicalSchema = (MIRFolder)dataSchema;
                break;
            }
        }
        if (physicalSchema != null) {
            // More than one content is only logged; callers go on to use the first content.
            if (physicalSchema.getFolderContentCount() > 1) {
                BLIB.DBG_DEBUG.log("physicalSchema.getFolderContentCount has too many links");
            }
            // A physical schema with no database schema is reported as not found, so callers take
            // their not-found path.
            if (physicalSchema.getFolderContentCount() == 0) {
                BLIB.DBG_DEBUG.log("Physical Schema has not any database schemas");
                return null;
            }
        }
		return physicalSchema;
	}

	/**
	 * Connection name to the unstripped physical names given to createFileConnection; the getter
	 * returns this map itself, so callers see later additions.
	 */
	private Map<String, String> connectionDescriptions = new HashMap<>();
	public Map<String, String> getConnectionDescriptions() { return connectionDescriptions; }
	/**
	 * Matches a run of non-dot characters followed by a dot; replaceFirst removes the first such
	 * run, so "A.B/c.txt" becomes "B/c.txt", and text without a dot is left unchanged.
	 */
	private static final Pattern extractFilePhysicalPathPattern =
            Pattern.compile("[^\\.]+\\.", Pattern.MULTILINE);

	/**
	 * Looks up or creates a connection namespace for the stripped path and takes its store
	 * connection; the query table is added to the namespace even when no store connection is
	 * returned, in which case null is returned.
	 */
	MIRStoreConnection createFileConnection(MIRStoreConnection originalConnection, MIRQueryTable mirQueryTable, String physicalName) {
		// The full name is kept for the descriptions map before the leading part is stripped
		// below.
		String connectionDescription = physicalName;
        physicalName = extractFilePhysicalPathPattern.matcher(physicalName).replaceFirst("");
		
        final StringBuilder pathErrors = new StringBuilder();

		final MIRConnectionNamespace connectionNamespace = MIRBridgeLib.getConnectionNamespace((MIRDiModel)mirQueryTable.getRootModel(), physicalName, pathErrors);
		MIRStoreConnection mirStoreConnection = MIRBridgeLib.getStoreConnection(connectionNamespace);
		if (mirStoreConnection != null) {
			// The connection's own name is passed, so initialization keeps the name and only
			// copies the other settings from the original.
			initializeConnectionFrom(mirStoreConnection, originalConnection, mirStoreConnection.getName());
			// File connections get store type 2, while createDatabaseConnection uses 0.
			mirStoreConnection.setStoreType((byte) 2);
			// The new physical name is stored under the connection name, combined with any text
			// already recorded for it.
			String previouslySet = connectionDescriptions.get(mirStoreConnection.getName());
			connectionDescriptions.put(mirStoreConnection.getName(), connectionDescription
					+ (previouslySet == null ? "" : previouslySet+"; "));
		}
		connectionNamespace.addClassifier(mirQueryTable);
		return mirStoreConnection;
	}

	/**
	 * Reuses a store connection already on the root model under this name; only a new one is
	 * initialized from the original, attached to the model and given store type 0.
	 */
	MIRStoreConnection createDatabaseConnection(final MIRStoreConnection originalConnection, final MIRQueryTable mirQueryTable, final String name) {
		final MIRDiModel rootModel = (MIRDiModel) mirQueryTable.getRootModel();
		MIRStoreConnection storeConnection = rootModel.getStoreConnection(name);
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			initializeConnectionFrom(storeConnection, originalConnection, name);
			storeConnection.addModel(rootModel);
			storeConnection.setStoreType((byte) 0);
		}
		return storeConnection;
	}

	/**
	 * Copies system type, versions, description and comment from the original; the copied
	 * description is later read by fixPhysicalStoreModel as the technology folder name.
	 */
	private void initializeConnectionFrom(MIRStoreConnection connection, MIRStoreConnection originalConnection, String name) {
		connection.setName(name);
		connection.setSystemType(originalConnection.getSystemType());
		connection.setSystemReleaseVersion(originalConnection.getSystemReleaseVersion());
		connection.setSystemMajorVersion(originalConnection.getSystemMajorVersion());
		connection.setSystemMinorVersion(originalConnection.getSystemMinorVersion());
		connection.setDescription(originalConnection.getDescription());
		connection.setComment(originalConnection.getComment());
		connection.setNativeType("Data Server Connection");
		connection.setMatchingRule((short) 0);
	}

	/**
	 * Builds or reuses the replacement connection for one table, gives it the same source or
	 * destination roles as the original, and sets the table's physical name. File connections are
	 * keyed by "context/table" and database connections by prefix plus context name, with one
	 * connection package per schema.
	 */
	MIRStoreConnection createConnection(MIRStoreConnection originalConnection, MIRQueryTable mirQueryTable, final String contextName, String schema, String table, String ClassUUID){
		final MIRDiModel rootModel = (MIRDiModel) mirQueryTable.getRootModel();

		MIRStoreConnection mirStoreConnection = null;
		// The system type is compared ignoring case; every other system type takes the database
		// branch.
		if (originalConnection.getSystemType().equalsIgnoreCase("ORACLE_DATA_INTEGRATOR_API.FILE")){
			mirStoreConnection = createFileConnection(originalConnection,  mirQueryTable, contextName+"/"+table);
		} else {
			// The prefix keeps new names distinct from the old connections until those are
			// deleted; onRuntimeCompleted strips it afterwards, so "<uuid>DEV" ends up as "DEV".
			mirStoreConnection = createDatabaseConnection(originalConnection, mirQueryTable, ClassUUID+contextName);
			MIRConnectionPackage mirConnectionPackage = mirStoreConnection.getConnectionPackage(schema);
			if (mirConnectionPackage == null) {
				mirConnectionPackage = new MIRConnectionPackage();
				mirConnectionPackage.setName(schema);
				mirStoreConnection.addConnectionPackage(mirConnectionPackage);
			}
			mirConnectionPackage.addClassifier(mirQueryTable);

			// Save reference to package in a parameter
			final String originalConnectionName = originalConnection.getName();
			// Only the first table seen for an original connection records the parameter; for
			// example, "DEV.SALES.ORDERS" stays even if later tables use the same original
			// connection.
			MIRUsedParameter mirUsedParameter = rootModel.getUsedParameter(originalConnectionName);
			if (mirUsedParameter == null) {
				mirUsedParameter = new MIRUsedParameter();
				mirUsedParameter.setName(originalConnectionName);
				mirUsedParameter.setValue(contextName + '.' + mirConnectionPackage.getName() + '.' + mirQueryTable.getName());
				rootModel.addUsedParameter(mirUsedParameter);
			}
		}

		// Roles mirror the original: source-only gives source, destination-only gives destination,
		// and both gives both. Each add checks by name first, so a connection shared by many
		// tables is registered once.
		if (mirStoreConnection != null && originalConnection.getSourceOfMappingModel() != null){
			if (originalConnection.getDestinationOfMappingModel() != null){
				if (rootModel.getDestinationStoreConnection(mirStoreConnection.getName()) == null)
					rootModel.addDestinationStoreConnection(mirStoreConnection);
				if (rootModel.getSourceStoreConnection(mirStoreConnection.getName()) == null)
					rootModel.addSourceStoreConnection(mirStoreConnection);
			}
			else if(rootModel.getSourceStoreConnection(mirStoreConnection.getName()) == null)
				rootModel.addSourceStoreConnection(mirStoreConnection);
		}
		else if (mirStoreConnection != null && originalConnection.getDestinationOfMappingModel() != null) {
			if(rootModel.getDestinationStoreConnection(mirStoreConnection.getName()) == null)
				rootModel.addDestinationStoreConnection(mirStoreConnection);
		}

		// Set in every case, including when no connection was created.
		mirQueryTable.setPhysicalName(table);
		return mirStoreConnection;
	}

	/**
	 * Walks Topology, then Contexts, in a model that passes the isInstanceOf check with code 286,
	 * and returns the context folder whose native id equals globalId exactly; unlike
	 * searchContextFolderByGlobalId, case matters here. Any missing step gives null.
	 */
	MIRFolder getContextFolderById(final MIRModel prmTopologyModel, final String globalId ) {
		MIRFolder foundFolder = null;
		if(prmTopologyModel == null || globalId.isEmpty()) {
		    return null;
		}
		if( prmTopologyModel.isInstanceOf((short)286) ) {
			final MIRDirectoryStructureModel mirDirectoryStructureModel = (MIRDirectoryStructureModel)prmTopologyModel;
			MIRFolderContent folderContent = mirDirectoryStructureModel.getFolderContent("Topology");
			if( folderContent != null && folderContent.isInstanceOf((short)157) ) {
				final MIRFolder topologyFolder = (MIRFolder)folderContent;
				folderContent = topologyFolder.getFolderContent("Contexts");
				if( folderContent != null && folderContent.isInstanceOf((short)157)) {
					final MIRFolder contextsFolder = (MIRFolder)folderContent;
					for(final MIRFolderContent icontent : contextsFolder.getFolderContents()) {
						if( icontent.isInstanceOf((short)157) && icontent.getNativeId().equals(globalId) ) {
							foundFolder = (MIRFolder)icontent;
							break;
						}
					}
				}
			}
		}

		return foundFolder;
	}

    /**
     * Loaded lazily by the first table that needs a parameter value, shared by the following
     * tables, then deleted and reset at the end of onRuntimeCompleted.
     */
    MIRDiModel parametersModel = null;

    /**
     * Handles one query table by following the client connection named after the original
     * connection to its supplier content and then to the first referencing folder with native type
     * OdiLogicalSchema. From there it derives context, schema and table names and calls
     * createConnection. Any missing link is logged and ends the method without a new connection.
     */
    void updateRuntimeModel(MIRDiRuntimeContent diRuntimeContent, MIRFolder globalSchemaFolder, MIRStoreConnection originalStoreConnection, MIRConnectionElement connectionElement, MIRQueryTable mirQueryTable, String ClassUUID, HashMap <MIRStoreConnection, String> physicalSchemaIds) {
        String sClientOfConnection = originalStoreConnection.getName();
        // With no client connection of that name, the method does nothing and logs nothing.
        MIRConnection cientConnection = diRuntimeContent.getClientOfConnection(sClientOfConnection);
        if (cientConnection != null) {
            MIRStoreContent supplierStoreContent = cientConnection.getSupplierStoreContent();
            if (supplierStoreContent  != null) {
                MIRFolder ODILogicalSchema = null;
                for(MIRFolder referencedByFolder :supplierStoreContent.getReferencedByFolders()){
                    if (referencedByFolder.getNativeType().equals("OdiLogicalSchema")){
                        ODILogicalSchema = referencedByFolder;
                        break;
                    }
                }
                if(ODILogicalSchema!=null) {
                    String contextName = null;
                    String schemaName = null;
                    String physicalName = null;
                    MIRFolder physicalSchema = null;
                    // With no context folder, for example when getContextFolder found none, the
                    // logical schema name becomes the context and the schema is the fixed text
                    // "NOT_MAPPED_PHYSICALLY".
                    if (globalSchemaFolder == null) {

                        contextName = ODILogicalSchema.getName();
                        schemaName = "NOT_MAPPED_PHYSICALLY";
                    } else {
                        physicalSchema = searchPhysicalSchema(globalSchemaFolder, ODILogicalSchema);
                        MIRFolderContent mirFolderContent_2;
                        if (physicalSchema == null) {
                            BLIB.DBG_DEBUG.log("Can't find Physical Schema folder for StoreConnection " + originalStoreConnection.getName()+". Used  logical connection name "+ODILogicalSchema.getName());
                            // Fallback: the logical schema stands in for both folders, so
                            // contextName and schemaName both become its name, and it is still
                            // recorded in physicalSchemaIds.
                            physicalSchema = ODILogicalSchema;
                            mirFolderContent_2 = ODILogicalSchema;
                        }else {

                            // The physical schema's first content is taken as the database schema
                            // whose name becomes the connection package name.
                            mirFolderContent_2 = (MIRFolderContent) physicalSchema.getFolderContents().first();
                        }
                        if (mirFolderContent_2 == null){

                            BLIB.DBG_DEBUG.log("Can't find ODI database schema folder content from " + physicalSchema.getPath());
                            return;
                        }
                        contextName = physicalSchema.getName();
                        schemaName = mirFolderContent_2.getName();
                    }
                    String tableId = connectionElement.getExternalId();
                    physicalName = datastoresPhysicalNames.get(tableId);
                    if (physicalName == null) {
                        BLIB.DBG_DEBUG.log("Can't find physical table name for " + supplierStoreContent.getPath() + " and Id=" + tableId);
                        return;
                    }
                    // A #-prefixed name is looked up as a parameter definition in the Parameters
                    // content of the enclosing OdiProject folder; a non-empty value replaces it,
                    // and otherwise the #-name is used as the table name.
                    if (physicalName.startsWith("#")) { // Parameter
                        final MIRDiDesignContent mirDiDesignContent = diRuntimeContent.getDiDesignContent();
                        if (parametersModel == null) {
                            MIRFolder odiProjectFolder = mirDiDesignContent.getFolder();
                            // Climbs parent folders until native type OdiProject; the design
                            // content's folder must have such an ancestor.
                            while (!odiProjectFolder.getNativeType().equalsIgnoreCase("OdiProject")) {
                                odiProjectFolder = (MIRFolder) odiProjectFolder.getParent();
                            }
                            MIRFolderContent parametersFolderContent = odiProjectFolder.getFolderContent("Parameters");
                            if (parametersFolderContent != null && (parametersFolderContent instanceof MIRContent)) {
                                try {
                                    // Loaded without the cache; on failure the error is logged and
                                    // the field stays null, so the next table needing a parameter
                                    // tries to load it again.
                                    parametersModel = (MIRDiModel) loadModelNoCache((MIRContent) parametersFolderContent);
                                } catch (MIRException ex) {
                                    BLIB.DBG_DEBUG.log(ex, ex.getMessage());
                                }
                            }
                        }
                        if (parametersModel != null) {
                            MIRParameterDefinition mirParameterDefinition = parametersModel.getParameterDefinition(physicalName);
                            if (mirParameterDefinition != null) {
                                String parameterVariableValue = mirParameterDefinition.getValue();
                                if (!parameterVariableValue.isEmpty()) {
                                    physicalName = parameterVariableValue;
                                }
                            }
                        } else {
                            BLIB.DBG_DEBUG.log("Can't resolve connection variable " + physicalName);
                        }
                    }

                    String connectionDescription = connectionElement.getDescription();
                    // A non-empty description holds the global id of another context; if that
                    // context folder exists, context and schema names are derived again from its
                    // physical schema, and otherwise the earlier values stand.
                    if (!connectionDescription.isEmpty()) { // Reference to another context
                        MIRFolder contextFolder = getContextFolderById(diRuntimeContent.getRootModel(), connectionDescription);
                        if (contextFolder != null) {
                            physicalSchema = searchPhysicalSchema(contextFolder, ODILogicalSchema);
                            if (physicalSchema == null) {
                                BLIB.DBG_DEBUG.log("Can't find Physical Schema folder for StoreConnection " + originalStoreConnection.getName());
                                return;
                            }
                            MIRFolderContent physicalSchemaContent = (MIRFolderContent) physicalSchema.getFolderContents().first();
                            if (physicalSchemaContent == null) {
                                return;
                            }
                            contextName = physicalSchema.getName();
                            schemaName = physicalSchemaContent.getName();
                        }
                    }
                    final MIRStoreConnection mirStoreConnection = createConnection(originalStoreConnection, mirQueryTable, contextName, schemaName, physicalName, ClassUUID);
                    // The recorded native id becomes the "CM_" native id in fixPhysicalStoreModel;
                    // with no context folder and no override, no id is recorded.
                    if (physicalSchema != null && mirStoreConnection != null)
                        physicalSchemaIds.put(mirStoreConnection, physicalSchema.getNativeId());
                }
                else{
                    BLIB.DBG_DEBUG.log("Can't find ODI Logical Schema reference from "+supplierStoreContent.getPath());
                }
            }
            else{
                BLIB.DBG_DEBUG.log("Can't find source design link '" + sClientOfConnection + "' under '" +  cientConnection.getPath()+" (" + cientConnection.getName() + ")'");
            }
        }
    }

	/**
	 * Copies the root model's metadata origin under the new model's name; nothing is added when
	 * the root has none.
	 */
	void addMetadataOriginFromRoot(final MIRDirectoryStructureModel rootModel, final MIRModel newModel, final String newModelName){
		final MIRMetadataOrigin rootModelMetadataOrigin = rootModel.getMetadataOrigin();
		if (rootModelMetadataOrigin != null) {
			final MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin(rootModelMetadataOrigin);
			metadataOrigin.setName(newModelName);
			newModel.addMetadataOrigin(metadataOrigin);
		}
	}

    /**
     * Makes sure the root model has a PhysicalModelConnection store content named after the
     * connection. An existing one found case-insensitively is reused; a new one gets its own store
     * model and is linked from the logical schema folder under Topology, Physical Architecture,
     * technology, connection.
     */
    void fixPhysicalStoreModel(
            MIRDiRuntimeContent diRuntimeContent,
            final MIRStoreConnection mirStoreConnection,
            HashMap <MIRStoreConnection, String> physicalSchemaIds
    ){
        // The description was copied from the original connection by initializeConnectionFrom and
        // names the technology folder searched below.
        final String technologyName = mirStoreConnection.getDescription();
        final String designSchemaId = physicalSchemaIds.get(mirStoreConnection);
        final String systemType = mirStoreConnection.getSystemType();
        final byte storeType = mirStoreConnection.getStoreType();

        final String connectionName = mirStoreConnection.getName();
        boolean storeModelFound = false;
        final MIRDirectoryStructureModel rootModel = (MIRDirectoryStructureModel)diRuntimeContent.getRootModel();
        final SortedSet<MIRStoreContent> connectionStoreContents = rootModel.getConnectionStoreContents();
        MIRStoreContent storeContent = null;
        for (final MIRStoreContent iconnectionStoreContent : connectionStoreContents) {
            if (!iconnectionStoreContent.getName().equalsIgnoreCase(connectionName)) {
                continue;
            }
            if (iconnectionStoreContent.getNativeType().equalsIgnoreCase("PhysicalModelConnection")) {
                storeContent = iconnectionStoreContent;
                storeModelFound = true;
                break;
            }
            // Reached by the first content with the same name but another native type, so a
            // design-time content sharing the name stops processing of this model.
            throw new IllegalStateException("Found design model with the same name as run-time model");
        }


        if (!storeModelFound) {
            storeContent = new MIRStoreContent();
            storeContent.setName(connectionName);
            storeContent.setCreationTime(rootModel.getCreationTime());
            storeContent.setLastModificationTime(rootModel.getModificationTime());

            storeContent.setNativeType("PhysicalModelConnection");
            // Without a recorded schema id, the new content gets no native id.
            if (designSchemaId != null) {
                storeContent.setNativeId("CM_"+designSchemaId);
            }


            // Added before the Topology lookups, so the early returns below still leave the
            // content and its store model in the root model.
            rootModel.addConnectionStoreContent(storeContent);

            final MIRStoreModel storeModel = new MIRStoreModel();
            storeModel.setName(storeContent.getName());
            storeModel.addContent(storeContent);
            storeModel.setSystemType(systemType);
            storeModel.setStoreType(storeType);
            storeModel.setSystemMajorVersion(mirStoreConnection.getSystemMajorVersion());
            storeModel.setSystemMinorVersion(mirStoreConnection.getSystemMinorVersion());
            storeModel.setSystemReleaseVersion(mirStoreConnection.getSystemReleaseVersion());

            storeModel.setNativeType("PhysicalModel");


            BLIB.DBG_DEBUG.log("Created connection model content " + storeModel.getContent().getPath() + " for Model " + storeModel.getName());

            addMetadataOriginFromRoot(rootModel, storeModel, connectionName);
            // The profile is only set when the root model had a metadata origin to copy.
            final MIRMetadataOrigin metadataOrigin = storeModel.getMetadataOrigin();
            if (metadataOrigin != null) {
                metadataOrigin.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);
            }

            final MIRFolder rootFolder = rootModel;
            final MIRFolderContent topologyFolderContent = rootFolder.getFolderContent("Topology");
            if (topologyFolderContent == null) {
                return;
            }
            final MIRFolder topologyFolder = (MIRFolder)topologyFolderContent;
            final MIRFolderContent physicalArchitectureFolderContent = topologyFolder.getFolderContent("Physical Architecture");
            if (physicalArchitectureFolderContent == null) {
                return;
            }
            MIRFolderContent technologyFolderContent = null;
            final MIRFolder physicalArchitectureFolder = (MIRFolder)physicalArchitectureFolderContent;
            for (final MIRFolderContent technologyCandidateFolderContent : physicalArchitectureFolder.getFolderContents()) {
                if (technologyCandidateFolderContent.getName().equalsIgnoreCase(technologyName)) {
                    technologyFolderContent = technologyCandidateFolderContent;
                    break;
                }
            }

            if (technologyFolderContent == null) {
                BLIB.DBG_DEBUG.log("Can't find technology folder '" + technologyName + "'");
                return;
            }
            final MIRFolder technologyFolder = (MIRFolder)technologyFolderContent;
            final MIRFolderContent physicalConnectionFolderContent = technologyFolder.getFolderContent(connectionName);
            if (physicalConnectionFolderContent == null) {
                BLIB.DBG_DEBUG.log("Can't find physical connection '" + connectionName + "' under technology '" + technologyName + "'");
                return;
            }
            final MIRFolder physicalConnectionFolder = (MIRFolder)physicalConnectionFolderContent;
            // A wrong structure is only logged; the first content is still cast to MIRFolder and
            // used as the logical schema folder.
            if (physicalConnectionFolder.getFolderContentCount() > 1 || !((MIRFolderContent) physicalConnectionFolder.getFolderContents().first()).isInstanceOf((short)157)) {
                BLIB.DBG_DEBUG.log("Wrong Topology structure");
            }

            final MIRFolder logicalSchemaFolder = (MIRFolder) physicalConnectionFolder.getFolderContents().first();

            if (logicalSchemaFolder != null) {
                // The content carries the connection name, so this name check prevents adding the
                // same link twice.
                if (logicalSchemaFolder.getReferencedFolderContent(connectionName) == null) {
                    logicalSchemaFolder.addReferencedFolderContent(storeContent);
                    BLIB.DBG_DEBUG.log("Added link from physical connection content " + storeContent.getPath() + " to " + logicalSchemaFolder.getPath());
                }
            }
        }
        else {
            BLIB.DBG_DEBUG.log("Reused connection model content " + storeContent.getPath() + " for Model " + storeContent.getName());
        }
    }

	/**
	 * Finds the call-stack entry for the design model that owns the runtime content and picks a
	 * context id. Without an embedding it uses the evaluator's default; with one it first checks
	 * that the entry's model is both this design model and the embedding's supplier model, and
	 * throws IllegalStateException otherwise. A null context id yields a null folder.
	 */
	protected MIRFolder getContextFolder(MIRDiRuntimeContent prmRuntimeContent, DesignTreeProcessor.CallStackEntry prmEntry) {
        final MIRDiDesignContent mirDiDesignContent = (MIRDiDesignContent)prmRuntimeContent.getParent();
        final MIRDiModel mirDiModel = (MIRDiModel)mirDiDesignContent.getModel();
        final DesignTreeProcessor.CallStackEntry stackEntry = prmEntry.findByModel((MIRDiModel)mirDiDesignContent.getModel());
        if( stackEntry == null ) {
        	throw new IllegalStateException("Can not find CallStackEntry for "+prmRuntimeContent.getPath());
        }
        final MIRDiEmbedding embedding = stackEntry.getEmbedding();
        String contextGlobalId;
        if( embedding == null ) {
        	contextGlobalId = contextEvaluator.getDefaultContext(); 
        	BLIB.DBG_DEBUG.log("used default Context Id "+contextGlobalId+" for "+((MIRDiDesignContent)prmRuntimeContent.getParent()).getPath());
        }
        else {
	        final MIRDiDesignContent clientMirDiDesignContent = embedding.getClientDiDesignContent();
	        final MIRDiDesignContent supplierMirDiDesignContent = embedding.getSupplierDiDesignContent();
	        if (!stackEntry.getModel().equals(mirDiModel) || !stackEntry.getModel().equals(supplierMirDiDesignContent.getModel())) {
	            throw new IllegalStateException("DesignTreeProcessor.CallStack has wrong Model");
	        }
	
	        contextGlobalId = contextEvaluator.getContext(prmEntry);
	        if( contextGlobalId == null) {
	            BLIB.DBG_DEBUG.log("NOT found Context Id for "+clientMirDiDesignContent.getPath());
	        }
	        else
	        	BLIB.DBG_DEBUG.log("found Context Id "+contextGlobalId+" for "+clientMirDiDesignContent.getPath());
        }
        
        return (MIRFolder) searchContextFolderByGlobalId(contextGlobalId);
	}
	
	/**
	 * Steps run in a fixed order: snapshot old client connections, build replacement connections
	 * per table, drop the parameters model, delete old store connections, strip the prefix, fix
	 * physical store models, then remove the old client connections.
	 */
	@Override	
	public void onRuntimeCompleted(MIRModel prmRuntimeModel, DesignTreeProcessor.CallStackEntry prmEntry) {
		if( prmRuntimeModel == null ) {
			BLIB.DBG_DEBUG.log("prmRuntimeModel==null");
			return;
		}
		
		BLIB.DBG_DEBUG.log("Post-processing " + prmRuntimeModel.getPath());
		final MIRDiModel mirRuntimeModel = (MIRDiModel)prmRuntimeModel;
		
        final MIRDiRuntimeContent diRuntimeContent = (MIRDiRuntimeContent) mirRuntimeModel.getContent();
        
        // A null context folder is only logged; updateRuntimeModel then takes its unmapped-schema
        // branch for every table.
        MIRFolder contextFolder = getContextFolder(diRuntimeContent, prmEntry);
        if( contextFolder == null)
        	BLIB.DBG_DEBUG.log("Can't find execution Context folder for '"+diRuntimeContent.getName()+"'");
        else
        	diRuntimeContent.setDescription("Executed in context '" + contextFolder.getName() + "'");
        
        // A snapshot, so only connections present before processing are removed at the end, and
        // removal does not disturb iteration over the live set.
        List<MIRConnection> oldConnectionsList = new ArrayList<>();
        for(MIRConnection mirConnection : diRuntimeContent.getClientOfConnections()) {
        	oldConnectionsList.add(mirConnection);
		}
        
        // Filled by updateRuntimeModel with each new connection's physical schema native id, then
        // read by fixPhysicalStoreModel.
        final HashMap<MIRStoreConnection, String> physicalSchemaIds = new HashMap<>();
        // Collects every object in the runtime model matched by code 243 as the query tables to
        // rewire.
        final Set<MIRQueryTable> mirQueryTables = new ObjectCollector(new short[] { 243 }).collect(mirRuntimeModel);
		
		// Temporary unique prefix for new connection names, stripped again once the old connections are deleted
		final String prefix = UUID.randomUUID().toString();
		// Each processed table's original connection is added here whether or not a replacement
		// was created, so all of them are deleted below.
		List<MIRStoreConnection> deletedStoreConnections = new ArrayList<>();
		for (final MIRQueryTable mirQueryTable : mirQueryTables) {
		    final MIRConnectionElement mirConnectionElement = mirQueryTable.getDefinedByConnectionElement();

		    if (mirConnectionElement != null) {
				final MIRStoreConnection mirStoreConnection = mirConnectionElement.getStoreConnection();
				if (mirStoreConnection != null) {
					updateRuntimeModel(diRuntimeContent, contextFolder, mirStoreConnection, mirConnectionElement, mirQueryTable, prefix, physicalSchemaIds);
				    deletedStoreConnections.add(mirStoreConnection);
				}
			}
		}

		// The parameters model is loaded without the cache and shared across all tables of this
		// run, so it is deleted once all of them are processed; the field is then reset to null.
		if (parametersModel != null) {
			parametersModel.delete();
			parametersModel = null;
		}

		// Old connections go before the prefix is stripped, so the stripped names of new
		// connections cannot collide with the names of deleted ones.
		deletedStoreConnections.forEach(connection -> {
			connection.removeModel();
			connection.recursiveDelete();
		});

		// Collects objects matched by code 216; a UUID string holds only hex digits and hyphens,
		// so as a regex the prefix matches itself, and names without it are left unchanged.
		final Set<MIRStoreConnection> ccc = new ObjectCollector(new short[] { 216 }).collect(mirRuntimeModel);
		for (final MIRStoreConnection cc : ccc) {
			cc.setName(cc.getName().replaceFirst(prefix, ""));
		}

		// A connection that is both source and destination is visited twice; the second call finds
		// and reuses the content made by the first.
		for (final MIRStoreConnection cc : mirRuntimeModel.getSourceStoreConnections()) {
			fixPhysicalStoreModel(diRuntimeContent, cc, physicalSchemaIds);
		}
		for (final MIRStoreConnection cc : mirRuntimeModel.getDestinationStoreConnections()) {
			fixPhysicalStoreModel(diRuntimeContent, cc, physicalSchemaIds);
		}
		
		// Client connections are removed last, after all tables have been rewired and physical
		// store models built.
		oldConnectionsList.forEach((mirConnection) -> {
			diRuntimeContent.removeClientOfConnection(mirConnection);
		    mirConnection.recursiveDelete();
		});
	}

	/**
	 * Compares native ids ignoring case; a null id matches nothing, because
	 * String.equalsIgnoreCase(null) returns false.
	 */
	private MIRFolderContent searchContextFolderByGlobalId(String globalId) {
			for(MIRFolderContent contextFolderContent:contexts){
				if(contextFolderContent.getNativeId().equalsIgnoreCase(globalId)){
	            	return contextFolderContent;
				}
			}
			return null;
	}
	
	/**
	 * Subclasses return the native id for a model given its store content and a name.
	 */
	protected abstract String getModelNativeId(final MIRStoreContent mirStoreContent, final String name);
}
