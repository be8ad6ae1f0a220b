// Stand-in for the host's expression analyzer. The text of a feature map or classifier map is
// handed to JSqlParser; every table and column reference found becomes an element node (its name
// parts; destination element type 75 for a classifier, 77 for a feature) that the subclass
// resolves in getSrcElements. For a query, each select item's destination comes from getDstFeature,
// and the WHERE, JOIN ... ON, GROUP BY and HAVING columns feed getDstCondition's feature. What the
// subclass returns becomes the maps' sources. Text JSqlParser cannot read gives no lineage (false).
package MITI.expression.analyzer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.util.log.MIRLogger;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MIRExpressionAnalyzer
{
	static final short CLASSIFIER_NODE = 75, FEATURE_NODE = 77;
	/** Template references (${view.field}, {% parameter p %}, @{constant}) are read as single names. */
	private static final Pattern TEMPLATE = Pattern.compile("\\$\\{[^}]*\\}|\\{%.*?%\\}|@\\{[^}]*\\}");
	private static final Pattern HIDDEN = Pattern.compile("__mirt(\\d+)__");

	/** The feature map being analyzed, or null. */
	protected MIRFeatureMap fm;
	/** The classifier map being analyzed, or null. */
	protected MIRClassifierMap cm;
	private final MIRLogger log;
	private final int parserType;
	private int databaseType;
	private final List<String> hidden = new ArrayList<>();

	public MIRExpressionAnalyzer(MIRLogger log, int parserType, int databaseType)
	{
		this.log = log;
		this.parserType = parserType;
		this.databaseType = databaseType;
	}

	/** The expression language of a data store type, 0 when none is known. */
	public static int getExpressionDatabaseType(String dataStoreType) { return MIRExpressionLangType.getByDataStoreType(dataStoreType); }

	public MIRLogger getLog() { return log; }

	public int getDatabaseType() { return databaseType; }

	public void setDatabaseType(int databaseType) { this.databaseType = databaseType; }

	public CollationMode getCollationMode() { return new MIRParserOptions(parserType, databaseType).getCollationMode(); }

	/** Adds to results the elements (classifiers for type 75, features for 77) the node names. */
	public abstract void getSrcElements(MIRElementNode node, Collection<MIRClassifier> classifiers, Collection<MIRElement> results);

	/** The feature of the destination classifier the lookup names, or null. */
	public abstract MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options);

	/** The feature of the destination classifier that conditions map to, or null. */
	public MIRFeature getDstCondition(MIRClassifier classifier) { return null; }

	/** Whether the classifier's features are known, so that "*" expands to them. */
	public boolean isClassifierDefined(MIRClassifier classifier) { return classifier.getFeatureCount() > 0; }

	public boolean isStarCandidate(MIRFeature feature, boolean qualified) { return true; }

	/** Parses the map's operation as an expression and adds the features it reads as sources. */
	public boolean parse(MIRFeatureMap map)
	{
		String text = map.getOperation();
		if (text == null || text.trim().isEmpty())
			return false;
		if (map.getExpression() == null)
			map.addExpression(new MIRExpression());
		Expression expression;
		try {
			expression = CCJSqlParserUtil.parseCondExpression(hide(text), false);
		}
		catch (Exception | StackOverflowError e) {
			BLIB.DBG_DEBUG.log(log, "Expression not parsed: " + text + " (" + e.getMessage() + ")");
			return false;
		}
		MIRFeatureMap savedFm = fm;
		MIRClassifierMap savedCm = cm;
		fm = map;
		cm = null;
		try {
			QueryScope scope = new QueryScope();
			if (map.getClassifierMap() != null)
				scope.sources.addAll(map.getClassifierMap().getSourceClassifiers());
			addSources(map, expression, scope);
		}
		finally {
			fm = savedFm;
			cm = savedCm;
		}
		return true;
	}

	/** Parses the map's operation as SQL statements and maps each query's columns to the destination classifier. */
	public boolean parse(MIRClassifierMap map)
	{
		String text = map.getOperation();
		if (text == null || text.trim().isEmpty())
			return false;
		List<Statement> statements;
		try {
			statements = CCJSqlParserUtil.parseStatements(hide(text));
		}
		catch (Exception | StackOverflowError e) {
			BLIB.DBG_DEBUG.log(log, "SQL not parsed: " + text + " (" + e.getMessage() + ")");
			return false;
		}
		MIRFeatureMap savedFm = fm;
		MIRClassifierMap savedCm = cm;
		fm = null;
		cm = map;
		try {
			MIRClassifier dst = map.getDestinationClassifier();
			for (Statement statement : statements) {
				if (statement instanceof Select)
					analyze((Select) statement, dst, null);
				else if (statement instanceof Insert && ((Insert) statement).getSelect() != null) {
					Insert insert = (Insert) statement;
					List<String> names = new ArrayList<>();
					if (insert.getColumns() != null)
						for (Column c : insert.getColumns())
							names.add(c.getColumnName());
					analyze(insert.getSelect(), dst, names);
				}
				else if (statement instanceof CreateView)
					analyze(((CreateView) statement).getSelect(), dst, null);
				else if (statement instanceof CreateTable && ((CreateTable) statement).getSelect() != null)
					analyze(((CreateTable) statement).getSelect(), dst, null);
			}
		}
		finally {
			fm = savedFm;
			cm = savedCm;
		}
		return true;
	}

	/** The tables the query reads; its items go to dst (when not null) by the target names (an INSERT list; empty: by position). */
	private QueryScope analyze(Select select, MIRClassifier dst, List<String> targets)
	{
		QueryScope scope = new QueryScope();
		if (select instanceof SetOperationList)
			for (Select s : ((SetOperationList) select).getSelects())
				scope.addAll(analyze(s, dst, targets));
		else if (select instanceof ParenthesedSelect)
			scope.addAll(analyze(((ParenthesedSelect) select).getSelect(), dst, targets));
		else if (select instanceof PlainSelect)
			analyze((PlainSelect) select, dst, targets, scope);
		return scope;
	}

	private void analyze(PlainSelect select, MIRClassifier dst, List<String> targets, QueryScope scope)
	{
		List<Expression> conditions = new ArrayList<>();
		addFromItem(select.getFromItem(), scope, conditions);
		if (select.getJoins() != null)
			for (Join join : select.getJoins()) {
				addFromItem(join.getFromItem(), scope, conditions);
				if (join.getOnExpressions() != null)
					conditions.addAll(join.getOnExpressions());
			}
		if (dst == null)
			return;
		if (select.getWhere() != null)
			conditions.add(select.getWhere());
		if (select.getGroupBy() != null && select.getGroupBy().getGroupByExpressionList() != null)
			conditions.addAll(select.getGroupBy().getGroupByExpressionList());
		if (select.getHaving() != null)
			conditions.add(select.getHaving());
		int position = 0;
		for (SelectItem<?> item : select.getSelectItems()) {
			Expression e = item.getExpression();
			if (e instanceof AllColumns) {
				position = mapStar((AllColumns) e, dst, scope, position);
				continue;
			}
			position++;
			String written = item.getAlias() != null ? item.getAlias().getName() : e instanceof Column ? ((Column) e).getColumnName() : e.toString();
			boolean byPosition = targets != null && targets.isEmpty();
			if (targets != null && position <= targets.size())
				written = targets.get(position - 1);
			MIRElementNode node = node(List.of(written), FEATURE_NODE, e.toString());
			LookupOptions options = new LookupOptions(node, QueryScope.unquote(written), null, null, position, byPosition, QueryScope.isQuoted(written), false, false, item.getAlias() != null);
			MIRFeature target = getDstFeature(dst, options);
			if (target != null)
				addSources(featureMap(target, show(e.toString())), e, scope);
		}
		if (!conditions.isEmpty()) {
			MIRFeature condition = getDstCondition(dst);
			if (condition != null) {
				StringBuilder text = new StringBuilder();
				for (Expression c : conditions)
					text.append(text.length() == 0 ? "" : " AND ").append(c);
				MIRFeatureMap map = featureMap(condition, show(text.toString()));
				for (Expression c : conditions)
					addSources(map, c, scope);
			}
		}
	}

	/** "*" and "t.*": the features of defined classifiers one by one, else "*" to "*". */
	private int mapStar(AllColumns star, MIRClassifier dst, QueryScope scope, int position)
	{
		boolean qualified = star instanceof AllTableColumns;
		String qualifier = qualified ? ((AllTableColumns) star).getTable().getName() : null;
		for (MIRClassifier classifier : scope.context(qualifier)) {
			if (isClassifierDefined(classifier)) {
				for (MIRFeature feature : classifier.getFeatureByPosition()) {
					if (!isStarCandidate(feature, qualified))
						continue;
					MIRElementNode node = node(List.of(classifier.getName(), feature.getName()), FEATURE_NODE, star.toString());
					MIRFeature target = getDstFeature(dst, new LookupOptions(node, feature.getName(), null, null, ++position, false, false, true, false, false));
					if (target != null)
						addSource(featureMap(target, star.toString()), feature);
				}
			}
			else {
				MIRElementNode node = node(List.of(classifier.getName(), "*"), FEATURE_NODE, star.toString());
				MIRFeature target = getDstFeature(dst, new LookupOptions(node, "*", null, null, ++position, false, false, true, false, false));
				if (target != null) {
					MIRFeatureMap map = featureMap(target, star.toString());
					List<MIRElement> results = new ArrayList<>();
					fm = map;
					getSrcElements(node, new ArrayList<>(List.of(classifier)), results);
					fm = null;
					for (MIRElement result : results)
						if (result instanceof MIRFeature)
							addSource(map, (MIRFeature) result);
				}
			}
		}
		return position;
	}

	private void addFromItem(FromItem item, QueryScope scope, List<Expression> conditions)
	{
		List<MIRClassifier> found = new ArrayList<>();
		if (item instanceof Table) {
			Table table = (Table) item;
			List<String> parts = new ArrayList<>();
			for (String part : new String[] { table.getDatabaseName(), table.getSchemaName(), table.getName() })
				if (part != null && !part.isEmpty())
					parts.add(part);
			List<MIRElement> results = new ArrayList<>();
			getSrcElements(node(parts, CLASSIFIER_NODE, table.getFullyQualifiedName()), new ArrayList<>(scope.sources), results);
			for (MIRElement result : results)
				if (result instanceof MIRClassifier) {
					MIRClassifier classifier = (MIRClassifier) result;
					found.add(classifier);
					if (cm != null && !cm.containsSourceClassifier(classifier))
						cm.addSourceClassifier(classifier);
				}
			scope.alias(table.getName(), found);
		}
		else if (item instanceof ParenthesedSelect)
			found.addAll(analyze(((ParenthesedSelect) item).getSelect(), null, null).sources);
		else if (item instanceof ParenthesedFromItem) {
			ParenthesedFromItem inner = (ParenthesedFromItem) item;
			addFromItem(inner.getFromItem(), scope, conditions);
			if (inner.getJoins() != null)
				for (Join join : inner.getJoins()) {
					addFromItem(join.getFromItem(), scope, conditions);
					if (join.getOnExpressions() != null)
						conditions.addAll(join.getOnExpressions());
				}
		}
		for (MIRClassifier classifier : found)
			if (!scope.sources.contains(classifier))
				scope.sources.add(classifier);
		if (item != null && item.getAlias() != null)
			scope.alias(item.getAlias().getName(), found);
	}

	/** Resolves each column the expression reads through getSrcElements and adds the features found to the map. */
	private void addSources(MIRFeatureMap map, Expression expression, QueryScope scope)
	{
		List<Column> columns = new ArrayList<>();
		expression.accept(new ExpressionVisitorAdapter<Void>()
		{
			@Override
			public <S> Void visit(Column column, S context)
			{
				columns.add(column);
				return null;
			}
		}, null);
		MIRFeatureMap saved = fm;
		fm = map;
		try {
			for (Column column : columns) {
				List<String> parts = new ArrayList<>();
				Table table = column.getTable();
				String qualifier = table == null || table.getName() == null ? null : table.getName();
				List<MIRClassifier> context = scope.context(qualifier);
				if (qualifier == null && column.getColumnName().matches("(?i)true|false|null"))
					continue;
				if (qualifier != null && scope.isAlias(qualifier) && context.size() == 1)
					parts.add(context.get(0).getName());
				else if (qualifier != null)
					for (String part : new String[] { table.getDatabaseName(), table.getSchemaName(), table.getName() })
						if (part != null && !part.isEmpty())
							parts.add(part);
				parts.add(column.getColumnName());
				List<MIRElement> results = new ArrayList<>();
				getSrcElements(node(parts, FEATURE_NODE, column.getFullyQualifiedName()), new ArrayList<>(context), results);
				for (MIRElement result : results)
					if (result instanceof MIRFeature)
						addSource(map, (MIRFeature) result);
			}
		}
		finally {
			fm = saved;
		}
	}

	private static void addSource(MIRFeatureMap map, MIRFeature feature)
	{
		if (!map.getSourceFeatures().contains(feature))
			map.addSourceFeature(feature);
	}

	/** The map of the classifier map whose destination is the feature, made when there is none. */
	private MIRFeatureMap featureMap(MIRFeature target, String operation)
	{
		for (MIRFeatureMap map : cm.getFeatureMaps())
			if (map.getDestinationFeature() == target) {
				if (map.getOperation().isEmpty())
					map.setOperation(operation);
				return map;
			}
		MIRFeatureMap map = new MIRFeatureMap();
		map.setName(target.getName());
		map.setOperation(operation);
		map.addDestinationFeature(target);
		cm.addFeatureMap(map);
		return map;
	}

	/** An element node over the written name parts (quotes removed, template references restored). */
	private MIRElementNode node(List<String> written, short destinationType, String text)
	{
		MIRElementNode node = new MIRElementNode();
		StringBuilder name = new StringBuilder();
		for (String w : written) {
			MIRElementNamePart part = new MIRElementNamePart();
			part.setName(show(QueryScope.unquote(w)));
			part.setQuoted(QueryScope.isQuoted(w));
			node.addElementNamePart(part);
			name.append(name.length() == 0 ? "" : ".").append(part.getName());
		}
		node.setName(name.toString());
		node.setOriginalText(show(text));
		node.setDestinationElementType(destinationType);
		return node;
	}

	private String hide(String text)
	{
		hidden.clear();
		Matcher m = TEMPLATE.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			hidden.add(m.group());
			m.appendReplacement(out, "__mirt" + (hidden.size() - 1) + "__");
		}
		return m.appendTail(out).toString();
	}

	private String show(String text)
	{
		Matcher m = HIDDEN.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			m.appendReplacement(out, Matcher.quoteReplacement(i < hidden.size() ? hidden.get(i) : m.group()));
		}
		return m.appendTail(out).toString();
	}
}
