package MITI.bridges.qliksense.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.qliksense.Import.CloudClient.ICloudClient;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.AppDataModel;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.LineageEntry;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.messages.MIRQlikSense.MBI_QS;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the model of a Qlik Sense Cloud app from its data model (tables and fields) and its load
 * lineage (the sources each table was loaded from), both read through the tenant's REST API.
 */
public class MIRQlikSenseCloudAppImport
{
    /** "[Table]: LOAD a, b as c FROM ..." (or "Table: LOAD ..."): the table and the fields loaded. */
    private static final Pattern LOAD = Pattern.compile("^\\s*(?:\\[([^\\]]+)\\]|([\\w.]+))\\s*:\\s*LOAD\\s+(.*?)\\s+(?:FROM|RESIDENT)\\b", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Splits "amt as Amount" into source "amt" and target "Amount". The lazy first group stops at
     * the first " as ".
     */
    private static final Pattern AS = Pattern.compile("^(.*?)\\s+as\\s+(.*)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private ICloudClient client;

    public MIRQlikSenseCloudAppImport(ICloudClient client)
    {
        this.client = client;
    }

    /**
     * Imports the app into the content's model: a class per table of its data model with its
     * fields (a key field in each table that holds it), and a store connection per source of its
     * load (named by the source's path, e.g. "Sales:DataFiles/orders.qvd") whose file maps onto
     * the table loaded from it. Without lineage, the app is imported without its sources when
     * requireLog is false, else it fails.
     */
    public MIRStoreModel importQVFCloud(CloudDocument doc, File folder, String url, String token, Map<String, Space> spaces, boolean requireLog,
            String backup, String restore, String misc, MIRStoreContent content, MIRDirectoryStructureModel repository) throws MIRException
    {
        MBI_QS.IMPORTING_FILE.log(doc.getName());
        // For id abc this is "api/v1/apps/abc/data/", and metadata and lineage are read below it.
        String appPath = "api/v1/apps/" + doc.getId() + "/data/";
        // A failed metadata read is not caught and fails the whole import.
        AppDataModel dataModel = client.doGetData(appPath + "metadata", AppDataModel.class, null);
        LineageEntry[] lineage;
        try
        {
            lineage = client.doGetData(appPath + "lineage", LineageEntry[].class, null);
        }
        catch (RuntimeException e)
        {
            if (requireLog)
                throw new MIRException(MBI_QS.LINEAGE_NOT_AVAILABLE.getMessage(doc.getName(), e.getMessage()), e);
            MBI_QS.LINEAGE_NOT_AVAILABLE.log(doc.getName(), e.getMessage());
            // With empty lineage, the model gets tables and fields but no sources.
            lineage = new LineageEntry[0];
        }

        MIRStoreModel model = new MIRStoreModel();
        model.setName(doc.getName());
        model.setNativeId(doc.getId());
        model.setDescription(doc.description);
        MIRQlikSenseAppImport.createMetadataOriginGeneric(model);

        MIRDesignPackage dataPackage = new MIRDesignPackage();
        dataPackage.setName("Data Model");
        model.addDesignPackage(dataPackage);
        Map<String, MIRClass> tables = new HashMap<String, MIRClass>();
        if (dataModel.tables != null)
        {
            for (AppDataModel.Table table : dataModel.tables)
            {
                // System tables are skipped, so their fields find no class below.
                if (table.is_system)
                    continue;
                MIRClass mirClass = new MIRClass();
                mirClass.setName(table.name);
                mirClass.setNativeType("Table");
                dataPackage.addNamespaceElement(mirClass);
                // When a table name occurs twice, both classes are added, but fields and sources
                // go only to the later one.
                tables.put(table.name, mirClass);
            }
        }
        if (dataModel.fields != null)
        {
            for (AppDataModel.Field field : dataModel.fields)
            {
                // A field with no source tables belongs to no class.
                if (field.is_system || field.src_tables == null)
                    continue;
                for (String tableName : field.src_tables)
                {
                    MIRClass mirClass = tables.get(tableName);
                    if (mirClass != null)
                        QVDImport.addAttribute(model, mirClass, field.name, typeName(field));
                }
            }
        }

        for (LineageEntry entry : lineage)
        {
            importSource(model, tables, entry);
        }

        content.addModel(model);
        return model;
    }

    /** The type of a field from its tags: "$numeric" or "$text", else undefined. */
    private static String typeName(AppDataModel.Field field)
    {
        // "$numeric" is checked first, so a field tagged both ways is NUMBER.
        if (field.tags != null && field.tags.contains("$numeric"))
            return "NUMBER";
        if (field.tags != null && field.tags.contains("$text"))
            return "STRING";
        return "UNDEFINED";
    }

    /**
     * The source of one load statement: a file in a store connection named by its path, with the
     * fields loaded from it, mapped onto the table and fields the statement loads.
     */
    private static void importSource(MIRStoreModel model, Map<String, MIRClass> tables, LineageEntry entry)
    {
        // Entries without a discriminator or a statement are skipped.
        if (entry.discriminator == null || entry.statement == null)
            return;
        Matcher load = LOAD.matcher(entry.statement);
        MIRClass table = load.find() ? tables.get(load.group(1) != null ? load.group(1) : load.group(2)) : null;
        if (table == null)
            return;

        String path = entry.discriminator.startsWith("lib://") ? entry.discriminator.substring("lib://".length()) : entry.discriminator;
        MIRStoreConnection storeConnection = model.getStoreConnection(path);
        if (storeConnection == null)
        {
            storeConnection = new MIRStoreConnection();
            storeConnection.setName(path);
            storeConnection.setNativeType("QVD");
            model.addStoreConnection(storeConnection);
        }
        // All the files of a connection go into a single package named "".
        MIRConnectionPackage folder = storeConnection.getConnectionPackage("");
        if (folder == null)
        {
            folder = new MIRConnectionPackage();
            folder.setName("");
            storeConnection.addConnectionPackage(folder);
        }
        // The part after the last '/', e.g. "orders.qvd". A path with no '/' is used whole.
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        // The cast holds because this package only ever receives flat text files, here.
        MIRFlatTextFile file = (MIRFlatTextFile) folder.getNamespaceElement(fileName);
        if (file == null)
        {
            file = new MIRFlatTextFile();
            file.setName(fileName);
            folder.addNamespaceElement(file);
        }

        MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(table, true);
        // Holds the statement of the latest entry that loads this table, while each entry adds its
        // file as another source.
        classifierMap.setOperation(entry.statement.trim());
        MIRBridgeLib.addSourceClassifier(classifierMap, file);
        // Items are split at every comma. An item whose target is not a field of the table maps
        // nothing.
        for (String item : load.group(3).split(","))
        {
            String source = item.trim();
            String target = source;
            Matcher as = AS.matcher(source);
            if (as.find())
            {
                source = as.group(1).trim();
                target = as.group(2).trim();
            }
            // "*" maps every table field from the file field of the same name.
            if (source.equals("*"))
            {
                for (MIRFeature feature : table.getFeatureByPosition())
                    mapField(model, file, feature.getName(), feature);
                continue;
            }
            // The target is unquoted, e.g. "[Order Id]" becomes "Order Id".
            MIRFeature feature = table.getFeature(unquote(target));
            if (feature != null)
                mapField(model, file, unquote(source), feature);
        }
    }

    private static void mapField(MIRStoreModel model, MIRFlatTextFile file, String sourceName, MIRFeature feature)
    {
        // A file field is created once, untyped, on first use, and later loads reuse it.
        MIRFeature source = file.getFeature(sourceName);
        if (source == null)
            source = QVDImport.addAttribute(model, file, sourceName, "UNDEFINED");
        MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
        MIRBridgeLib.addSourceFeature(featureMap, source);
    }

    private static String unquote(String name)
    {
        // The length check keeps a lone "[" or quote as is. "\"a b\"" becomes "a b".
        if (name.length() > 1 && ((name.startsWith("[") && name.endsWith("]")) || (name.startsWith("\"") && name.endsWith("\""))))
            return name.substring(1, name.length() - 1);
        return name;
    }
}
