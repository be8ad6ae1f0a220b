/*
 * Adds to the JDBC import options the name of a user-defined property for physical comments, read
 * from the miscellaneous options string.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mimb;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.JdbcImportOptions;

public class SqlServerImportOptions extends JdbcImportOptions {
	private String physicalCommentUDPName = null;
	public SqlServerImportOptions(String prefix, String bridgeID) {
		super(prefix, bridgeID);		
	}
	
	@Override
	public void setMiscellaneous(String miscOpts) throws MIRException {
		super.setMiscellaneous(miscOpts);
		// This runs after the base parse, so -comment.udp is read from params; the value stays
		// null until this method is called.
		this.physicalCommentUDPName = params.getValue("-comment.udp");
	}

	public String getPhysicalCommentUDPName() {
		return this.physicalCommentUDPName;
	}
}
