package MITI.bridges.jdbc4.Import.database.mir;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;
import MITI.bridges.jdbc4.Import.database.objects.Type;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSynonym;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the model of one catalog from the objects a StreamingLoader hands on: a schema package
 * per schema holding its tables (MIRClass), views (MIRSQLViewEntity) with their columns, keys and
 * indexes, stored procedures and synonyms; the views' SQL is parsed into their lineage.
 */
public class ModelProcessor
{
	protected MIRStoreModel model;

	protected final ImportOptions options;

	private MIRDataTypeConverter typeConverter;

	/** The model's objects by schema and name. */
	private final Map<String, MIRDatabaseSchema> schemas = new HashMap<String, MIRDatabaseSchema>();
	private final Map<String, MIRClassifier> classifiers = new HashMap<String, MIRClassifier>();
	private final Map<String, MIRStoredProcedure> procedures = new HashMap<String, MIRStoredProcedure>();
	private final List<MIRSQLViewEntity> views = new ArrayList<MIRSQLViewEntity>();

	public ModelProcessor(ImportOptions options)
	{
		this.options = options;
	}

	public MIRStoreModel getModel()
	{
		return model;
	}

	/** Builds the catalog's model from everything the loader hands on. */
	public MIRStoreModel buildMIRModel(ImportBridge bridge, StreamingLoader loader, Catalog catalog) throws MIRException
	{
		DatabaseImporter importer = loader instanceof BackupStreamWriter && ((BackupStreamWriter) loader).getLoader() instanceof DatabaseImporter
				? (DatabaseImporter) ((BackupStreamWriter) loader).getLoader() : loader instanceof DatabaseImporter ? (DatabaseImporter) loader : null;
		String dataStore = "ODBC";
		byte systemCase = 0;
		String description = "";
		if (importer != null)
		{
			dataStore = importer.getDatatypeMappingCode();
			systemCase = importer.getSystemCase();
			description = importer.getDbDescription();
		}
		else if (loader instanceof BackupStreamReader)
		{
			BackupStreamReader reader = (BackupStreamReader) loader;
			dataStore = reader.getProperty("DatatypeMappingCode").isEmpty() ? dataStore : reader.getProperty("DatatypeMappingCode");
			systemCase = reader.getProperty("SystemCase").isEmpty() ? 0 : Byte.parseByte(reader.getProperty("SystemCase"));
			description = reader.getProperty("Description");
		}
		typeConverter = new MIRDataTypeConverter(new MIRDataStoreVersion(dataStore, 0, 0, 0));
		createModel();
		model.setName(getModelName(bridge, catalog));
		model.setNativeType(dataStore);
		if (systemCase > 0)
			model.setSystemCase(systemCase);
		if (description != null && !description.isEmpty())
			model.setDescription(description);
		if (importer != null && !importer.getCreationDate().isNull())
			model.setCreationTime(importer.getCreationDate());
		if (importer != null && !importer.getModificationDate().isNull())
			model.setModificationTime(importer.getModificationDate());
		MIRDataTypeLib.setDataStore(model, typeConverter.getTargetDataStore());
		model.addMetadataOrigin(bridge.generateMetadataOrigin());
		model.getMetadataOrigin().setProfileId(bridge.getModelProfileId());

		Schema schema;
		while ((schema = loader.getNextSchema()) != null)
			createSchema(schema);
		Classifier classifier;
		while ((classifier = loader.getNextClassifier()) != null)
			createClassifier(classifier);
		Feature feature;
		while ((feature = loader.getNextFeature()) != null)
			createFeature(feature);
		createCandidateKeys(loader);
		createForeignKeys(loader);
		createIndexes(loader);
		Procedure procedure;
		while ((procedure = loader.getNextProcedure()) != null)
			createProcedure(procedure);
		Argument argument;
		while ((argument = loader.getNextArgument()) != null)
			createArgument(argument);
		SqlText sqlText;
		while ((sqlText = loader.getNextSqlText()) != null)
			createSqlText(sqlText);
		Synonym synonym;
		while ((synonym = loader.getNextSynonym()) != null)
			createSynonym(synonym);
		// a sequence has no element of the model: it is read (and kept by a backup) only
		while (loader.getNextSequence() != null)
			continue;
		buildViewLineage();
		postProcessModel();
		return model;
	}

