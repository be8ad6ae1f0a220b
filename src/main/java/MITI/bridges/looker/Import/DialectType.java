/*
 * Maps Looker connection dialect names to data store product names by extending
 * MIRDataStoreVersion. Each entry of a fixed static table pairs one dialect name with a product
 * name passed to the superclass, so several dialects share one product: mysql, mysql_8 and mariadb
 * all map to MYSQL. getDialectType scans the table in order and returns the first exact match. On
 * a miss it returns null and calls complainUnknownType, which remembers each unknown name in a
 * static set so the warning is logged only the first time that name is seen.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.messages.MIRLooker.MBI_LOOK;

import java.util.HashSet;
import java.util.Set;

/**
 * Looker connection dialect types mapped to data store products
 *
 */
public class DialectType extends MIRDataStoreVersion
{
    /**
     * Shared by all lookups for the life of the class; grows by one entry per distinct unknown
     * name.
     */
    private static final Set<String> unknownDialectTypes = new HashSet<String>();
    private String dialectType;
    public DialectType(String dialectType, String storeProduct)
    {
        // Every entry gets version 1.0.0, so dialects such as mssql_2008 and mssql_2017 differ
        // only in their dialectType, not in the superclass version.
        super(storeProduct, 1,0,0);
        this.dialectType = dialectType;
    }
    /**
     * Names are compared exactly and case sensitively, so a name such as "MySQL" is not found; if
     * a name were listed twice only its first entry could ever be returned.
     */
    private static DialectType[] dialectTypesArray =
    {
            new DialectType("actian_avalanche",         "INGRES"),
            new DialectType("amazonaurora",             "AMAZONAURORA"),
            new DialectType("as400",                    "AS/400"),
            new DialectType("athena",                   "AMAZONATHENA"),
            new DialectType("azure_postgres",           "POSTGRESQL"),
            new DialectType("bigquery",                 "GOOGLE BIGQUERY"),
            new DialectType("bigquery_standard_sql",    "GOOGLE BIGQUERY"),
            new DialectType("dashdb",                   "DB2/UDB"),
            new DialectType("databricks",               "HIVE"),
            new DialectType("db2",                      "DB2/UDB"),
            new DialectType("denodo",                   "DENODO"),
            new DialectType("denodo7",                  "DENODO"),
            new DialectType("denodo8",                  "DENODO"),
            new DialectType("druid",                    "DRUID"),
            new DialectType("druid_13",                 "DRUID"),
            new DialectType("druid_18",                 "DRUID"),
            new DialectType("googlecloudsql",           "GOOGLE BIGQUERY"),
            new DialectType("google_cloud_postgres",    "POSTGRESQL"),
            new DialectType("greenplum",                "POSTGRESQL"),
            new DialectType("hana",                     "SAP HANA"),
            new DialectType("hana_2",                   "SAP HANA"),
            new DialectType("hive2",                    "HIVE"),
            new DialectType("hive2_3",                  "HIVE"),
            new DialectType("hive3",                    "HIVE"),
            new DialectType("impala",                   "HIVE"),
            new DialectType("impala_3_1",               "HIVE"),
            new DialectType("impala_native_3_1",        "HIVE"),
            new DialectType("impala_native",            "HIVE"),
            new DialectType("mariadb",                  "MYSQL"),
            new DialectType("mongobi",                  "MONGODB"),
            new DialectType("msazuresql",               "MICROSOFT SQL AZURE"),
            new DialectType("mssqldw",                  "MICROSOFT SQL AZURE"),
            new DialectType("mssql_2008",               "MICROSOFT SQL SERVER"),
            new DialectType("mssql_2012",               "MICROSOFT SQL SERVER"),
            new DialectType("mssql_2016",               "MICROSOFT SQL SERVER"),
            new DialectType("mssql_2017",               "MICROSOFT SQL SERVER"),
            new DialectType("mysql",                    "MYSQL"),
            new DialectType("mysql_8",                  "MYSQL"),
            new DialectType("netezza",                  "NETEZZA"),
            new DialectType("oracle",                   "ORACLE"),
            new DialectType("oracle_dwcs",              "ORACLE"),
            new DialectType("postgres",                 "POSTGRESQL"),
            new DialectType("postgres9_1",              "POSTGRESQL"),
            new DialectType("presto",                   "PRESTO"),
            new DialectType("prestosql",                "PRESTO"),
            new DialectType("qubole_presto",            "PRESTO"),
            new DialectType("qubole_presto_gcp",        "PRESTO"),
            new DialectType("qubole_presto_service",    "PRESTO"),
            new DialectType("redshift",                 "REDSHIFT"),
            new DialectType("spanner",                  "SPANNER"),
            new DialectType("spark1_5",                 "HIVE"),
            new DialectType("spark2_0",                 "HIVE"),
            new DialectType("spark_3",                  "HIVE"),
            new DialectType("snowflake",                "SNOWFLAKE"),
            new DialectType("teradata",                 "TERADATA"),
            new DialectType("trino",                    "PRESTO"),
            new DialectType("vector",                   "INGRES"),
            new DialectType("vertica",                  "HP VERTICA"),
            new DialectType("vertica_v5",               "HP VERTICA"),
    };

    /**
     * Get dialect type
     * @param pinfoType Looker dialect name
     * @return DialectType object for the dialect name, or null if unknown
     */
    public static DialectType getDialectType(String pinfoType)
    {
        for (DialectType ds: dialectTypesArray)
        {
            // equals is called on the table entry, whose name is never null here, so a null
            // pinfoType just matches nothing and falls through to the unknown case instead of
            // throwing.
            if (ds.getDialectType().equals(pinfoType))
            {
                return ds;
            }
        }
        // Callers must handle null, since an unknown name yields no product at all.
        complainUnknownType(pinfoType);
        return null;
    }

    /**
     * Complain once about an unknown dialect name
     * @param pinfoType the unknown dialect name
     */
    private static void complainUnknownType(String pinfoType)
    {
        // A repeated miss of the same name stays silent but the caller still gets null each time.
        if (!unknownDialectTypes.contains(pinfoType))
        {
            unknownDialectTypes.add(pinfoType);
            MBI_LOOK.UNKNOWN_CONNECTION_DIALECT_TYPE.log(new Object[] { pinfoType });
        }
    }

    /**
     * @return returns the Looker dialect name
     */
    public String getDialectType()
    {
        // Returns the Looker name given at construction; the product name is held by the
        // superclass.
        return dialectType;
    }
}
