/*
 * Holds lists of data-source connections, base modules and data-source schemas, and round-trips
 * them through an XML file whose root holds one container element per list. saveToFile writes the
 * lists in a fixed order through type-specific overloads, each of which writes the shared name,
 * storeID and searchPath attributes via the CognosObject overload before adding its own.
 * loadFromFile reads the same element and attribute names back into new objects and appends them.
 * The lookup methods scan the lists by exact string match, and getParentConnection finds a
 * connection from a child's parsed search path.
 */
package MITI.bridges.cognos.common;

import MITI.MIRException;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.sdk.mix.MIRXmlStreamWriter;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * All data source connections, base modules and data source schemas.
 * It can be saved and loaded to/from a file.
 */
public class ConnectionsList {
	/**
	 * Tag names shared by saveToFile and loadFromFile; renaming one stops files written with the
	 * old name from loading. The root's own name is written but never checked on load.
	 */
	private static final String ROOT = "Cognos";
	private static final String CONNECTIONS = "DataSourceConnections";
	private static final String CONNECTION = "DataSourceConnection";
	private static final String BASE_MODULES = "BaseModules";
	private static final String BASE_MODULE = "BaseModule";
	private static final String DATA_SOURCE_SCHEMAS = "DataSourceSchemas";
	private static final String DATA_SOURCE_SCHEMA = "DataSourceSchema";

	/**
	 * These lists are never cleared; the copy constructor and loadFromFile only add to them.
	 */
	private Collection<CognosDataSourceConnection> connections = new ArrayList<CognosDataSourceConnection>();
	private Collection<CognosBaseModule> baseModules = new ArrayList<CognosBaseModule>();
	private Collection<CognosDataSourceSchema> dataSourceSchemas = new ArrayList<CognosDataSourceSchema>();

	public ConnectionsList() {
	}

	/**
	 * Copies the elements into this object's own lists, so later changes to the passed collections
	 * are not seen; a null argument makes addAll throw NullPointerException.
	 */
	public ConnectionsList(final Collection<CognosDataSourceConnection> connections,
			final Collection<CognosBaseModule> baseModules, final Collection<CognosDataSourceSchema> dataSourceSchemas) {
		this.connections.addAll(connections);
		this.baseModules.addAll(baseModules);
		this.dataSourceSchemas.addAll(dataSourceSchemas);
	}