	/** A single model is named after the server and catalog; a multi-model's models after the catalog. */
	protected String getModelName(ImportBridge bridge, Catalog catalog)
	{
		return catalog.getName();
	}

	protected MIRStoreModel createModel() throws MIRException
	{
		model = new MIRStoreModel();
		model.setCreationTime(MIRDate.getCurrentDate());
		return model;
	}

	protected MIRDataPackage createSchema(Schema schema)
	{
		MIRDatabaseSchema mirSchema = new MIRDatabaseSchema();
		mirSchema.setName(schema.getName());
		mirSchema.setNativeType("SCHEMA");
		if (!schema.getOwner().isEmpty())
			mirSchema.setNativeId(schema.getOwner());
		model.addDataPackage(mirSchema);
		schemas.put(schema.getName(), mirSchema);
		return mirSchema;
	}

	public MIRDatabaseSchema getSchema(String name)
	{
		return schemas.get(name);
	}

	public MIRClassifier createClassifier(Classifier classifier) throws MIRException
	{
		MIRPackage pack;
		if (classifier.getMIRType() == Classifier.ClassifierType.USER_DEFINED_TYPE)
			pack = getTypesPackage(classifier.getSchemaName());
		else
			pack = getSchema(classifier.getSchemaName());
		if (pack == null)
			return null;
		MIRClassifier mirClassifier = createClassifier(pack, classifier);
		if (mirClassifier != null)
			classifiers.put(key(classifier.getSchemaName(), classifier.getName()), mirClassifier);
		return mirClassifier;
	}

	/** The design package of a schema's user-defined types, imported by the schema. */
	private MIRDesignPackage getTypesPackage(String schemaName)
	{
		MIRDesignPackage pack = model.getDesignPackage(schemaName);
		if (pack == null)
		{
			pack = new MIRDesignPackage();
			pack.setName(schemaName);
			model.addDesignPackage(pack);
		}
		return pack;
	}

	protected MIRClassifier createClassifier(MIRPackage pPackage, Classifier pClassifier)
	{
		MIRClassifier mirClassifier;
		if (pClassifier.getMIRType() == Classifier.ClassifierType.VIEW || pClassifier.getMIRType() == Classifier.ClassifierType.MATERIALIZED_VIEW)
		{
			MIRSQLViewEntity view = new MIRSQLViewEntity();
			if (pClassifier.getMIRType() == Classifier.ClassifierType.MATERIALIZED_VIEW)
				view.setViewType((byte) 2);
			views.add(view);
			mirClassifier = view;
		}
		else
		{
			MIRClass mirClass = new MIRClass();
			mirClass.setCppClassType((byte) 0);
			mirClass.setCppPersistent(pClassifier.getMIRType() != Classifier.ClassifierType.USER_DEFINED_TYPE);
			mirClassifier = mirClass;
		}
		setClassifier(pPackage, mirClassifier, pClassifier);
		if (pClassifier.getMIRType() == Classifier.ClassifierType.EXTERNAL_TABLE && !pClassifier.getExternalOwnerPath().isEmpty())
			mirClassifier.setInitialValue(pClassifier.getExternalOwnerPath());
		return mirClassifier;
	}

	/** Names the classifier after the object and adds it to the package. */
	public void setClassifier(MIRPackage pPackage, MIRClassifier mirClassifier, Classifier pClassifier)
	{
		mirClassifier.setName(pClassifier.getName());
		mirClassifier.setPhysicalName(pClassifier.getPhysicalName().isEmpty() ? pClassifier.getName() : pClassifier.getPhysicalName());
		mirClassifier.setNativeType(pClassifier.getNativeType().isEmpty() ? pClassifier.getMIRType().toString() : pClassifier.getNativeType());
		mirClassifier.setNativeId(pClassifier.getNativeId());
		pPackage.addNamespaceElementUniqueName(mirClassifier);
		setProperties(mirClassifier, pClassifier);
	}

