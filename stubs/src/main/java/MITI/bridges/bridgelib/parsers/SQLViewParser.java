// Stand-in for the host's SQL view parser: parses each view's SQL with JSqlParser and links the
// view's columns to the table (or view) columns of the model they are computed from (feature maps
// with the column expression, and a classifier map from the tables read). Sub-queries in FROM, WITH
// items, joins and set operations are followed; names are matched ignoring case, preferring the
// named schema and the view's default catalog. A table the model does not hold is made in the
// view's default catalog when it is a store connection (in the package of its schema), with the
// columns the view reads of it. SQL JSqlParser cannot read gives no lineage.
package MITI.bridges.bridgelib.parsers;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSystemPackage;
import MITI.util.log.MIRLogger;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.view.CreateView;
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
import net.sf.jsqlparser.statement.select.WithItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SQLViewParser
{
	/** What to build for each view. */
	public static abstract class SQLViewParserParams
	{
		/** Whether to link the view's columns to their sources. */
		public abstract boolean createSrc(MIRSQLViewEntity view);

		/** Whether to link the view to what reads it (not done by this parser). */
		public abstract boolean createDst(MIRSQLViewEntity view);

		public abstract boolean rebuildAssociations(MIRSQLViewEntity view);

		public abstract boolean captureComments(MIRSQLViewEntity view);

		/** Whether "..." is a string in the view's SQL, rather than a quoted name. */
		public abstract boolean supportDoubleQuoteStrings(MIRSQLViewEntity view);

		/** The connection whose tables unqualified names prefer, or null. */
		public MIRSystemPackage getDefaultCatalog(MIRSQLViewEntity view) { return null; }

		public boolean isCatalogSupported() { return false; }
	}

	public static void processSqlViewAssociations(MIRLogger logger, MIRStoreModel model, List<MIRSQLViewEntity> views, int parserType,
			int databaseType, SQLViewParserParams params) throws MIRException
	{
		Map<String, List<MIRClassifier>> classifiers = new HashMap<>();
		index(model, classifiers);
		for (MIRSQLViewEntity view : views) {
			if (!params.createSrc(view) || view.getViewStatement().trim().isEmpty())
				continue;
			Select select = parse(view.getViewStatement(), params.supportDoubleQuoteStrings(view));
			if (select == null) {
				BLIB.DBG_DEBUG.log(logger, "The SQL of the view " + view.getName() + " could not be parsed; it gets no lineage.");
				continue;
			}
			Relation result = new Resolver(classifiers, view, params.getDefaultCatalog(view)).select(select, new HashMap<>());
			link(view, result);
		}
	}

	private static void index(MIRObject o, Map<String, List<MIRClassifier>> classifiers)
	{
		for (MIRObject child : o.getOwnedObjects()) {
			if (child instanceof MIRClassifier)
				classifiers.computeIfAbsent(child.getName().toLowerCase(), k -> new ArrayList<>()).add((MIRClassifier) child);
			index(child, classifiers);
		}
	}

	/** The query of a view's SQL: a CREATE VIEW's query, a query, or else the text from its first SELECT (or WITH). */
	static Select parse(String sql, boolean doubleQuoteStrings)
	{
		String text = doubleQuoteStrings ? doubleToSingleQuotes(sql) : sql;
		for (String candidate : new String[] { text, fromFirstQuery(text) }) {
			if (candidate == null)
				continue;
			try {
				Statement statement = CCJSqlParserUtil.parse(candidate.trim().replaceAll(";\\s*$", ""));
				if (statement instanceof CreateView)
					return ((CreateView) statement).getSelect();
				if (statement instanceof Select)
					return (Select) statement;
			}
			catch (Exception | StackOverflowError e) {
				// tried with the next candidate
			}
		}
		return null;
	}

	private static String fromFirstQuery(String sql)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)\\b(WITH|SELECT)\\b").matcher(sql);
		return m.find() && m.start() > 0 ? sql.substring(m.start()) : null;
	}

	private static String doubleToSingleQuotes(String sql)
	{
		StringBuilder out = new StringBuilder();
		boolean single = false;
		for (char c : sql.toCharArray()) {
			if (c == '\'')
				single = !single;
			out.append(c == '"' && !single ? '\'' : c);
		}
		return out.toString();
	}

	private static void link(MIRSQLViewEntity view, Relation result)
	{
		if (result.tables.isEmpty())
			return;
		MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
		classifierMap.setOperation(view.getViewStatement());
		for (MIRClassifier table : result.tables)
			if (table != view)
				MIRBridgeLib.addSourceClassifier(classifierMap, table);
		List<MIRFeature> features = view.getFeatureByPosition();
		for (int i = 0; i < result.columns.size(); i++) {
			ColumnInfo column = result.columns.get(i);
			MIRFeature feature = null;
			for (MIRFeature f : features)
				if (f.getName().equalsIgnoreCase(column.name))
					feature = f;
			if (feature == null && result.columns.size() == features.size())
				feature = features.get(i);
			if (feature == null || column.sources.isEmpty())
				continue;
			MIRFeatureMap map = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
			map.setOperation(column.expression);
			for (MIRFeature source : column.sources)
				MIRBridgeLib.addSourceFeature(map, source);
		}
	}

	// -------------------------------------------------------------------------------------------

	/** An output column of a query: its name, expression and the model columns it is computed from. */
	private static class ColumnInfo
	{
		final String name;
		final String expression;
		final Set<MIRFeature> sources = new LinkedHashSet<>();

		ColumnInfo(String name, String expression)
		{
			this.name = name;
			this.expression = expression;
		}
	}

	/** What a FROM item or a query gives: its columns and the model classifiers it reads. */
	private static class Relation
	{
		final List<ColumnInfo> columns = new ArrayList<>();
		final Set<MIRClassifier> tables = new LinkedHashSet<>();
		/** The table made for the relation, which gets the columns read of it. */
		MIRClass made;

		ColumnInfo column(String name)
		{
			for (ColumnInfo c : columns)
				if (c.name.equalsIgnoreCase(name))
					return c;
			return null;
		}

		/** The column, made in the made table when it has no such column yet. */
		ColumnInfo columnOrMake(String name)
		{
			ColumnInfo found = column(name);
			if (found != null || made == null)
				return found;
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(name);
			made.addFeature(attribute);
			ColumnInfo column = new ColumnInfo(name, name);
			column.sources.add(attribute);
			columns.add(column);
			return column;
		}
	}

	private static class Resolver
	{
		private final Map<String, List<MIRClassifier>> classifiers;
		private final MIRSQLViewEntity view;
		private final MIRObject defaultCatalog;

		Resolver(Map<String, List<MIRClassifier>> classifiers, MIRSQLViewEntity view, MIRObject defaultCatalog)
		{
			this.classifiers = classifiers;
			this.view = view;
			this.defaultCatalog = defaultCatalog;
		}

		Relation select(Select select, Map<String, Relation> ctes)
		{
			Map<String, Relation> scope = new HashMap<>(ctes);
			if (select.getWithItemsList() != null)
				for (WithItem<?> with : select.getWithItemsList())
					if (with.getSelect() != null)
						scope.put(unquote(with.getAliasName()).toLowerCase(), select(with.getSelect(), scope));
			if (select instanceof ParenthesedSelect)
				return select(((ParenthesedSelect) select).getSelect(), scope);
			if (select instanceof PlainSelect)
				return plain((PlainSelect) select, scope);
			Relation result = new Relation();
			if (select instanceof SetOperationList)
				for (Select branch : ((SetOperationList) select).getSelects()) {
					Relation r = select(branch, scope);
					result.tables.addAll(r.tables);
					for (int i = 0; i < r.columns.size(); i++) {
						if (i == result.columns.size())
							result.columns.add(new ColumnInfo(r.columns.get(i).name, r.columns.get(i).expression));
						result.columns.get(i).sources.addAll(r.columns.get(i).sources);
					}
				}
			return result;
		}

		private Relation plain(PlainSelect select, Map<String, Relation> ctes)
		{
			Map<String, Relation> from = new LinkedHashMap<>();
			from(select.getFromItem(), ctes, from);
			if (select.getJoins() != null)
				for (Join join : select.getJoins())
					from(join.getFromItem(), ctes, from);
			Relation result = new Relation();
			for (Relation r : from.values())
				result.tables.addAll(r.tables);
			int n = 0;
			for (SelectItem<?> item : select.getSelectItems()) {
				Expression e = item.getExpression();
				n++;
				if (e instanceof AllTableColumns) {
					Relation r = from.get(unquote(((AllTableColumns) e).getTable().getName()).toLowerCase());
					if (r != null)
						result.columns.addAll(r.columns);
				}
				else if (e instanceof AllColumns) {
					for (Relation r : from.values())
						result.columns.addAll(r.columns);
				}
				else {
					String name = item.getAlias() != null ? unquote(item.getAlias().getName())
							: e instanceof Column ? unquote(((Column) e).getColumnName()) : "EXPR" + n;
					ColumnInfo column = new ColumnInfo(name, e.toString());
					for (Column ref : columns(e))
						column.sources.addAll(resolve(ref, from));
					result.columns.add(column);
				}
			}
			return result;
		}

		private void from(FromItem item, Map<String, Relation> ctes, Map<String, Relation> from)
		{
			if (item instanceof ParenthesedFromItem) {
				ParenthesedFromItem p = (ParenthesedFromItem) item;
				from(p.getFromItem(), ctes, from);
				if (p.getJoins() != null)
					for (Join join : p.getJoins())
						from(join.getFromItem(), ctes, from);
				return;
			}
			Relation relation = null;
			String name = null;
			if (item instanceof Table) {
				Table table = (Table) item;
				name = unquote(table.getName());
				relation = table.getSchemaName() == null ? ctes.get(name.toLowerCase()) : null;
				if (relation == null)
					relation = table(table);
			}
			else if (item instanceof Select)
				relation = select((Select) item, ctes);
			if (relation == null)
				return;
			if (item.getAlias() != null)
				name = unquote(item.getAlias().getName());
			from.put(name == null ? "#" + from.size() : name.toLowerCase(), relation);
		}

		/** The model classifier a table name stands for, as a relation of its columns. */
		private Relation table(Table table)
		{
			Relation relation = new Relation();
			List<MIRClassifier> candidates = classifiers.get(unquote(table.getName()).toLowerCase());
			if (candidates == null)
				return relation;
			String schema = table.getSchemaName() == null ? null : unquote(table.getSchemaName());
			MIRClassifier best = null;
			int bestScore = -1;
			for (MIRClassifier c : candidates) {
				if (c == view)
					continue;
				int score = 0;
				if (schema != null && c.getParent() != null && c.getParent().getName().equalsIgnoreCase(schema))
					score += 2;
				else if (schema != null)
					continue;
				for (MIRObject o = c; o != null && defaultCatalog != null; o = o.getParent())
					if (o == defaultCatalog)
						score += 1;
				if (score > bestScore) {
					best = c;
					bestScore = score;
				}
			}
			if (best == null && defaultCatalog instanceof MIRStoreConnection) {
				MIRStoreConnection connection = (MIRStoreConnection) defaultCatalog;
				String schemaName = schema == null ? "" : schema;
				MIRConnectionPackage pkg = connection.getConnectionPackage(schemaName);
				if (pkg == null) {
					pkg = new MIRConnectionPackage();
					pkg.setName(schemaName);
					connection.addConnectionPackage(pkg);
				}
				MIRClass made = new MIRClass();
				made.setName(unquote(table.getName()));
				pkg.addNamespaceElement(made);
				classifiers.computeIfAbsent(made.getName().toLowerCase(), k -> new ArrayList<>()).add(made);
				relation.tables.add(made);
				relation.made = made;
				return relation;
			}
			if (best == null)
				return relation;
			relation.tables.add(best);
			for (MIRFeature f : best.getFeatureByPosition()) {
				ColumnInfo column = new ColumnInfo(f.getName(), f.getName());
				column.sources.add(f);
				relation.columns.add(column);
			}
			return relation;
		}

		private static Set<MIRFeature> resolve(Column ref, Map<String, Relation> from)
		{
			String name = unquote(ref.getColumnName());
			Table qualifier = ref.getTable();
			if (qualifier != null && qualifier.getName() != null) {
				Relation r = from.get(unquote(qualifier.getName()).toLowerCase());
				ColumnInfo c = r == null ? null : r.columnOrMake(name);
				return c == null ? Set.of() : c.sources;
			}
			for (Relation r : from.values()) {
				ColumnInfo c = r.column(name);
				if (c != null)
					return c.sources;
			}
			for (Relation r : from.values())
				if (r.made != null)
					return r.columnOrMake(name).sources;
			return Set.of();
		}

		private static List<Column> columns(Expression e)
		{
			List<Column> found = new ArrayList<>();
			e.accept(new ExpressionVisitorAdapter<Void>()
			{
				@Override
				public <S> Void visit(Column column, S context)
				{
					found.add(column);
					return null;
				}
			}, null);
			return found;
		}
	}

	private static String unquote(String name) { return name == null ? "" : MIRBridgeLib.removeQuotes(name); }
}
