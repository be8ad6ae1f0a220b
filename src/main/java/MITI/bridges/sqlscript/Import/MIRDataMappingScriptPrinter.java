/*
 * Turns one data-mapping model into a SQL-like script text. `print` emits three parts in a fixed
 * order: a CREATE MAPPING statement for the model, one CREATE CONNECTION statement per distinct
 * connection name, and one SELECT … INTO statement per classifier map chosen from the model's SQL
 * query transformations. Each SELECT is built from the map's feature maps (columns), its source
 * and control classifiers and join tree (FROM), and the destination classifier's filter, group-by
 * and sort features (WHERE, GROUP BY, ORDER BY). Identifiers are always wrapped by `escapeName`,
 * and `getConnectionName` is shared by the connection statements and the `@connection` suffix on
 * table names.
 */
package MITI.bridges.sqlscript.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoinCondition;
import MITI.sdk.MIRJoinRelationship;
import MITI.sdk.MIRJoinType;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryGroupBy;
import MITI.sdk.MIRQueryJoin;
import MITI.sdk.MIRQuerySort;
import MITI.sdk.MIRQuerySortItem;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class MIRDataMappingScriptPrinter
{
    /**
     * Replaced by a new builder on every `print` call. The helper methods write into the builder
     * passed to them rather than reading this field.
     */
    StringBuilder sql;

    public String print(MIRDiModel off)
    {
        // The statements are appended in this order so the mapping declaration comes first,
        // followed by the connections its SELECT statements refer to.
        sql = new StringBuilder();
        printCreateMappingStmt(sql, off);
        printCreateConnectionStmts(sql, off);
        printSelectSql(sql, off);
        return sql.toString();
    }
    private void printCreateConnectionStmts(StringBuilder sqlStr, MIRDiModel off)
    {
        sqlStr.append("\n");
        Set<String> connections = new HashSet<>();
        for (MIRStoreConnection storeConn : off.getStoreConnections())
        {
            String connName = getConnectionName(storeConn);
            // `Set.add` returns false for a name already seen, so each connection name is emitted
            // once. The type comes from the first store connection carrying that name.
            if (connections.add(connName))
            {
                String type = getType(storeConn);

                sqlStr.append("CREATE CONNECTION ");
                printName(connName, sqlStr);
                sqlStr.append(" TYPE ");
                printName(type, sqlStr);
                sqlStr.append(";\n");
            }
        }
    }

    private String getConnectionName(MIRStoreConnection storeConn)
    {
        String connName = storeConn.getPhysicalName().split("\u2028")[0];
        if (!connName.isEmpty())
        {
            return connName;
        }
        else
        {
            return storeConn.getName();
        }
    }

    private String getType(MIRStoreConnection storeConn)
    {
        String type;
        // Store type 2 and store type 5 each map to their own `ConnectionType` constant, and any
        // other value falls back to DEFAULT.
        if (storeConn.getStoreType() == 2)
        {
            type = MIRDataMappingScriptImport.ConnectionType.FILE.getName();
        }
        else if (storeConn.getStoreType() == 5)
        {
            type = MIRDataMappingScriptImport.ConnectionType.TABLEAU.getName();
        }
        else
        {
            type = MIRDataMappingScriptImport.ConnectionType.DEFAULT.getName();
        }
        return type;
    }

    private void printCreateMappingStmt(StringBuilder sqlStr, MIRDiModel off)
    {
        sqlStr.append("CREATE MAPPING ");
        // The mapping name is quoted with `escapeName`, so a name such as `a"b` prints as
        // `"a\"b"`.
        printName(off.getName(), sqlStr);

        //add the description if one exists
        String description = off.getDescription();
        if (description != null && !description.isEmpty())
        {
            // The description is inserted between single quotes, with embedded single quotes
            // doubled.
            sqlStr.append(" COMMENT '" + description.replace("'", "''") + "'");
        }

        sqlStr.append(";\n");
    }

    private void printSelectSql(StringBuilder sqlStr, MIRDiModel off)
    {
        for (MIRTransformation trans : off.getTransformations())
        {
            // Only SQL query transformations produce SELECT statements, and all other
            // transformation kinds are skipped.
            if (!(trans instanceof MIRSqlQuery))
            {
                continue;
            }
            MIRSqlQuery sqlQuery = (MIRSqlQuery) trans;
            List<MIRClassifierMap> classifierMaps = new LinkedList<>();
            // When the query owns classifier maps, only the first one in its sorted set is
            // printed. Otherwise every output data set that has a classifier map contributes its
            // own SELECT.
            if (sqlQuery.getClassifierMapCount() > 0)
            {
                classifierMaps.add(sqlQuery.getClassifierMaps().first());
            }
            //otherwise collect the classifier maps of the output data sets
            else if (sqlQuery.getOutputTransformationDataSetCount() > 0)
            {
                for (MIRTransformationDataSet tds : sqlQuery.getOutputTransformationDataSets())
                {
                    if (tds.getClassifierMap() != null)
                    {
                        classifierMaps.add(tds.getClassifierMap());
                    }
                }
            }
            for (MIRClassifierMap classifierMap : classifierMaps)
            {
                sqlStr.append("\nSELECT ");

                boolean hasCol = false;
                for (MIRFeatureMap featMap : classifierMap.getFeatureMaps())
                {
                    // Filter and join features are rendered later as WHERE and JOIN clauses, so
                    // they are not listed as columns.
                    if (featMap.getDestinationFeature() instanceof MIRQueryFilter)
                    {
                        //ignore features that are backed by a query filter
                        continue;
                    }
                    if (featMap.getDestinationFeature() instanceof MIRQueryJoin)
                    {
                        //ignore features that are backed by a query join
                        continue;
                    }

                    String column = null;
                    //the operation is the column
                    if (featMap.getOperation() != null && !featMap.getOperation().isEmpty())
                    {
                        column = featMap.getOperation();
                    }
                    //otherwise use the source feature(s) as pass-through
                    else if (featMap.getSourceFeatureCount() > 0)
                    {
                        if (!featMap.getBulk())
                        {
                            column = getName(featMap.getSourceFeatures().first()); //TODO : What about transformation? e.g. join()
                        }
                        else
                        {
                            List<String> featNames = new LinkedList<>();
                            for (MIRFeature feat : featMap.getSourceFeatures())
                            {
                                featNames.add(getName(feat));
                            }
                            column = StringUtil.join(featNames, ", ");
                        }
                    }
                    else
                    {
                        continue;
                    }

                    // Every column starts on a new indented line, and all but the first are
                    // prefixed with a comma. Two columns therefore print as `\n   "T"."a" AS "x"`
                    // followed by `\n   , "T"."b" AS "y"`.
                    sqlStr.append("\n   ");
                    if (!hasCol)
                    {
                        hasCol = true;
                    }
                    else
                    {
                        sqlStr.append(", ");
                    }
                    sqlStr.append(column);

                    //add the alias for the destination feature
                    String featName = featMap.getDestinationFeature().getName();
                    // No alias is written for an empty name or for "*", so wildcard columns stay
                    // as `"T".*`.
                    if (featName != null && !featName.isEmpty() && !"*".equals(featName))
                    {
                        sqlStr.append(" AS ");
                        printName(featName, sqlStr);
                    }

                    //add the description if one exists
                    String description = featMap.getDescription();
                    if (description != null && !description.isEmpty())
                    {
                        sqlStr.append(" COMMENT '" + description.replace("'", "''") + "'");
                    }
                }
                // If every feature map was skipped, the statement selects `*`.
                if (!hasCol)
                {
                    sqlStr.append("*");
                }
                sqlStr.append("\nINTO ");
                // The INTO target is printed without an alias.
                printClassifier(classifierMap.getDestinationClassifier(), false, sqlStr);
                if (classifierMap.getSourceClassifierCount() > 0)
                {
                    sqlStr.append("\nFROM ");

                    // Control classifiers are added to the FROM list as well as source
                    // classifiers, and the set removes duplicates.
                    Set<MIRClassifier> fromClassifiers = new HashSet<>();
                    fromClassifiers.addAll(classifierMap.getSourceClassifiers());
                    fromClassifiers.addAll(classifierMap.getControlClassifiers());

                    List<MIRQueryJoin> joins = new LinkedList<>();
                    for (MIRFeature feat : ((MIRClassifier)classifierMap.getDestinationClassifier()).getFeatures())
                    {
                        if (feat instanceof MIRQueryJoin)
                        {
                            joins.add((MIRQueryJoin)feat);
                        }
                    }
                    // Tables that take part in a join on the destination classifier are removed
                    // here because `printJoinSql` prints them inside the join chain.
                    for (MIRQueryJoin join : joins)
                    {
                        fromClassifiers.remove(join.getLeftQueryTable());
                        fromClassifiers.remove(join.getRightQueryTable());
                    }

                    // Records the builder length before the join tree is printed. If the join
                    // added text, each remaining table needs a leading comma; if it added nothing,
                    // the first remaining table is printed without one.
                    int size = sqlStr.length();
                    printJoinSql(sqlQuery.getTopQueryJoin(), sqlStr);

                    // These remaining tables come out in `HashSet` iteration order rather than
                    // model order.
                    for (MIRClassifier classifier : fromClassifiers)
                    {
                        if (size < sqlStr.length())
                        {
                            sqlStr.append(",\n   ");
                        }
                        printClassifier(classifier, true, sqlStr);
                    }
                }
                // WHERE, GROUP BY and ORDER BY are appended in SQL clause order after FROM.
                printFilterSql(classifierMap.getDestinationClassifier(), sqlStr);

                printGroupBySql(classifierMap.getDestinationClassifier(), sqlStr);

                printOrderBySql(classifierMap.getDestinationClassifier(), sqlStr);

                sqlStr.append(";\n");
            }
        }
    }

    void printClassifier(MIRClassifier classifier, boolean printAlias, StringBuilder sqlStr)
    {
        // A null classifier prints nothing, which lets the join printer pass possibly missing
        // tables.
        if (classifier == null)
        {
            return;
        }

        MIRStoreConnection storeConnection = null;
        MIRConnectionDataPackage dbCatalog = classifier.getConnectionDataPackage();
        String catalogAndSchema = "";
        String physicalName = MIRBridgeLib.getPhysicalName(classifier);
        String fullName;
        // Database tables are printed as up to three separately quoted parts: catalog, schema and
        // physical name. For example, catalog "db", schema "dbo" and table "T" give
        // `"db"."dbo"."T"`. The schema part is included when its name is non-empty or a catalog
        // was printed.
        if (dbCatalog instanceof MIRConnectionPackage)
        {
            storeConnection = ((MIRConnectionPackage) dbCatalog).getStoreConnection();
            String catalog = MIRConnectionManager.getCatalogName(storeConnection);
            if (catalog != null && !catalog.isEmpty())
            {
                catalogAndSchema = escapeName(catalog) + ".";
            }
            if (!dbCatalog.getName().isEmpty() || !catalogAndSchema.isEmpty())
            {
                catalogAndSchema += escapeName(dbCatalog.getName()) + ".";
            }
            fullName = catalogAndSchema + escapeName(physicalName);
        }
        else
        {
            // File-style classifiers walk up the namespace chain, collecting names innermost first
            // and picking up the store connection from any connection namespace. The name "Fake
            // Root" is left out.
            MIRNamespace tempNamespace = (MIRNamespace) dbCatalog;
            List<String> namespaces = new LinkedList<>();
            do
            {
                if (tempNamespace instanceof MIRConnectionNamespace)
                {
                    storeConnection = ((MIRConnectionNamespace) tempNamespace).getStoreConnection();
                }

                //skip the fake root namespace
                if (!"Fake Root".equals(tempNamespace.getName()))
                {
                    namespaces.add(tempNamespace.getName());
                }
                tempNamespace = tempNamespace.getNamespace();
            }
            while (tempNamespace != null);

            String fileSeparator = "/";
            // A connection name ending in a backslash switches the separator to a backslash, and
            // one trailing separator is dropped. The connection "C:\files\" with namespaces
            // data/sub and file x.csv yields `"C:\files\data\sub\x.csv"`, quoted as a single
            // identifier.
            if (!storeConnection.getName().isEmpty() && !"Working directory".equals(storeConnection.getName())) //skip the working directory
            {
                String conName = storeConnection.getName();
                //remove the trailing slash
                if (conName.endsWith("\\"))
                {
                    fileSeparator = "\\";
                    conName = conName.substring(0, conName.length() - 1);
                }
                else if (conName.endsWith(fileSeparator))
                {
                    conName = conName.substring(0, conName.length() - 1);
                }
                namespaces.add(conName);
            }
            // The path is reversed so the outermost part comes first.
            Collections.reverse(namespaces);
            fullName = escapeName(StringUtil.join(namespaces, fileSeparator) + fileSeparator + physicalName);
        }

        String dbConnName = getConnectionName(storeConnection);
        if (dbConnName == null)
        {
            dbConnName = "";
        }
        // A non-empty connection name is appended as `@"name"` after the table name.
        if (!dbConnName.isEmpty())
        {
            dbConnName = "@" + escapeName(dbConnName);
        }

        String alias = classifier.getName();

        sqlStr.append(fullName).append(dbConnName);
        // An alias is written only when requested and when it differs from the assembled, quoted
        // full name.
        if (printAlias && !fullName.equals(alias))
        {
            sqlStr.append(" AS " + escapeName(alias));
        }
    }

    /**
     * Recursively print the join query definition.
     *
     * @param queryJoin
     * @param sqlStr
     */
    boolean printJoinSql(MIRQueryJoin queryJoin, StringBuilder sqlStr)
    {
        // Join trees are printed depth-first, with the nested join on either the left or the right
        // side. For example, ((A JOIN B) JOIN C) prints A, then `<TYPE> JOIN B ON …`, then `<TYPE>
        // JOIN C ON …`. A leaf join with no left table returns false, and the JOIN clauses of
        // every enclosing level are then suppressed.
        if (queryJoin == null)
        {
            return false;
        }

        boolean success = true;
        MIRQueryTable rightQueryTable = null;
        if (queryJoin.getLeftQueryJoin() != null)
        {
            success = printJoinSql(queryJoin.getLeftQueryJoin(), sqlStr);
            rightQueryTable = queryJoin.getRightQueryTable();
        }
        else if (queryJoin.getRightQueryJoin() != null)
        {
            success = printJoinSql(queryJoin.getRightQueryJoin(), sqlStr);
            // When the nested join is on the right side, the left table is the one joined at this
            // level.
            rightQueryTable = queryJoin.getLeftQueryTable();
        }
        else
        {
            MIRQueryTable leftQueryTable = queryJoin.getLeftQueryTable();
            printClassifier(leftQueryTable, true, sqlStr);
            rightQueryTable = queryJoin.getRightQueryTable();
            success = (leftQueryTable != null);
        }
        if (success && rightQueryTable != null)
        {
            sqlStr.append("\n\t" + MIRJoinType.toString(queryJoin.getJoinType()).toUpperCase() + " JOIN ");
            printClassifier(rightQueryTable, true, sqlStr);
            // An empty condition omits the ON line, and the JOIN keyword and table are still
            // printed.
            String joinKeys = getJoinCondition(queryJoin);
            if (joinKeys != null && !joinKeys.isEmpty())
            {
                sqlStr.append("\n\t\tON " + joinKeys);
            }
        }
        return success;
    }

    private String getJoinCondition(MIRQueryJoin queryJoin)
    {
        StringBuilder joinKeys = new StringBuilder();
        // The conditions come from join relationships on the source classifiers of the classifier
        // map that feeds this join feature. Only relationships whose contexts equal the join's
        // name count, and only conditions with both sides set. These are combined as `"L"."a" =
        // "R"."b" AND …`.
        if (queryJoin.getDestinationOfFeatureMap() != null)
        {
            MIRClassifierMap classifierMap = queryJoin.getDestinationOfFeatureMap().getClassifierMap();
            Iterator<MIRClassifier> it = classifierMap.getSourceClassifiers().iterator();
            while (it.hasNext())
            {
                for (MIRJoinRelationship jr : it.next().getRightOfJoinRelationships())
                {
                    if (queryJoin.getName().equals(jr.getContexts()))
                    {
                        for (MIRJoinCondition joinCond : jr.getJoinConditions())
                        {
                            if (joinCond.getLeftFeature() != null && joinCond.getRightFeature() != null)
                            {
                                if (joinKeys.length() > 0)
                                {
                                    joinKeys.append(" AND ");
                                }
                                joinKeys.append(getName(joinCond.getLeftFeature()) + " = " + getName(joinCond.getRightFeature()));
                            }
                        }
                    }
                }
            }

        }
        return joinKeys.toString();
    }
    /**
     * Print the query filter (WHERE CLAUSE).
     *
     * @param queryTable
     * @param sqlStr
     */
    void printFilterSql(MIRClassifier queryTable, StringBuilder sqlStr)
    {
        MIRQueryFilter filter = null;
        // Only the first filter feature of the classifier is used. Its feature map's operation is
        // copied verbatim as the WHERE expression.
        for (MIRFeature feat : queryTable.getFeatures())
        {
            if (feat instanceof MIRQueryFilter)
            {
                filter = (MIRQueryFilter) feat;
                break;
            }
        }
        if (filter != null && filter.getDestinationOfFeatureMap() != null)
        {
            String expr = ((MIRFeatureMap)filter.getDestinationOfFeatureMap()).getOperation();
            if (!expr.isEmpty())
            {
                sqlStr.append("\nWHERE " + expr);
            }
        }
    }

    private void printGroupBySql(MIRClassifier queryTable, StringBuilder sqlStr)
    {
        // The destination classifier must be a `MIRQueryTable`, or this cast throws. A missing
        // group-by, or one with no columns, adds nothing.
        MIRQueryGroupBy queryGroupBy = ((MIRQueryTable)queryTable).getQueryGroupBy();
        if (queryGroupBy == null || (queryGroupBy.getQueryColumnCount() == 0))
        {
            return;
        }

        boolean first = true;
        for (MIRFeature feat : queryGroupBy.getQueryColumns())
        {
            if (first)
            {
                first = false;
                // The GROUP BY keyword is written once, before the first column, and later columns
                // are separated by commas.
                sqlStr.append("\nGROUP BY ");
            }
            else
            {
                sqlStr.append(", ");
            }
            sqlStr.append(getName(feat));
        }
    }

    private void printOrderBySql(MIRClassifier queryTable, StringBuilder sqlStr)
    {
        MIRQuerySort querySort = ((MIRQueryTable)queryTable).getQuerySort();
        if (querySort == null || (querySort.getQuerySortItemCount() == 0))
        {
            return;
        }

        boolean first = true;
        for (MIRQuerySortItem sortItem : querySort.getQuerySortItems())
        {
            if (first)
            {
                first = false;
                sqlStr.append("\nORDER BY ");
            }
            else
            {
                sqlStr.append(", ");
            }
            // Ascending items get no suffix and descending ones get " DESC", for example `ORDER BY
            // "T"."a", "T"."b" DESC`.
            sqlStr.append(getName(sortItem.getQueryColumn())).append(sortItem.getAscending() ? "" : " DESC");
        }
    }

    private String getName(MIRFeature feature)
    {
        // Builds `"Classifier"."feature"`, leaving the feature name unquoted when it is "*" so
        // that `"T".*` remains a wildcard.
        return escapeName(feature.getClassifier().getName()) + "." +
               ("*".equals(feature.getName()) ? feature.getName() : escapeName(feature.getName()));
    }

    private void printName(String name, StringBuilder sqlStr)
    {
        sqlStr.append(escapeName(name));
    }

    static String escapeName(String name)
    {
        // Wraps the name in double quotes and escapes embedded double quotes with a backslash
        // instead of doubling them, so `a"b` becomes `"a\"b"`.
        return "\"" + name.replace("\"", "\\\"") + "\"";
    }
}
