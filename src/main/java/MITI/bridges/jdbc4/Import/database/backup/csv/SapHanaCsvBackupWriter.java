/*
 * Turns each SAP HANA object of a backup into one CSV record of named column values. The record
 * starts as the base writer's common columns, then gets the extra columns of the object's kind,
 * chosen by instanceof. One writer is made per folder and CsvType, so each instance writes a
 * single kind of object file.
 */
package MITI.bridges.jdbc4.Import.database.backup.csv;

import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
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
import java.util.Map;

/**
 * Writes the SAP HANA objects of a backup folder with the columns SapHanaCsvBackupReader reads.
 */
public class SapHanaCsvBackupWriter extends CsvBackupWriter {

	public SapHanaCsvBackupWriter(File dir, CsvType type) throws IOException {
		super(dir, type);
	}

	@Override
	protected Map<String, String> toRecord(DbObject obj) {
		// The base writer's record comes first; Map.put here replaces any common column that has
		// the same key, and the same map is returned.
		Map<String, String> r = super.toRecord(obj);
		// Only the first matching branch of this else-if chain applies. Numbers are written as
		// decimal text and flags as "true" or "false", e.g. RemoteLength 20 becomes "20".
		if (obj instanceof Package) {
			r.put("CatalogName", ((Package) obj).getCatalogName());
		} else if (obj instanceof SchemaMapping) {
			r.put("PhysicalSchema", ((SchemaMapping) obj).getPhysicalSchema());
		} else if (obj instanceof VirtualColumn) {
			VirtualColumn c = (VirtualColumn) obj;
			r.put("SchemaName", c.getSchemaName());
			r.put("TableName", c.getTableName());
			r.put("RemoteDataTypeName", c.getRemoteDataTypeName());
			r.put("RemoteLength", Integer.toString(c.getRemoteLength()));
			r.put("RemoteScale", Integer.toString(c.getRemoteScale()));
		} else if (obj instanceof RemoteSource) {
			r.put("AdapterName", ((RemoteSource) obj).getAdapterName());
			r.put("ConnectionInfo", ((RemoteSource) obj).getConnectionInfo());
		} else if (obj instanceof VirtualTable) {
			VirtualTable t = (VirtualTable) obj;
			r.put("SchemaName", t.getSchemaName());
			r.put("RemoteSourceName", t.getRemoteSourceName());
			r.put("RemoteDBName", t.getRemoteDBName());
			r.put("RemoteOwnerName", t.getRemoteOwnerName());
			r.put("RemoteObjectName", t.getRemoteObjectName());
		} else if (obj instanceof TableFunctionColumn) {
			TableFunctionColumn c = (TableFunctionColumn) obj;
			r.put("SchemaName", c.getSchemaName());
			r.put("FunctionName", c.getFunctionName());
			r.put("Position", Integer.toString(c.getPosition()));
			r.put("TypeName", c.getTypeName());
			r.put("TypeDisplayName", c.getTypeDisplayName());
			r.put("Size", Integer.toString(c.getSize()));
			r.put("Scale", Integer.toString(c.getScale()));
			r.put("Nullable", Boolean.toString(c.isNullable()));
			// isTruncateMode is a static flag of TableFunctionColumn, not a field of the column,
			// so every row gets the value it has when the row is written.
			r.put("IsTruncateMode", Boolean.toString(TableFunctionColumn.isTruncateMode));
		} else if (obj instanceof CdsView) {
			r.put("Kind", ((CdsView) obj).getKind());
		}
		// This test stands apart from the chain above, so a shared dimension gets these two
		// columns even if one of the kinds above also matched.
		if (obj instanceof SharedDimension) {
			r.put("SharedDimensionCalalogName", ((SharedDimension) obj).getSharedDimensionCalalogName());
			r.put("SharedDimensionName", ((SharedDimension) obj).getSharedDimensionName());
		}
		// every line of a file has the same columns, so these are written for all texts and columns
		if (obj instanceof SqlText)
			r.put("PhysicalName", obj instanceof CalcViewSqlText ? ((CalcViewSqlText) obj).getPhysicalName() : "");
		// A plain Feature gets an empty CalculationViewPhysicalName, and a CalcViewFeature gets
		// its view's physical name, so both kinds share one column layout.
		if (obj instanceof Feature)
			r.put("CalculationViewPhysicalName", obj instanceof CalcViewFeature ? ((CalcViewFeature) obj).getCalcViewPhysicalName() : "");
		return r;
	}
}
