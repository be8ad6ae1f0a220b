package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Abstract model representation of the IDOMAbstractParameterSource
 */
public abstract class ParameterSource {

	private String label;
	
	/**
	 * Creates a new instance of ParameterSource from an MIRDOMElement.
	 *  
	 * @param mirDomElement is the MIRDOMElement that represents IDOMAbstractParameterSource node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the ParameterSource model representation.
	 */
	public ParameterSource(MIRDOMElement mirDomElement)
	{
		this.label = mirDomElement.getAttribute("label");
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Model representation of the IDOMParameterSourceXXX
	 */
	public static class ParameterSourceSelect extends ParameterSource {

		/**
		 * numberOfRecords is read from the noOfRecords attribute and is kept as a string, not
		 * parsed into a number.
		 */
		private String valueSet, numberOfRecords;
		private boolean multiple, all, refreshParameters;
		private String allValue;
		
		/**
		 * Creates a new instance of ParameterSourceSelect from an MIRDOMElement.
		 *  
		 * @param mirDomElement is the MIRDOMElement that represents IDOMParameterSourceSelect node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the ParameterSourceSelect model representation.
		 */
		public ParameterSourceSelect(MIRDOMElement mirDomElement)
		{
			super(mirDomElement);
			this.valueSet = mirDomElement.getAttribute("valueSet");
			this.numberOfRecords = mirDomElement.getAttribute("noOfRecords");
			// Only the exact lowercase string "true" sets a flag; "TRUE" or "1" gives false. An
			// absent attribute gives false only if getAttribute returns an empty string rather
			// than null.
			this.multiple = mirDomElement.getAttribute("multiple").equals("true") ? true : false;
			this.all = mirDomElement.getAttribute("all").equals("true") ? true : false;
			this.allValue = mirDomElement.getAttribute("allValue");
			this.refreshParameters = mirDomElement.getAttribute("refreshParameters").equals("true") ? true : false;
		}
		
		public String getValueSet() {
			return valueSet;
		}

		public String getNumberOfRecords()
		{
			return this.numberOfRecords;
		}

		public boolean isMultiple() {
			return multiple;
		}

		public boolean isAll() {
			return all;
		}

		public String getAllValue() {
			return allValue;
		}

		public boolean isRefreshParameters() {
			return refreshParameters;
		}
	}

	/**
	 * Model representation of the IDOMParameterSourceXXX
	 */
	public static class ParameterSourceInput extends ParameterSource 
	{

		/**
		 * Creates a new instance of ParameterSourceInput from an MIRDOMElement.
		 *  
		 * @param mirDomElement is the MIRDOMElement that represents IDOMParameterSourceInput node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the ParameterSourceInput model representation.
		 */
		public ParameterSourceInput(MIRDOMElement mirDomElement)
		{
			super(mirDomElement);
		}
	}

	/**
	 * Model representation of the IDOMParameterSourceXXX
	 */
	public static class ParameterSourceDate extends ParameterSource {
		
		/**
		 * Creates a new instance of ParameterSourceDate from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMParameterSourceDate node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the ParameterSourceDate model representation.
		 */
		public ParameterSourceDate(MIRDOMElement mirDOMElement)
		{
			super(mirDOMElement);
		}
	}
}
