/*
 * Base class for the GraphQL import bridges that sets up their runtime class path. It adds jars
 * bundled under the bridge's Java directory, then Maven artifacts for Jackson, SLF4J logging and
 * graphql-java. Subclasses provide the rest of BridgeInterface.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.maven.ArtifactId;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

public abstract class GraphqlApiCommonImportInterface implements BridgeInterface
{
    public ArtifactId[] jacksonLib =
    {
        new ArtifactId("com.fasterxml.jackson.core"   , "jackson-core",           "2.9.10"),
        new ArtifactId("com.fasterxml.jackson.core"   , "jackson-annotations",    "2.9.10"),
        new ArtifactId("com.fasterxml.jackson.core"   , "jackson-databind",       "2.9.10")
    };    
    public ArtifactId[] graphqlLib =
    {
        new ArtifactId("com.graphql-java"             , "graphql-java",           "20.4"),
        new ArtifactId("com.graphql-java"             , "java-dataloader",        "3.1.4") 
    };

    /**
     * Despite its name, this group holds only the SLF4J API and its log4j binding.
     */
    public ArtifactId[] hadoopLib = {
            new ArtifactId("org.slf4j", "slf4j-api", "1.7.25"),
            new ArtifactId("org.slf4j", "slf4j-log4j12", "1.7.25"),
    };
    
    
    @Override
    public void configureClassPath(ClassPath aClassPath, MimbOptions aOptions, BridgeEnvironment aEnv, MIRLogger aLogger) throws MIRException 
    {
        // The bundled jars are resolved relative to the environment's Java directory, not the
        // working directory.
        aClassPath.addRelativePaths(aEnv.getJavaDirectory(), "GraphqlApi.jar", "CodeLib.jar", "Json/json-simple-1.1.1.jar" );
        
        aClassPath.addArtifacts(jacksonLib);
        aClassPath.addArtifacts(hadoopLib);
        aClassPath.addArtifacts(graphqlLib);
        // A missing jar is only logged; the method still returns normally and does not throw.
        if ( !aClassPath.isComplete() )
        {
            BLIB.SOME_JARS_NOT_FOUND.log(aLogger);
        }
    }    
    
}
