package MITI.bridges.cognos.repository.common;

import MITI.MIRException;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;

/**
 * The exception thrown when the data source configuration transformer file is invalid.
 */
class InvalidTransformerConfigException extends MIRException {
	private static final long serialVersionUID = 1L;

	/**
	 * A constructor that sets the configuration file path and element name.
	 */
	InvalidTransformerConfigException(String configurationPath,
			String elementName) {
		// Both values are passed to the message text: the file path and the element that is
		// missing or invalid.
		super(MBI_COGNR.ERR_INVALID_TRANSFORMER_CONFIG_XML.getMessage(configurationPath, elementName));
	}
}