	/**
	 * The object's comment, as its description or (-comment.udp) as the user-defined property of
	 * that name, and its other user-defined properties.
	 */
	protected void setProperties(MIRElement element, DbObject object)
	{
		String commentProperty = options.getPhysicalCommentUDPName();
		if (!object.getComment().isEmpty())
		{
			if (commentProperty == null || commentProperty.isEmpty())
				element.setDescription(object.getComment());
			else
				setProperty(element, commentProperty, object.getComment());
		}
		for (Map.Entry<String, String> udp : object.getUDPs().entrySet())
			setProperty(element, udp.getKey(), udp.getValue());
	}

	private void setProperty(MIRElement element, String name, String value)
	{
		MIRPropertyType type = MIRUdpLib.fetchPropertyType(model, element.getElementType(), name, (byte) 0, "", "", "SQL_VARCHAR", true);
		MIRUdpLib.setPropertyValue(type, value, element);
	}

	public MIRClassifier getClassifier(Classifier classifier)
	{
		return classifiers.get(key(classifier.getSchemaName(), classifier.getName()));
	}

	private MIRClassifier getClassifier(String schema, String name)
	{
		return classifiers.get(key(schema, name));
	}

	private static String key(String schema, String name)
	{
		return schema + "\u0000" + name;
	}

	public MIRFeature createFeature(Feature feature) throws MIRException
	{
		MIRClassifier owner = getClassifier(feature.getClassifier());
		if (owner == null)
			return null;
		MIRFeature attribute = owner instanceof MIRSQLViewEntity ? new MIRSQLViewAttribute() : new MIRAttribute();
		attribute.setName(feature.getName());
		attribute.setPhysicalName(feature.getName());
		attribute.setPosition((short) feature.getPosition());
		attribute.setOptional(feature.isNullable());
		if (!feature.getDefaultValue().isEmpty())
			attribute.setInitialValue(feature.getDefaultValue());
		if (feature.isIdentity())
			attribute.setNativeType("IDENTITY(" + feature.getStartValue() + "," + feature.getIncrement() + ")");
		attribute.addType(createTypeOrReuse(feature.getTypeName(), feature.getTypeDisplayName(), feature.getSize(), feature.getScale()));
		owner.addFeature(attribute);
		setProperties(attribute, feature);
		return attribute;
	}

	/**
	 * A derived type of the type. Equal types, new or not, are made one when the model is
	 * post-processed (factorizeTypes), so reuse asks for nothing more.
	 */
	public MIRDerivedType createTypeOrReuse(Type type, boolean reuse)
	{
		return createTypeOrReuse(type.getName(), type.getDisplayName(), type.getSize(), type.getScale());
	}

