// Stand-in for the host's list of bridge specifications: one literal per bridge, named by its id.
package MITI.messages.MIRBridgeConstants;

import MITI.util.text.BridgeSpecificationLiteral;

public class MBLST
{
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_APACHEATLAS_IMPORT = new BridgeSpecificationLiteral("APACHEATLAS_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_APACHEKAFKA_IMPORT = new BridgeSpecificationLiteral("APACHEKAFKA_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_BOINFORMATIONDESIGNTOOLREPO_IMPORT = new BridgeSpecificationLiteral("BOINFORMATIONDESIGNTOOLREPO_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_BOINFORMATIONDESIGNTOOLUNX_EXPORT = new BridgeSpecificationLiteral("BOINFORMATIONDESIGNTOOLUNX_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_BOINFORMATIONDESIGNTOOLUNX_IMPORT = new BridgeSpecificationLiteral("BOINFORMATIONDESIGNTOOLUNX_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_COGNOSDATAMODULE_IMPORT = new BridgeSpecificationLiteral("COGNOSDATAMODULE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_COGNOSRNMODELREPOSITORY_IMPORT = new BridgeSpecificationLiteral("COGNOSRNMODELREPOSITORY_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_COGNOSRNREPORTREPOSITORY_IMPORT = new BridgeSpecificationLiteral("COGNOSRNREPORTREPOSITORY_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_COGNOSRNREPOSITORY_IMPORT = new BridgeSpecificationLiteral("COGNOSRNREPOSITORY_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_DATABRICKSUNITYCATALOGMETASTORE_IMPORT = new BridgeSpecificationLiteral("DATABRICKSUNITYCATALOGMETASTORE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_DATAMAPPINGSCRIPT_EXPORT = new BridgeSpecificationLiteral("DATAMAPPINGSCRIPT_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_DATAMAPPINGSCRIPT_IMPORT = new BridgeSpecificationLiteral("DATAMAPPINGSCRIPT_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SQLSCRIPTTERADATA_IMPORT = new BridgeSpecificationLiteral("SQLSCRIPTTERADATA_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SQLSCRIPTHIVEQL_IMPORT = new BridgeSpecificationLiteral("SQLSCRIPTHIVEQL_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_DENODO_IMPORT = new BridgeSpecificationLiteral("DENODO_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO1600_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO1600_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO1650_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO1650_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO700_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO700_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO750_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO750_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO800_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO800_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO850_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO850_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO950_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO950_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIODM1_EXPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIODM1_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIOREPOSITORY_IMPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIOREPOSITORY_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO_IMPORT = new BridgeSpecificationLiteral("EMBARCADEROERSTUDIO_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_GRAPHQLFILE_IMPORT = new BridgeSpecificationLiteral("GRAPHQLFILE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_GRAPHQLSERVER_IMPORT = new BridgeSpecificationLiteral("GRAPHQLSERVER_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_INFORMATICACLOUD_IMPORT = new BridgeSpecificationLiteral("INFORMATICACLOUD_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_INFORMATICADEVELOPER_EXPORT = new BridgeSpecificationLiteral("INFORMATICADEVELOPER_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_INFORMATICADEVELOPER_IMPORT = new BridgeSpecificationLiteral("INFORMATICADEVELOPER_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_INFORMATICAPOWERCENTERREPOSITORY_IMPORT = new BridgeSpecificationLiteral("INFORMATICAPOWERCENTERREPOSITORY_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATABASE_IMPORT = new BridgeSpecificationLiteral("JDBCMICROSOFTAZURESQLDATABASE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATAWAREHOUSE_IMPORT = new BridgeSpecificationLiteral("JDBCMICROSOFTAZURESQLDATAWAREHOUSE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JDBCMICROSOFTSQLSERVER_IMPORT = new BridgeSpecificationLiteral("JDBCMICROSOFTSQLSERVER_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JDBCSAPHANA_IMPORT = new BridgeSpecificationLiteral("JDBCSAPHANA_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JDBCSNOWFLAKE_IMPORT = new BridgeSpecificationLiteral("JDBCSNOWFLAKE_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_JSON_IMPORT = new BridgeSpecificationLiteral("JSON_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_LOOKER_IMPORT = new BridgeSpecificationLiteral("LOOKER_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_MARKLOGIC_IMPORT = new BridgeSpecificationLiteral("MARKLOGIC_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_EXPORT = new BridgeSpecificationLiteral("METAINTEGRATIONMULTIMODELXML_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_IMPORT = new BridgeSpecificationLiteral("METAINTEGRATIONMULTIMODELXML_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_METAINTEGRATIONXML_EXPORT = new BridgeSpecificationLiteral("METAINTEGRATIONXML_EXPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT = new BridgeSpecificationLiteral("METAINTEGRATIONXML_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_MONGODB_IMPORT = new BridgeSpecificationLiteral("MONGODB_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_ORACLEBIPUBLISHERDATAMODEL_IMPORT = new BridgeSpecificationLiteral("ORACLEBIPUBLISHERDATAMODEL_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_ORACLEDATAINTEGRATOR_IMPORT = new BridgeSpecificationLiteral("ORACLEDATAINTEGRATOR_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_PENTAHODATAINTEGRATION_IMPORT = new BridgeSpecificationLiteral("PENTAHODATAINTEGRATION_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_QLIKSENSECLOUD_IMPORT = new BridgeSpecificationLiteral("QLIKSENSECLOUD_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SAPR3_IMPORT = new BridgeSpecificationLiteral("SAPR3_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SASBI_IMPORT = new BridgeSpecificationLiteral("SASBI_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SASDB_IMPORT = new BridgeSpecificationLiteral("SASDB_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_SASDI_IMPORT = new BridgeSpecificationLiteral("SASDI_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_THOUGHTSPOTBI_IMPORT = new BridgeSpecificationLiteral("THOUGHTSPOTBI_IMPORT");
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_W3CXMLSCHEMA_IMPORT = new BridgeSpecificationLiteral("W3CXMLSCHEMA_IMPORT");
}
