package MITI.bridges.qliksense.Import;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.QVDDataset;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

/**
 * Builds the model of a QVD data file: the file with its fields.
 */
public class QVDImport
{
    private MIRLogger log;
    private MIRStoreModel model;

    public QVDImport(MIRLogger log, MIRStoreModel model)
    {
        this.log = log;
        this.model = model;
    }

    /**
     * Fills the model with the data set's file, in a package named after the space, with one
     * attribute per field of the data set's schema, typed by the field's data type.
     */
    public void importQVDCloud(CloudDocument doc, QVDDataset ds)
    {
        model.setName(doc.getName());
        model.setNativeId(doc.getId());

        MIRDesignPackage spacePackage = new MIRDesignPackage();
        // A document with no space name goes into a package named "".
        spacePackage.setName(doc.spaceName != null ? doc.spaceName : "");
        model.addDesignPackage(spacePackage);

        MIRFlatTextFile file = new MIRFlatTextFile();
        file.setName(doc.getName());
        file.setNativeType("QVD");
        spacePackage.addNamespaceElement(file);

        // ds.schema and its dataFields must not be null.
        for (QVDDataset.DataField field : ds.schema.dataFields)
        {
            // A field without a data type is typed UNDEFINED.
            String type = (field.dataType != null && field.dataType.type != null) ? field.dataType.type : MIRTypeLib.UNDEFINED;
            addAttribute(model, file, field.name, type);
        }
    }

    /**
     * Adds an attribute of the type (a base type of the model, created once) at the end of the
     * classifier.
     */
    static MIRAttribute addAttribute(MIRModel model, MIRClassifier classifier, String name, String typeName)
    {
        MIRAttribute attribute = new MIRAttribute();
        attribute.setName(name);
        attribute.setOptional(true);
        classifier.addFeature(attribute);
        // The position is set after the add, so it is 1-based: the first attribute gets 1.
        attribute.setPosition((short) classifier.getFeatureCount());
        // A type of that name already in the model is reused.
        MIRType type = MIRTypeLib.getType(model, typeName, (short) 4);
        if (type == null)
        {
            // Created once per name in a model; later attributes find it above.
            type = MIRTypeLib.createBaseType(typeName);
            model.addType(type);
        }
        attribute.addType((MIRBaseType) type);
        return attribute;
    }
}
