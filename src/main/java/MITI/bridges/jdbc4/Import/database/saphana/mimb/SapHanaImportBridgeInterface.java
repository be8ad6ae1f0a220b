/*
 * Describes the SAP HANA JDBC import bridge to the bridge framework by overriding hooks of
 * AbstractJdbcBridgeInterface, which is constructed with the key "saphana". The hooks name the
 * bridge class to run, the extra jar it depends on, the parameters it takes, its specification
 * text and a downloadable JDBC driver artifact. The driver location declared in getParameters is
 * the same parameter that getUserDriverLocationPath later reads back from the options.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.jdbc4.Import.database.mimb.AbstractJdbcBridgeInterface;
import MITI.bridges.jdbc4.Import.database.saphana.SAPHanaImportBridge;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;

public class SapHanaImportBridgeInterface extends AbstractJdbcBridgeInterface {
	@Override
	protected String getBridgeClass() {
		// The bridge class is handed over by its type name as a string, not as a Class object.
		return SAPHanaImportBridge.class.getTypeName();
	}

	@Override
	protected String[] getDependencies() {
		return new String[] { "JdbcSAPHana.jar" };
	}

	public SapHanaImportBridgeInterface() {
		super("saphana");
	}

	@Override
	public Parameters getParameters() {
		Parameters parameters = new Parameters();
		// Parameters mix the HANA-specific set (MBI_JDBC4HANA) with the generic JDBC set
		// (MBI_JDBC4, used for password, tables, procedure details and indexes); only the host
		// passes true as the second argument.
		parameters.addParameter(MBI_JDBC4HANA.BP_DRIVER_LOCATION, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_HOST, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_PORT, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_DATABASES_NAME, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_USER, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMAS, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4.BP_TABLES, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4.BP_IMPORT_INDEXES, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JDBC4HANA.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);

		return parameters;
	}

	@Override
	public BridgeSpecification getSpecification(String spec) throws MIRException {
		// The specification is built from the HANA bridge-spec message and the MBI_JDBC4HANA
		// prefix, with this class passed as the last argument.
		return MIRModelBridges.buildSpecification(spec, false,
				MBLST.BRIDGE_SPEC_JDBCSAPHANA_IMPORT, MBI_JDBC4HANA.prefix(), getClass());
	}

	@Override
	protected String getUserDriverLocationPath(MimbOptions options) throws MIRException {
		// Looks the value up by the id of the same driver-location parameter declared in
		// getParameters, so renaming one requires renaming the other.
		return options.getOptionValue(MBI_JDBC4HANA.BP_DRIVER_LOCATION.getParameterId(), false);
	}

	@Override
	protected ArtifactId[] getDriverDownloadArtifacts() {
		// One driver artifact: group com.sap.cloud.db.jdbc, artifact ngdbc, version 2.14.10.
		return new ArtifactId[] { new ArtifactId("com.sap.cloud.db.jdbc", "ngdbc", "2.14.10") };
	}
}
