/*
 * Holds the MongoDB import settings on top of the shared JSON NoSQL options: validator root
 * folder, authentication database, override URL and replica name. It also derives flags from
 * inherited state. isValidator combines three inherited validator modes, isUseSystemCollections
 * searches the miscellaneous parameter string, and getFolderLevel fixes the hierarchy at two
 * levels.
 */
package MITI.bridges.mongodb.java;

import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;

public
class
MongoDbImportOptions
    extends
        JsonNoSqlDbOptionsCommon
{
    /**
     *  Root folder of the Json Validator files.
     */
    private
    String
    validatorRootFolderPath = "";

    /* MongoDb-specific parameters. */
    private String  authDbName;
    /**
     * Stays null until setOverrideUrl is called, unlike validatorRootFolderPath, which starts as
     * an empty string.
     */
    private String  overrideUrl;
    private String  replicaName;

    /* Constants. */
    public  static  final String  VALIDATOR_SIGNATURE = "$validator$";

    public
    void
    setValidatorRootFolderPath(String path)
    {
        this.validatorRootFolderPath = path;
    }

    public
    String
    getValidatorRootFolderPath()
    {
        return this.validatorRootFolderPath;
    }

    /**
     * True when any of the validator modes is enabled.
     */
    public
    boolean
    isValidator()
    {
        // The check short-circuits, so a later mode is read only when the earlier ones are false.
        return this.isValidatorOnly()
                ||
                this.isValidatorCollectionDescription()
                ||
                this.isValidatorDebug();
    }

    /**
     * True when the miscellaneous parameters ask to include system collections.
     */
    public
    boolean
    isUseSystemCollections()
    {
        // This is a plain substring test, so the flag also matches when it is embedded in a longer
        // token such as "-debug.usesystemX".
        return this.getMiscParams().contains("-debug.usesystem");
    }

    public
    void
    setAuthenticationDatabaseName(String authDbName)
    {
        // This setter and setAuthDbName write the same field, so the last call of either one wins.
        this.authDbName = authDbName;
    }

    public
    String
    getAuthenticationDatabaseName()
    {
        return this.authDbName;
    }

    public
    String
    getReplicaName()
    {
        return this.replicaName;
    }

    public
    void
    setReplicaName(String name)
    {
        this.replicaName = name;
    }

    public
    String
    getAuthDbName()
    {
        return this.authDbName;
    }

    public
    void
    setAuthDbName(String name)
    {
        this.authDbName = name;
    }

    public
    String
    getOverrideUrl()
    {
        return this.overrideUrl;
    }

    public
    void
    setOverrideUrl(String url)
    {
        this.overrideUrl = url;
    }

    /**
     * For MongoDb we need 2 levels - database / collection.
     */
    @Override
    public
    byte
    getFolderLevel()
    {
        // Level one is the database and level two is the collection within it.
        return 2;
    }

}
