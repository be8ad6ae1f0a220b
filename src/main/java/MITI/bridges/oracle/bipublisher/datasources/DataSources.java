/*
 * Reads a BI Publisher datasources file into a name-keyed map of DataSource entries and answers
 * lookups from that map. Call parse before get: until parse has run, or when no path was given,
 * the map is empty and every lookup returns null.
 */
package MITI.bridges.oracle.bipublisher.datasources;

import MITI.MIRException;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.literals.OracleBIPublisherImportLiterals;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data sources defined in the BI Publisher datasources.xml
 * (<datasources><dataSource name=".." type="jdbc|file"><jdbc .../> or <file path=".."/></dataSource>...),
 * looked up by name.
 */
public class DataSources {

	private String path;
	private MIRLogger log;
	/**
	 * Entries keep the order of the file. A later dataSource with a repeated name replaces the
	 * earlier value but keeps the first position.
	 */
	private Map<String, DataSource> dataSources = new LinkedHashMap<String, DataSource>();

	public DataSources(String path, MIRLogger log) {
		this.path = path;
		this.log = log;
	}

	public void parse() throws MIRException {
		// A missing path is only logged, not thrown. The map stays empty, and get then returns
		// null without logging a miss.
		if (path == null || path.isEmpty()) {
			MBI_OBIP.DATASOURCES_FILE_NOT_SPECIFIED.log(log, OracleBIPublisherImportLiterals.BP_DATASOURCES_FILE_NAME.getText());
			return;
		}

		File file = new File(path);

		if (!file.isFile() || !file.canRead()) {
			throw new MIRException(MBI_OBIP.UNABLE_TO_OPEN_INPUT_FILE.getMessage(path));
		}

		MIRDOMElement rootTag = new MIRDOM(log).parseFile(file);

		// Only the root tag name is checked. Its dataSource children are read as they come.
		if (!rootTag.getTagName().equals("datasources")) {
			throw new MIRException(MBI_OBIP.INVALID_FILE_FORMAT.getMessage(path));
		}

		for (MIRDOMElement element : rootTag.getElements("dataSource")) {
			DataSource dataSource = new DataSource(element);
			dataSources.put(dataSource.getName(), dataSource);
		}
	}

	/**
	 * The data source of that name, or null (logged once the file was given).
	 */
	public DataSource get(String name) {
		DataSource dataSource = dataSources.get(name);

		if (dataSource == null && path != null && !path.isEmpty()) {
			MBI_OBIP.DATASOURCE_NOT_FOUND.log(log, name);
		}

		return dataSource;
	}
}
