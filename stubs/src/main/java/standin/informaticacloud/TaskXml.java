// Part of the Informatica Cloud stand-in server: writes the PowerCenter XML that the download
// servlets return for a task, from the task's mapping in the data file (source and target tables
// with their fields, expressions), named the way the service names a task's generated objects
// (Conn_/SrcConn_/TargConn_ connections, m_mtt_/m_dss_ mapping, s_mtt_ session, wf_mtt_ workflow).
package standin.informaticacloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class TaskXml
{
	private TaskXml()
	{
	}

	/** The connections a task's mapping reads and writes, in that order, once each. */
	static JsonArray connections(JsonObject data, JsonObject task)
	{
		Map<String, JsonObject> connections = new LinkedHashMap<>();
		JsonObject mapping = mapping(data, task);
		for (String side : new String[] { "source", "target" })
			if (mapping != null && mapping.has(side))
				for (JsonElement c : data.getAsJsonArray("connections"))
					if (c.getAsJsonObject().get("id").equals(mapping.getAsJsonObject(side).get("connection")))
						connections.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject());
		JsonArray array = new JsonArray();
		connections.values().forEach(array::add);
		return array;
	}

	/** The name a PowerCenter task's workflow gives a connection. */
	static String referenceName(JsonObject task, JsonObject connection)
	{
		return "REF_" + connection.get("id").getAsString();
	}

	private static JsonObject mapping(JsonObject data, JsonObject task)
	{
		for (JsonElement m : data.getAsJsonArray("mappings"))
			if (task.has("mapping") && m.getAsJsonObject().get("id").equals(task.get("mapping")))
				return m.getAsJsonObject();
		return null;
	}

	private static JsonObject connection(JsonObject data, JsonObject table)
	{
		for (JsonElement c : data.getAsJsonArray("connections"))
			if (c.getAsJsonObject().get("id").equals(table.get("connection")))
				return c.getAsJsonObject();
		throw new InformaticaCloudStandInServer.NotFound("No connection " + table.get("connection"));
	}

	static String of(JsonObject data, JsonObject task)
	{
		JsonObject mapping = mapping(data, task);
		if (mapping == null)
			return "{\"error\":{\"message\":\"The task has no mapping\"}}";
		String type = task.get("type").getAsString(), handle = task.get("handle").getAsString();
		boolean pc = type.equals("SAAS_PCTASK"), dss = type.equals("SAAS_DSS");
		JsonObject source = mapping.getAsJsonObject("source"), target = mapping.getAsJsonObject("target");
		JsonObject sourceConnection = connection(data, source), targetConnection = connection(data, target);
		String sourceDbd = pc ? sourceConnection.get("name").getAsString() : (dss ? "SrcConn_" : "Conn_") + sourceConnection.get("handle").getAsString();
		String targetRef = pc ? referenceName(task, targetConnection) : (dss ? "TargConn_" : "Conn_") + targetConnection.get("handle").getAsString();
		String mappingName = pc ? mapping.get("name").getAsString() : (dss ? "m_dss_" : "m_mtt_") + handle;
		String session = pc ? "s_" + mapping.get("name").getAsString() : "s_mtt_" + handle;
		String workflow = pc ? "wf_" + task.get("name").getAsString() : "wf_mtt_" + handle;
		String sourceTable = source.get("table").getAsString(), targetTable = target.get("table").getAsString();

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The creation date is fixed, where an export from the service writes the time the export
		// was made.
		xml.append("<POWERMART CREATION_DATE=\"01/15/2024 10:00:00\" REPOSITORY_VERSION=\"187.96\">\n");
		xml.append("<REPOSITORY NAME=\"IICS\" VERSION=\"187\" CODEPAGE=\"UTF-8\" DATABASETYPE=\"Oracle\">\n");
		xml.append("<FOLDER NAME=\"").append(pc ? "PC_Folder" : "Default").append("\" UUID=\"").append(handle).append("\" DESCRIPTION=\"\">\n");
		xml.append(" <SOURCE DBDNAME=\"").append(sourceDbd).append("\" NAME=\"").append(sourceTable).append("\" DATABASETYPE=\"")
				.append(sourceConnection.get("type").getAsString()).append("\" VERSIONNUMBER=\"1\">\n");
		fields(xml, source, "SOURCEFIELD");
		xml.append(" </SOURCE>\n");
		xml.append(" <TARGET NAME=\"").append(targetTable).append("\" DATABASETYPE=\"").append(targetConnection.get("type").getAsString()).append("\" VERSIONNUMBER=\"1\">\n");
		fields(xml, target, "TARGETFIELD");
		xml.append(" </TARGET>\n");
		xml.append(" <MAPPING NAME=\"").append(mappingName).append("\" DESCRIPTION=\"\" ISVALID=\"YES\" VERSIONNUMBER=\"1\">\n");
		JsonArray expressions = mapping.has("expressions") ? mapping.getAsJsonArray("expressions") : new JsonArray();
		String last = sourceTable;
		if (expressions.size() > 0) {
			xml.append("  <TRANSFORMATION NAME=\"EXP\" TYPE=\"Expression\" REUSABLE=\"NO\">\n");
			for (JsonElement f : source.getAsJsonArray("fields"))
				xml.append("   <TRANSFORMFIELD NAME=\"").append(f.getAsJsonObject().get("name").getAsString()).append("\" PORTTYPE=\"INPUT/OUTPUT\" DATATYPE=\"")
						.append(f.getAsJsonObject().get("type").getAsString()).append("\"/>\n");
			for (JsonElement e : expressions)
				xml.append("   <TRANSFORMFIELD NAME=\"").append(e.getAsJsonObject().get("name").getAsString()).append("\" PORTTYPE=\"OUTPUT\" DATATYPE=\"")
						.append(e.getAsJsonObject().get("type").getAsString()).append("\" EXPRESSION=\"").append(e.getAsJsonObject().get("expression").getAsString()).append("\"/>\n");
			xml.append("  </TRANSFORMATION>\n");
		}
		xml.append("  <INSTANCE DBDNAME=\"").append(sourceDbd).append("\" NAME=\"").append(sourceTable).append("\" TRANSFORMATION_NAME=\"").append(sourceTable)
				.append("\" TRANSFORMATION_TYPE=\"Source Definition\" TYPE=\"SOURCE\"/>\n");
		if (expressions.size() > 0) {
			xml.append("  <INSTANCE NAME=\"EXP\" TRANSFORMATION_NAME=\"EXP\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>\n");
			connectors(xml, source.getAsJsonArray("fields"), sourceTable, "EXP");
			last = "EXP";
		}
		xml.append("  <INSTANCE NAME=\"").append(targetTable).append("\" TRANSFORMATION_NAME=\"").append(targetTable).append("\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\"/>\n");
		connectors(xml, target.getAsJsonArray("fields"), last, targetTable);
		xml.append(" </MAPPING>\n");
		xml.append(" <WORKFLOW NAME=\"").append(workflow).append("\" DESCRIPTION=\"\" VERSIONNUMBER=\"1\">\n");
		xml.append("  <SESSION NAME=\"").append(session).append("\" MAPPINGNAME=\"").append(mappingName).append("\" REUSABLE=\"NO\">\n");
		xml.append("   <CONNECTIONREFERENCE CONNECTIONNAME=\"").append(targetRef).append("\" CONNECTIONTYPE=\"Relational\" SINSTANCENAME=\"").append(targetTable).append("\"/>\n");
		xml.append(pc ? "   <ATTRIBUTE NAME =\"Parameter Filename\" VALUE=\"\"/>\n" : "   <ATTRIBUTE NAME=\"User Defined Parameter File\" VALUE=\"\"/>\n");
		xml.append("  </SESSION>\n");
		xml.append("  <TASKINSTANCE NAME=\"Start\" TASKNAME=\"Start\" TASKTYPE=\"Start\" REUSABLE=\"NO\"/>\n");
		xml.append("  <TASKINSTANCE NAME=\"").append(session).append("\" TASKNAME=\"").append(session).append("\" TASKTYPE=\"Session\" REUSABLE=\"NO\"/>\n");
		xml.append("  <WORKFLOWLINK FROMTASK=\"Start\" TOTASK=\"").append(session).append("\" CONDITION=\"\"/>\n");
		xml.append(" </WORKFLOW>\n</FOLDER>\n</REPOSITORY>\n</POWERMART>\n");
		return xml.toString();
	}

	private static void fields(StringBuilder xml, JsonObject table, String tag)
	{
		for (JsonElement f : table.getAsJsonArray("fields")) {
			JsonObject field = f.getAsJsonObject();
			xml.append("  <").append(tag).append(" NAME=\"").append(field.get("name").getAsString()).append("\" DATATYPE=\"").append(field.get("type").getAsString())
					.append("\" PRECISION=\"").append(field.has("precision") ? field.get("precision").getAsInt() : 0).append("\" SCALE=\"")
					.append(field.has("scale") ? field.get("scale").getAsInt() : 0).append("\" KEYTYPE=\"").append(field.has("key") ? "PRIMARY KEY" : "NOT A KEY").append("\"/>\n");
		}
	}

	/** A connector per target field from the field of the same name. */
	private static void connectors(StringBuilder xml, JsonArray fields, String from, String to)
	{
		for (JsonElement f : fields) {
			String name = f.getAsJsonObject().get("name").getAsString();
			xml.append("  <CONNECTOR FROMFIELD=\"").append(name).append("\" FROMINSTANCE=\"").append(from).append("\" TOFIELD=\"").append(name)
					.append("\" TOINSTANCE=\"").append(to).append("\"/>\n");
		}
	}
}