	/** A derived type of the native type with its length and scale. */
	protected MIRDerivedType createTypeOrReuse(String typeName, String displayName, long size, int scale)
	{
		MIRDerivedType type = typeConverter.getImportType(typeName, (int) size, scale, displayName);
		type.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(type.getDataType())));
		model.addType(type);
		return type;
	}

	/** Primary and unique keys: one candidate key per constraint with its columns in order. */
	private void createCandidateKeys(StreamingLoader loader) throws MIRException
	{
		KeyColumn column;
		while ((column = loader.getNextCandidateKeyColumn()) != null)
		{
			MIRClassifier owner = getClassifier(column.getSchemaName(), column.getTableName());
			if (!(owner instanceof MIRClass))
				continue;
			MIRClass table = (MIRClass) owner;
			MIRCandidateKey key = (MIRCandidateKey) table.getKey(column.getConstraintName());
			if (key == null)
			{
				key = new MIRCandidateKey();
				key.setName(column.getConstraintName());
				key.setUniqueKey(column.isUnique());
				table.addKey(key);
				if (column.isPrimary())
					table.addPrimaryCandidateKey(key);
			}
			MIRFeature attribute = table.getFeature(column.getName());
			if (attribute instanceof MIRAttribute)
				key.addAttribute((MIRAttribute) attribute);
		}
	}

	/** Foreign keys: on the referencing table, pointing at the referenced table's key. */
	private void createForeignKeys(StreamingLoader loader) throws MIRException
	{
		Association association;
		while ((association = loader.getNextForeignKeyColumn()) != null)
		{
			KeyColumn child = association.getChild();
			KeyColumn parent = association.getParent();
			MIRClassifier childOwner = getClassifier(child.getSchemaName(), child.getTableName());
			if (!(childOwner instanceof MIRClass))
				continue;
			MIRClass table = (MIRClass) childOwner;
			MIRForeignKey key = (MIRForeignKey) table.getKey(child.getConstraintName());
			if (key == null)
			{
				key = new MIRForeignKey();
				key.setName(child.getConstraintName());
				key.setNativeType("ON DELETE " + association.getDeleteRule() + " ON UPDATE " + association.getUpdateRule());
				table.addKey(key);
				MIRClassifier parentOwner = getClassifier(parent.getSchemaName(), parent.getTableName());
				if (parentOwner instanceof MIRClass)
				{
					MIRClass parentTable = (MIRClass) parentOwner;
					MIRCandidateKey candidate = parentTable.getPrimaryCandidateKey();
					if (!parent.getConstraintName().isEmpty() && parentTable.getKey(parent.getConstraintName()) instanceof MIRCandidateKey)
						candidate = (MIRCandidateKey) parentTable.getKey(parent.getConstraintName());
					if (candidate != null)
						candidate.addForeignKey(key);
				}
			}
			MIRFeature attribute = table.getFeature(child.getName());
			if (attribute instanceof MIRAttribute)
				key.addAttribute((MIRAttribute) attribute);
		}
	}

	private void createIndexes(StreamingLoader loader) throws MIRException
	{
		Map<String, MIRIndex> indexes = new LinkedHashMap<String, MIRIndex>();
		IndexMember member;
		while ((member = loader.getNextIndexMember()) != null)
		{
			MIRClassifier owner = getClassifier(member.getSchemaName(), member.getTableName());
			if (!(owner instanceof MIRClass))
				continue;
			String indexKey = key(member.getSchemaName(), member.getTableName()) + "\u0000" + member.getIndexName();
			MIRIndex index = indexes.get(indexKey);
			if (index == null)
			{
				index = new MIRIndex();
				index.setName(member.getIndexName());
				index.setUnique(member.isUnique());
				index.addAssociatedClass((MIRClass) owner);
				indexes.put(indexKey, index);
			}
			MIRFeature attribute = owner.getFeature(member.getName());
			if (attribute instanceof MIRAttribute)
			{
				MIRIndexMember mirMember = new MIRIndexMember();
				mirMember.setPosition(member.getPosition());
				mirMember.setSortOrder(member.isAscending() ? (byte) 1 : (byte) 2);
				mirMember.addAttribute((MIRAttribute) attribute);
				index.addIndexMember(mirMember);
			}
		}
	}

	public MIRStoredProcedure createProcedure(Procedure procedure)
	{
		MIRDatabaseSchema schema = getSchema(procedure.getSchemaName());
		if (schema == null)
			return null;
		MIRStoredProcedure mirProcedure = new MIRStoredProcedure();
		mirProcedure.setName(procedure.getName());
		mirProcedure.setNativeType(procedure.getType());
		mirProcedure.setNativeId(procedure.getProcedureId());
		schema.addNamespaceElementUniqueName(mirProcedure);
		setProperties(mirProcedure, procedure);
		// found by schema and name, and by the ids the texts and parameters name it by
		procedures.put(key(procedure.getSchemaName(), procedure.getName()), mirProcedure);
		if (!procedure.getProcedureId().isEmpty())
			procedures.put(procedure.getProcedureId(), mirProcedure);
		if (!procedure.getNativeId().isEmpty())
			procedures.put(procedure.getNativeId(), mirProcedure);
		return mirProcedure;
	}

	public MIRStoredProcedure getProcedure(Procedure procedure)
	{
		return getProcedure(procedure.getSchemaName(), procedure.getName(), procedure.getProcedureId());
	}

	/** Describes a file classifier (e.g. a stage's file) as a delimited text file. */
	public static void setFileDescriptor(String fileName, MIRClassifier classifier)
	{
		if (classifier instanceof MIRFlatTextFile)
		{
			MIRDelimitedFileDescriptor descriptor = new MIRDelimitedFileDescriptor();
			descriptor.setName(fileName);
			((MIRFlatTextFile) classifier).addFlatFileDescriptor(descriptor);
		}
	}

	public MIRStoredProcedure getProcedure(String schema, String name, String procedureId)
	{
		MIRStoredProcedure procedure = procedureId == null || procedureId.isEmpty() ? null : procedures.get(procedureId);
		return procedure != null ? procedure : procedures.get(key(schema, name));
	}

	/** A parameter becomes an attribute of the procedure's parameters data set; a result, of its result one. */
	private void createArgument(Argument argument)
	{
		MIRStoredProcedure procedure = getProcedure(argument.getSchemaName(), argument.getProcedureName(), argument.getProcedureId());
		if (procedure == null)
			return;
		boolean result = argument.getKind() == Argument.ArgumentType.RETURN;
		MIRDataSet dataSet = result ? procedure.getResultDataSet() : procedure.getParametersDataSet();
		if (dataSet == null)
		{
			dataSet = new MIRDataSet();
			dataSet.setName(procedure.getName() + (result ? " result" : " parameters"));
			// the data set belongs to the procedure's schema
			getSchema(argument.getSchemaName()).addNamespaceElementUniqueName(dataSet);
			if (result)
				procedure.addResultDataSet(dataSet);
			else
				procedure.addParametersDataSet(dataSet);
		}
		MIRDataAttribute attribute = new MIRDataAttribute();
		attribute.setName(argument.getName());
		attribute.setPosition((short) argument.getPosition());
		attribute.setNativeType(argument.getKind().toString());
		attribute.addType(createTypeOrReuse(argument.getTypeName(), argument.getTypeName(), argument.getSize(), argument.getScale()));
		dataSet.addFeature(attribute);
	}

	/** A view's SQL becomes its statement; a procedure's its semantics; a trigger's a note on its table. */
	public void createSqlText(SqlText sqlText)
	{
		switch (sqlText.getObjectType())
		{
		case VIEW:
		case CALCULATION_VIEW:
			MIRClassifier view = getClassifier(sqlText.getClassifier());
			if (view instanceof MIRSQLViewEntity)
				((MIRSQLViewEntity) view).setViewStatement(sqlText.getSqlText());
			break;
		case PROCEDURE:
			MIRStoredProcedure procedure = getProcedure(sqlText.getSchemaName(), sqlText.getName(), sqlText.getProcedureId());
			if (procedure != null)
				procedure.setSemantics(sqlText.getSqlText());
			break;
		case TRIGGER:
			MIRClassifier table = getClassifier(sqlText.getSchemaName(), sqlText.getClassifierName());
			if (table != null)
			{
				MIRStoredProcedure trigger = new MIRStoredProcedure();
				trigger.setName(sqlText.getName());
				trigger.setNativeType("TRIGGER");
				trigger.setSemantics(sqlText.getSqlText());
				trigger.setDescription("Trigger on " + table.getName());
				getSchema(sqlText.getSchemaName()).addNamespaceElementUniqueName(trigger);
			}
			break;
		}
	}

	/** A synonym of an object of this catalog points at it. */
	private void createSynonym(Synonym synonym)
	{
		MIRDatabaseSchema schema = getSchema(synonym.getSchemaName());
		if (schema == null)
			return;
		MIRSynonym mirSynonym = new MIRSynonym();
		mirSynonym.setName(synonym.getName());
		mirSynonym.setNativeType(synonym.getType().toString());
		mirSynonym.setDescription(synonym.getObjectCatalogName() + "." + synonym.getObjectSchemaName() + "." + synonym.getObjectName());
		schema.addNamespaceElementUniqueName(mirSynonym);
		MIRClassifier target = synonym.getObjectCatalogName().equals(synonym.getCatalogName()) ? getClassifier(synonym.getObjectSchemaName(), synonym.getObjectName()) : null;
		if (target != null)
			mirSynonym.addModelObject(target);
	}

	/** Parses the views' SQL into the lineage from the tables and views they read. */
	private void buildViewLineage() throws MIRException
	{
		List<MIRSQLViewEntity> parsed = new ArrayList<MIRSQLViewEntity>();
		for (MIRSQLViewEntity view : views)
			if (!view.getViewStatement().isEmpty())
				parsed.add(view);
		if (parsed.isEmpty())
			return;
		SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), model, parsed, 0, 0, new SQLViewParser.SQLViewParserParams()
		{
			@Override
			public boolean createSrc(MIRSQLViewEntity view)
			{
				return true;
			}

			@Override
			public boolean createDst(MIRSQLViewEntity view)
			{
				return false;
			}

			@Override
			public boolean rebuildAssociations(MIRSQLViewEntity view)
			{
				return false;
			}

			@Override
			public boolean captureComments(MIRSQLViewEntity view)
			{
				return false;
			}

			@Override
			public boolean supportDoubleQuoteStrings(MIRSQLViewEntity view)
			{
				return false;
			}
		});
	}

	/** Whether the filter keeps the object. */
	public boolean isImportableObject(MITI.bridges.database.filtering.FilterParameterParser filter, String catalog, String schema, String name)
	{
		return filter.isImportable(catalog, schema, name);
	}

	/** Shares the types and drops the schemas made for sources that stayed empty. */
	public void postProcessModel() throws MIRException
	{
		MIRTypeLib.factorizeTypes(model);
		postProcessCandidateSchemas(model);
		BLIB.DBG_DEBUG.log("Model " + model.getName() + " built.");
	}

	/** The store connection of that name, made when there is none. */
	public static MIRStoreConnection getOrCreateStoreConnection(MIRStoreModel model, String name, String schemaName)
	{
		MIRStoreConnection connection = model.getStoreConnection(name);
		if (connection == null)
		{
			connection = new MIRStoreConnection();
			connection.setName(name);
			model.addStoreConnection(connection);
		}
		return connection;
	}

	/** The connection's package (schema) of that name, made when there is none. */
	public static MIRDataPackage createConnectionPackage(MIRStoreConnection connection, String owner)
	{
		MIRConnectionPackage pack = connection.getConnectionPackage(owner);
		if (pack == null)
		{
			pack = new MIRConnectionPackage();
			pack.setName(owner);
			connection.addConnectionPackage(pack);
		}
		return pack;
	}

	/**
	 * Drops the candidate schemas of the model's store connections: the connection packages made
	 * for a possible source that in the end received no table, view or file.
	 */
	public static void postProcessCandidateSchemas(MIRStoreModel model)
	{
		for (MIRStoreConnection connection : model.getStoreConnections())
		{
			List<MIRConnectionPackage> empty = new ArrayList<MIRConnectionPackage>();
			for (MIRConnectionPackage pack : connection.getConnectionPackages())
				if (pack.getNamespaceElementCount() == 0)
					empty.add(pack);
			for (MIRConnectionPackage pack : empty)
			{
				pack.removeStoreConnection();
				pack.delete();
			}
		}
	}
}
