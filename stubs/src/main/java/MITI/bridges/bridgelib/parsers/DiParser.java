// Stand-in for the host's data integration script parser. The host parses a script (the operation
// of a classifier map) statement by statement into expression trees and calls its subclass's
// hooks (startStatement, getSrcElements, getDstFeature ...) to build the lineage. This stand-in
// recognises no statements: parse reads nothing into the model, so no hook runs and the script
// gives no transformations. The name and package helpers the hooks use are real.
package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.StatementMetaInfo;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class DiParser extends ParserBase
{
	/** Dialects whose names have no catalog level, so a catalog names the connection. */
	private static final List<Integer> SCHEMA_BASED = Arrays.asList(1, 3, 4, 5, 11, 15);

	protected final MIRLogger log;
	private final int parserType;
	private int databaseType;
	private boolean recoverFromSyntaxErrors;

	protected MIRDiModel model;
	protected MIRStoreConnection defaultCatalog;
	protected MIRDataPackage defaultSchema;

	public DiParser(MIRLogger log, Object options, Object context, int parserType, int databaseType)
	{
		this.log = log == null ? MIRLogger.getLogger() : log;
		this.parserType = parserType;
		this.databaseType = databaseType;
	}

	/** Sets the model the script's lineage goes to, and its default package (a schema of its default connection). */
	public void init(MIRDiModel model, MIRDataPackage dataPackage)
	{
		this.model = model;
		this.defaultSchema = dataPackage;
		this.defaultCatalog = null;
		if (dataPackage instanceof MIRConnectionPackage)
			defaultCatalog = ((MIRConnectionPackage) dataPackage).getStoreConnection();
	}

	/** Called at each statement; false skips it. */
	public boolean startStatement(MIRStatementNode node) { return true; }

	/**
	 * Parses the map's operation. No statement is recognised, so nothing is added to the model;
	 * true when there was a script to read.
	 */
	public boolean parse(MIRClassifierMap map)
	{
		String script = map == null ? null : map.getOperation();
		if (script == null || script.trim().isEmpty())
			return false;
		BLIB.DBG_DEBUG.log(log, "Script statements are not analyzed by this host; no lineage is built from the script.");
		return true;
	}

	public int getParserType() { return parserType; }

	public int getDatabaseType() { return databaseType; }

	public void setDatabaseType(int databaseType) { this.databaseType = databaseType; }

	public void setRecoverFromSyntaxErrors(boolean recover) { recoverFromSyntaxErrors = recover; }

	public boolean getRecoverFromSyntaxErrors() { return recoverFromSyntaxErrors; }

	public CollationMode getCollationMode() { return new MIRParserOptions(parserType, databaseType).getCollationMode(); }

	/** The dialect options that followed the statement (none, as no statement is parsed). */
	public List<String> getExtraOptions() { return new ArrayList<>(); }

	public boolean isSchemaBasedDatabase(int databaseType) { return SCHEMA_BASED.contains(databaseType); }

	// -------------------------------------------------------------------------------------------
	// Statements
	// -------------------------------------------------------------------------------------------

	/** A new SQL query transformation of the model for the statement. */
	public MIRSqlQuery createTransformation(MIRStatementNode node, String name)
	{
		MIRSqlQuery query = new MIRSqlQuery();
		query.setName(name);
		model.addTransformation(query);
		return query;
	}

	public StatementMetaInfo getStatementMetaInfo(MIRStatementNode node) { return new StatementMetaInfo(node.getName(), ""); }

	public int getStatementType(MIRElementNode node)
	{
		MIRStatementNode statement = MIRExpressionAnalyzerHelper.getStatementNode(node);
		return statement == null ? 0 : statement.getStatementType();
	}

	/** The output map of the statement an element is written by; the transformation's first map. */
	public MIRClassifierMap getOutput(MIRElementNode node, Collection<MIRClassifier> contextClassifiers, byte nodeType,
			MIREmbeddedTransformation transformation)
	{
		return firstMap(transformation);
	}

	public MIRClassifierMap getOutput(MIROperationNode node, MIREmbeddedTransformation transformation) { return firstMap(transformation); }

	private static MIRClassifierMap firstMap(MIRObject transformation)
	{
		return transformation instanceof MIRSqlQuery && ((MIRSqlQuery) transformation).getClassifierMapCount() > 0
				? ((MIRSqlQuery) transformation).getClassifierMapIterator().next() : null;
	}

	// -------------------------------------------------------------------------------------------
	// Names
	// -------------------------------------------------------------------------------------------

	/** The package of a package member ("pkg.proc"); no package is known. */
	public String getPackageName(MIRExpressionNode node) { return null; }

	public void setCollationLineageOption(MIRObject object, boolean quoted)
	{
		MIRExpressionAnalyzerHelper.setCollationLineageOption(object, quoted, getCollationMode());
	}

	/** The items (classifiers, features, namespace elements) of that name, compared as the dialect compares names. */
	public <T extends MIRObject> List<T> getItems(String name, boolean quoted, Collection<? extends T> items)
	{
		List<T> found = new ArrayList<>();
		if (items != null)
			for (T item : items)
				if (getCollationMode().matches(name, quoted, item.getName()))
					found.add(item);
		return found;
	}

	/** The first of the items with that name, or null. */
	public <T extends MIRObject> T getItem(String name, boolean quoted, Collection<? extends T> items)
	{
		List<T> found = getItems(name, quoted, items);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The features of that name of the classifiers. */
	public List<MIRFeature> getFeatures(String name, boolean quoted, Collection<MIRClassifier> classifiers)
	{
		List<MIRFeature> found = new ArrayList<>();
		for (MIRClassifier c : classifiers)
			found.addAll(getItems(name, quoted, c.getFeatures()));
		return found;
	}

	/** The classifier of that name in the package, or null. */
	public MIRObject getClassifier(String name, boolean quoted, MIRObject dataPackage)
	{
		if (dataPackage == null)
			return null;
		List<MIRObject> classifiers = new ArrayList<>();
		for (MIRObject o : dataPackage.getOwnedObjects())
			if (o instanceof MIRClassifier)
				classifiers.add(o);
		List<MIRObject> found = getItems(name, quoted, classifiers);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The package of an element's qualifier (the name parts before its own name). */
	public MIRConnectionPackage getConnectionPackage(MIRElementNode node, boolean create)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		List<String> names = new ArrayList<>();
		List<Boolean> quoted = new ArrayList<>();
		for (int i = 0; i < parts.size() - 1; i++) {
			names.add(parts.get(i).getName());
			quoted.add(parts.get(i).getQuoted());
		}
		MIRDataPackage dp = getDataPackage(qualifier(names, quoted), create);
		return dp instanceof MIRConnectionPackage ? (MIRConnectionPackage) dp : null;
	}

	/** The package of an operation's qualifier ("schema.procedure"). */
	public MIRConnectionPackage getConnectionPackage(MIROperationNode node, boolean create)
	{
		String[] parts = node.getName().split("\\.");
		List<String> names = new ArrayList<>(Arrays.asList(parts).subList(0, parts.length - 1));
		List<Boolean> quoted = new ArrayList<>();
		for (int i = 0; i < names.size(); i++)
			quoted.add(false);
		MIRDataPackage dp = getDataPackage(qualifier(names, quoted), create);
		return dp instanceof MIRConnectionPackage ? (MIRConnectionPackage) dp : null;
	}

	/** server.catalog.schema from the last three qualifier parts. */
	private static QualifiedName qualifier(List<String> names, List<Boolean> quoted)
	{
		int n = names.size();
		return new QualifiedName(n > 2 ? names.get(n - 3) : null, n > 2 && quoted.get(n - 3), n > 1 ? names.get(n - 2) : null,
				n > 1 && quoted.get(n - 2), n > 0 ? names.get(n - 1) : null, n > 0 && quoted.get(n - 1));
	}

	/**
	 * The schema package a qualified name stands for: in the connection named by its server (or,
	 * for schema-based dialects, its catalog), else the default connection; the schema defaults to
	 * the default schema. With create, a missing connection or package is made.
	 */
	protected MIRDataPackage getDataPackage(QualifiedName name, boolean create)
	{
		String server = name.getServer(), catalog = name.getCatalog(), schema = name.getSchema();
		if ((server == null || server.isEmpty()) && catalog != null && !catalog.isEmpty() && isSchemaBasedDatabase(databaseType)) {
			server = catalog;
			catalog = null;
		}
		if ((server == null || server.isEmpty()) && (catalog == null || catalog.isEmpty()) && (schema == null || schema.isEmpty()))
			return defaultSchema;
		MIRStoreConnection connection = defaultCatalog;
		if (server != null && !server.isEmpty()) {
			connection = model.getStoreConnection(server);
			if (connection == null && create) {
				connection = new MIRStoreConnection();
				connection.setName(server);
				setSystemType(databaseType, connection);
				model.addStoreConnection(connection);
			}
		}
		if (connection == null)
			return null;
		if (catalog != null && !catalog.isEmpty() && MIRConnectionManager.getCatalogName(connection) == null)
			MIRConnectionManager.setCatalogName(connection, catalog);
		String schemaName = schema == null || schema.isEmpty() ? (defaultSchema == null ? "" : defaultSchema.getName()) : schema;
		MIRConnectionPackage pkg = connection.getConnectionPackage(schemaName);
		if (pkg == null && create) {
			pkg = new MIRConnectionPackage();
			pkg.setName(schemaName);
			connection.addConnectionPackage(pkg);
		}
		return pkg;
	}
}
