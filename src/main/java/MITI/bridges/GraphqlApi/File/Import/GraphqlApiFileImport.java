/*
 * Imports a GraphQL schema from a single local file into a stored model. Both entry points decode
 * the options first: the BP_FILE path must exist, and the miscellaneous option string initialises
 * the shared Environment singleton. run then switches the SDK to case-sensitive names and routes
 * log4j output into the MIRLogger. It picks SDL or JSON parsing from the file name and hands the
 * resulting Schema to GraphqlApiModelImport.
 */
package MITI.bridges.GraphqlApi.File.Import;

import MITI.MIRException;
import MITI.bridges.GraphqlApi.Common.Environment;
import MITI.bridges.GraphqlApi.Common.GraphqlApiModelImport;
import MITI.bridges.GraphqlApi.Common.Log4jAppender;
import MITI.bridges.GraphqlApi.Common.Schema;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GraphqlApiFileImport extends JavaBridge implements ModelImport, ModelTest {

    /**
     * Path taken from BP_FILE and set by decodeOptions before run reads it; run parses it as one
     * file.
     */
    private File directory;

    private void decodeOptions(BridgeOptions bridgeOptions) throws MIRException {
        directory = new File(bridgeOptions.getValue(MBC_GRAPHQL.BP_FILE));
        // A path that does not exist fails both test and run with the mandatory-option message
        // naming 'Directory'.
        if (directory == null || !directory.exists()) {
            throw new MIRException(MBC_GRAPHQL.TOOL_INVALID_MANDATORY_OPTION.getMessage(new Object[]{"'Directory'"}));
        }
        Environment.getInstance().init(bridgeOptions.getValue(MBC_GRAPHQL.BP_MISCELLANEOUS));
    }

    @Override
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        // Validation is only option decoding: success returns true, and failure surfaces as the
        // MIRException from decodeOptions.
        decodeOptions(bridgeOptions);
        return true;
    }

    @Override
    public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {
        MIRObjectCollections.__setSdkCaseSensitive(true);
        decodeOptions(bridgeOptions);
        configureLog4j();

        Schema schema = null;
        // The whole lowercased name must match, so 'api.GRAPHQLS' and 'api.graphql' go to the SDL
        // parser, while 'api.json' or any other name is read as introspection JSON.
        if (Pattern.matches(".*\\.graphql[s]?", directory.getName().toLowerCase())) {
            schema = Schema.parseSDL(directory, directory.getName());
        } else {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(directory))) {
                // Lines are joined with no separator, so line breaks are dropped before JSON
                // parsing.
                schema = Schema.parseJSON(bufferedReader.lines().collect(Collectors.joining()), directory.getName());
            } catch (IOException e) {
                throw new MIRException(e);
            }
        }

        return new GraphqlApiModelImport(this).processModel(schema);
    }

    private void configureLog4j() {
        Logger rootLogger = Logger.getRootLogger();
        // At INFO level, only INFO and higher events from code logging through log4j reach the
        // bridge log through the added appender.
        rootLogger.setLevel(Level.INFO);
        rootLogger.addAppender(new Log4jAppender(MIRLogger.getLogger()));
    }
}
