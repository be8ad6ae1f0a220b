/*
 * Maps names found in a Crystal report's SQL to model elements by overriding hooks of the generic
 * expression analyzer. Table names of one, two or more parts become tables built through the
 * bridge, or report tables when no connection is set. Column names resolve to report prompts, to
 * features of the context classifiers, or to a class in the report's namespace. Stored procedure
 * calls become procedures whose result set is a source. The connection given to setConnection is
 * shared by every later lookup, so it must be set before analysis for procedure and
 * connection-based table sources.
 */
package MITI.bridges.bo.crystalreport.Import;

import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRReport;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

/**
 * <b>Expression analyzer.</b>
 */
public class SQLExpressionParser extends MIRExpressionAnalyzer
{
    private MIRBoCrystalReportImport bridge = null;
    private MIRReport report;
    /**
     * Null until setConnection is called; the table and procedure lookups below branch on this.
     */
    private ConnectionDefinition connection;

    /**
     * Construct the analyzer for parsing SQL expressions.
     *
     * @param log Logger used to show debug information
     * @param bridge Brige to inform expression options
     */
    public SQLExpressionParser(MIRLogger log, MIRBoCrystalReportImport bridge, MIRReport report)
    {
        super(log, 8, 0);
        this.bridge = bridge;
        this.report = report;
    }

    public void setConnection(ConnectionDefinition conn) {
        connection = conn;
    }

    /** {@inheritDoc} */
    public boolean isMultiStatement() {
        // Each expression is analyzed as a single statement.
        return false;
    }
    /** {@inheritDoc} */
    public boolean supportFunctionCalls() {
        return true;
    }
    /** {@inheritDoc} */
    public boolean isStarCandidate(MIRFeature src, boolean allowStar) {
        // Features of element type 84 are never offered as star candidates, whatever allowStar
        // says.
        return (src.getElementType() != 84);
    }
    /** {@inheritDoc} */
    public MIRFeature getDstFeature(MIRClassifier cls, LookupOptions lookupOp) {
        String name = null;
        int position = 0;
        // Lookup feature by parameter order.
        MIRFeature dst = null;
        if (lookupOp.isPositionBased()) {
            position = lookupOp.getPosition();
            // A position-based name is built from the number, so position 2 gives ":2"; this
            // becomes the name of any parameter created below.
            name = ":" + String.valueOf(position);
            dst = getFeatureByPosition(cls, position);
        }
        // Lookup feature by name.
        else {
            name = lookupOp.getName();
            dst = cls.getFeature(name);
        }
        // A parameter is only created for a stored procedure data set when no feature was found
        // and the name is not empty.
        if ((dst == null)&&(!name.isEmpty())&&(cls instanceof MIRDataSet)) {
            MIRDataSet proc = (MIRDataSet)cls;
            if (proc.getParametersOfStoredProcedure() != null) {
                dst = bridge.createProcedureParameter(proc, name, position);
                if (lookupOp.isPositionBased()) {
                    // Parameters matched by position get lineage option 512, unlike those matched
                    // by name.
                    dst.setLineageOption(512);
                }
            }
        }
        return dst;
    }

    private MIRFeature getFeatureByPosition(MIRClassifier classifier, int position) {
        MIRFeature feature = null;
        List<MIRFeature> features = classifier.getFeatureByPosition();
        // position is 1-based. A position of 0 or less is out of range.
        if (position > 0 && features.size() >= position) {
            feature = (MIRFeature) features.get(position - 1);
        }

        return feature;
    }

    /** {@inheritDoc} */
    public MIRFeature getDstCondition(MIRClassifier cls) {
        MIRFeature result = cls.getFeature("SQL CONDITION");

        // An existing "SQL CONDITION" feature is reused only if it is of type 84; otherwise a new
        // condition is added.
        if (result == null || !result.isInstanceOf((short)84)) {
            MIRCondition mirCond = new MIRCondition();
            mirCond.setName("SQL CONDITION");
            // If the name is already held by a feature of another type, the classifier makes the
            // new name unique using '_'.
            cls.addFeatureUniqueName(mirCond, '_');
            // The position is the feature count taken after adding, so the condition takes the
            // count that includes itself.
            mirCond.setPosition((short)cls.getFeatureCount());

            result = mirCond;
        }

        return result;
    }

    /** {@inheritDoc} */
    public void getSrcElements(MIROperationNode op, Collection<MIRElement> sources) {
        // Without a connection no procedure can be created, so the sources stay unchanged.
        if (connection == null) {
            return;
        }

        List<MIRElementNamePart> nameParts = op.getElementNamePartByPosition();
        int count = nameParts.size();
        // Parts are read as database.owner.procedure; for example "db.dbo.p" calls createProcedure
        // with "db", "dbo", "p". A name with no parts or more than three adds nothing.
        if (count == 3) {
            MIRElementNamePart dbNamePart = nameParts.get(0);
            MIRElementNamePart ownerNamePart = nameParts.get(1);
            MIRElementNamePart procedureNamePart = nameParts.get(2);
            MIRDataSet procedure = bridge.createProcedure(connection, dbNamePart.getName(), ownerNamePart.getName(), procedureNamePart.getName());
            // The procedure's result set, not the procedure itself, is what the expression reads
            // from.
            sources.add(procedure.getResultOfStoredProcedure());
        }
        else if (count == 2) {
            MIRElementNamePart ownerNamePart = nameParts.get(0);
            MIRElementNamePart procedureNamePart = nameParts.get(1);
            MIRDataSet procedure = bridge.createProcedure(connection, "", ownerNamePart.getName(), procedureNamePart.getName());
            sources.add(procedure.getResultOfStoredProcedure());
        }
        else if (count == 1) {
            MIRElementNamePart procedureNamePart = nameParts.get(0);
            MIRDataSet procedure = bridge.createProcedure(connection, "", "", procedureNamePart.getName());
            sources.add(procedure.getResultOfStoredProcedure());
        }
    }

