// Stand-in for the host's SAX error handler: logs parser warnings and errors, and stops on fatal errors.
package MITI.bridges.bridgelib;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SAXErrorHandler implements ErrorHandler
{
	private final MIRLogger logger;

	public SAXErrorHandler(MIRLogger logger) { this.logger = logger; }

	private static String describe(SAXParseException e)
	{
		return (e.getSystemId() == null ? "" : e.getSystemId() + " ") + "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": "
				+ e.getMessage();
	}

	@Override
	public void warning(SAXParseException e) { BLIB.DBG_DEBUG.log(logger, describe(e)); }

	@Override
	public void error(SAXParseException e) { BLIB.ERR_OPERATION_FAILED.log(logger, describe(e)); }

	@Override
	public void fatalError(SAXParseException e) throws SAXException
	{
		BLIB.ERR_OPERATION_FAILED.log(logger, describe(e));
		throw e;
	}
}
