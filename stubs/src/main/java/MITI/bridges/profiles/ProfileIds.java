// Stand-in for the host's metadata profile ids: one distinct number per profile a bridge names
// on its metadata origin (MIRMetadataOrigin.setProfileId).
package MITI.bridges.profiles;

public class ProfileIds
{
	public static final int APACHEKAFKA__CLUSTER = 1;
	public static final int ATLAS__DI_MODEL = 2;
	public static final int ATLAS__REPOSITORY = 3;
	public static final int COGNOS_BI_REPORTING__DATAMODULE = 4;
	public static final int EMBARCADERO_ER_STUDIO__REPOSITORY = 5;
	public static final int EMBARCADERO_ER_STUDIO__REPOSITORY_BROWSING = 6;
	public static final int FILE_SYSTEM__JSON_DATABASE = 7;
	public static final int FILE_SYSTEM__JSON_FILE = 8;
	public static final int FILE_SYSTEM__XSD_FILE = 9;
	public static final int GOOGLE_PROTOCOL_BUFFERS__MESSAGE = 10;
	public static final int GRAPHQL__SCHEMA = 11;
	public static final int INFORMATICA_POWERDEVELOPER__DATA_STORE = 12;
	public static final int INFORMATICA_POWERDEVELOPER__EXPANDED_MAPPING = 13;
	public static final int INFORMATICA_POWERDEVELOPER__GENERATED_WORKFLOW = 14;
	public static final int INFORMATICA_POWERDEVELOPER__MAPPING = 15;
	public static final int INFORMATICA_POWERDEVELOPER__MAPPLET = 16;
	public static final int INFORMATICA_POWERDEVELOPER__REPOSITORY = 17;
	public static final int INFORMATICA_POWERDEVELOPER__REUSABLE_TRANSFORMATION = 18;
	public static final int INFORMATICA_POWERDEVELOPER__WORKFLOW = 19;
	public static final int LOOKER__DASHBOARD = 20;
	public static final int LOOKER__LOOK = 21;
	public static final int LOOKER__MODEL = 22;
	public static final int META_INTEGRATION = 23;
	public static final int META_INTEGRATION_ETL_SUMMARY__DATA_STORE = 24;
	public static final int MONGODB__BROWSING = 25;
	public static final int ORACLE_BUSINESS_INTELLIGENCE__PUBLISHER_DATAMODEL = 26;
	public static final int PENTAHODI__JOB = 27;
	public static final int PENTAHODI__REPOSITORY = 28;
	public static final int PENTAHODI__TRANSFORMATION = 29;
	public static final int QLIKSENSE__HUB = 30;
	public static final int QLIKSENSE__QVD = 31;
	public static final int RDBMS_RELATIONAL_DATABASE__BROWSING = 32;
	public static final int RDBMS_RELATIONAL_DATABASE__DATABASE = 33;
	public static final int RDBMS_RELATIONAL_DATABASE__SERVER = 34;
	public static final int SAP_ERP_CENTRAL_COMPONENT__SAP_ECC_BROWSE = 35;
	public static final int SAP_ERP_CENTRAL_COMPONENT__SAP_ERP_CENTRAL_COMPONENT = 36;
	public static final int SAS_ENTERPRISE_BI_SERVER = 37;
	public static final int SAS__JOB = 38;
	public static final int SAS__REPOSITORY = 39;
	public static final int SAS__RUNTIME_JOB = 40;
	public static final int SAS__SERVERS = 41;
	public static final int SQLSCRIPT__DIRECTORY = 42;
	public static final int SQLSCRIPT__SQLSCRIPT = 43;
	public static final int THOUGHTSPOT__ANSWER = 44;
	public static final int THOUGHTSPOT__BUSINESS_DATA_MODEL = 45;
	public static final int THOUGHTSPOT__DATABASE = 46;
	public static final int THOUGHTSPOT__PINBOARD = 47;
	public static final int THOUGHTSPOT__REPOSITORY = 48;
}
