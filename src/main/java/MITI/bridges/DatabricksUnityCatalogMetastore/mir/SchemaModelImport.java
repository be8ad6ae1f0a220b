/*
 * Builds a MIR store model for one Unity Catalog schema from parsed catalog objects. importModel
 * must run first, because it creates the model and its single database schema package.
 * onObjectParsed then fills that package with each Table or Function it receives. Each column
 * becomes an attribute whose type comes from the data type converter and is registered on the
 * shared model. Views are collected along the way, so that postProcess, called once all objects
 * are in, can parse their SQL into lineage and then merge duplicate types.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.mir;

import MITI.MIRException;
import MITI.bridges.DatabricksUnityCatalogMetastore.common.IDownloadedItemEvent;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Column;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Function;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Schema;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Table;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;

public class SchemaModelImport implements IDownloadedItemEvent {
    private MIRDataTypeConverter dataTypeConverter;
    /**
     * Created by importModel and used by every later import and by postProcess; any call made
     * before importModel finds it null.
     */
    private MIRStoreModel model;
    private MIRDatabaseSchema mSchema;
    /**
     * Every view entity created by importTable, kept so that postProcess can parse all their
     * statements together against the finished model.
     */
    private List<MIRSQLViewEntity> views = new ArrayList<>();
    
    public SchemaModelImport(MIRDataTypeConverter dataTypeConverter) {
        this.dataTypeConverter = dataTypeConverter;
    }
    
    /**
     * Main method to import MIR model from a Schema object
     *
     * @param  schemaObject   schema object
     * @param  serverName   server name
     * @param  databaseName   database name
     * @return      MIRStoreModel object
     */
    public MIRStoreModel importModel(Schema schemaObject, String serverName, String databaseName) {
        String schemaName = schemaObject.getName();
    	/* Setup MIRStoreModel */
        model = new MIRStoreModel();
        model.setName(schemaName);
        model.setNativeType("DATABASE_SCHEMA");
        model.setStoreType((byte) 0);
        MIRDataTypeLib.setDataStore(model, dataTypeConverter.getTargetDataStore());
                    
        // Setup MIRStoreModel/MIRDatabaseSchema
        mSchema = new MIRDatabaseSchema();
        mSchema.setName(schemaName);
        model.addDataPackage(mSchema);
        
        // set database and server names
        MIRConnectionManager cm = MIRConnectionManager.getInstance();
        // The connection manager stores the database and server names on the model itself, not on
        // the schema package.
        cm.setDatabaseName(model, databaseName);
        cm.setServerName(model, serverName);
        
        return model;
    }

    public void importTable(Table table) throws MIRException {
    	/* Process tables */
        MIRClassifier cls = null;
        
        // Only MANAGED and VIEW are told apart; any other table type is logged and still imported
        // as a persistent class, the same way as MANAGED.
        switch(table.getTableType()) {
        	case "MANAGED":
        		cls = new MIRClass();
                ((MIRClass)cls).setCppClassType((byte) 0);
                ((MIRClass)cls).setCppPersistent(true);
                break;
        	case "VIEW": 
        		cls = new MIRSQLViewEntity();
        		String viewDefinition = table.getViewDefinition();
        		((MIRSQLViewEntity)cls).setViewStatement(viewDefinition);
        		// Views are kept so that their statements are parsed into lineage only after all
        		// tables exist in the schema.
        		views.add((MIRSQLViewEntity)cls);
        		break;
        	default:
        		BLIB.DBG_DEBUG.log("Unsupported table type - " + table.getTableType());
        		cls = new MIRClass();
                ((MIRClass)cls).setCppClassType((byte) 0);
                ((MIRClass)cls).setCppPersistent(true);
                break;
        }
        
        cls.setName(table.getName());
    	cls.setDescription(table.getComment());
    	// setup native attributes
		cls.setNativeType(table.getSecurableType());
		cls.setNativeId(table.getTableId());
		cls.setPhysicalName(table.getName());
		
		// process columns 
		for (Column column : table.getColumns()) {
            importColumn(cls, column);
        }
		
		// Relies on importModel having set mSchema.
		mSchema.addNamespaceElement((MIRNamespaceElement) cls);
    }
    
    /**
     * Adds one column to its classifier, using a view attribute when the classifier is a SQL view
     * entity and a plain attribute otherwise, so the feature kind matches what importTable
     * created. The stored position is the column position plus one, so position 0 becomes 1, and
     * optional follows the nullable flag.
     */
    private void importColumn(MIRClassifier cls, Column column) throws MIRException {
        MIRFeature feature = null;
        
        switch(cls.getElementType()) {
	        // SQL view entity
	        case 25:
	        	feature = new MIRSQLViewAttribute();
	        	break;
	        default: 
	        	feature = new MIRAttribute();
	        	break;
        }
        
        ((MIRStructuralFeature)feature).setName(column.getName());
        ((MIRStructuralFeature)feature).setPosition((short)(column.getPosition() + 1));
        ((MIRStructuralFeature)feature).setOptional(column.getNullable());
        // create DerivedTypeForColumn
        ((MIRStructuralFeature)feature).addType(createTypeOrReuse(column));
        // When the classifier rejects the feature with an IllegalArgumentException, it is rethrown
        // as a MIRException naming the classifier and column; onObjectParsed then logs that
        // exception.
        try {
        	cls.addFeature(feature);
        } catch (IllegalArgumentException e) {
            throw new MIRException("Can't add feature ["+cls+"."+column.getName()+"]");
        }
    }
    
    /**
     * Maps a column's type to a derived type registered on the model. The name is type_name, else
     * type_text, else "undefined"; length starts at 0, and scale starts at type_scale or 0. If the
     * converter cannot map that name, the name is parsed as an SQL type and the lookup is retried,
     * taking the parsed length and scale where each is positive. For example, a parsed length of
     * 10 and a parsed scale of 0, with type_scale 2, retries with length 10 and scale 2.
     */
    protected MIRDerivedType createTypeOrReuse(Column column) {
        String intervalType = column.getTypeText();
        String baseTypeName = column.getTypeName();
        int length = 0;
        // A missing type_scale is taken as 0, like the starting length.
        int scale = column.getTypeScale() != null ? column.getTypeScale().intValue() : 0;
        MIRDerivedType ret = null;
        
        if(baseTypeName == null) {
        	if(intervalType == null) {
        		baseTypeName = "undefined";
            } else {
            	baseTypeName = intervalType;
            }
        }
        if (this.dataTypeConverter != null) {
            // The type text is passed as the last argument and may be null.
            ret = this.dataTypeConverter.getImportType(baseTypeName, length, scale, intervalType);
            
            if (MIRDataTypeConverter.isUndefined(ret)) {
                MIRDataTypeLib.MIRParsedType t = MIRDataTypeLib.MIRParsedType.parseSqlType(baseTypeName);
                int newLength = t.getIntLength() > 0 ? t.getIntLength() : length;
                int newScale = t.getIntScale() > 0 ? t.getIntScale() : scale;
                ret = this.dataTypeConverter.getImportType(t.getTypeName(), newLength, newScale, t.getTypeName());
            }
        } else {
            ret = new MIRDerivedType();
            ret.setName(baseTypeName);
            ret.setLength(length);
            ret.setScale(scale);
            ret.setDataType("undefined");
        }
        // Registering here gives every column type a base type and an owning model before
        // postProcess factorizes them.
        registerDerivedType(model, ret);
        return ret;
    }
    
    /**
     * Gives a derived type a concrete base type, looked up from its data type's logical name, and
     * then adds it to the model. Each step is skipped when it has already been done, so a type
     * that already belongs to a model is not added again. A null type or a null model does
     * nothing.
     */
    public static void registerDerivedType(MIRStoreModel model, MIRDerivedType descriptor) {
        if (descriptor == null)
            return;

        if (model == null)
            return;

        if (descriptor.getDerivedFromConcreteType() == null)
            descriptor.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(descriptor.getDataType())));

        if (descriptor.getModel() == null)
            model.addType(descriptor);
    }
    
    /**
     * Sets a string user-defined property on an element. The namespace defaults to "USER". The
     * property type is fetched or created even when the value is null or empty, but a value is
     * stored only when it is non-empty.
     */
    public static void setProperty(MIRStoreModel model, MIRElement element, String key, String value, String namespace) {
        if (namespace == null) {
            namespace = "USER";
        }

        MIRPropertyType descriptor = MIRUdpLib.fetchPropertyType(model, element.getElementType(), key, (byte)0, namespace, "", "SQL_VARCHAR", true);
        if (value != null && value.length() > 0) {
            MIRUdpLib.setPropertyValue(descriptor, value, element);
        }
    }
    
    /**
     * Runs once after all objects are imported. It parses the collected view statements into
     * source lineage against the model, then merges duplicate types.
     */
    public void postProcess() {
    	// Parser options are: no double-quoted strings, source connections only, no destinations,
    	// no rebuilt associations, no captured comments, and catalog-qualified names allowed.
    	SQLViewParser.SQLViewParserParams vpp = new SQLViewParser.SQLViewParserParams() {

            @Override
            public boolean supportDoubleQuoteStrings(MIRSQLViewEntity view) {
                return false;
            }

            @Override
            public boolean createSrc(MIRSQLViewEntity view) {
                return true;
            }

            @Override
            public boolean createDst(MIRSQLViewEntity view) {
                return false;
            }

            @Override
            public boolean rebuildAssociations(MIRSQLViewEntity view) {
                return false;
            }

            @Override
            public boolean captureComments(MIRSQLViewEntity view) {
                return false;
            }

            @Override
            public boolean isCatalogSupported() {
                return true;
            }
        };

        // A parse failure is only logged, so type factorization below still runs on the model as
        // it stands.
        try {
            SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), this.model, views, 0, 0, vpp);
        } catch (MIRException e) {
        	BLIB.DBG_DEBUG.log(e, e.getMessage());
        }
        
        MIRTypeLib.factorizeTypes(model, true, true);
    }

	/**
	 * Callback for each downloaded object: tables and functions are imported into the schema, and
	 * any other kind is ignored. It returns true only when a table was imported without error; a
	 * function, a failure or any other object gives false. A MIRException is logged rather than
	 * passed on, so one bad object does not stop the rest.
	 */
	@Override
	public <T extends BaseObject> boolean onObjectParsed(T obj) {
		try {
			if (obj instanceof Table) {
				importTable((Table) obj);
				return true;
			} else if (obj instanceof Function) {
				importFunction((Function) obj);
			}
		} catch (MIRException e) {
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}

		return false;
	}

	/**
	 * Adds a function as a stored procedure. It gets an empty parameters data set, named by the
	 * function name followed by its securable type, and an empty result data set named after the
	 * function. Its semantics hold a CREATE FUNCTION statement with a single ? in place of the
	 * arguments, then the full return type and the routine definition.
	 */
	private void importFunction(Function f) {
		MIRStoredProcedure sp = new MIRStoredProcedure();
		sp.setName(f.getName());
		sp.setDescription(f.getComment());
		sp.setNativeType(f.getSecurableType());
		sp.setNativeId(f.getFunctionId());
		
		MIRDataSet parameters = new MIRDataSet();
		parameters.setNativeType("parameters");
    	parameters.setName(f.getName() + sp.getNativeType());
    	sp.addParametersDataSet(parameters);
    	
    	MIRDataSet result = new MIRDataSet();
    	result.setName(f.getName());
    	result.setNativeType("result");
    	sp.addResultDataSet(result);
		
		sp.setSemantics("CREATE FUNCTION " + f.getFullName() + "(?) RETURNS "
				+ f.getReturnDataType() + " RETURN " + f.getCode());
		
		mSchema.addNamespaceElement(sp);
	}

	/**
	 * Content events are not used by this import.
	 */
	@Override
	public void onObjectContentLoaded(String path, String name, String content) {
	}
}