    /**
     * Get the collection of source elements for a given node.
     *
     * @param curOp Current operation node in the expression that needs it's source elements computed
     * @param context Context to lookup the column in (source table, target column or empty)
     * @param sources Collection that will be filled by the source elements
     */
    public void getSrcElements(MIRElementNode curOp, Collection<MIRClassifier> context, Collection<MIRElement> sources)
    {
        String name = curOp.getName();
        List<MIRElementNamePart> nameParts = curOp.getElementNamePartByPosition();
        int count = nameParts.size();

        // Type 75 operations are resolved as tables, type 77 as columns; other types add nothing.
        if (curOp.getDestinationElementType() == 75) {
            String database = "";
            String owner = "";
            String tableName = "";
            // A server or other leading parts before database.owner.table are passed over.
            if (count >= 3) {
                // Only the last three parts count; "srv.db.dbo.T" yields database "db", owner
                // "dbo" and table "T".
                MIRElementNamePart dbNamePart = nameParts.get(count - 3);
                database = dbNamePart.getName();
                MIRElementNamePart ownerNamePart = nameParts.get(count - 2);
                owner = ownerNamePart.getName();
                MIRElementNamePart tableNamePart = nameParts.get(count - 1);
                tableName = tableNamePart.getName();
            }
            else if (count == 2) {
                MIRElementNamePart ownerNamePart = nameParts.get(0);
                owner = ownerNamePart.getName();
                MIRElementNamePart tableNamePart = nameParts.get(1);
                tableName = tableNamePart.getName();
            }
            else if (count == 1) {
                MIRElementNamePart tableNamePart = nameParts.get(0);
                tableName = tableNamePart.getName();
            }

            // Check for an existing table first.
            MIRClassifier cls = null;

            if (this.connection != null) {
                // With a connection, a table is always requested from the bridge by database,
                // owner and name.
                cls = bridge.createTable(this.connection, database, owner, tableName);
            }
            else {
                // Without a connection, a report table with the same name is preferred, and the
                // bridge is asked only if none exists.
                cls = bridge.getReportTable(this.report, tableName);

                if (cls == null) {
                    cls = bridge.createTable(this.connection, database, owner, tableName);
                }
            }

            if (cls != null) {
                sources.add(cls);
            }
        }
        else if (curOp.getDestinationElementType() == 77) {
            String tableName = "";
            String columnName = "";
            // Only the first two parts are used, as table and column; in a three-part name the
            // last part is not read.
            if (count > 1) {
                MIRElementNamePart tableNamePart = nameParts.get(0);
                tableName = tableNamePart.getName();
                MIRElementNamePart columnNamePart = nameParts.get(1);
                columnName = columnNamePart.getName();
            }
            else if (count == 1) {
                MIRElementNamePart columnNamePart = nameParts.get(0);
                columnName = columnNamePart.getName();
            }

            if (name.startsWith("?")) {
                // The first character of the column name is dropped before the prompt lookup; a
                // missing prompt adds no source.
                MIRPromptAnswer param = bridge.getReportPrompt(this.report, columnName.substring(1));
                if (param != null) {
                    sources.add(param);
                }
            }
            // Context provided by ContainMap (a classifier).
            else if (cm != null) {
                for (MIRClassifier ctxCls : context) {
                    lookupColumnInContextClassifier(ctxCls, columnName, sources);
                }
            }
            // Context provided by FeatureMap (select, join, etc).
            else if (fm != null) {
                MIRFeature destFeature = fm.getDestinationFeature();
                if (destFeature != null) {
                    // For destinations of type 120 the table part names a classifier in the
                    // report's package, and its column is added if present.
                    if (destFeature.getElementType() == 120) {
                        MIRClassifier relClass =
                            (MIRClassifier)((MIRDesignPackage)report.getNamespace()).getNamespaceElement(tableName);
                        if (relClass != null) {
                            MIRFeature column = relClass.getFeature(columnName);
                            if (column != null) {
                                sources.add(column);
                            }
                        }
                        else if ((columnName != null) && (!columnName.isEmpty())) {
                            // When no such classifier exists, the context classifiers are searched
                            // instead, but only for a non-empty column name.
                            for (MIRClassifier ctxCls : context) {
                                lookupColumnInContextClassifier(ctxCls, columnName, sources);
                            }
                        }
                    }
                }
            }
        }
    }

    private void lookupColumnInContextClassifier(MIRClassifier classifier, String columnName, Collection<MIRElement> sources) {
        MIRFeature column = classifier.getFeature(columnName);
        if (column == null) {
            // A missing column is created only on classifiers of element type 13, which are cast
            // to MIRClass; on other classifiers nothing is added.
            if (classifier.getElementType() == 13) {
                column = bridge.createColumn((MIRClass) classifier, columnName);
            }
        }
        if (column != null) {
            sources.add(column);
        }
    }

    /** {@inheritDoc} */
    public boolean isClassifierDefined(MIRClassifier cls) {
        // Every classifier is treated as defined.
        return true;
    }
}