	/**
	 * Overwrites diskFile; an open or write failure is rethrown as MIRException.
	 */
	public void saveToFile(final File diskFile) throws MIRException {
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(diskFile);
		} catch (final FileNotFoundException e) {
			throw new MIRException(e);
		}
		try {
			// Writer with encoding FileUtil.UTF8, a 500-character buffer and a two-space indent
			// string.
			MIRXmlStreamWriter stream = new MIRXmlStreamWriter(new BufferedWriter(new OutputStreamWriter(fos, FileUtil.UTF8), 500), false, "  ");

			stream.writeStartDocument();
			stream.writeComment(" This file contains metadata about Cognos connections ");
			stream.writeStartElement(ROOT);

			stream.writeStartElement(CONNECTIONS);
			// The loop variable's static type selects the CognosDataSourceConnection overload at
			// compile time; the other two loops work the same way.
			for (CognosDataSourceConnection casDataSourceConnection : connections) {
				saveToFile(casDataSourceConnection, stream);
			}
			stream.writeEndElement();

			stream.writeStartElement(BASE_MODULES);
			for (CognosBaseModule base : baseModules) {
				saveToFile(base, stream);
			}
			stream.writeEndElement();

			stream.writeStartElement(DATA_SOURCE_SCHEMAS);
			for (CognosDataSourceSchema dsSchema : dataSourceSchemas) {
				saveToFile(dsSchema, stream);
			}
			stream.writeEndElement();

			stream.writeEndElement();

			try {
				// Flushing before close moves buffered output into the file.
				stream.flush();
				stream.close();
			} catch (final IOException e) {
				throw new MIRException(e);
			}
		} catch (final UnsupportedEncodingException e) {
			throw new MIRException(e.getMessage(), e);
		} catch (final IOException e) {
			throw new MIRException(e);
		} finally {
			// Runs on every path, including when writing threw before stream.close; a close
			// failure here is ignored so it cannot replace the original exception.
			try {
				fos.close();
			} catch (final IOException ignore) {
			}
		}
	}

	/**
	 * Must be called while the caller's start tag is still open. creationTime, modificationTime,
	 * owner, parent and defaultName are not written.
	 */
	private static void saveToFile(final CognosObject obj, final MIRXmlStreamWriter stream) throws IOException {
		stream.writeAttribute("name", obj.getName());
		stream.writeAttribute("storeID", obj.getStoreID());
		stream.writeAttribute("searchPath", obj.getSearchPath());
	}

	private static void saveToFile(final CognosDataSourceConnection obj, final MIRXmlStreamWriter stream) throws IOException {
		stream.writeStartElement(CONNECTION);
		// The cast picks the CognosObject overload; without it the call would resolve to this same
		// method and recurse until stack overflow.
		saveToFile((CognosObject) obj, stream);
		stream.writeAttribute("connectionString", obj.getConnectionString());
		stream.writeEndElement();
	}

	private static void saveToFile(final CognosBaseModule obj, final MIRXmlStreamWriter stream) throws IOException {
		stream.writeStartElement(BASE_MODULE);
		saveToFile((CognosObject) obj, stream);
		// Base modules and data-source schemas carry the same catalog and schema attributes,
		// written after the common ones.
		stream.writeAttribute("catalog", obj.getCatalog());
		stream.writeAttribute("schema", obj.getSchema());
		stream.writeEndElement();
	}

	private static void saveToFile(final CognosDataSourceSchema obj, final MIRXmlStreamWriter stream) throws IOException {
		stream.writeStartElement(DATA_SOURCE_SCHEMA);
		saveToFile((CognosObject) obj, stream);
		stream.writeAttribute("catalog", obj.getCatalog());
		stream.writeAttribute("schema", obj.getSchema());
		stream.writeEndElement();
	}

	/**
	 * The result of getElements is cast through raw List to List<MIRDOMElement>, an unchecked
	 * cast, hence the suppressed warning.
	 */
	@SuppressWarnings("unchecked")
	public void loadFromFile(final File diskFile) throws MIRException {
		// Loaded objects are appended, so loading twice or into a non-empty instance duplicates
		// entries, and lookups then return the earlier copy.
		MIRDOM dom = new MIRDOM(MIRLogger.getLogger());
		MIRDOMElement root = dom.parseFile(diskFile);

		// A missing container element is skipped, leaving that list unchanged.
		MIRDOMElement connections = root.getFirstElement(CONNECTIONS);
		if (connections != null) {
			for (MIRDOMElement connectionElement : (List<MIRDOMElement>) (List) connections.getElements(CONNECTION)) {
				CognosDataSourceConnection connection = new CognosDataSourceConnection();
				loadFromFile(connection, connectionElement);
				this.connections.add(connection);
			}
		}

		MIRDOMElement baseModules = root.getFirstElement(BASE_MODULES);
		if (baseModules != null) {
			for (MIRDOMElement baseModuleElement : (List<MIRDOMElement>) (List) baseModules.getElements(BASE_MODULE)) {
				CognosBaseModule baseModule = new CognosBaseModule();
				loadFromFile(baseModule, baseModuleElement);
				this.baseModules.add(baseModule);
			}
		}

		MIRDOMElement dataSourceSchemas = root.getFirstElement(DATA_SOURCE_SCHEMAS);
		if (dataSourceSchemas != null) {
			for (MIRDOMElement dataSourceSchemaElement : (List<MIRDOMElement>) (List) dataSourceSchemas.getElements(DATA_SOURCE_SCHEMA)) {
				CognosDataSourceSchema dataSourceSchema = new CognosDataSourceSchema();
				loadFromFile(dataSourceSchema, dataSourceSchemaElement);
				this.dataSourceSchemas.add(dataSourceSchema);
			}
		}
	}

	/**
	 * The single name attribute fills both defaultName and name, so getConnectionByName finds
	 * loaded connections by the value that was saved from getName.
	 */
	private static void loadFromFile(final CognosObject obj, final MIRDOMElement element) {
		String name = element.getAttribute("name");
		String storeId = element.getAttribute("storeID");
		String searchPath = element.getAttribute("searchPath");
		obj.setDefaultName(name);
		obj.setName(name);
		obj.setStoreID(storeId);
		obj.setSearchPath(searchPath);
	}

	private static void loadFromFile(final CognosBaseModule obj, final MIRDOMElement element) {
		loadFromFile((CognosObject) obj, element);
		String catalog = element.getAttribute("catalog");
		String schema = element.getAttribute("schema");
		obj.setCatalog(catalog);
		obj.setSchema(schema);
	}

	private static void loadFromFile(final CognosDataSourceConnection obj, final MIRDOMElement element) {
		// Common attributes first, via the cast to the base overload, then the connection string.
		loadFromFile((CognosObject) obj, element);
		String connectionString = element.getAttribute("connectionString");
		obj.setConnectionString(connectionString);
	}

	private static void loadFromFile(final CognosDataSourceSchema obj, final MIRDOMElement element) {
		loadFromFile((CognosObject) obj, element);
		String catalog = element.getAttribute("catalog");
		String schema = element.getAttribute("schema");
		obj.setCatalog(catalog);
		obj.setSchema(schema);
	}

	/** @return null if not found */
	public CognosBaseModule getBaseModule(final String searchPath) {
		// Each stored module needs a non-null search path because equals is called on it; a null
		// argument simply matches nothing.
		for (final CognosBaseModule base : baseModules) {
			if (base.getSearchPath().equals(searchPath)) {
				return base;
			}
		}
		return null;
	}

	/** @return null if not found */
	public CognosDataSourceConnection getConnectionByPath(final String searchPath) {
		for (final CognosDataSourceConnection connection : connections) {
			if (connection.getSearchPath().equals(searchPath)) {
				return connection;
			}
		}
		return null;
	}

	/** @return null if connection with such a name was not found */
	public CognosDataSourceConnection getConnectionByName(final String name) {
		// Matches defaultName rather than name and stops at the first hit.
		CognosDataSourceConnection cf = null;
		for (final CognosDataSourceConnection connection : connections) {
			if (connection.getDefaultName().equals(name)) {
				cf = connection;
				break;
			}
		}
		return cf;
	}

	/** @return null if not found */
	public CognosDataSourceSchema getDataSourceSchema(final String searchPath) {
		for (final CognosDataSourceSchema dss : dataSourceSchemas) {
			if (dss.getSearchPath().equals(searchPath)) {
				return dss;
			}
		}
		return null;
	}

	/** @return null if not found */
	public CognosDataSourceConnection getParentConnection(final CognosBaseModule base) {
		CognosDataSourceConnection parent = null;

		// Example: if the module's path parses into three elements, index 1 is taken, and its path
		// string must equal a connection's full search path exactly.
		List<?> pathElements = SearchPath.parseSearchPath(base.getSearchPath());
		// A path with fewer than two elements has no parent element, so null is returned without
		// any lookup.
		if (!pathElements.isEmpty() && (pathElements.size() >= 2)) {
			parent = getConnectionByPath(((SearchPathElement) pathElements.get(pathElements.size() - 2 /* Skip last */)).path);
		}
		return parent;
	}

	/** @return null if not found */
	public CognosDataSourceConnection getParentConnection(final CognosDataSourceSchema base) {
		// Same derivation as the CognosBaseModule overload, applied to a schema's search path.
		CognosDataSourceConnection parent = null;

		List<?> pathElements = SearchPath.parseSearchPath(base.getSearchPath());
		if (!pathElements.isEmpty() && (pathElements.size() >= 2)) {
			parent = getConnectionByPath(((SearchPathElement) pathElements.get(pathElements.size() - 2 /* Skip last */)).path);
		}
		return parent;
	}
}
