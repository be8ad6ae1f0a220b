/*
 * Shared base for builders that turn loaded Atlas entities into model objects under a root folder,
 * with subclasses supplying `build`. It holds the API and the root folder, and derives table,
 * database and schema names from an entity's type and name, such as HDFS paths, Hive qualified
 * names and sqoop commands carrying "--url" or "--table". It also maps a table type to a store
 * code and a system name, and can reject Hive commands containing listed syntaxes.
 */
package MITI.bridges.atlas.builders;

import MITI.MIRException;
import MITI.bridges.atlas.api.AtlasApiV2;
import MITI.bridges.atlas.common.GenericUtils;
import MITI.bridges.atlas.common.JDBCUrlParser;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRFolder;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public abstract class BuilderBase {
    /**
     * Constants are spelled as Atlas type names, so `isEqual` can compare them case-insensitively
     * with type strings from responses.
     */
    public enum AtlasTypes {
            Asset, 
            DataSet,
            Taxonomy,
            Process,
            Referenceable,
            falcon_cluster,
            falcon_feed,
            falcon_feed_creation,
            falcon_feed_replication,
            falcon_process,
            fs_path,
            hbase_table,
            hdfs_path,
            hive_column,
            hive_db,
            hive_process,
            hive_storagedesc,
            hive_table,
            Infrastructure,
            jms_topic,
            kafka_topic,
            sqoop_dbdatastore,
            sqoop_process,
            storm_bolt,
            storm_node,
            storm_spout,
            hive_column_lineage,
            storm_topology;
            public boolean isEqual(String type){
                return type.equalsIgnoreCase(this.toString());
            }
        };
        
        public enum TableNativeTypes{
            InputTable,
            OutputTable;
            public boolean isEqual(String type){
                return type.equalsIgnoreCase(this.toString());
                }
            }

            
     /**
      * Rejects a command if any listed phrase occurs anywhere in it, ignoring case. The trailing
      * space means a word must follow, so "ANALYZE TABLE t" is rejected.
      */
     static class HiveSupportedSyntaxChecker {

                protected ArrayList<String> hiveNotSupportedSyntaxes;

                public HiveSupportedSyntaxChecker() {
                    hiveNotSupportedSyntaxes = new ArrayList<String>();
                    hiveNotSupportedSyntaxes.add("load data inpath ");
                    hiveNotSupportedSyntaxes.add("load data local ");
                    hiveNotSupportedSyntaxes.add("create external table ");
                    hiveNotSupportedSyntaxes.add("analyze table ");
                }

                public Boolean isSupported(String cmd) {
                    for (String el : hiveNotSupportedSyntaxes) {
                        if (cmd.toLowerCase().contains(el.toLowerCase())) {
                            return false;
        }
    }
                    return true;
                }
            }
            
protected HiveSupportedSyntaxChecker               hiveSupportedSyntaxChecker         =               new HiveSupportedSyntaxChecker();
protected         AtlasApiV2 api;
protected         MIRFolder rootFolder;

public BuilderBase(AtlasApiV2 api, MIRFolder rootFolder){
    this.api = api;
    this.rootFolder = rootFolder;
}

public abstract void build() throws MIRException, InterruptedException;

protected String generateTableName(String name, String type, String defaultName) {
    // TODO handle various types
    if (AtlasTypes.hdfs_path.isEqual(type)) {
        if (name.endsWith("/")) {
            // A trailing slash is ignored when finding the last segment but is kept in the result,
            // so "/data/in/" gives "in/". For "/data/in/f.csv" the result is "f.csv", and a name
            // with no slash is returned whole.
            return name.substring(name.substring(0, name.length() - 1).lastIndexOf("/") + 1);
        }        
        return name.substring(name.lastIndexOf("/") + 1);
    }

    if (AtlasTypes.sqoop_dbdatastore.isEqual(type) ) {
        try {
            // A non-empty `defaultName` takes precedence over parsing the command.
            if (defaultName != null && !defaultName.isEmpty()) {
                return defaultName;
            }
            String key = "--table";
            // Takes the text after "--table" and trims it, so "import --table ORDERS" gives
            // "ORDERS". With no "--table", `substring(-1)` throws, the failure is logged, and the
            // name is returned unchanged.
            return name.substring(Integer.valueOf(name.indexOf(key))).replace(key, "").trim();
        } catch (Throwable t) {
            BLIB.DBG_DEBUG.log("Can't generate asset name for " + type + " : " + name);
        }
    }
    return name;
}

protected String generateDbName(String type, String name, JSONObject obj) {
    // TODO handle various types
    String host = null;
    // Types other than sqoop_dbdatastore return the type string itself.
    String defaultValue = type ;
    if (obj!= null) {
         host = GenericUtils.toStringOrDefault(obj.get("db.connect.string"),"");
    }  if (AtlasTypes.sqoop_dbdatastore.isEqual(type)) {
        String port = "";
        if (name.contains("--url ")) {
            // The JDBC URL is the token right after "--url ", ending at the next space.
            String cmd = name.split("--url ")[1].split(" ")[0];

            try {
            port = JDBCUrlParser.parse(cmd).group("port");
            port = port ==null ? "" : port;
            } catch (Exception e) {   
            //ignore
            }

            // If the host cannot be parsed, the whole name is used as the host.
            host = name;
            try {
                host = JDBCUrlParser.parse(cmd).group("host");
            } catch (Exception e) {
                //ignore
            }
            // Host and port are joined with no separator; a missing port adds nothing.
            defaultValue =  host + port;
        } else {
            // Without "--url", this uses "db.connect.string" when it is present and non-empty,
            // otherwise the type.
            if ("".equals(host) || host == null)
                return defaultValue;
            return host;
        }
    }
    return defaultValue;
}

protected String generateSchemaName(String type, String name, JSONObject obj) {
    // TODO handle various types
    String defaultValue = "default";
    String userName = null;
    if (obj!= null) {
         userName = GenericUtils.toStringOrDefault(obj.get("db.username"), "");
    }
    try {
    // For Hive the schema is the part before the first dot, so "sales.orders" gives "sales". A
    // name with no dot, or one starting with a dot, falls through to "default".
    if (AtlasTypes.hive_table.isEqual(type)) {
        int index = name.indexOf(".");
        if (index>0)
            return name.substring(0, index);
        }

        if (AtlasTypes.sqoop_dbdatastore.isEqual(type)) {
            if (name.contains("--url ")) {
                String cmd = name.split("--url ")[1].split(" ")[0];
                String db = defaultValue;
                try {
                    // Uses the URL's db group, or "default" when it is absent or parsing fails.
                    // Without "--url", a non-empty "db.username" is used instead.
                    db = JDBCUrlParser.parse(cmd).group("db");
                    db = db == null ? defaultValue : db;
                } catch (Exception e) {
                    //ignore
                }
                return db;
            } else {
                if (!(userName == null || userName.isEmpty())) 
                    return userName;
            }
        }

        if (AtlasTypes.hdfs_path.isEqual(type)) {
            // The schema is the path up to the last slash, so "/data/in/f.csv" gives "/data/in". A
            // name with no slash throws, is logged, and gives "default".
            int index = Integer.valueOf(name.lastIndexOf("/"));
            return name.substring(0, index);
        }
    } catch (Throwable t) {
            BLIB.DBG_DEBUG.log("Can't generate schema name for " + type + " : " + name );
            BLIB.DBG_DEBUG.log( t.getMessage());
    }
    return defaultValue;
}

/**
 * Only hdfs_path yields 2; every other type yields 0.
 */
byte getStoreTypeByTableType(String tableType) {
    if (AtlasTypes.hdfs_path.isEqual(tableType) )
        return 2;

    return 0;
}

/**
 * hdfs_path maps to FILE and sqoop_dbdatastore to ORACLE; every other type, including Hive types,
 * maps to HIVE.
 */
String getSystemTypeByTableType(String tableType) {
    if (AtlasTypes.hdfs_path.isEqual(tableType) )
        return "FILE";
    if (AtlasTypes.sqoop_dbdatastore.isEqual(tableType) )
        return "ORACLE";
    return "HIVE";
}
}
