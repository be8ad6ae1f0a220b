// Stand-in for an ODI master and work repository, behind the ODI SDK stand-in (oracle.odi.*): one
// JSON data file, named by the master repository URL "jdbc:odirepo:<path of the file>". It holds
// the master repository version, the work repository names, technologies (with their data types),
// logical schemas, model folders, models (with their datastores and columns), projects (with their
// folders), mappings (ODI 12: source and target datastore components, the targets' expressions by
// column) and interfaces (ODI 11: source datastores by alias, a target datastore and its columns'
// expressions). The finders answer from it; objects persisted in a transaction are added to it (and the
// file is written again) when the transaction commits.
package standin.odi;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import oracle.odi.core.persistence.IOdiEntityManager;
import oracle.odi.core.persistence.transaction.ITransactionDefinition;
import oracle.odi.core.persistence.transaction.ITransactionManager;
import oracle.odi.core.persistence.transaction.ITransactionStatus;
import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.mapping.Mapping;
import oracle.odi.domain.mapping.component.DatastoreComponent;
import oracle.odi.domain.mapping.finder.IMappingFinder;
import oracle.odi.domain.model.OdiColumn;
import oracle.odi.domain.model.OdiDataStore;
import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.model.OdiModelFolder;
import oracle.odi.domain.model.finder.IOdiDataStoreFinder;
import oracle.odi.domain.model.finder.IOdiModelFinder;
import oracle.odi.domain.model.finder.IOdiModelFolderFinder;
import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.project.OdiInterface;
import oracle.odi.domain.project.OdiProject;
import oracle.odi.domain.project.finder.IOdiFolderFinder;
import oracle.odi.domain.project.finder.IOdiInterfaceFinder;
import oracle.odi.domain.project.interfaces.DataSet;
import oracle.odi.domain.project.interfaces.SourceDataStore;
import oracle.odi.domain.project.interfaces.TargetMapping;
import oracle.odi.domain.project.finder.IOdiProjectFinder;
import oracle.odi.domain.support.AbstractOdiEntity;
import oracle.odi.domain.topology.OdiLogicalSchema;
import oracle.odi.domain.topology.OdiMasterRepositoryInfo;
import oracle.odi.domain.topology.OdiTechnology;
import oracle.odi.domain.topology.finder.IOdiLogicalSchemaFinder;
import oracle.odi.domain.topology.finder.IOdiMasterRepositoryInfoFinder;
import oracle.odi.domain.topology.finder.IOdiTechnologyFinder;

public class OdiRepositoryFile implements IOdiEntityManager, ITransactionManager
{
	private static final String URL_PREFIX = "jdbc:odirepo:";
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private final File file;
	private final JSONObject root;
	private final Date fileDate;
	private final List<OdiTechnology> technologies = new ArrayList<>();
	private final List<OdiLogicalSchema> logicalSchemas = new ArrayList<>();
	private final List<OdiModelFolder> modelFolders = new ArrayList<>();
	private final List<OdiModel> models = new ArrayList<>();
	private final List<OdiProject> projects = new ArrayList<>();
	private final List<OdiFolder> folders = new ArrayList<>();
	private final List<Mapping> mappings = new ArrayList<>();
	private final List<OdiInterface> interfaces = new ArrayList<>();
	private final List<Object> pending = new ArrayList<>();
	private long lastId;

	private OdiRepositoryFile(File file, JSONObject root)
	{
		this.file = file;
		this.root = root;
		this.fileDate = new Date(file.lastModified());
	}

