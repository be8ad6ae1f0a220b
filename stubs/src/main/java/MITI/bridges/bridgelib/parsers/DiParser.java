// Stand-in for the host's data integration script parser. The host parses a script (the operation
// of a classifier map) statement by statement into expression trees and calls its subclass's
// hooks to build the lineage. This stand-in splits the script into statements and hands each to
// JSqlParser; for each it makes a statement node (its text; type 1 SELECT, 5 data movement:
// INSERT ... SELECT, SELECT ... INTO, CREATE TABLE ... AS, CREATE VIEW, MERGE (its INSERT and
// UPDATE values as the query's items over its USING source); 7 DROP; 19 other
// definitions; 30 USE) and calls startStatement. A statement's target goes through
// getDstClassifier, its tables through getSrcElements (element nodes of type 75), each select
// item's destination through getDstFeature and the columns it reads through getSrcElements (type
// 77; an alias's name part refers to its table), the WHERE, each JOIN ... ON (its column = column
// pairs also a join relationship) and the GROUP BY columns through getDstCondition; the maps go
// to the statement's output map (getOutput, which makes the target the query's output data set),
// else to a new SQL query. CREATE TABLE's columns go through getDstFeature (Hive's storage
// clauses are skipped, its partition columns come last); Teradata's CREATE TABLE t AS (query)
// WITH DATA is a data movement. The data mapping language (language 9) adds CREATE MAPPING "m"
// COMMENT '...' (a node of type 2), CREATE CONNECTION "c" TYPE "t" (type 216),
// "name"@"connection" references and COMMENT '...' after a select item.
// Teradata's utility commands are read for the files they name: FastLoad's DEFINE ... FILE= and
// BTEQ's .IMPORT ... FILE= (type 23; the DEFINE and USING fields become the input file's
// features) and .EXPORT ... FILE=/OUTFILE (type 24; the SELECTs that follow, and all of
// FastExport's, write to it, the target named $OUTFILE); :name values read the input file's
// fields. Text JSqlParser cannot read is skipped with a debug message.
package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.StatementMetaInfo;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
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
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.log.MIRLogger;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.QueryScope;
import MITI.sdk.MIRDelimiterNode;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoinCondition;
import MITI.sdk.MIRJoinRelationship;
import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.JdbcNamedParameter;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.UnsupportedStatement;
import net.sf.jsqlparser.statement.UseStatement;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.drop.Drop;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.merge.MergeInsert;
import net.sf.jsqlparser.statement.merge.MergeOperation;
import net.sf.jsqlparser.statement.merge.MergeUpdate;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.Values;
import net.sf.jsqlparser.statement.update.UpdateSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/** Parses the map's operation statement by statement; true when there was a script to read. */
	public boolean parse(MIRClassifierMap map)
	{
		String script = map == null ? null : map.getOperation();
		if (script == null || script.trim().isEmpty())
			return false;
		for (String text : splitStatements(script))
			parseStatement(text);
		return true;
	}

	// -------------------------------------------------------------------------------------------
	// Hooks of the subclass
	// -------------------------------------------------------------------------------------------

	/** Adds to srcElements what the node names: classifiers for type 75, features for 77. */
	public void getSrcElements(LookupOptions options, Collection<MIRClassifier> contextClassifiers, Collection<MIRElement> srcElements)
	{
	}

	/** The target of a statement. */
	protected MIRClassifier getDstClassifier(MIRElementNode node) { return null; }

	/** The feature of the target the lookup names. */
	public MIRFeature getDstFeature(MIRClassifier cls, LookupOptions options) { return null; }

	/** The feature of the target a condition (null: the WHERE clause) maps to. */
	public MIRFeature getDstCondition(MIRClassifier cls, String name) { return null; }

	/** Whether the classifier's features are known, so that "*" expands to them. */
	public boolean isClassifierDefined(MIRClassifier cls) { return cls != null && cls.getFeatureCount() > 0; }

	public MIRFeature getStarFeature(MIRClassifier cls, int position) { return null; }

	public boolean isStarCandidate(MIRFeature feature, boolean isSource) { return true; }

	public MIRClassifierMap getOutput(MIRElementNode node, Collection<MIRClassifier> contextClassifiers, byte nodeType)
	{
		return getOutput(node, contextClassifiers, nodeType, null);
	}

	// -------------------------------------------------------------------------------------------
	// Parsing
	// -------------------------------------------------------------------------------------------

	private static final Pattern MAPPING = Pattern.compile("(?is)CREATE\\s+MAPPING\\s+(\"(?:[^\"\\\\]|\\\\.)*\"|\\S+)(?:\\s+COMMENT\\s+'((?:[^']|'')*)')?\\s*");
	private static final Pattern CONNECTION = Pattern.compile("(?is)CREATE\\s+CONNECTION\\s+(\"(?:[^\"\\\\]|\\\\.)*\"|\\S+)\\s+TYPE\\s+(\"(?:[^\"\\\\]|\\\\.)*\"|\\S+)\\s*");
	private static final Pattern AT_CONNECTION = Pattern.compile("((?:\"(?:[^\"\\\\]|\\\\.)*\"\\.)*\"(?:[^\"\\\\]|\\\\.)*\")@\"((?:[^\"\\\\]|\\\\.)*)\"");
	private static final Pattern ITEM_COMMENT = Pattern.compile("(?is)(\\s+AS\\s+(\"(?:[^\"\\\\]|\\\\.)*\"|\\w+))?\\s+COMMENT\\s+'((?:[^']|'')*)'");
	private static final Pattern HIVE_INSERT = Pattern.compile("(?is)^INSERT\\s+(INTO|OVERWRITE)\\s+TABLE\\s+");
	private static final Pattern IMPORT_FILE = Pattern.compile("(?is)^(?:DEFINE\\b(.*?)\\bFILE\\s*=\\s*|\\.IMPORT\\b.*?\\b(?:FILE|DDNAME|INFILE)\\s*=?\\s*)([^\\s;,]+)(.*)$");
	private static final Pattern EXPORT_FILE = Pattern.compile("(?is)^\\.EXPORT\\b.*?\\b(?:OUTFILE\\s+|FILE\\s*=\\s*)([^\\s;,]+)(.*)$");
	private static final Pattern END_EXPORT = Pattern.compile("(?i)^\\.(END\\s+EXPORT|EXPORT\\s+RESET)\\b.*");
	private static final Pattern USING = Pattern.compile("(?is)^USING\\s*\\((.*?)\\)\\s*(?=INSERT|UPDATE|DELETE|MERGE|SELECT)");
	/** A column list: one level of nested parentheses, quoted text. */
	private static final String COLUMNS = "\\((?:[^()']|'(?:[^']|'')*'|\\([^()]*\\))*\\)";
	/** Hive's CREATE TABLE: the name and columns, the storage clauses, the AS query. */
	private static final Pattern HIVE_TABLE = Pattern.compile("(?is)^(CREATE\\s+(?:\\w+\\s+)*TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?\\S+?\\s*(?:" + COLUMNS
			+ ")?)(\\s+(?:COMMENT\\s+'(?:[^']|'')*'\\s+)?(?:PARTITIONED\\s+BY|CLUSTERED\\s+BY|ROW\\s+FORMAT|STORED\\s+(?:AS|BY)|LOCATION|TBLPROPERTIES)\\b.*?)(\\s+AS\\s+(?:SELECT|WITH|\\().*)?$");
	private static final Pattern PARTITIONED = Pattern.compile("(?is)PARTITIONED\\s+BY\\s*(" + COLUMNS + ")");
	/** Teradata's CREATE [VOLATILE|SET|MULTISET] TABLE t AS (query) WITH DATA ...: the table and its query. */
	private static final Pattern WITH_DATA = Pattern.compile("(?is)^CREATE\\s+(?:(?:VOLATILE|MULTISET|SET|GLOBAL\\s+TEMPORARY)\\s+)*TABLE\\s+(.*?\\))\\s*WITH\\s+DATA\\b.*$");

	/** The input file of the last import statement, the options after the file name, whether SELECTs write to the export file. */
	private MIRClassifier importFile;
	private final List<String> extraOptions = new ArrayList<>();
	private boolean exporting;

	/** The statements of the script: split at semicolons outside quotes and comments; a line starting with '.' (a utility command) is one statement. */
	private static List<String> splitStatements(String script)
	{
		List<String> statements = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		int n = script.length();
		for (int i = 0; i < n; i++) {
			char c = script.charAt(i);
			if (c == '.' && current.toString().trim().isEmpty()) {
				int end = script.indexOf('\n', i);
				end = end < 0 ? n : end;
				statements.add(script.substring(i, end).trim());
				current.setLength(0);
				i = end;
			}
			else if (c == '\'' || c == '"' || c == '`') {
				int end = i + 1;
				while (end < n && script.charAt(end) != c)
					end += script.charAt(end) == '\\' && c == '"' ? 2 : 1;
				current.append(script, i, Math.min(end + 1, n));
				i = end;
			}
			else if (c == '-' && i + 1 < n && script.charAt(i + 1) == '-') {
				int end = script.indexOf('\n', i);
				i = (end < 0 ? n : end) - 1;
			}
			else if (c == '/' && i + 1 < n && script.charAt(i + 1) == '*') {
				int end = script.indexOf("*/", i + 2);
				i = (end < 0 ? n : end + 2) - 1;
			}
			else if (c == ';') {
				statements.add(current.toString().trim());
				current.setLength(0);
			}
			else
				current.append(c);
		}
		statements.add(current.toString().trim());
		statements.removeIf(String::isEmpty);
		return statements;
	}

	private MIRStatementNode statementNode(String text, int type)
	{
		MIRStatementNode node = new MIRStatementNode();
		node.setName(text);
		node.setOriginalText(text);
		node.setStatementType(type);
		return node;
	}

	private void parseStatement(String text)
	{
		Matcher mapping = MAPPING.matcher(text);
		Matcher connection = CONNECTION.matcher(text);
		if (getDatabaseType() == 9 && mapping.matches()) {
			MIRStatementNode statement = statementNode(text, 19);
			if (startStatement(statement)) {
				String description = mapping.group(2) == null ? null : mapping.group(2).replace("''", "'");
				MIRElementNode node = node(statement, List.of(mapping.group(1)), (short) 2, null);
				getSrcElements(new LookupOptions(node, QueryScope.unquote(mapping.group(1)), null, description, 0, false, QueryScope.isQuoted(mapping.group(1)), false, false, false),
						new ArrayList<>(), new ArrayList<>());
			}
			return;
		}
		if (getDatabaseType() == 9 && connection.matches()) {
			MIRStatementNode statement = statementNode(text, 19);
			if (startStatement(statement)) {
				MIRElementNode node = node(statement, List.of(connection.group(1)), (short) 216, null);
				node.setDataType(QueryScope.unquote(connection.group(2)));
				getSrcElements(new LookupOptions(node, false), new ArrayList<>(), new ArrayList<>());
			}
			return;
		}
		Matcher importFile = IMPORT_FILE.matcher(text), exportFile = EXPORT_FILE.matcher(text), using = USING.matcher(text);
		if (importFile.matches() || exportFile.matches()) {
			boolean in = importFile.matches();
			Matcher file = in ? importFile : exportFile;
			MIRStatementNode statement = statementNode(text, in ? 23 : 24);
			extraOptions.clear();
			for (String option : file.group(in ? 3 : 2).trim().split("[\\s;]+"))
				if (!option.isEmpty())
					extraOptions.add(option.toUpperCase());
			if (startStatement(statement)) {
				List<MIRElement> results = new ArrayList<>();
				getSrcElements(new LookupOptions(node(statement, List.of(file.group(in ? 2 : 1)), (short) 209, null), false), new ArrayList<>(), results);
				if (in) {
					this.importFile = results.stream().filter(r -> r instanceof MIRClassifier).map(r -> (MIRClassifier) r).findFirst().orElse(null);
					if (importFile.group(1) != null)
						defineFields(statement, importFile.group(1));
				}
				else
					exporting = true;
			}
			return;
		}
		if (END_EXPORT.matcher(text).matches())
			exporting = false;
		Map<String, String> descriptions = new HashMap<>();
		String sql = HIVE_INSERT.matcher(text).replaceFirst("INSERT INTO ");
		if (using.find()) {
			sql = sql.substring(using.end());
			MIRStatementNode statement = statementNode(text, 19);
			if (startStatement(statement))
				defineFields(statement, using.group(1));
		}
		Matcher hiveTable = HIVE_TABLE.matcher(sql);
		if (hiveTable.matches()) {
			Matcher partition = PARTITIONED.matcher(hiveTable.group(2));
			String table = hiveTable.group(1);
			if (partition.find() && table.endsWith(")"))
				table = table.substring(0, table.length() - 1) + ", " + partition.group(1).substring(1);
			sql = table + (hiveTable.group(3) == null ? "" : hiveTable.group(3));
		}
		sql = WITH_DATA.matcher(sql).replaceFirst("CREATE TABLE $1");
		if (getDatabaseType() == 9) {
			sql = AT_CONNECTION.matcher(sql).replaceAll(m -> Matcher.quoteReplacement("\"@" + m.group(2) + "\"." + m.group(1)));
			Matcher comment = ITEM_COMMENT.matcher(sql);
			StringBuffer out = new StringBuffer();
			while (comment.find()) {
				if (comment.group(2) != null)
					descriptions.put(QueryScope.unquote(comment.group(2)), comment.group(3).replace("''", "'"));
				comment.appendReplacement(out, Matcher.quoteReplacement(comment.group(1) == null ? "" : comment.group(1)));
			}
			sql = comment.appendTail(out).toString();
		}
		Statement parsed;
		try {
			parsed = text.startsWith(".") ? null : CCJSqlParserUtil.parse(sql);
			if (parsed instanceof UnsupportedStatement)
				throw new JSQLParserException("unsupported statement");
		}
		catch (Exception | StackOverflowError e) {
			parsed = null;
			BLIB.DBG_DEBUG.log(log, "Statement not recognised: " + text + " (" + e.getMessage() + ")");
		}
		if (parsed instanceof Select && ((Select) parsed).getPlainSelect() != null && ((Select) parsed).getPlainSelect().getIntoTables() != null) {
			PlainSelect select = ((Select) parsed).getPlainSelect();
			dataMovement(text, select.getIntoTables().get(0), select, null, descriptions);
		}
		else if (parsed instanceof Select && (exporting || getParserType() == 20))
			dataMovement(text, new Table("$OUTFILE"), (Select) parsed, null, descriptions);
		else if (parsed instanceof Select)
			startStatement(statementNode(text, 1));
		else if (parsed instanceof Insert && ((Insert) parsed).getSelect() != null) {
			Insert insert = (Insert) parsed;
			List<String> targets = new ArrayList<>();
			if (insert.getColumns() != null)
				for (Column c : insert.getColumns())
					targets.add(c.getColumnName());
			dataMovement(text, insert.getTable(), insert.getSelect(), targets, descriptions);
		}
		else if (parsed instanceof CreateView)
			dataMovement(text, ((CreateView) parsed).getView(), ((CreateView) parsed).getSelect(), null, descriptions);
		else if (parsed instanceof CreateTable && ((CreateTable) parsed).getSelect() != null)
			dataMovement(text, ((CreateTable) parsed).getTable(), ((CreateTable) parsed).getSelect(), null, descriptions);
		else if (parsed instanceof Merge)
			merge(text, (Merge) parsed, descriptions);
		else if (parsed instanceof CreateTable)
			createTable(text, (CreateTable) parsed);
		else if (parsed instanceof Drop && "TABLE".equalsIgnoreCase(((Drop) parsed).getType())) {
			MIRStatementNode statement = statementNode(text, 7);
			if (startStatement(statement))
				getDstClassifier(node(statement, parts(((Drop) parsed).getName()), (short) 75, null));
		}
		else if (parsed instanceof UseStatement) {
			MIRStatementNode statement = statementNode(text, 30);
			MIRDelimiterNode delimiter = new MIRDelimiterNode();
			statement.addExpressionNode(delimiter);
			node(delimiter, List.of(((UseStatement) parsed).getName()), (short) 75, null);
			startStatement(statement);
		}
		else
			startStatement(statementNode(text, 19));
	}

	/** The fields "name (TYPE), ..." of a DEFINE or USING: the features of the input file, by position. */
	private void defineFields(MIRStatementNode statement, String fields)
	{
		if (importFile == null)
			return;
		int position = 0, depth = 0, start = 0;
		List<String> list = new ArrayList<>();
		for (int i = 0; i < fields.length(); i++) {
			char c = fields.charAt(i);
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (c == ',' && depth == 0) {
				list.add(fields.substring(start, i));
				start = i + 1;
			}
		}
		list.add(fields.substring(start));
		for (String field : list) {
			String[] nameAndType = field.trim().split("\\s+", 2);
			if (nameAndType[0].isEmpty())
				continue;
			String type = nameAndType.length > 1 ? nameAndType[1].trim().replaceAll("^\\((.*)\\)$", "$1") : null;
			MIRElementNode node = node(statement, List.of(nameAndType[0]), (short) 77, type);
			node.setPosition((short) ++position);
			getDstFeature(importFile, new LookupOptions(node, QueryScope.unquote(nameAndType[0]), type, null, position, false,
					QueryScope.isQuoted(nameAndType[0]), false, false, false));
		}
	}

	/** CREATE TABLE t (columns): the target and its columns, by position. */
	private void createTable(String text, CreateTable create)
	{
		MIRStatementNode statement = statementNode(text, 19);
		if (!startStatement(statement))
			return;
		MIRClassifier target = getDstClassifier(node(statement, parts(create.getTable()), (short) 75, null));
		if (target == null || create.getColumnDefinitions() == null)
			return;
		int position = 0;
		for (ColumnDefinition column : create.getColumnDefinitions()) {
			String written = column.getColumnName();
			MIRElementNode node = node(statement, List.of(written), (short) 77, column.getColDataType().toString());
			node.setPosition((short) ++position);
			getDstFeature(target, new LookupOptions(node, QueryScope.unquote(written), column.getColDataType().toString(), null, position, false, QueryScope.isQuoted(written), false, false, false));
		}
	}

	/** A statement that writes the rows of a query to a target. */
	private void dataMovement(String text, Table table, Select select, List<String> targets, Map<String, String> descriptions)
	{
		MIRStatementNode statement = statementNode(text, 5);
		if (!startStatement(statement))
			return;
		MIRElementNode targetNode = node(statement, parts(table), (short) 75, null);
		MIRClassifier target = getDstClassifier(targetNode);
		if (target == null)
			return;
		reference(MIRDecorUtil.getLastPart(targetNode), target);
		QueryScope scope = new QueryScope();
		collectSources(select, statement, scope);
		MIRClassifierMap map = getOutput(targetNode, scope.sources, (byte) 0);
		if (map == null) {
			MIRSqlQuery query = createTransformation(statement, target.getName());
			map = new MIRClassifierMap();
			map.setName(target.getName());
			map.setOperation(text);
			query.addClassifierMap(map);
		}
		if (map.getDestinationClassifier() == null)
			map.addDestinationClassifier(target);
		mapItems(select, statement, target, map, scope, targets, descriptions);
		for (MIRClassifier source : scope.sources)
			if (!map.getSourceClassifiers().contains(source))
				map.addSourceClassifier(source);
	}

	/** MERGE INTO t USING s: a data movement of the query over s whose items are what its INSERT and UPDATE write to t's columns. */
	private void merge(String text, Merge merge, Map<String, String> descriptions)
	{
		PlainSelect select = new PlainSelect().withFromItem(merge.getFromItem());
		List<String> targets = new ArrayList<>();
		for (MergeOperation operation : merge.getOperations())
			if (operation instanceof MergeInsert && ((MergeInsert) operation).getColumns() != null) {
				MergeInsert insert = (MergeInsert) operation;
				for (int i = 0; i < insert.getColumns().size() && i < insert.getValues().size(); i++) {
					targets.add(insert.getColumns().get(i).getColumnName());
					select.addSelectItem(insert.getValues().get(i));
				}
			}
			else if (operation instanceof MergeUpdate)
				for (UpdateSet set : ((MergeUpdate) operation).getUpdateSets())
					for (int i = 0; i < set.getColumns().size() && i < set.getValues().size(); i++) {
						targets.add(set.getColumn(i).getColumnName());
						select.addSelectItem(set.getValue(i));
					}
		dataMovement(text, merge.getTable(), select, targets, descriptions);
	}

	/** The tables of the query (and of the queries it unites), each through getSrcElements. */
	private void collectSources(Select select, MIRStatementNode statement, QueryScope scope)
	{
		if (select instanceof SetOperationList)
			for (Select s : ((SetOperationList) select).getSelects())
				collectSources(s, statement, scope);
		else if (select instanceof ParenthesedSelect)
			collectSources(((ParenthesedSelect) select).getSelect(), statement, scope);
		else if (select instanceof PlainSelect) {
			PlainSelect plain = (PlainSelect) select;
			addFromItem(plain.getFromItem(), statement, scope);
			if (plain.getJoins() != null)
				for (Join join : plain.getJoins())
					addFromItem(join.getFromItem(), statement, scope);
		}
	}

	private void addFromItem(FromItem item, MIRStatementNode statement, QueryScope scope)
	{
		List<MIRClassifier> found = new ArrayList<>();
		if (item instanceof Table) {
			Table table = (Table) item;
			List<MIRElement> results = new ArrayList<>();
			MIRElementNode node = node(statement, parts(table), (short) 75, null);
			getSrcElements(new LookupOptions(node, false), new ArrayList<>(scope.sources), results);
			for (MIRElement result : results)
				if (result instanceof MIRClassifier)
					found.add((MIRClassifier) result);
			scope.alias(table.getName(), found);
		}
		else if (item instanceof ParenthesedSelect) {
			QueryScope inner = new QueryScope();
			collectSources(((ParenthesedSelect) item).getSelect(), statement, inner);
			found.addAll(inner.sources);
		}
		for (MIRClassifier classifier : found)
			if (!scope.sources.contains(classifier))
				scope.sources.add(classifier);
		if (item != null && item.getAlias() != null)
			scope.alias(item.getAlias().getName(), found);
	}

	/** Each select item to its target feature, with the columns it reads as sources; then the conditions. */
	private void mapItems(Select select, MIRStatementNode statement, MIRClassifier target, MIRClassifierMap map, QueryScope scope,
			List<String> targets, Map<String, String> descriptions)
	{
		if (select instanceof SetOperationList) {
			for (Select s : ((SetOperationList) select).getSelects())
				mapItems(s, statement, target, map, scope, targets, descriptions);
			return;
		}
		if (select instanceof ParenthesedSelect) {
			mapItems(((ParenthesedSelect) select).getSelect(), statement, target, map, scope, targets, descriptions);
			return;
		}
		if (select instanceof Values) {
			Expression row = ((Values) select).getExpressions().get(0);
			List<? extends Expression> values = row instanceof ExpressionList ? (ExpressionList<?>) row : ((Values) select).getExpressions();
			int position = 0;
			for (Expression e : values) {
				position++;
				boolean byPosition = targets == null || targets.isEmpty();
				String written = byPosition ? ":" + position : targets.get(Math.min(position, targets.size()) - 1);
				MIRElementNode node = node(statement, List.of(written), (short) 77, null);
				node.setPosition((short) position);
				MIRFeature dst = getDstFeature(target, new LookupOptions(node, QueryScope.unquote(written), null, null, position, byPosition,
						QueryScope.isQuoted(written), false, false, false));
				if (dst != null)
					addSources(featureMap(map, dst, e.toString(), null), e, statement, scope);
			}
			return;
		}
		if (!(select instanceof PlainSelect))
			return;
		PlainSelect plain = (PlainSelect) select;
		int position = 0;
		for (SelectItem<?> item : plain.getSelectItems()) {
			Expression e = item.getExpression();
			if (e instanceof AllColumns) {
				String qualifier = e instanceof AllTableColumns ? ((AllTableColumns) e).getTable().getName() : null;
				for (MIRClassifier source : scope.context(qualifier)) {
					MIRFeature star = getStarFeature(source, ++position);
					MIRElementNode node = node(statement, List.of(source.getName(), "*"), (short) 77, null);
					MIRFeature dst = getDstFeature(target, new LookupOptions(node, "*", null, null, position, false, false, true, false, false));
					if (dst != null && star != null)
						addSource(featureMap(map, dst, e.toString(), null), star);
				}
				continue;
			}
			position++;
			String written = item.getAlias() != null ? item.getAlias().getName() : e instanceof Column ? ((Column) e).getColumnName() : e.toString();
			boolean byPosition = targets != null && targets.isEmpty();
			if (targets != null && position <= targets.size())
				written = targets.get(position - 1);
			String description = descriptions.get(QueryScope.unquote(written));
			MIRElementNode node = node(statement, List.of(written), (short) 77, null);
			node.setPosition((short) position);
			MIRFeature dst = getDstFeature(target, new LookupOptions(node, QueryScope.unquote(written), null, description, position, byPosition,
					QueryScope.isQuoted(written), false, false, item.getAlias() != null));
			if (dst != null)
				addSources(featureMap(map, dst, e.toString(), description), e, statement, scope);
		}
		if (plain.getJoins() != null)
			for (Join join : plain.getJoins())
				if (join.getOnExpressions() != null)
					for (Expression on : join.getOnExpressions())
						condition(target, "JOIN", on, statement, map, scope);
		if (plain.getWhere() != null)
			condition(target, null, plain.getWhere(), statement, map, scope);
		if (plain.getGroupBy() != null && plain.getGroupBy().getGroupByExpressionList() != null)
			condition(target, "GROUP BY", plain.getGroupBy().getGroupByExpressionList(), statement, map, scope);
	}

	/** The condition's feature of the target and its map; a join's column = column pairs also as the join relationship named after it. */
	private void condition(MIRClassifier target, String name, Expression expression, MIRStatementNode statement, MIRClassifierMap map, QueryScope scope)
	{
		MIRFeature feature = getDstCondition(target, name);
		if (feature == null)
			return;
		Map<Column, MIRFeature> found = addSources(featureMap(map, feature, expression.toString(), null), expression, statement, scope);
		if ("JOIN".equals(name)) {
			MIRJoinRelationship relationship = new MIRJoinRelationship();
			relationship.setContexts(feature.getName());
			expression.accept(new ExpressionVisitorAdapter<Void>()
			{
				@Override
				public <S> Void visit(EqualsTo equals, S context)
				{
					MIRFeature left = found.get(equals.getLeftExpression()), right = found.get(equals.getRightExpression());
					if (left != null && right != null) {
						MIRJoinCondition condition = new MIRJoinCondition();
						condition.addLeftFeature(left);
						condition.addRightFeature(right);
						relationship.addJoinCondition(condition);
						relationship.addRightClassifier(right.getClassifier());
					}
					return null;
				}
			}, null);
		}
	}

	/** Resolves each column the expression reads through getSrcElements and adds the features found to the map; the first found for each column. */
	private Map<Column, MIRFeature> addSources(MIRFeatureMap featureMap, Expression expression, MIRStatementNode statement, QueryScope scope)
	{
		Map<Column, MIRFeature> found = new IdentityHashMap<>();
		List<Column> columns = new ArrayList<>();
		expression.accept(new ExpressionVisitorAdapter<Void>()
		{
			@Override
			public <S> Void visit(Column column, S context)
			{
				columns.add(column);
				return null;
			}

			@Override
			public <S> Void visit(JdbcNamedParameter parameter, S context)
			{
				columns.add(new Column(":" + parameter.getName()));
				return null;
			}
		}, null);
		for (Column column : columns) {
			Table table = column.getTable();
			String qualifier = table == null || table.getName() == null ? null : table.getName();
			if (qualifier == null && column.getColumnName().matches("(?i)true|false|null"))
				continue;
			List<MIRClassifier> context = scope.context(qualifier);
			List<String> written = new ArrayList<>();
			if (qualifier != null)
				written.addAll(parts(table));
			written.add(column.getColumnName());
			MIRElementNode node = node(statement, written, (short) 77, null);
			boolean alias = qualifier != null && scope.isAlias(qualifier) && context.size() == 1;
			if (alias)
				reference(MIRDecorUtil.getClassifierPart(node), context.get(0));
			List<MIRElement> results = new ArrayList<>();
			getSrcElements(new LookupOptions(node, false), new ArrayList<>(context), results);
			for (MIRElement result : results)
				if (result instanceof MIRFeature) {
					found.putIfAbsent(column, (MIRFeature) result);
					addSource(featureMap, (MIRFeature) result);
					MIRClassifier source = ((MIRFeature) result).getClassifier();
					if (alias && source != null && source != context.get(0)) {
						// the classifier the subclass gave for the alias stands for it from now on
						Collections.replaceAll(scope.sources, context.get(0), source);
						scope.alias(qualifier, List.of(source));
					}
					MIRClassifierMap map = featureMap.getClassifierMap();
					if (source != null && map != null && map.getDestinationClassifier() != source && !map.getSourceClassifiers().contains(source))
						map.addSourceClassifier(source);
				}
		}
		return found;
	}

	private static void addSource(MIRFeatureMap map, MIRFeature feature)
	{
		if (!map.getSourceFeatures().contains(feature))
			map.addSourceFeature(feature);
	}

	/** The map of the classifier map whose destination is the feature, made when there is none. */
	private static MIRFeatureMap featureMap(MIRClassifierMap map, MIRFeature target, String operation, String description)
	{
		for (MIRFeatureMap featureMap : map.getFeatureMaps())
			if (featureMap.getDestinationFeature() == target)
				return featureMap;
		MIRFeatureMap featureMap = new MIRFeatureMap();
		featureMap.setName(target.getName());
		featureMap.setOperation(operation);
		if (description != null)
			featureMap.setDescription(description);
		featureMap.addDestinationFeature(target);
		map.addFeatureMap(featureMap);
		return featureMap;
	}

	/** The written parts of a table's name. */
	private static List<String> parts(Table table)
	{
		List<String> parts = new ArrayList<>();
		for (String part : table.getNameParts()) {
			if (part != null && !part.isEmpty())
				parts.add(0, part);
		}
		return parts;
	}

	/** Records the element a name part was resolved to. */
	private static void reference(MIRElementNamePart part, MIRObject element)
	{
		part.getLinkMap().computeIfAbsent("ReferencedElement", k -> new ArrayList<>()).add(element);
	}

	/** An element node of the statement over the written name parts. */
	private static MIRElementNode node(MIRExpressionNode parent, List<String> written, short destinationType, String dataType)
	{
		MIRElementNode node = new MIRElementNode();
		StringBuilder name = new StringBuilder();
		for (String w : written) {
			MIRElementNamePart part = new MIRElementNamePart();
			part.setName(QueryScope.unquote(w));
			part.setQuoted(QueryScope.isQuoted(w));
			node.addElementNamePart(part);
			name.append(name.length() == 0 ? "" : ".").append(part.getName());
		}
		node.setName(name.toString());
		node.setDestinationElementType(destinationType);
		if (dataType != null)
			node.setDataType(dataType);
		parent.addExpressionNode(node);
		return node;
	}

	public int getParserType() { return parserType; }

	public int getDatabaseType() { return databaseType; }

	public void setDatabaseType(int databaseType) { this.databaseType = databaseType; }

	public void setRecoverFromSyntaxErrors(boolean recover) { recoverFromSyntaxErrors = recover; }

	public boolean getRecoverFromSyntaxErrors() { return recoverFromSyntaxErrors; }

	public CollationMode getCollationMode() { return new MIRParserOptions(parserType, databaseType).getCollationMode(); }

	/** The options that followed the file name of the last import or export statement. */
	public List<String> getExtraOptions() { return extraOptions; }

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

	/** The output map of the statement an element is written by: the transformation's first map, the element its output data set. */
	public MIRClassifierMap getOutput(MIRElementNode node, Collection<MIRClassifier> contextClassifiers, byte nodeType,
			MIREmbeddedTransformation transformation)
	{
		MIRObject target = MIRDecorUtil.getReference(node, (short) 75);
		if (transformation instanceof MIRSqlQuery && target instanceof MIRTransformationDataSet)
			transformation.addOutputTransformationDataSet((MIRTransformationDataSet) target);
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
	 * for schema-based dialects, its catalog), else in a connection of the model named by its
	 * catalog, else the default connection; the schema defaults to the default schema. A missing
	 * package is made; a missing connection only with create (the server is added).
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
		else if (catalog != null && !catalog.isEmpty() && model.getStoreConnection(catalog) != null) {
			connection = model.getStoreConnection(catalog);
			catalog = null;
		}
		if (connection == null)
			return null;
		if (catalog != null && !catalog.isEmpty() && MIRConnectionManager.getCatalogName(connection) == null)
			MIRConnectionManager.setCatalogName(connection, catalog);
		String schemaName = schema == null || schema.isEmpty() ? (defaultSchema == null ? "" : defaultSchema.getName()) : schema;
		MIRConnectionPackage pkg = connection.getConnectionPackage(schemaName);
		if (pkg == null) {
			pkg = new MIRConnectionPackage();
			pkg.setName(schemaName);
			connection.addConnectionPackage(pkg);
		}
		return pkg;
	}
}
