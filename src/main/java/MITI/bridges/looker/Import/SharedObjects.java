/*
 * Keeps registries of connections, projects, LookML models, explores, folders and users, each
 * filled by an add method and read by a matching get, so an object met in several places resolves
 * to one instance. Adding under a key already present replaces the earlier entry. Lookups of
 * connections, models and explores log a message on a miss, while users, projects and folders just
 * return null.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.looker.Import.Objects.DBConnection;
import MITI.bridges.looker.Import.Objects.FolderBase;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelExplore;
import MITI.bridges.looker.Import.Objects.Project;
import MITI.bridges.looker.Import.Objects.User;
import MITI.messages.MIRLooker.MBI_LOOK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This is used to keep objects that may be shared across the folder structure,
 * such as connections, models, users and projects.
 */
public class SharedObjects {
	
	/**
	 * Connections and users sit in TreeMaps, so their keys stay sorted and a null key throws
	 * NullPointerException.
	 */
	private Map<String, DBConnection> connections = new TreeMap<>();
	/**
	 * Names already reported as missing, so each one is logged once.
	 */
	private Set<String> unknownConnections = new HashSet<>();
	private Map<String, Project> projects = new HashMap<>();
	private Map<String, LookmlModel> models = new HashMap<>();
	/**
	 * Explores grouped by the name of their model; an explore added twice is kept twice.
	 */
	private Map<String, List<LookmlModelExplore>> modelExplores = new HashMap<>();
	private Map<String, FolderBase> folders = new HashMap<>();
	private Map<String, User> users = new TreeMap<>();
	

	public void addConnection(DBConnection connection) {
		connections.put(connection.getName(), connection);
	}
	
	public DBConnection getConnection(String name) {
		DBConnection connection = connections.get(name);
		if (connection == null) {
			complainConnectionNotFound(name);
		}
		return connection;
	}
	
	// logs a missing connection only once per name
	private void complainConnectionNotFound(String connectionStr) {
		if (!unknownConnections.contains(connectionStr)) {
			unknownConnections.add(connectionStr);
			MBI_LOOK.CONNECTION_NOT_FOUND.log(new Object[] {connectionStr});
		}
	}
	
	public void addModel(LookmlModel model) {
		models.put(model.getName(), model);
	}
	
	/**
	 * Unlike getConnection, a miss is logged on every call.
	 */
	public LookmlModel getModel(String lookmlName) {
		LookmlModel model = models.get(lookmlName);
		if (model == null) {
			MBI_LOOK.MODEL_NOT_FOUND.log(new Object[] {lookmlName});
		}
		return model;
	}
	
	public void addModelExplore(LookmlModel model, LookmlModelExplore explore) {
		List<LookmlModelExplore> list = modelExplores.get(model.getName());
		if (list == null) {
			list = new ArrayList<>();
			modelExplores.put(model.getName(), list);
		}
		list.add(explore);
	}
	
	/**
	 * Scans the model's explores in insertion order and returns the first with an equal name; a
	 * miss, including a model with no explores, logs the explore and model names and returns null.
	 */
	public LookmlModelExplore getModelExplore(LookmlModel model, String name) {
		List<LookmlModelExplore> list = modelExplores.get(model.getName());
		LookmlModelExplore explore = null;
		if (list != null) {
			for (LookmlModelExplore theExplore : list) {
				if (theExplore.getName().equals(name)) {
					explore = theExplore;
					break;
				}
			}
		}
		if (explore == null) {
			MBI_LOOK.EXPLORE_NOT_FOUND.log(new Object[] {name, model.getName()});
		}
		return explore;
	}
	
	public void addUser(User user) {
		this.users.put(user.getId(), user);
	}
	
	public User getUser(String id) {
		return this.users.get(id);
	}
	
	public void addProject(Project project) {
		this.projects.put(project.getName(), project);
	}
	
	/**
	 * The key is the project name, since addProject stores projects under getName().
	 */
	public Project getProject(String id) {
		return this.projects.get(id);
	}
	
	public void addFolder(FolderBase folder) {
		this.folders.put(folder.getId(), folder);
	}
	
	public FolderBase getFolder(String id) {
		return this.folders.get(id);
	}
	
}
