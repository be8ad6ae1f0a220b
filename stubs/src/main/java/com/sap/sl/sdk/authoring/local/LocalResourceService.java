// Stand-in for the semantic layer SDK's local resource service: it loads and saves a universe
// (business layer, data foundation and connection together) as one JSON data file, and reads a
// connection (.cnx) file of the same form holding only the connection.
package com.sap.sl.sdk.authoring.local;

import com.sap.sl.sdk.authoring.universe.BusinessItem;
import com.sap.sl.sdk.authoring.universe.BusinessLayer;
import com.sap.sl.sdk.authoring.universe.Column;
import com.sap.sl.sdk.authoring.universe.Connection;
import com.sap.sl.sdk.authoring.universe.DataFoundation;
import com.sap.sl.sdk.authoring.universe.Join;
import com.sap.sl.sdk.authoring.universe.Table;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LocalResourceService
{
	/** Loads the universe of the file; the business layer holds the data foundation, which holds the connection. */
	public BusinessLayer load(File file) throws IOException
	{
		JSONObject root = read(file);
		JSONObject bl = object(root, "businessLayer");
		if (bl == null)
			throw new IOException("Not a universe resource: " + file);
		BusinessLayer layer = new BusinessLayer();
		layer.setName(text(bl, "name"));
		layer.setDescription(text(bl, "description"));
		for (Object item : array(bl, "items"))
			layer.getItems().add(toItem((JSONObject) item));
		JSONObject df = object(root, "dataFoundation");
		if (df != null) {
			DataFoundation foundation = new DataFoundation();
			foundation.setName(text(df, "name"));
			for (Object o : array(df, "tables")) {
				JSONObject t = (JSONObject) o;
				Table table = new Table(text(t, "name"));
				table.setQualifier(text(t, "qualifier"));
				table.setOwner(text(t, "owner"));
				table.setAliasOf(text(t, "aliasOf"));
				table.setDescription(text(t, "description"));
				for (Object c : array(t, "columns")) {
					Column column = new Column(text((JSONObject) c, "name"), text((JSONObject) c, "dataType"));
					column.setDescription(text((JSONObject) c, "description"));
					table.getColumns().add(column);
				}
				foundation.getTables().add(table);
			}
			for (Object o : array(df, "joins")) {
				JSONObject j = (JSONObject) o;
				Join join = new Join(text(j, "left"), text(j, "right"), text(j, "expression"));
				if (j.get("cardinality") != null)
					join.setCardinality(text(j, "cardinality"));
				join.setOuter(Boolean.TRUE.equals(j.get("outer")));
				foundation.getJoins().add(join);
			}
			foundation.setConnection(toConnection(object(root, "connection")));
			layer.setDataFoundation(foundation);
		}
		return layer;
	}

	/** Loads the connection of a connection (.cnx) file. */
	public Connection loadConnection(File file) throws IOException
	{
		Connection connection = toConnection(object(read(file), "connection"));
		if (connection == null)
			throw new IOException("Not a connection resource: " + file);
		return connection;
	}

	/** Saves the business layer with its data foundation and connection in one file. */
	@SuppressWarnings("unchecked")
	public void save(BusinessLayer layer, File file) throws IOException
	{
		JSONObject root = new JSONObject();
		JSONObject bl = new JSONObject();
		bl.put("name", layer.getName());
		bl.put("description", layer.getDescription());
		JSONArray items = new JSONArray();
		for (BusinessItem item : layer.getItems())
			items.add(toJson(item));
		bl.put("items", items);
		root.put("businessLayer", bl);
		DataFoundation foundation = layer.getDataFoundation();
		if (foundation != null) {
			JSONObject df = new JSONObject();
			df.put("name", foundation.getName());
			JSONArray tables = new JSONArray();
			for (Table table : foundation.getTables()) {
				JSONObject t = new JSONObject();
				t.put("name", table.getName());
				t.put("qualifier", table.getQualifier());
				t.put("owner", table.getOwner());
				t.put("aliasOf", table.getAliasOf());
				t.put("description", table.getDescription());
				JSONArray columns = new JSONArray();
				for (Column column : table.getColumns()) {
					JSONObject c = new JSONObject();
					c.put("name", column.getName());
					c.put("dataType", column.getDataType());
					c.put("description", column.getDescription());
					columns.add(c);
				}
				t.put("columns", columns);
				tables.add(t);
			}
			df.put("tables", tables);
			JSONArray joins = new JSONArray();
			for (Join join : foundation.getJoins()) {
				JSONObject j = new JSONObject();
				j.put("left", join.getLeftTable());
				j.put("right", join.getRightTable());
				j.put("expression", join.getExpression());
				j.put("cardinality", join.getCardinality());
				j.put("outer", join.isOuter());
				joins.add(j);
			}
			df.put("joins", joins);
			root.put("dataFoundation", df);
			Connection connection = foundation.getConnection();
			if (connection != null) {
				JSONObject c = new JSONObject();
				c.put("name", connection.getName());
				c.put("dbms", connection.getDbms());
				c.put("server", connection.getServer());
				c.put("database", connection.getDatabase());
				root.put("connection", c);
			}
		}
		// An existing file is always replaced here, while the SDK's save takes an overwrite flag
		// and refuses an existing file when that flag is false.
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			root.writeJSONString(out);
		}
	}

	private static BusinessItem toItem(JSONObject o)
	{
		BusinessItem item = new BusinessItem(BusinessItem.Kind.valueOf(text(o, "kind").toUpperCase()), text(o, "id"), text(o, "name"));
		item.setDescription(text(o, "description"));
		item.setSelect(text(o, "select"));
		item.setWhere(text(o, "where"));
		item.setDataType(text(o, "dataType"));
		item.setAggregation(text(o, "aggregation"));
		item.setHidden(Boolean.TRUE.equals(o.get("hidden")));
		for (Object child : array(o, "items"))
			item.getItems().add(toItem((JSONObject) child));
		for (Object level : array(o, "levels"))
			item.getLevels().add(String.valueOf(level));
		return item;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject toJson(BusinessItem item)
	{
		JSONObject o = new JSONObject();
		o.put("kind", item.getKind().name().toLowerCase());
		o.put("id", item.getId());
		o.put("name", item.getName());
		o.put("description", item.getDescription());
		o.put("select", item.getSelect());
		o.put("where", item.getWhere());
		o.put("dataType", item.getDataType());
		o.put("aggregation", item.getAggregation());
		o.put("hidden", item.isHidden());
		JSONArray items = new JSONArray();
		for (BusinessItem child : item.getItems())
			items.add(toJson(child));
		o.put("items", items);
		JSONArray levels = new JSONArray();
		levels.addAll(item.getLevels());
		o.put("levels", levels);
		return o;
	}

	private static Connection toConnection(JSONObject c)
	{
		if (c == null)
			return null;
		Connection connection = new Connection();
		connection.setName(text(c, "name"));
		connection.setDbms(text(c, "dbms"));
		connection.setServer(text(c, "server"));
		connection.setDatabase(text(c, "database"));
		return connection;
	}

	static JSONObject read(File file) throws IOException
	{
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object root = new JSONParser().parse(in);
			if (!(root instanceof JSONObject))
				throw new IOException("Not a semantic layer resource: " + file);
			return (JSONObject) root;
		}
		catch (ParseException e) {
			throw new IOException("Not a semantic layer resource: " + file + " (" + e + ")", e);
		}
	}

	static JSONObject object(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	static JSONArray array(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
	}

	static String text(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value == null ? null : value.toString();
	}
}