	/** Opens the repository file the URL names, and checks the work repository exists in it. */
	public static OdiRepositoryFile open(String url, String workRepository)
	{
		if (url == null || !url.startsWith(URL_PREFIX))
			throw new IllegalArgumentException("Cannot connect to the master repository " + url + " (expected " + URL_PREFIX + "<file>)");
		File file = new File(url.substring(URL_PREFIX.length()));
		JSONObject root;
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			root = (JSONObject) new JSONParser().parse(in);
		} catch (IOException | org.json.simple.parser.ParseException | ClassCastException e) {
			throw new IllegalStateException("Cannot connect to the master repository " + url + ": " + e.getMessage(), e);
		}
		OdiRepositoryFile repository = new OdiRepositoryFile(file, root);
		if (workRepository != null && !array(root, "workRepositories").contains(workRepository))
			throw new IllegalStateException("The work repository " + workRepository + " does not exist");
		repository.load();
		return repository;
	}

	private static JSONArray array(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> objects(JSONObject o, String key)
	{
		return (List<JSONObject>) (List<?>) array(o, key);
	}

	private static String text(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value == null ? null : value.toString();
	}

	private static Long number(JSONObject o, String key)
	{
		Object value = o.get(key);
		return value instanceof Number ? ((Number) value).longValue() : null;
	}

	private Date date(JSONObject o, String key)
	{
		String value = text(o, key);
		try {
			return value == null ? fileDate : new SimpleDateFormat(DATE_FORMAT).parse(value);
		} catch (ParseException e) {
			throw new IllegalStateException("Bad date " + value + " in " + file, e);
		}
	}

	private <T extends AbstractOdiEntity> T entity(T entity, JSONObject o)
	{
		Long id = number(o, "id");
		entity.setInternalId(id);
		entity.setDates(date(o, "firstDate"), date(o, "lastDate"));
		if (id != null)
			lastId = Math.max(lastId, id);
		return entity;
	}

	private static <T extends AbstractOdiEntity> T byId(List<T> list, Long id)
	{
		for (T t : list)
			if (id != null && t.getInternalId() != null && t.getInternalId().longValue() == id)
				return t;
		return null;
	}

	private void load()
	{
		for (JSONObject o : objects(root, "technologies")) {
			OdiTechnology technology = entity(new OdiTechnology(text(o, "code"), text(o, "name")), o);
			for (Object type : array(o, "dataTypes"))
				technology.getDataTypes().add(new oracle.odi.domain.topology.OdiDataType(technology, type.toString()));
			technologies.add(technology);
		}
		for (JSONObject o : objects(root, "logicalSchemas"))
			logicalSchemas.add(entity(new OdiLogicalSchema(findTechnology(text(o, "technology")), text(o, "name")), o));
		for (JSONObject o : objects(root, "modelFolders"))
			modelFolders.add(entity(new OdiModelFolder(byId(modelFolders, number(o, "parent")), text(o, "name")), o));
		Map<Long, OdiDataStore> dataStores = new HashMap<>();
		for (JSONObject o : objects(root, "models")) {
			OdiModel model = entity(new OdiModel(findLogicalSchema(text(o, "logicalSchema")), text(o, "name"), text(o, "code")), o);
			model.setParentModelFolder(byId(modelFolders, number(o, "folder")));
			model.setDescription(text(o, "description"));
			for (JSONObject d : objects(o, "datastores")) {
				OdiDataStore dataStore = entity(new OdiDataStore(model, text(d, "name")), d);
				dataStore.setDescription(text(d, "description"));
				for (JSONObject c : objects(d, "columns")) {
					OdiColumn column = new OdiColumn(dataStore, text(c, "name"));
					OdiTechnology technology = model.getTechnology();
					column.setDataType(technology == null ? null : technology.getDataType(text(c, "type")));
					column.setLength(number(c, "length") == null ? null : number(c, "length").intValue());
					column.setScale(number(c, "scale") == null ? null : number(c, "scale").intValue());
					column.setMandatory(Boolean.TRUE.equals(c.get("mandatory")));
					column.setDescription(text(c, "description"));
				}
				dataStores.put(number(d, "id"), dataStore);
			}
			models.add(model);
		}
		for (JSONObject o : objects(root, "projects")) {
			OdiProject project = entity(new OdiProject(text(o, "name"), text(o, "code")), o);
			projects.add(project);
			for (JSONObject f : objects(o, "folders"))
				folders.add(entity(new OdiFolder(project, byId(folders, number(f, "parent")), text(f, "name")), f));
		}
		for (JSONObject o : objects(root, "mappings")) {
			Mapping mapping = entity(new Mapping(text(o, "name"), byId(folders, number(o, "folder"))), o);
			mapping.setDescription(text(o, "description"));
			for (JSONObject s : objects(o, "sources"))
				mapping.getSources().add(new DatastoreComponent(text(s, "name"), dataStore(dataStores, s)));
			for (JSONObject t : objects(o, "targets")) {
				DatastoreComponent target = new DatastoreComponent(text(t, "name"), dataStore(dataStores, t));
				JSONObject expressions = t.get("expressions") instanceof JSONObject ? (JSONObject) t.get("expressions") : new JSONObject();
				for (Object column : expressions.keySet()) {
					if (target.getAttribute(column.toString()) == null)
						throw new IllegalStateException("Mapping " + mapping.getName() + ": no column " + column + " in " + target.getName());
					target.getAttribute(column.toString()).setExpressionText(text(expressions, column.toString()));
				}
				mapping.getTargets().add(target);
			}
			mappings.add(mapping);
		}
		for (JSONObject o : objects(root, "interfaces")) {
			OdiInterface odiInterface = entity(new OdiInterface(byId(folders, number(o, "folder")), text(o, "name")), o);
			odiInterface.setDescription(text(o, "description"));
			DataSet dataSet = new DataSet();
			for (JSONObject s : objects(o, "sources"))
				dataSet.getSourceDataStores().add(new SourceDataStore(text(s, "name"), dataStore(dataStores, s)));
			odiInterface.getDataSets().add(dataSet);
			JSONObject t = (JSONObject) o.get("target");
			OdiInterface.TargetDataStore target = new OdiInterface.TargetDataStore(dataStore(dataStores, t));
			JSONObject expressions = t.get("expressions") instanceof JSONObject ? (JSONObject) t.get("expressions") : new JSONObject();
			for (Object column : expressions.keySet()) {
				if (target.getColumn(column.toString()) == null)
					throw new IllegalStateException("Interface " + odiInterface.getName() + ": no column " + column + " in the target");
				target.getColumn(column.toString()).setTargetMapping(new TargetMapping(text(expressions, column.toString())));
			}
			odiInterface.setTargetDataStore(target);
			interfaces.add(odiInterface);
		}
	}

	private OdiDataStore dataStore(Map<Long, OdiDataStore> dataStores, JSONObject component)
	{
		OdiDataStore dataStore = dataStores.get(number(component, "datastore"));
		if (dataStore == null)
			throw new IllegalStateException("Mapping component " + text(component, "name") + ": no datastore " + component.get("datastore"));
		return dataStore;
	}

	private OdiTechnology findTechnology(String code)
	{
		for (OdiTechnology t : technologies)
			if (t.getInternalName().equalsIgnoreCase(code))
				return t;
		return null;
	}

	private OdiLogicalSchema findLogicalSchema(String name)
	{
		for (OdiLogicalSchema s : logicalSchemas)
			if (s.getName().equals(name))
				return s;
		return null;
	}

	private OdiModel findModel(String code)
	{
		for (OdiModel m : models)
			if (m.getCode().equals(code))
				return m;
		return null;
	}

	private OdiProject findProject(String code)
	{
		for (OdiProject p : projects)
			if (p.getCode().equals(code))
				return p;
		return null;
	}

	@Override
	public IFinder getFinder(Class entityClass)
	{
		if (entityClass == OdiProject.class)
			return new IOdiProjectFinder() {
				public Collection findAll() { return new ArrayList<>(projects); }
				public OdiProject findByCode(String code) { return findProject(code); }
			};
		if (entityClass == OdiFolder.class)
			return new IOdiFolderFinder() {
				public Collection findAll() { return new ArrayList<>(folders); }
				public Collection findByProject(String projectCode) {
					return folders.stream().filter(f -> f.getProject().getCode().equals(projectCode)).collect(Collectors.toList());
				}
			};
		if (entityClass == Mapping.class)
			return new IMappingFinder() {
				public Collection findAll() { return new ArrayList<>(mappings); }
				public Collection findByProject(String projectCode, String folderName) {
					return mappings.stream().filter(m -> m.getFolder() != null && m.getFolder().getProject().getCode().equals(projectCode)
							&& m.getFolder().getName().equals(folderName)).collect(Collectors.toList());
				}
			};
		if (entityClass == OdiInterface.class)
			return new IOdiInterfaceFinder() {
				public Collection findAll() { return new ArrayList<>(interfaces); }
				public Collection findByProject(String projectCode, String folderName) {
					return interfaces.stream().filter(i -> i.getFolder() != null && i.getFolder().getProject().getCode().equals(projectCode)
							&& i.getFolder().getName().equals(folderName)).collect(Collectors.toList());
				}
			};
		if (entityClass == OdiModel.class)
			return new IOdiModelFinder() {
				public Collection findAll() { return new ArrayList<>(models); }
				public OdiModel findByCode(String code) { return findModel(code); }
			};
		if (entityClass == OdiModelFolder.class)
			return new IOdiModelFolderFinder() {
				public Collection findAll() { return new ArrayList<>(modelFolders); }
			};
		if (entityClass == OdiDataStore.class)
			return new IOdiDataStoreFinder() {
				public Collection findAll() { return models.stream().flatMap(m -> m.getDataStores().stream()).collect(Collectors.toList()); }
				public Collection findByModel(String modelCode) {
					OdiModel model = findModel(modelCode);
					return model == null ? new ArrayList<>() : new ArrayList<>(model.getDataStores());
				}
			};
		if (entityClass == OdiTechnology.class)
			return new IOdiTechnologyFinder() {
				public Collection findAll() { return new ArrayList<>(technologies); }
				public OdiTechnology findByCode(String code) { return findTechnology(code); }
			};
		if (entityClass == OdiLogicalSchema.class)
			return new IOdiLogicalSchemaFinder() {
				public Collection findAll() { return new ArrayList<>(logicalSchemas); }
				public OdiLogicalSchema findByName(String name) { return findLogicalSchema(name); }
			};
		if (entityClass == OdiMasterRepositoryInfo.class)
			return new IOdiMasterRepositoryInfoFinder() {
				public Collection findAll() { return List.of(find()); }
				public OdiMasterRepositoryInfo find() { return new OdiMasterRepositoryInfo(text(root, "version")); }
			};
		throw new IllegalArgumentException("No finder for " + entityClass.getName());
	}

	@Override
	public void persist(Object entity)
	{
		if (!(entity instanceof OdiModel) && !(entity instanceof OdiLogicalSchema))
			throw new IllegalArgumentException("Cannot persist " + entity);
		pending.add(entity);
	}

	@Override
	public ITransactionStatus getTransaction(ITransactionDefinition definition)
	{
		pending.clear();
		return new ITransactionStatus() {
			private boolean completed;
			public boolean isCompleted() { return completed; }
		};
	}

	@Override
	public void rollback(ITransactionStatus status)
	{
		pending.clear();
	}

	/** Adds the persisted objects to the repository and writes its file again. */
	@Override
	@SuppressWarnings("unchecked")
	public void commit(ITransactionStatus status)
	{
		Date now = new Date();
		String date = new SimpleDateFormat(DATE_FORMAT).format(now);
		for (Object entity : pending) {
			if (entity instanceof OdiLogicalSchema) {
				OdiLogicalSchema schema = (OdiLogicalSchema) entity;
				schema.setInternalId(++lastId);
				logicalSchemas.add(schema);
				JSONObject o = new JSONObject();
				o.put("id", lastId);
				o.put("name", schema.getName());
				o.put("technology", schema.getTechnology().getInternalName());
				list(root, "logicalSchemas").add(o);
				continue;
			}
			OdiModel model = (OdiModel) entity;
			if (findModel(model.getCode()) != null)
				throw new IllegalStateException("A model with the code " + model.getCode() + " already exists");
			JSONObject o = new JSONObject();
			model.setInternalId(++lastId);
			model.setDates(now, now);
			o.put("id", lastId);
			o.put("name", model.getName());
			o.put("code", model.getCode());
			o.put("logicalSchema", model.getLogicalSchema() == null ? null : model.getLogicalSchema().getName());
			o.put("description", model.getDescription());
			o.put("firstDate", date);
			o.put("lastDate", date);
			JSONArray dataStores = new JSONArray();
			for (OdiDataStore dataStore : model.getDataStores()) {
				dataStore.setInternalId(++lastId);
				dataStore.setDates(now, now);
				JSONObject d = new JSONObject();
				d.put("id", lastId);
				d.put("name", dataStore.getName());
				d.put("description", dataStore.getDescription());
				JSONArray columns = new JSONArray();
				for (OdiColumn column : dataStore.getColumns()) {
					JSONObject c = new JSONObject();
					c.put("name", column.getName());
					c.put("type", column.getDataType() == null ? null : column.getDataType().getCode());
					c.put("length", column.getLength());
					c.put("scale", column.getScale());
					c.put("mandatory", column.isMandatory());
					c.put("description", column.getDescription());
					columns.add(c);
				}
				d.put("columns", columns);
				dataStores.add(d);
			}
			o.put("datastores", dataStores);
			list(root, "models").add(o);
			models.add(model);
		}
		pending.clear();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			root.writeJSONString(out);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the repository " + file + ": " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static JSONArray list(JSONObject o, String key)
	{
		if (!(o.get(key) instanceof JSONArray))
			o.put(key, new JSONArray());
		return (JSONArray) o.get(key);
	}
}
