/*
 * Describes the SQL Server import bridge to the bridge framework. It names the bridge
 * implementation class and its one jar dependency, and declares the parameters the bridge accepts.
 * It builds the bridge specification from the SQL Server message keys. It also tells the shared
 * JDBC base where a user-supplied driver lives or which driver artifact to download. Every method
 * is an override or the constructor, so the base class decides when each one is called.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.jdbc4.Import.database.mimb.AbstractJdbcBridgeInterface;
import MITI.bridges.jdbc4.Import.database.sqlserver.SqlServerImportBridge;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSqlServer.MBI_JDBCMSQL;
import MITI.util.VersionNumber;

public class SqlServerImportBridgeInterface extends AbstractJdbcBridgeInterface {

    @Override
    protected String getBridgeClass() {
        return SqlServerImportBridge.class.getTypeName();
    }

    @Override
    protected String[] getDependencies() {
        return new String[] { "JdbcSqlServer.jar" };
    }

    public SqlServerImportBridgeInterface() {
        super("mssql");
    }

    @Override
    public Parameters getParameters() {
        // Only the host entry passes true as the second argument. Every other entry passes false,
        // including the shared JDBC password, tables, stored procedure and index entries, and all
        // of them use the default open mode.
        Parameters params = new Parameters();
        params.addParameter(MBI_JDBCMSQL.BP_DRIVER_LOCATION, false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_HOST,      true,  null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_PORT,      false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_SERVICE,   false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_USER,      false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBC4.BP_PASSWORD,           false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_DATABASES, false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MSSQL_SCHEMAS,   false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBC4.BP_TABLES,             false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS, false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBC4.BP_IMPORT_INDEXES,     false, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBI_JDBCMSQL.BP_MISCELLANEOUS,   false, null, Parameter.OpenMode.DEFAULT, false);
        return params;
    }

    @Override
    public BridgeSpecification getSpecification(String spec) throws MIRException {
        // The specification is built from the SQL Server import specification message key and the
        // SQL Server message prefix, with false passed as the second argument.
        return MIRModelBridges.buildSpecification(spec, false, MBLST.BRIDGE_SPEC_JDBCMICROSOFTSQLSERVER_IMPORT, MBI_JDBCMSQL.prefix(), this.getClass());
    }

    @Override
    protected String getUserDriverLocationPath(MimbOptions mimbOptions) throws MIRException {
        // Reads the value stored under the same driver-location id that getParameters declares, so
        // a change to that parameter must be matched here.
        return mimbOptions.getOptionValue(MBI_JDBCMSQL.BP_DRIVER_LOCATION.getParameterId(), false);
    }

    @Override
    protected ArtifactId[] getDriverDownloadArtifacts() {
    	ArtifactId[] driversDownloadUrls;
        VersionNumber javaVersion = VersionNumber.parse(System.getProperty("java.version"));       
        // The driver build follows the running Java version. A parsed major of 1 and minor of 8
        // (the 1.8 numbering) selects the jre8 build of mssql-jdbc. Any other version, such as
        // major 17, selects the jre11 build.
        if ( javaVersion.getMajor() == 1 && javaVersion.getMinor() == 8 ) {
        	driversDownloadUrls = new ArtifactId[] {
        			new ArtifactId("com.microsoft.sqlserver", "mssql-jdbc", "12.1.0.jre8-preview")
        	};
        } else {
        	driversDownloadUrls = new ArtifactId[] {
        			new ArtifactId("com.microsoft.sqlserver", "mssql-jdbc", "12.1.0.jre11-preview")
        	};
        }
        return driversDownloadUrls;
    }
}
