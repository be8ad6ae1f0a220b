/*
 * load first runs the base sample loading, then overlays validator descriptions on the result;
 * createContainer supplies MongoContainer instances to the base class, and populateProperties
 * walks the container tree level by level through a queue of MongoLevel objects, each returning
 * its child levels.
 */
package MITI.bridges.mongodb.java;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.Import.model.JsonContainer;
import MITI.bridges.json.Import.model.MongoContainer;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRStoreModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedList;

/**
 * Builds the model of one collection from its sampled documents, keeping the collections that
 * DBRefs point to, and takes the descriptions of the collection's JSON schema validator when one
 * was saved beside the samples.
 */
public class MongoDbMetadataLoader extends JsonMetadataLoader {

    private final String importPath;
    private final MongoDbImportOptions options;
    private final JsonModeller validatorModeller;

    public MongoDbMetadataLoader(String importPath, MongoDbImportOptions options, JsonModeller sampleModeller,
            JsonModeller validatorModeller) {
        super(importPath, options, sampleModeller);
        this.importPath = importPath;
        this.options = options;
        this.validatorModeller = validatorModeller;
    }

    @Override
    public MIRStoreModel load(InputStream in) throws MIRException, IOException {
        MIRStoreModel sampleModel = super.load(in);
        // The validator of a collection is saved under the same file name as its samples.
        String validatorRoot = options.getValidatorRootFolderPath();
        // Skipped when the sample model is null, the validator option is off or the root folder is
        // empty; e.g. importPath "/data/orders.json" with root "/v" reads "/v/orders.json".
        if (sampleModel != null && options.isValidator() && !validatorRoot.isEmpty())
            setValidatorDescriptions(sampleModel, Paths.get(validatorRoot, Paths.get(importPath).getFileName().toString()));
        return sampleModel;
    }

    @Override
    public void setValidatorDescriptions(MIRStoreModel schemaModel, Path filePath) {
        // A missing validator file is ignored, and a MIRException while reading it is only logged
        // at debug level, so the sample model is returned without descriptions rather than
        // failing.
        if (Files.exists(filePath)) {
            try {
                MIRStoreModel validatorModel = new JsonValidatorMetadataLoader(filePath.toString(), options, validatorModeller)
                        .load(filePath.toString());
                JsonValidatorMetadataLoader.setValidatorDescriptions(schemaModel, validatorModel);
            } catch (MIRException e) {
                BLIB.DBG_DEBUG.log(e, "Validator not read: " + filePath);
            }
        }
    }

    @Override
    protected JsonContainer createContainer(String name, boolean isArray) {
        return new MongoContainer(name, isArray);
    }

    @Override
    protected void populateProperties(JsonModeller modeller) throws MIRException {
        JsonModeller.JsonSchema rootElement = modeller.addRoot(rootName, root.isArray());

        LinkedList<MongoLevel> levels = new LinkedList<MongoLevel>();
        levels.add(new MongoLevel(root, rootElement));
        // Runs at least once, since the root level was just added; pop takes from the head while
        // addAll appends children at the tail, so levels are handled breadth-first until none are
        // left.
        do {
            levels.addAll(levels.pop().populateProperties(modeller));
        } while (!levels.isEmpty());
    }
}
