/*
 * Describes the MongoDB import bridge to the bridge framework. It supplies the parameter list, the
 * bridge class to run, the specification and the distribution jar. Each method answers one
 * framework query on its own. configureClassPath extends the JSON NoSQL superclass setup with the
 * MongoDB sync driver and reports any jar that could not be found.
 */
package MITI.bridges.mongodb.java;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.json.database.common.nosql.JsonNosqlDbBridgeInterface;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRMongoDB.MBI_MONGODB;
import MITI.util.log.MIRLogger;

/**
 * Java Bridge Interface implementation for "MongoDB Import" bridge.
 */
public class MongoDbImportBridgeInterface extends JsonNosqlDbBridgeInterface {

    /**
     * Build the list of parameters of the bridge.
     */
    public Parameters
    getParameters()
    {
        // Nine parameters are registered in this order, and each uses the same four settings, so
        // only the MBI_MONGODB key tells them apart.
        Parameters parameters = new Parameters();
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_OVERRIDE_URL,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_URL,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_USER,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_PASSWORD,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_REPLICA,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_AUTHDATABASE,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_DATABASE,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_COLLECTIONS,
                false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_MONGODB.BP_MONGODB_MISCELLANEOUS,
                false, null, Parameter.OpenMode.DEFAULT, false);
        return parameters;
    }


    /**
     * Get the bridge class name.
     *
     * @return The name of the Bridge Class.
     */
    protected String
    getBridgeClassName()
    {
        // Using the class literal keeps this name in step with MongoDbImportBridge if that class
        // is renamed or moved.
        return MongoDbImportBridge.class.getName();
    }


    /**
     * Construct the {@link BridgeSpecification} with Bridge properties.
     *
     * @return The {@link BridgeSpecification} instance.
     */
    @Override
    public BridgeSpecification
    getSpecification(String bridgeName)
            throws MIRException
    {
        // getClass() passes the runtime class, so a subclass of this interface would be named in
        // the specification instead of this class.
        return MIRModelBridges.buildSpecification(bridgeName, false,
                MBLST.BRIDGE_SPEC_MONGODB_IMPORT, MBI_MONGODB.prefix(),
                getClass()
        );
    }


    /**
     * Get the name of the Bridge distribution artifact.
     *
     * @return The name of the Bridge artifact.
     */
    @Override
    protected String
    getBridgeJarName()
    {
        return "MongoDB.jar";
    }



    /**
     * Configure bridge ClassPath.
     */
    @Override
    public void
    configureClassPath(ClassPath classPath, MimbOptions options,
            BridgeEnvironment environment, MIRLogger log)
            throws MIRException
    {
        // The superclass entries are added first, so the shared JSON NoSQL jars are already on the
        // class path before the MongoDB driver is appended.
        super.configureClassPath(classPath, options, environment, log);

        // Only the synchronous MongoDB driver is added, given by its group, artifact and version
        // coordinates.
        classPath.addArtifacts(new ArtifactId[] {
            new ArtifactId("org.mongodb", "mongodb-driver-sync", "4.4.0"),
        });

        // Completeness is checked after both the superclass and local additions, so a missing jar
        // from either is caught; the result is only logged and the method still returns normally.
        if (!classPath.isComplete())
        {
            BLIB.SOME_JARS_NOT_FOUND.log(log);
        }
    }
}
