// Stand-in for the BI platform's Central Management Server session and its universe resource
// service. The "system" a session logs on to is a repository data file (JSON) listing the
// system's version, its users (name, password, authentication) and its published universes (id,
// CUID, name, folder and the universe data file, relative to the repository file).
package com.sap.sl.sdk.authoring.cms;

import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.authoring.universe.BusinessLayer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CmsSession
{
	/** A published universe of the repository. */
	public static class UniverseEntry
	{
		private final int id;
		private final String cuid;
		private final String name;
		private final String folder;
		private final File file;

		UniverseEntry(int id, String cuid, String name, String folder, File file)
		{
			this.id = id;
			this.cuid = cuid;
			this.name = name;
			this.folder = folder;
			this.file = file;
		}
		public int getId() { return id; }
		public String getCuid() { return cuid; }
		public String getName() { return name; }
		/** The folder path, for example "Sales/Europe". */
		public String getFolder() { return folder; }
	}

	private final String system;
	private final String version;
	private final List<UniverseEntry> universes = new ArrayList<>();
	private boolean open = true;

	private CmsSession(String system, String version)
	{
		this.system = system;
		this.version = version;
	}

	/**
	 * Logs on to the system with the user's password and authentication ("secEnterprise",
	 * "secLDAP" or "secWinAD"); fails when the system cannot be read or the user is unknown there.
	 */
	public static CmsSession logon(String system, String user, String password, String authentication) throws IOException
	{
		File file = new File(system);
		JSONObject root;
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			root = (JSONObject) new JSONParser().parse(in);
		}
		catch (ParseException | ClassCastException | IOException e) {
			throw new IOException("Cannot reach the system " + system + ": " + e.getMessage(), e);
		}
		boolean known = false;
		for (Object o : list(root, "users")) {
			JSONObject u = (JSONObject) o;
			if (String.valueOf(u.get("name")).equals(user) && String.valueOf(u.get("password")).equals(password == null ? "" : password)
					&& String.valueOf(u.getOrDefault("authentication", "secEnterprise")).equals(authentication))
				known = true;
		}
		if (!known)
			throw new IOException("Invalid user name, password or authentication for " + user);
		CmsSession session = new CmsSession(system, String.valueOf(root.get("version")));
		for (Object o : list(root, "universes")) {
			JSONObject u = (JSONObject) o;
			session.universes.add(new UniverseEntry(((Number) u.get("id")).intValue(), String.valueOf(u.get("cuid")), String.valueOf(u.get("name")),
					String.valueOf(u.getOrDefault("folder", "")), new File(file.getAbsoluteFile().getParentFile(), String.valueOf(u.get("file")))));
		}
		return session;
	}

	public String getSystem() { return system; }

	public String getVersion() { return version; }

	/** The universes the user can see, in the repository's order. */
	public List<UniverseEntry> getUniverses()
	{
		check();
		return universes;
	}

	/** The universe with the id, or null when the system has none. */
	public UniverseEntry findUniverse(int id)
	{
		for (UniverseEntry entry : getUniverses())
			if (entry.getId() == id)
				return entry;
		return null;
	}

	/** Retrieves the published universe's business layer, with its data foundation and connection. */
	public BusinessLayer retrieveUniverse(UniverseEntry entry) throws IOException
	{
		check();
		return new LocalResourceService().load(entry.file);
	}

	public void logoff() { open = false; }

	private void check()
	{
		if (!open)
			throw new IllegalStateException("The session to " + system + " is closed");
	}

	private static JSONArray list(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
	}
}
