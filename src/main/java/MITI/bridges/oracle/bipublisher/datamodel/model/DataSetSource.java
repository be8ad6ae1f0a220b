package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Abstract model representation of the IDOMAbstractDataSetSource
 */
public abstract class DataSetSource
{

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceSql extends DataSetSource 
	{
		private String dataSourceRef;
		private String sql;
		
		/**
		 * Creates a new instance of DataSetSourceSql from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceSql node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceSql model representation.
		 */
		public DataSetSourceSql(MIRDOMElement mirDOMElement)
		{
			this.dataSourceRef = mirDOMElement.getAttribute("dataSourceRef");
			// The SQL text is the element's own value rather than an attribute or a child element.
			this.sql = mirDOMElement.getValue();
		}

		public String getDataSourceRef() {
			return dataSourceRef;
		}

		public String getSql() {
			return sql;
		}
	}

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceExcel extends DataSetSource 
	{
		private String dataSourceRef;
		private String file;
		private String sheetName;
		
		/**
		 * Creates a new instance of DataSetSourceExcel from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceExcel node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceExcel model representation.
		 */
		public DataSetSourceExcel(MIRDOMElement mirDOMElement)
		{
			this.dataSourceRef = mirDOMElement.getAttribute("dataSourceRef");
			// Unlike the file source, the Excel file name and sheet name come from child elements,
			// not from this element's text.
			this.file = mirDOMElement.getFirstElementValue("file");
			this.sheetName = mirDOMElement.getFirstElementValue("sheetName");
		}
		
		public String getDataSourceRef() {
			return dataSourceRef;
		}

		public String getFile() {
			return file;
		}

		public String getSheetName() {
			return sheetName;
		}

	}

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceFile extends DataSetSource 
	{

		private String dataSourceRef;
		private String file;
		
		/**
		 * Creates a new instance of DataSetSourceFile from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceFile node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceFile model representation.
		 */
		public DataSetSourceFile(MIRDOMElement mirDOMElement)
		{
			this.dataSourceRef = mirDOMElement.getAttribute("dataSourceRef");
			// Here the file comes from the element's text value, whereas the Excel source reads a
			// child element named file.
			this.file = mirDOMElement.getValue();
		}
		
		public String getDataSourceRef() {
			return dataSourceRef;
		}

		public String getFile()
		{
			return file;
		}
	}

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceWebService extends DataSetSource 
	{
		private String wsdl;
		private String soapRequest;
		private String operation;
		private String service;
		
		/**
		 * Creates a new instance of DataSetSourceWebService from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceWebService node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceWebService model representation.
		 */
		public DataSetSourceWebService(MIRDOMElement mirDOMElement)
		{
			// The WSDL and SOAP request are child element values, while operation and service are
			// attributes of this element.
			this.wsdl = mirDOMElement.getFirstElementValue("wsdl");
			this.soapRequest = mirDOMElement.getFirstElementValue("soapRequest");
			this.operation = mirDOMElement.getAttribute("operation");
			this.service = mirDOMElement.getAttribute("service");
		}

		public String getWsdl() {
			return wsdl;
		}

		public String getSoapRequest() {
			return soapRequest;
		}

		public String getOperation() {
			return operation;
		}

		public String getService() {
			return service;
		}
	}

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceAnswer extends DataSetSource {

		private String reportPath;
		
		/**
		 * Creates a new instance of DataSetSourceAnswer from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceAnswer node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceAnswer model representation.
		 */
		public DataSetSourceAnswer(MIRDOMElement mirDOMElement)
		{
			// Only the report path is kept; this source has no dataSourceRef, so callers must not
			// assume every DataSetSource carries one.
			this.reportPath = mirDOMElement.getFirstElementValue("reportPath");
		}

		public String getReportPath()
		{
			return reportPath;
		}
	}

	/**
	 * Model representation of the IDOMDataSetSourceXXX
	 */
	public static class DataSetSourceSemantic extends DataSetSource {

		private String dataSourceRef;
		private String type;
		private String appName;
		private String cubeName;
		
		/**
		 * Creates a new instance of DataSetSourceSemantic from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataSetSourceSemantic node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the DataSetSourceSemantic model representation.
		 */
		public DataSetSourceSemantic(MIRDOMElement mirDOMElement)
		{
			// All four values are attributes; type here belongs to the semantic source and is
			// separate from the DataSet's own type attribute.
			this.dataSourceRef = mirDOMElement.getAttribute("dataSourceRef");
			this.type = mirDOMElement.getAttribute("type");
			this.appName = mirDOMElement.getAttribute("appName");
			this.cubeName = mirDOMElement.getAttribute("cubeName");
		}
		
		public String getDataSourceRef() {
			return dataSourceRef;
		}

		public String getType() {
			return type;
		}

		public String getAppName() {
			return appName;
		}

		public String getCubeName() {
			return cubeName;
		}
	}
}
