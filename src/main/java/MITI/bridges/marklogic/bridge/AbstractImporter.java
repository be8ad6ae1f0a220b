/*
 * Base for the database document loaders: it keeps the options, clears the JDBC DriverManager log
 * writer during construction, and then logs a connected message. handleSqlException gives
 * subclasses one way to log a failure and rethrow it as a MIRException.
 */
package MITI.bridges.marklogic.bridge;

import MITI.MIRException;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.messages.MIRMarkLogic.MBI_MARKLOGIC;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.StringWriter;
import java.sql.DriverManager;

public abstract class AbstractImporter extends JsonNoSqlDbDocumentsLoader {
	protected JsonNoSqlDbOptionsCommon options = null;
	
	private StringWriter driverLog = null;
	
	public AbstractImporter(JsonNoSqlDbOptionsCommon options) throws MIRException {
		super(options);
		
		this.options = options;
		
		try {
			setLogWriter();
		} catch (Exception sqlException) {
			// handleSqlException always throws, so a failure here skips the connected message
			// below.
			handleSqlException(sqlException, sqlException.getMessage());	
		}
		
		MBI_MARKLOGIC.INFO_CONNECTED.log();
	}
	
	/**
	 * Flushes any pending driver log output, logs the error and rethrows it as a MIRException.
	 */
	protected void handleSqlException(Exception exception, String message) throws MIRException {
        // When a driver log is present, any buffered text goes to the debug log first. The buffer
        // is then emptied so a later error does not repeat it.
        if (driverLog != null) {
            StringBuffer buff = driverLog.getBuffer();
            if (buff.length() > 0) {
                BLIB.DBG_DEBUG.log(driverLog.getBuffer().toString());
            }
            buff.delete(0, buff.length());
        }
        MBI_MARKLOGIC.ERR_EXCEPTION.log(exception.getMessage());
        throw new MIRException(message, exception);		
	}
	
    private void setLogWriter() {
        // Passing null to DriverManager.setLogWriter turns off JDBC driver logging for the whole
        // JVM.
        DriverManager.setLogWriter(null);
    }
}
