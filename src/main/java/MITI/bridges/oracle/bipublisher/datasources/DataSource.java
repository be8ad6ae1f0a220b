/*
 * Reads one data source element's name and type attributes, then fills the JDBC fields from its
 * first jdbc child and the file path from its first file child.
 */
package MITI.bridges.oracle.bipublisher.datasources;

import MITI.bridges.dom.MIRDOMElement;

/**
 * One data source of the BI Publisher datasources.xml: a JDBC connection (driver type, driver
 * class, URL) or a file directory.
 */
public class DataSource {

	private String name;
	private String connectionType;
	private String driverType;
	private String driver;
	private String url;
	private String filePath;

	public DataSource(MIRDOMElement mirDOMElement) {
		this.name = mirDOMElement.getAttribute("name");
		this.connectionType = mirDOMElement.getAttribute("type");

		MIRDOMElement jdbc = mirDOMElement.getFirstElement("jdbc");

		// Each child is read only when present, so the fields of an absent child stay null; an
		// element with both children fills both sets.
		if (jdbc != null) {
			this.driverType = jdbc.getAttribute("driverType");
			this.driver = jdbc.getAttribute("driverClass");
			this.url = jdbc.getAttribute("url");
		}

		MIRDOMElement file = mirDOMElement.getFirstElement("file");

		if (file != null) {
			this.filePath = file.getAttribute("path");
		}
	}

	public String getName() {
		return name;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public String getDriverType() {
		return driverType;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}
}
