/*
 * Holds the import bridge's options in one process-wide object. setOptions stores a BridgeOptions,
 * after which the getOption methods pass straight through to it. The miscellaneous methods read
 * key and value pairs parsed from the BP_MISCELLANEOUS option. A getter called before setOptions
 * dereferences a null options field.
 */
package MITI.bridges.Informatica.Developer.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.util.MiscParams;
import MITI.util.text.BridgeOptionLiteral;

public class Environment {
	
	private static Environment instance = null;
	
	private BridgeOptions options;

	private MiscParams				miscParams;
	
	private Environment() {
		
	}
	
	/**
	 * Creates the instance on the first call. The second null check inside the lock stops two
	 * threads that both passed the outer check from each creating one.
	 */
	public static Environment getInstance() {
		if (null == instance) {
			synchronized (Environment.class) {
				if (null == instance) {
					instance = new Environment();
				} 
			}
		}
		return instance;
	}
	
	
	public String getOptionValue(BridgeOptionLiteral o, boolean required) throws MIRException {
		return this.options.getValue(o, required);
	}

	public String getOptionValue(BridgeOptionLiteral o) {
		return this.options.getValue(o);
	}

	public boolean getOptionBooleanValue(BridgeOptionLiteral o) throws MIRException {
		return this.options.getBooleanValue(o);
	}

	public int getOptionIntValue(BridgeOptionLiteral o) throws MIRException {
		return this.options.getIntValue(o);
	}

	public boolean getBooleanMiscellaneous(String option, boolean defaultValue) {

		final String i = getMiscellaneous(option);

		// An option present with NO, FALSE or any other text returns false, not defaultValue.
		if (null != i) {
			// empty (no =), TRUE or YES is true
			return i.isEmpty() || i.equalsIgnoreCase(Constants.BOOLEAN_TRUE) || i.equalsIgnoreCase(Constants.BOOLEAN_YES);
		} else {
			// absent
			return defaultValue;
		}
	}

	public boolean containsMiscellaneous(String option) {
		return this.getInstanceMiscParams().contains(option);
	}
	
	public String getMiscellaneous(String option, String defaultValue) {
		final String ret = getMiscellaneous(option);
		if (null == ret) {
			return defaultValue;
		}
		return ret;
	} 

	public String getMiscellaneous(String option) {
		return this.getInstanceMiscParams().getValue(option);
	}

	public MiscParams getMiscParams() {
		return getInstanceMiscParams();
	}

	public void setOptions(BridgeOptions options) {
		this.options = options;
	}	
	
	/**
	 * While miscParams is null, the option text is parsed again on every call.
	 */
	private MiscParams getInstanceMiscParams() {
		return miscParams == null ? MiscParams.parse(options.getValue(MBI_IDES.BP_MISCELLANEOUS)) : miscParams;
	}
}
