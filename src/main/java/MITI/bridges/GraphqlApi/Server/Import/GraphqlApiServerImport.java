/*
 * Imports a GraphQL schema from a live server endpoint into a stored model. decodeOptions stores
 * the URL and initialises the shared Environment from the miscellaneous options, and test stops
 * there. run takes the schema JSON from the Environment's restore file when that path names an
 * existing regular file, and otherwise fetches it through GraphqlApiManager. The JSON is parsed
 * with the endpoint URL as its label before GraphqlApiModelImport builds the model.
 */
package MITI.bridges.GraphqlApi.Server.Import;

import MITI.MIRException;
import MITI.bridges.GraphqlApi.Common.Environment;
import MITI.bridges.GraphqlApi.Common.GraphqlApiModelImport;
import MITI.bridges.GraphqlApi.Common.Schema;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.stream.Collectors;

public class GraphqlApiServerImport extends JavaBridge implements ModelImport, ModelTest {

    private String endpointUrl;

    private void decodeOptions(BridgeOptions bridgeOptions) throws MIRException {
        // Not validated here; when a usable restore file exists, the URL only labels the parsed
        // schema.
        endpointUrl = bridgeOptions.getValue(MBC_GRAPHQL.BP_URL);
        Environment.getInstance().init(bridgeOptions.getValue(MBC_GRAPHQL.BP_MISCELLANEOUS));
    }

    @Override
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        decodeOptions(bridgeOptions);
        return true;
    }

    @Override
    public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {
        MIRObjectCollections.__setSdkCaseSensitive(true);
        decodeOptions(bridgeOptions);

        String schema = null;
        if (Environment.getInstance().getRestorePath() != null) {
            File restoreFile = new File(Environment.getInstance().getRestorePath());
            // A restore path naming a directory or a missing file is ignored, and the server is
            // queried instead.
            if (restoreFile.exists() && restoreFile.isFile()) {
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(restoreFile))) {
                    // Lines are joined with no separator, so the restored text loses its line
                    // breaks.
                    schema = bufferedReader.lines().collect(Collectors.joining());
                } catch (IOException e) {
                    throw new MIRException(e);
                }
            }
        }

        if (schema == null) {
            schema = new GraphqlApiManager().getIntrospectionSchema(endpointUrl);
        }

        return new GraphqlApiModelImport(this).processModel(Schema.parseJSON(schema, endpointUrl));
    }
}
