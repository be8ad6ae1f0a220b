/*
 * Turns rows of SAP HANA backup CSV files back into metadata objects. readObject first lets the
 * base reader parse the current row. Only when that yields null and a row (the inherited line)
 * exists does it pick a HANA builder by the file's CsvType. Each builder looks up columns by
 * header name through getString, getBool, getInt or getLong, passes the identifying ones to the
 * constructor and sets the rest. Every builder except readSharedDimension ends with readProperties
 * on the same row. readSqlText and readFeature build a calculation-view subclass when the row's
 * type column names CALCULATION_VIEW.
 */
package MITI.bridges.jdbc4.Import.database.backup.csv;

import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewFeature;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewSqlText;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.Package;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;

import java.io.File;
import java.io.IOException;
import java.util.List;

/*
 * SAP Hana CSV file reader
 */

public class SapHanaCsvBackupReader extends CsvBackupReader {
    
    public SapHanaCsvBackupReader(File dir, CsvType type) throws IOException {
        super(dir, type);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public <T extends DbObject> T readObject() throws IOException {
        
        // A non-null result from the base reader is returned at once, so the HANA cases are tried
        // only for rows the base reader leaves unbuilt.
        DbObject obj = super.readObject();
        if (obj != null) {
            return (T) obj;
        }
        
        // When line is null, obj stays null and the method returns null.
        if (line != null) {
            // A CsvType not listed in this switch leaves obj null, so null is returned for it.
            switch (type) {
            case PACKAGE:
                obj = readPackage(line);
                break;
    		case SCHEMA_MAPPING:
    			obj = readSchemaMapping(line);
    			break;
            case VIRTUAL_COLUMN:
                obj = readVirtualColumn(line);
                break;
            case REMOTE_SOURCE:
                obj = readRemoteSource(line);
                break;
            case VIRTUAL_TABLE:
                obj = readVirtualTable(line);
                break;
            case TABLE_FUNCTION_COLUMN:
                obj = readTableFunctionColumn(line);
                break;
            case SHARED_DIMENSION:
                obj = readSharedDimension(line);
                break;
            case CDS_VIEW:
                obj = readCdsView(line);
                break;
            }
        }
        
        // The unchecked cast is erased at runtime. A caller asking for a T that does not match
        // this file's type gets ClassCastException at its own assignment, not here.
        return (T) obj;
    }

    private Package readPackage(List<String> line) throws IOException {
        // Only CatalogName and Name go to the constructor. Comment, NativeId and the case flag are
        // set afterwards.
        Package obj = new Package(getString("CatalogName", line), getString("Name", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        // readProperties receives the whole row as the last step.
        readProperties(obj, line);
        return obj;
    }
    
    protected SchemaMapping readSchemaMapping(List<String> line) throws IOException {
        // Name and PhysicalSchema identify the mapping. The remaining columns follow the same
        // setter order as readPackage.
        SchemaMapping obj = new SchemaMapping(getString("Name", line), getString("PhysicalSchema", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
		return obj;
    }
    
    protected VirtualColumn readVirtualColumn(List<String> line) throws IOException {
        // RemoteLength and RemoteScale are read with getInt and passed straight into the
        // constructor along with the remote type name.
        VirtualColumn obj = new VirtualColumn(getString("SchemaName", line), getString("TableName", line), getString("Name", line), getString("RemoteDataTypeName", line), getInt("RemoteLength", line), getInt("RemoteScale", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
        return obj;
    }
    
    protected RemoteSource readRemoteSource(List<String> line) throws IOException {
        // ConnectionInfo is read as a plain string column like the name and adapter name.
        RemoteSource obj = new RemoteSource(getString("Name", line), getString("AdapterName", line), getString("ConnectionInfo", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
        return obj;
    }
    
    protected VirtualTable readVirtualTable(List<String> line) throws IOException {
        // SchemaName and Name identify the local table. The four Remote columns name the source
        // and the remote object it points at.
        VirtualTable obj = new VirtualTable(getString("SchemaName", line), getString("Name", line), getString("RemoteSourceName", line), getString("RemoteDBName", line), getString("RemoteOwnerName", line), getString("RemoteObjectName", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
        return obj;
    }
    
    protected TableFunctionColumn readTableFunctionColumn(List<String> line) throws IOException {
        // A column is identified by schema, function and its own name. Position, type, size, scale
        // and nullability come from separate columns.
        TableFunctionColumn obj = new TableFunctionColumn(getString("SchemaName", line), getString("FunctionName", line), getString("Name", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setPosition(getInt("Position", line));
        obj.setTypeName(getString("TypeName", line));
        obj.setTypeDisplayName(getString("TypeDisplayName", line));
        obj.setSize(getInt("Size", line));
        obj.setScale(getInt("Scale", line));
        obj.setNullable(getBool("Nullable", line));
        // isTruncateMode is a static field, so this assignment sets it for all TableFunctionColumn
        // objects. The last row read decides its value.
        TableFunctionColumn.isTruncateMode = getBool("IsTruncateMode", line);
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
        return obj;
    }

    protected SharedDimension readSharedDimension(List<String> line) throws IOException {
        // The fifth constructor argument is always null here. Column names are used as lookup keys
        // exactly as spelled, so they must match the CSV header text character for character.
        SharedDimension obj = new SharedDimension(getString("CatalogName", line), getString("SchemaName", line), getString("ClassifierName", line), getString("Name", line), null,
        		getString("SharedDimensionCalalogName", line), getString("SharedDimensionName", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setTypeName(getString("TypeName", line));
        obj.setTypeDisplayName(getString("TypeDisplayName", line));
        // Size is read with getLong here, while TableFunctionColumn reads its Size with getInt.
        obj.setSize(getLong("Size", line));
        obj.setScale(getInt("Scale", line));
        obj.setPosition(getInt("Position", line));
        obj.setDefaultValue(getString("DefaultValue", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        // This builder returns without calling readProperties.
        return obj;
    }
    
    protected CdsView readCdsView(List<String> line) throws IOException {
        // Name and Kind go to the constructor. The rest follows the shared setter pattern.
        CdsView obj = new CdsView(getString("Name", line), getString("Kind", line));
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        readProperties(obj, line);
        return obj;
    }
    
    protected SqlText readSqlText(List<String> line) throws IOException {
        // Enum.valueOf needs the exact constant name, for example "CALCULATION_VIEW". Any other
        // text in the column throws IllegalArgumentException, and a null value throws
        // NullPointerException.
        SqlText.ObjectType objectType = SqlText.ObjectType.valueOf(getString("ObjectType", line));
        SqlText obj;
        // The CalcViewSqlText constructor takes no parent names, so they are set separately right
        // after. Other kinds pass both parent names to the SqlText constructor.
        if (objectType == SqlText.ObjectType.CALCULATION_VIEW) {
            obj = new CalcViewSqlText(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line));
            ((CalcViewSqlText) obj).setParentSchemaName(getString("ParentSchemaName", line));
            ((CalcViewSqlText) obj).setParentObjectName(getString("ParentObjectName", line));
        } else {
            obj = new SqlText(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line), getString("ParentSchemaName", line), getString("ParentObjectName", line));
        }
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        // The parsed enum is stored on the object, so the object's type always agrees with the
        // branch taken above.
        obj.setObjectType(objectType);
        obj.setPosition(getInt("Position", line));
        obj.setClassifierName(getString("ClassifierName", line));
        obj.setProcedureId(getString("ProcedureId", line));
        obj.setSqlText(getString("SqlText", line));
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        // PhysicalName is read only for calculation views. Other rows ignore that column.
        if (objectType == SqlText.ObjectType.CALCULATION_VIEW) {
            ((CalcViewSqlText) obj).setPhysicalName(getString("PhysicalName", line));
        }
        // readProperties runs after all fixed columns, including the calculation-view-only one.
        readProperties(obj, line);
        return obj;
    }

    protected Feature readFeature(List<String> line) throws IOException {
        // ClassifierType must hold an exact enum constant name; otherwise valueOf throws before
        // any object is built.
        Classifier.ClassifierType clType = Classifier.ClassifierType.valueOf(getString("ClassifierType", line));
        Feature obj;
        if (clType == Classifier.ClassifierType.CALCULATION_VIEW) {
            // Calculation-view columns become CalcViewFeature, all other classifier types a plain
            // Feature. Both get null as the fifth constructor argument.
            obj = new CalcViewFeature(getString("CatalogName", line), getString("SchemaName", line), getString("ClassifierName", line), getString("Name", line), null);
        } else {
            obj = new Feature(getString("CatalogName", line), getString("SchemaName", line), getString("ClassifierName", line), getString("Name", line), null);
        }
        obj.setComment(getString("Comment", line));
        obj.setNativeId(getString("NativeId", line));
        // ObjectId is read as an int column, while Size just below uses getLong.
        obj.setObjectId(getInt("ObjectId", line));
        obj.setTypeName(getString("TypeName", line));
        obj.setTypeDisplayName(getString("TypeDisplayName", line));
        obj.setSize(getLong("Size", line));
        obj.setScale(getInt("Scale", line));
        obj.setNullable(getBool("Nullable", line));
        obj.setPosition(getInt("Position", line));
        obj.setDefaultValue(getString("DefaultValue", line));
        obj.setUserDefinedType(getBool("UserDefinedType", line));
        obj.setIsIdentity(getBool("IsIdentity", line));
        obj.setStartValue(getString("StartValue", line));
        obj.setIncrement(getString("Increment", line));
        obj.setMaxValue(getString("MaxValue", line));
        obj.setDefinition(getString("Definition", line));
        obj.setTitle(getString("Title", line));
        obj.setDataTypeSchema(getString("DataTypeSchema", line));
        // The column PartitionIndex feeds setPartitionPosition, so the header name and the setter
        // name differ.
        obj.setPartitionPosition(getInt("PartitionIndex", line));
        // Stores the classifier type parsed above, so it always matches the class chosen for obj.
        obj.setFeatureClassifierType(clType);
        obj.setCaseSensitive(getBool("IsCaseSensitive", line));
        // This instanceof test is true exactly when clType was CALCULATION_VIEW, since only that
        // branch creates CalcViewFeature.
        if (obj instanceof CalcViewFeature) {
            ((CalcViewFeature) obj).setCalcViewPhysicalName(getString("CalculationViewPhysicalName", line));
        }
        readProperties(obj, line);
        return obj;
    }
}
