/*
 * Reads the primary keys, foreign keys and indexes of the tables the importer has already loaded,
 * making one DatabaseMetaData call per table. It therefore depends on the base loadMetadata, which
 * loads the classifiers before it calls these key and index methods. Each result row becomes one
 * KeyColumn, Association or IndexMember, which is handed to the base add methods. Any SQLException
 * is wrapped into a MIRException that names the metadata call. getChecksumData gives subclasses a
 * way to turn a count-and-date query into checksum data.
 */
package MITI.bridges.jdbc4.Import.database.jdbc.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.sql.SchemaChecksumData;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An importer that reads the keys and indexes of the tables it loaded through the JDBC driver's
 * DatabaseMetaData, for a server whose catalog views do not hold them.
 */
public abstract class JdbcDatabaseImporter extends DatabaseImporter {

	/** Whether the server has procedures and functions of the same name with other parameters. */
	protected boolean supportsOperationsOverloading = false;

	public JdbcDatabaseImporter(ImportBridge bridge, ImportOptions options) throws MIRException {
		super(bridge, options);
	}

	/** Runs the query (logged as debug). */
	protected ResultSet executeQuery(Statement statement, String sql) throws SQLException {
		BLIB.DBG_DEBUG.log("SQL: " + sql);
		return statement.executeQuery(sql);
	}

	/** The tables of the schemas read: the keys and indexes are theirs. */
	private List<Classifier> tables(Collection<Schema> schemas) {
		// Tables are matched by schema name only and must be of type TABLE, so views get no key or
		// index calls. Ten tables cost ten round trips per metadata call.
		Set<String> names = schemas.stream().map(Schema::getName).collect(Collectors.toSet());
		List<Classifier> tables = new ArrayList<>();
		for (Classifier classifier : getLoadedClassifiers())
			if (names.contains(classifier.getSchemaName()) && classifier.getMIRType() == Classifier.ClassifierType.TABLE)
				tables.add(classifier);
		return tables;
	}

	/** The primary keys, from DatabaseMetaData.getPrimaryKeys. */
	@Override
	protected void loadCandidateKeyColumns(Connection connection, Collection<Schema> schemas) throws MIRException {
		try {
			// A failure on any one table stops the whole load; the metadata call's name stands in
			// for the SQL text in the message.
			DatabaseMetaData metaData = connection.getMetaData();
			for (Classifier table : tables(schemas)) {
				try (ResultSet rs = metaData.getPrimaryKeys(table.getCatalogName(), table.getSchemaName(), table.getName())) {
					while (rs.next()) {
						// Each row is one column of the key. A two-column key gives two KeyColumns
						// with the same PK_NAME and KEY_SEQ 1 and 2.
						KeyColumn column = new KeyColumn(table.getCatalogName(), table.getSchemaName(), table.getName(), rs.getString("PK_NAME"), rs.getString("COLUMN_NAME"));
						column.setPosition(rs.getShort("KEY_SEQ"));
						column.setPrimary(true);
						// A primary key is also recorded as unique.
						column.setUnique(true);
						addCandidateKeyColumn(column);
					}
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException("DatabaseMetaData.getPrimaryKeys", e);
		}
	}

	/** The foreign keys, from DatabaseMetaData.getImportedKeys. */
	@Override
	protected void loadForeignKeyColumns(Connection connection, Collection<Schema> schemas) throws MIRException {
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			for (Classifier table : tables(schemas)) {
				try (ResultSet rs = metaData.getImportedKeys(table.getCatalogName(), table.getSchemaName(), table.getName())) {
					while (rs.next()) {
						// The parent end comes from the PKTABLE_* columns, so it may name a table
						// of another schema or catalog. The child end is the table being read.
						KeyColumn parent = new KeyColumn(rs.getString("PKTABLE_CAT"), rs.getString("PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME"), rs.getString("PK_NAME"),
								rs.getString("PKCOLUMN_NAME"));
						KeyColumn child = new KeyColumn(table.getCatalogName(), table.getSchemaName(), table.getName(), rs.getString("FK_NAME"), rs.getString("FKCOLUMN_NAME"));
						child.setPosition(rs.getShort("KEY_SEQ"));
						// Both ends get the same KEY_SEQ, so the nth foreign key column pairs with
						// the nth referenced column.
						parent.setPosition(rs.getShort("KEY_SEQ"));
						Association association = new Association(parent, child);
						association.setDeleteRule(rule(rs.getShort("DELETE_RULE")));
						association.setUpdateRule(rule(rs.getShort("UPDATE_RULE")));
						addForeignKeyColumn(association);
					}
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException("DatabaseMetaData.getImportedKeys", e);
		}
	}

	private static Association.RuleType rule(short rule) {
		switch (rule) {
		// Maps the JDBC rule constants. RESTRICT and NO ACTION both become RESTRICT, and any other
		// value becomes UNSPECIFIED.
		case DatabaseMetaData.importedKeyCascade:
			return Association.RuleType.CASCADE;
		case DatabaseMetaData.importedKeySetNull:
			return Association.RuleType.SET_NULL;
		case DatabaseMetaData.importedKeySetDefault:
			return Association.RuleType.SET_DEFAULT;
		case DatabaseMetaData.importedKeyRestrict:
		case DatabaseMetaData.importedKeyNoAction:
			return Association.RuleType.RESTRICT;
		default:
			return Association.RuleType.UNSPECIFIED;
		}
	}

	/** The indexes, from DatabaseMetaData.getIndexInfo (not the statistics rows). */
	@Override
	protected void loadIndexMembers(Connection connection, Collection<Schema> schemas) throws MIRException {
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			for (Classifier table : tables(schemas)) {
				// unique=false asks for every index, not only unique ones; approximate=true lets
				// the driver return estimated values rather than exact ones.
				try (ResultSet rs = metaData.getIndexInfo(table.getCatalogName(), table.getSchemaName(), table.getName(), false, true)) {
					while (rs.next()) {
						// Statistic rows describe the table rather than an index, and rows without
						// an index name cannot form a member, so both are skipped.
						if (rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic || rs.getString("INDEX_NAME") == null)
							continue;
						IndexMember member = new IndexMember(table.getCatalogName(), table.getSchemaName(), table.getName(), rs.getString("INDEX_NAME"),
								rs.getString("COLUMN_NAME"));
						member.setUnique(!rs.getBoolean("NON_UNIQUE"));
						// ASC_OR_DESC is "A", "D" or null; only "D" counts as descending, so a
						// null (no sort order) is taken as ascending.
						member.setAscending(!"D".equals(rs.getString("ASC_OR_DESC")));
						member.setPosition(rs.getShort("ORDINAL_POSITION"));
						addIndexMember(member);
					}
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException("DatabaseMetaData.getIndexInfo", e);
		}
	}

	/** The number of objects and the latest change the query gives (its first row: count, date). */
	protected SchemaChecksumData getChecksumData(String sql) throws MIRException {
		// When the query returns no row, the result stays at 0 objects and MIRDate.NONE.
		SchemaChecksumData data = new SchemaChecksumData(0, MIRDate.NONE);
		try (Statement statement = createStatement(dbEnv.getDbConnection()); ResultSet rs = executeQuery(statement, sql)) {
			if (rs.next()) {
				data.setObjectsCount(rs.getLong(1));
				// ignoreErrors is true, so an unreadable date gives the default date instead of
				// failing the checksum.
				data.setLastModificationDate(getDateFromResultSet(rs, 2, true));
			}
		} catch (SQLException e) {
			// The message carries the query that failed.
			throw prepareLoadDbObjectsException(sql, e);
		}
		return data;
	}
}
