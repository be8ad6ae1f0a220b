/*
 * Describes the Snowflake import bridge to the bridge framework: the bridge class to load, the
 * jars it needs, the JDBC driver and script-engine artifacts to download, and the parameters a
 * user can set. The framework calls these overrides. The only choice made at runtime is which set
 * of script-engine artifacts to download, and it depends on the running Java version.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.jdbc4.Import.database.mimb.AbstractJdbcBridgeInterface;
import MITI.bridges.jdbc4.Import.database.snowflake.SnowflakeImportBridge;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSnowflake.MBI_SNWFLK;
import MITI.util.VersionNumber;

public class JdbcSnowflakeImportBridgeInterface extends AbstractJdbcBridgeInterface
{
	/**
	 * GraalVM JavaScript engine artifacts, with ICU and regex support, downloaded for any Java
	 * runtime other than 1.8.
	 */
	private final static ArtifactId[] thirdPartyDependencies =
	{ new ArtifactId("org.graalvm.js", "js", "22.3.0"),
			new ArtifactId("org.graalvm.js", "js-scriptengine", "22.3.0"),
			new ArtifactId("org.graalvm.sdk", "graal-sdk", "22.3.0"),
			new ArtifactId("org.graalvm.truffle", "truffle-api", "22.3.0"),
			new ArtifactId("com.ibm.icu", "icu4j", "72.1"), new ArtifactId("org.graalvm.regex", "regex", "22.3.0") };

	/**
	 * The same artifact names at older GraalVM releases, used only when the running Java reports
	 * version 1.8.
	 */
	private final static ArtifactId[] thirdPartyDependenciesJava8 =
	{ new ArtifactId("org.graalvm.js", "js", "21.3.0"),
			new ArtifactId("org.graalvm.js", "js-scriptengine", "21.3.0"),
			new ArtifactId("org.graalvm.sdk", "graal-sdk", "21.3.0"),
			new ArtifactId("org.graalvm.truffle", "truffle-api", "21.3.0"),
			new ArtifactId("com.ibm.icu", "icu4j", "72.1"), new ArtifactId("org.graalvm.regex", "regex", "21.3.0") };

	@Override
	protected String getBridgeClass()
	{
		return SnowflakeImportBridge.class.getTypeName();
	}

	@Override
	protected String[] getDependencies()
	{
		// Jars loaded with the bridge class: the Snowflake jar and the shared generic JDBC jar.
		return new String[]
		{ "JdbcSnowflake.jar", "JdbcGeneric.jar" };
	}

	@Override
	protected ArtifactId[] getThirdPartyDownloadArtifacts()
	{
		// Java 8 reports its version as 1.8.0_x, which parses to major 1 and minor 8; Java 11
		// reports 11.0.x, which parses to major 11, so it gets the other list.
		final VersionNumber version = VersionNumber.parse(System.getProperty("java.version"));
		if (version.getMajor() == 1 && version.getMinor() == 8)
		{
			return thirdPartyDependenciesJava8;
		}
		else
		{
			return thirdPartyDependencies;
		}
	}

	@Override
	protected ArtifactId[] getDriverDownloadArtifacts()
	{
		// The Snowflake JDBC driver artifact offered for download.
		return new ArtifactId[]
		{ new ArtifactId("net.snowflake", "snowflake-jdbc", "3.13.25") };
	}

	public JdbcSnowflakeImportBridgeInterface()
	{
		super(null);
	}

	@Override
	public Parameters getParameters()
	{
		Parameters result = new Parameters();
		// The second argument is true only for account and warehouse, which are the two settings
		// the user must supply.
		result.addParameter(MBI_SNWFLK.BP_DRIVER_LOCATION, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_ACCOUNT, true, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_WAREHOUSE, true, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_DATABASES, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_USER, false, null, Parameter.OpenMode.DEFAULT, false);
		// Password, tables, indexes and procedure details come from the shared JDBC message set,
		// and the other parameters come from the Snowflake set.
		result.addParameter(MBI_JDBC4.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_SCHEMAS, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_JDBC4.BP_TABLES, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_JDBC4.BP_IMPORT_INDEXES, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS, false, null, Parameter.OpenMode.DEFAULT, false);
		result.addParameter(MBI_SNWFLK.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);
		return result;
	}

	@Override
	public BridgeSpecification getSpecification(String spec) throws MIRException
	{
		// Builds the specification from the Snowflake message prefix and this class.
		return MIRModelBridges.buildSpecification(spec, false, MBLST.BRIDGE_SPEC_JDBCSNOWFLAKE_IMPORT,
				MBI_SNWFLK.prefix(), this.getClass());
	}

	@Override
	protected String getUserDriverLocationPath(MimbOptions mimbOptions) throws MIRException
	{
		// Reads the user's driver location using the same parameter id that getParameters
		// declares.
		return mimbOptions.getOptionValue(MBI_SNWFLK.BP_DRIVER_LOCATION.getParameterId(), false);
	}
}
