/*
 * Connects to a MongoDB server, works out which databases and collections can be read, and writes
 * a sample of each collection's documents as a JSON array for the JSON NoSQL loader it extends.
 * The constructor opens a client through buildConnection unless a -restore value is given; in
 * restore mode, collection details are read back from the metadata file that backupMetadata
 * writes. Collection-level calls read db, which only switchDatabase (or getDbCollectionsNames)
 * sets, so a database must be selected first. getValidatedCollections caches its result in
 * validatedCollection; when listing is refused as unauthorized, the privileges reported by
 * connectionStatus are used instead. In backup mode, every command sent through runCommand is
 * logged with its response until backupMetadata closes the log.
 */
package MITI.bridges.mongodb.java;

import MITI.MIRException;
import MITI.bridges.json.database.common.FileNameUtil;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRMongoDB.MBI_MONGODB;
import MITI.util.file.FileUtil;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.mongodb.DBObjectCodecProvider;
import com.mongodb.DBRefCodecProvider;
import com.mongodb.MongoClientSettings;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.MongoIterable;
import com.mongodb.client.gridfs.codecs.GridFSFileCodecProvider;
import com.mongodb.client.model.geojson.codecs.GeoJsonCodecProvider;
import com.mongodb.connection.ServerDescription;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bson.BsonBoolean;
import org.bson.BsonDocument;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.Document;
import org.bson.codecs.BsonTypeClassMap;
import org.bson.codecs.BsonValueCodecProvider;
import org.bson.codecs.DocumentCodec;
import org.bson.codecs.DocumentCodecProvider;
import org.bson.codecs.ValueCodecProvider;
import org.bson.codecs.configuration.CodecProvider;
import org.bson.codecs.configuration.CodecRegistries;
import org.bson.codecs.configuration.CodecRegistry;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;

/**
 * Relies on the superclass for the bridge options, the validatedDatabases list and
 * getSampleRandomNumbers; the options are recast to the MongoDB type in the constructor.
 */
public class MongoDbImporter extends JsonNoSqlDbDocumentsLoader {

    /**
     * The same object as super.options, cast to the MongoDB option type so its MongoDB getters can
     * be used.
     */
    private MongoDbImportOptions options;
    /**
     * Stays null when the restore option skips the connection or when no host is configured;
     * getAllDatabasesNames and getValidatedCollections then return empty results.
     */
    private MongoClient client;
    /**
     * The currently selected database, null until switchDatabase runs; getAllCollectionsNames,
     * loadValidatorToFile, saveJsonDocumentsToFile and testConnection all read it.
     */
    private MongoDatabase db;
    /**
     * A set of collection for each database
     */
    private Map<String, Set<CollectionDetails>> validatedCollection = null;
    /**
     * A set of collection for each accessible database
     */
    private Map<String, Set<String>> authorizationMap = null;


    /**
     * Request log, opened only in backup mode and only when the log file did not exist yet; while
     * it is null, log writes nothing.
     */
    private PrintWriter writer = null;

    private static final String VALIDATORKEY = "validator";
    private static final String COLLECTIONDETAILSNAMEFILE = "CollectionDetails.txt";
    private static final String REQUESTSLOG = "Log.txt";

    /**
     * Matches one line written by backupMetadata; for
     * db:<shop>collection:<v1>def:<[...]>view:<true>, group 1 is shop, group 2 v1, group 3 the
     * pipeline text and group 4 true; \Q and \E make the labels literal.
     */
    private static final String COLLECTIONDETAILSREGULAR = "\\Qdb:\\E<(.*?)>\\Qcollection:\\E<(.*?)>\\Qdef:\\E<(.*?)>\\Qview:\\E<(.*?)>";
    /**
     * Substring searched for in exception messages to recognise a server "Unauthorized" error with
     * code 13.
     */
    private static final String UNAUTHORIZEDEXCEPTION = "\"code\": 13, \"codeName\": \"Unauthorized\"";

    /**
     * Group 1 holds a key with no $, quote or colon, plus the opening quote of its string value,
     * and group 2 the closing quote; exactly one whitespace character must sit on each side of the
     * colon.
     */
    private static String textualValues = "(\"[^$\":]*\"\\s:\\s\")[^\"]*(\")";
    /**
     * Matches an array that starts with a string element, lazily up to the first ']' with no '['
     * before it, so ["a", "b"] is replaced as a whole.
     */
    private static String arrayTextualValues = "\\[\"[^\\[]*?\\]";
    /**
     * Matches extended-JSON dates whose value is exactly 13 digits, keeping the wrapper and
     * replacing only the number.
     */
    private static String dateValues = "(\\{\\s\"\\$date\"\\s:\\s)\\d{13}(\\s\\})";

    private static Pattern collectionDetailsPattern = Pattern.compile(COLLECTIONDETAILSREGULAR);
    private static Pattern textualValuesPattern = Pattern.compile(textualValues);
    private static Pattern arrayTextualValuesPattern = Pattern.compile(arrayTextualValues);
    private static Pattern dateValuesPattern = Pattern.compile(dateValues);

    /**
     * Masks the textual, array and date values in the specified JSON text
     *
     * @param str original text
     * @return changed original text
     */
    private static String maskJsonValues(String str) {
        // Escaped quotes become '~' first, so the [^"]* part of the textual pattern runs to the
        // real closing quote rather than stopping inside a value.
        String result = str.replace("\\\"", "~"); // replace escaped quotes
        // For example "name" : "Ann" becomes "name" : "."; keys starting with $ such as "$date"
        // are excluded, which leaves dates for the last step.
        result = textualValuesPattern.matcher(result).replaceAll("$1.$2");
        result = arrayTextualValuesPattern.matcher(result).replaceAll("[\".\"]");
        // For example { "$date" : 1234567890123 } becomes { "$date" : "." }.
        result = dateValuesPattern.matcher(result).replaceAll("$1\".\"$2");

        return result;

    }

    public MongoDbImporter(JsonNoSqlDbOptionsCommon bridgeOptions) throws MIRException {
        super(bridgeOptions);
        options = (MongoDbImportOptions) super.options;
        // The same limit is set both in the parsed parameters and in the raw misc string, so both
        // views of the options agree on 0.
        options.getMiscParams().addValue("-json.processing.limit.kb", "0");
        options.setMiscellaneous(options.getMisc() + " -json.processing.limit.kb 0");
        // A null or empty value means a live run; otherwise no client is built and the host shows
        // a fixed label.
        String restoreOption = bridgeOptions.getMiscParams().getValue("-restore");
        if (restoreOption == null || restoreOption.isEmpty())
            buildConnection();
        else
            bridgeOptions.setHost("Mongo DB");
    }

    /**
     * Builds the client either from the override URL or from user, password, host and replica
     * settings, then sends buildInfo to log the server version. Any exception is logged with the
     * host and not rethrown, so callers must cope with a null or unusable client.
     */
    protected void buildConnection() {
        String overrideUrl = options.getOverrideUrl();

        // An empty value falls back to "admin" below, both for authSource and for the database
        // that receives buildInfo.
        String adminDb = options.getAuthenticationDatabaseName().trim();

        try {
            if (options.isBackup()) {
                try {
                    // Named folder, but it holds the path of the Log.txt file itself; its parent
                    // folders are created before the file.
                    Path folder = Paths.get(options.getDatabaseJsonSamplesPath(), options.getBackupMetadataFolder(), REQUESTSLOG);
                    // When the file already exists, writer is not opened and no requests are
                    // logged for this run.
                    if (!Files.exists(folder)) {
                        Files.createDirectories(folder.getParent());
                        Files.createFile(folder);
                        writer = new PrintWriter(folder.toString(), "UTF-8");
                    }
                } catch (IOException e) {
                    BLIB.DBG_DEBUG.log("Failed to create metadata log file");
                }
            }

            if (overrideUrl != null && !overrideUrl.isEmpty()) {
                // The first "*****" in the override URL is replaced with the configured password,
                // URL-encoded. Only that first occurrence is substituted.
                client = MongoClients.create(overrideUrl.replaceFirst("(\\*\\*\\*\\*\\*)", Matcher.quoteReplacement(URLEncoder.encode(options.getPassword(), StandardCharsets.UTF_8))));
                // The first server description only supplies a display host; without one, the
                // fixed label is used.
                if (client.getClusterDescription() != null && client.getClusterDescription().getServerDescriptions() != null && client.getClusterDescription().getServerDescriptions().size() > 0) {
                    ServerDescription serverDescription = client.getClusterDescription().getServerDescriptions().get(0);
                    if (serverDescription != null)
                        options.setHost(serverDescription.getAddress().toString());
                    else
                        options.setHost("Mongo DB");
                } else
                    options.setHost("Mongo DB");
            } else {
                StringBuilder sb = new StringBuilder("mongodb://");
                // Credentials go before '@', URL-encoded, so reserved URL characters in the user
                // or password (such as '@' or ':') reach the server as given.
                if (!options.getUser().isEmpty())
                    sb.append(URLEncoder.encode(options.getUser(), StandardCharsets.UTF_8) + ":" + URLEncoder.encode(options.getPassword(), StandardCharsets.UTF_8) + "@");
                // Without a host, client is not created and the buildInfo call below throws; the
                // catch logs that as a connection failure.
                if (!options.getHost().isEmpty()) {
                    sb.append(options.getHost());
                    sb.append("/");
                    // isFirst becomes true once one query parameter is in the URL, so each later
                    // one is joined with '&' rather than '?'.
                    boolean isFirst = false;
                    if (!options.getAuthDbName().isEmpty()) {
                        sb.append(addParameterInURL("authSource=" + (adminDb.isEmpty() ? "admin" : adminDb), isFirst));
                        isFirst = true;
                    }
                    if (options.getReplicaName() != null && !options.getReplicaName().isEmpty()) {
                        sb.append(addParameterInURL("replicaSet=" + options.getReplicaName(), isFirst));
                        isFirst = true;
                    }

                    client = MongoClients.create(sb.toString());
                }
            }

            // The driver connects lazily, so this command is the first real contact with the
            // server and serves as the connectivity check.
            BsonDocument commandSettings = new BsonDocument()
                    .append("buildInfo", new BsonInt32(1));

            String dbName = (adminDb.isEmpty() ? "admin" : adminDb);
            Document docs = runCommand(client.getDatabase(dbName), commandSettings);
            String version = String.valueOf(docs.get("version"));

            MBI_MONGODB.DBG_CONNECTED.log("version: " + version);
        } catch (Exception ex) {
            MBI_MONGODB.MSG_CONNECTION_FAILED.log(ex, new Object[]{options.getHost()});
        }
    }

    /**
     * Returns "?name" before any parameter has been added and "&name" after.
     */
    private String addParameterInURL(String name, boolean isFirst) {
        return (isFirst ? "&" : "?") + name;
    }


    /**
     * Needs a non-null client; the selected database stays in effect for every later
     * collection-level call.
     */
    public void switchDatabase(String dbName) {
        db = client.getDatabase(dbName);
        BLIB.DBG_DEBUG.log(String.format("Use database '%s'", dbName));
    }

    /**
     * Uses the cached authorization map keys when that map was already fetched; otherwise it lists
     * databases, switches to the authorization map on an Unauthorized error, and rethrows any
     * other failure as MIRException. Unless system collections are enabled, any name that contains
     * "local" or "config" anywhere is dropped, so "localshop" is dropped as well.
     */
    public Set<String> getAllDatabasesNames() throws MIRException {
        if (client == null)
            return Collections.emptySet();

        Stream<String> s = null;

        if (authorizationMap != null) {
            s = authorizationMap.entrySet().stream().map(e -> e.getKey());
        } else {
            Set<String> databaseNames = new HashSet<>();
            try {
                MongoIterable<String> list = client.listDatabaseNames();

                MongoCursor it = list.iterator();
                while (it.hasNext()) {
                    databaseNames.add((String) it.next());
                }
            } catch (Exception ex) {
                String exceptionMessage = ex.getMessage();
                if (exceptionMessage.contains(UNAUTHORIZEDEXCEPTION))
                    databaseNames = getAuthorizationMap().keySet();
                else {
                    MBI_MONGODB.WRN_DOWNLOAD_DB_FAILED.log(ex);
                    throw new MIRException(ex);
                }
            }

            s = databaseNames.stream();
        }

        return s.filter(name -> options.isUseSystemCollections() ? true : !(name.contains("local") || name.contains("config")))
                .collect(Collectors.toSet());
    }

    /**
     * Filled once and cached, even when it ends up empty: connectionStatus with showPrivileges is
     * run, and each privilege that names both a database and a collection adds that collection
     * under its database.
     */
    private Map<String, Set<String>> getAuthorizationMap() {
        BLIB.DBG_DEBUG.log("Fetching connection statuses.");
        if (authorizationMap == null) {
            authorizationMap = new HashMap<>();

            BsonDocument command = new BsonDocument()
                    .append("connectionStatus", new BsonInt32(1))
                    .append("showPrivileges", new BsonBoolean(true));

            // Unlike buildConnection, this does not replace an empty authentication database name
            // with "admin".
            Document obj = runCommand(client.getDatabase(options.getAuthenticationDatabaseName().trim()), command);
            Document authInfo = (Document) obj.get("authInfo");
            List<Document> authenticatedUserPrivileges = (List<Document>) authInfo.get("authenticatedUserPrivileges");
            for (Document doc : authenticatedUserPrivileges) {
                Document resource = (Document) doc.get("resource");
                String dbName = (resource != null ? resource.getString("db") : null);
                String collectionName = (resource != null ? resource.getString("collection") : null);
                // Privileges with no resource, or with an empty db or collection, are skipped, as
                // are "system." collections when system collections are excluded.
                if (dbName == null || dbName.isEmpty() || collectionName == null || collectionName.isEmpty() || checkSystemCollection(collectionName))
                    continue;
                if (!authorizationMap.containsKey(dbName))
                    authorizationMap.put(dbName, new HashSet<>());
                authorizationMap.get(dbName).add(collectionName);
            }
        }

        return authorizationMap;
    }

    /**
     * Returns the names stored under the current database in the validated map, and an empty set
     * when no database is selected or the map has no entry for it.
     */
    public Set<String> getAllCollectionsNames() throws MIRException {
        Map<String, Set<CollectionDetails>> validatedCollections = getValidatedCollections();
        if (db != null && validatedCollections != null && !validatedCollections.isEmpty() && validatedCollections.get(db.getName()) != null)
            return validatedCollections.get(db.getName()).stream().map(c -> c.name).collect(Collectors.toSet());
        if (db == null)
            BLIB.DBG_DEBUG.log("Database was not set.");
        return Collections.emptySet();
    }

    /**
     * True only for names starting with "system." while system collections are excluded; for
     * example "system.views" is skipped and "users" is kept.
     */
    private boolean checkSystemCollection(String collectionName) {
        return (!options.isUseSystemCollections() && collectionName.startsWith("system.")) ? true : false;
    }

    /**
     * Asks listCollections for full details of one name; when the entry has options and is of type
     * "view", it records the view flag and the pipeline text. On any error it logs and returns the
     * default, which is not a view and has a null def.
     */
    private CollectionDetails getOptionCollection(MongoDatabase paramDatabase, String paramString) {
        CollectionDetails collectionDetails = new CollectionDetails(paramString, false, null);
        try {
            BsonDocument command = new BsonDocument()
                    .append("listCollections", new BsonDouble(1))
                    .append("filter", new BsonDocument()
                            .append("name", new BsonString(paramString)))
                    .append("authorizedCollections", new BsonBoolean(true))
                    .append("nameOnly", new BsonBoolean(false));
            Document obj = runCommand(paramDatabase, command);

            Document cursor = (Document) obj.get("cursor");

            List<Document> firstBatch = (List<Document>) cursor.get("firstBatch");
            for (Document document : firstBatch) {
                Document options = (Document) document.get("options");
                if (options != null && "view".equals(document.get("type"))) {
                    collectionDetails.setView(true);
                    collectionDetails.setDef(options.get("pipeline").toString());
                }
            }
        } catch (Exception e) {
            BLIB.DBG_DEBUG.log(e);
        }
        return collectionDetails;
    }

    /**
     * Writes the collection's validator, as extended JSON, to "<db>$<collection>.json" under
     * sourcePath, with the name escaped for the file system. Nothing is written when no validator
     * exists; failures are reported with the file and not rethrown.
     */
    public void loadValidatorToFile(String collectionName, Path sourcePath) {
        File file = sourcePath.resolve(FileNameUtil.escapeFileName(String.format("%s%s%s.json", db.getName(), "$", collectionName))).toFile();
        try {
            BsonDocument command = new BsonDocument()
                    .append("listCollections", new BsonDouble(1))
                    .append("filter", new BsonDocument()
                            .append("name", new BsonString(collectionName)))
                    .append("authorizedCollections", new BsonBoolean(true))
                    .append("nameOnly", new BsonBoolean(false));
            Document obj = runCommand(db, command);

            Document cursor = (Document) obj.get("cursor");

            List<Document> firstBatch = (List<Document>) cursor.get("firstBatch");
            for (Document document : firstBatch) {
                Object options = document.get("options");
                if (options != null) {
                    Object validator = ((Document) options).get(VALIDATORKEY);
                    if (validator != null) {
                        FileUtil.writeContent(file, ((Document) validator).toJson(JsonWriterSettings.builder().outputMode(JsonMode.EXTENDED).build()), FileUtil.UTF8);
                        BLIB.DBG_DEBUG.log("Loaded validator " + file.toString());
                    }
                }
            }
        } catch (Exception ex) {
            MBI_MONGODB.WRN_VALIDATOR_FILE_CREATION_FAILED.log(ex, new Object[]{file});
        }
    }

    /**
     * After the superclass backup, writes one detail line per collection of each selected
     * database, in the format that collectionDetailsPattern reads back in restore mode. It then
     * closes the request log opened in buildConnection.
     */
    @Override
    public void backupMetadata(Map<String, Set<String>> selectedDatabases) {
        super.backupMetadata(selectedDatabases);
        if (validatedCollection != null) {
            Path collectionDetailsFile = Paths.get(options.getDatabaseJsonSamplesPath(), options.getBackupMetadataFolder(), COLLECTIONDETAILSNAMEFILE);
            String collectionDetailsStr = validatedCollection.entrySet().stream().filter(row -> selectedDatabases.keySet().contains(row.getKey()))
                    .flatMap(e -> e.getValue().stream().filter(collection -> selectedDatabases.get(e.getKey()).contains(collection.name))
                            .map(collection -> String.format("db:<%s>collection:<%s>def:<%s>view:<%s>", e.getKey(), collection.name, collection.def, collection.view)))
                    .collect(Collectors.joining("\n"));
            if (!collectionDetailsStr.isEmpty()) {
                try {
                    // The file is created only when missing; its parent folder must already exist,
                    // since only the file is created here.
                    if (!Files.exists(collectionDetailsFile))
                        Files.createFile(collectionDetailsFile);
                    FileUtil.writeContent(collectionDetailsFile.toFile(), collectionDetailsStr, FileUtil.UTF8);
                } catch (IOException e) {
                    BLIB.DBG_DEBUG.log(e, "Backup metadata failed");
                }
            }
        }
        if (this.writer != null) {
            this.writer.close();
        }
    }

    /**
     * Each entry records the database name, then the request and response JSON, each inside square
     * brackets.
     */
    private void log(String dbName, String requestJson, String responseJson) {
        if (this.writer != null) {
            this.writer.println(String.format("\nDatabase:[%s]\nRequest:[\n%s\n]\nResponse:[\n%s\n]\n", dbName, requestJson, responseJson));
        }
    }

    /**
     * Every command in this class goes through here, so the backup log holds each request and
     * response pair; server exceptions are not caught here and reach the caller.
     */
    private Document runCommand(MongoDatabase paramDatabase, BsonDocument command) {

        Document obj = paramDatabase.runCommand(command);
        log(paramDatabase.getName(), command.toJson(), obj.toJson());
        return obj;
    }

    /**
     * For each database in the inherited validatedDatabases, lists collection names, skips system
     * collections and, when system collections are excluded, capped ones, then runs
     * getOptionCollection per collection for view details. Any command failure propagates to
     * getValidatedCollections.
     */
    private Map<String, Set<CollectionDetails>> getCollectionsInfos() throws MIRException {
        BLIB.DBG_DEBUG.log("Getting collections information");
        Map<String, Set<CollectionDetails>> result = new HashMap();
        StringBuffer sb = new StringBuffer();
        int collectionCount = 0;
        for (String dbName : this.validatedDatabases) {
            BLIB.DBG_DEBUG.log(String.format("Getting collections information from the %s database", dbName));
            Set<CollectionDetails> collectionNames = new HashSet<>();

            MongoDatabase mongoDb = client.getDatabase(dbName);
            BsonDocument command = new BsonDocument()
                    .append("listCollections", new BsonDouble(1))
                    .append("authorizedCollections", new BsonBoolean(true))
                    .append("nameOnly", new BsonBoolean(true));
            Document obj = runCommand(mongoDb, command);

            Document cursor = (Document) obj.get("cursor");

            List<Document> firstBatch = (List<Document>) cursor.get("firstBatch");
            for (Document document : firstBatch) {
                String collectionName = (String) document.get("name");
                collectionCount++;
                // Records every listed collection for the debug summary, including ones skipped
                // below, as is collectionCount.
                sb.append(String.format("$%s$%s$", dbName, collectionName));
                if (checkSystemCollection(collectionName)) {
                    continue;
                }

                Document options = (Document) document.get("options");
                // capped collections are skipped unless system collections are used
                if (!this.options.isUseSystemCollections() && options != null && options.toJson().contains("\"capped\": true")) {
                    continue;
                }
                collectionNames.add(getOptionCollection(mongoDb, collectionName));
            }
            result.put(dbName, collectionNames);
        }
        // getAllDatabasesNames may query the server again just to build this log line.
        BLIB.DBG_DEBUG.log(String.format("Collections count: %s\nDatabase list: %s\nCollection list: %s", collectionCount, String.join("$", getAllDatabasesNames()), sb));
        return result;
    }

    /**
     * Get a set of collection for each database
     */
    public Map<String, Set<CollectionDetails>> getValidatedCollections() throws MIRException {
        if (validatedCollection != null) {
            return validatedCollection;
        }
        if (options.isRestore()) {
            validatedCollection = new HashMap();
            Path filePath = Paths.get(options.getDatabaseJsonSamplesPath(), options.getBackupMetadataFolder(), COLLECTIONDETAILSNAMEFILE);
            try (final BufferedReader reader = new BufferedReader(new FileReader(filePath.toString()))) {
                while (reader.ready()) {
                    String line = reader.readLine();
                    Matcher matcher = collectionDetailsPattern.matcher(line);
                    if (matcher.matches()) {
                        String collectionName = matcher.group(2);
                        // A stored "null" means not a view; Boolean.valueOf gives false for any
                        // text other than "true", ignoring case.
                        boolean isView = matcher.group(4).equals("null") ? false : Boolean.valueOf(matcher.group(4));
                        // backupMetadata writes a null def as "null", so here it is turned back
                        // into an empty string.
                        String def = matcher.group(3).equals("null") ? "" : matcher.group(3);
                        CollectionDetails collectionDetails = new CollectionDetails(collectionName, isView, def);
                        if (!validatedCollection.containsKey(matcher.group(1)))
                            validatedCollection.put(matcher.group(1), new HashSet<>());
                        validatedCollection.get(matcher.group(1)).add(collectionDetails);
                    }
                }
            } catch (IOException e) {
                BLIB.DBG_DEBUG.log(e, "getValidatedCollections");
            }
        } else {
            if (this.client == null) {
                // This empty map is not cached, so a later call with a client set will still query
                // the server.
                return Collections.emptyMap();
            }
            try {
                validatedCollection = getCollectionsInfos();
            } catch (Exception ex) {
                BLIB.DBG_DEBUG.log(ex);
                String exceptionMessage = ex.getMessage();
                // validatedCollection is still null at this point, because getCollectionsInfos
                // failed before the assignment.
                if (exceptionMessage.contains(UNAUTHORIZEDEXCEPTION)) {
                    Map<String, Set<String>> authorizationMap = getAuthorizationMap();
                    if (authorizationMap == null)
                        return Collections.emptyMap();
                    if (validatedCollection == null)
                        validatedCollection = new HashMap<>();
                    // Collections taken from privileges carry no view data, so each one is stored
                    // as a plain collection with a null def.
                    validatedCollection.putAll(authorizationMap.entrySet().stream()
                            .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().stream()
                                    .map(c -> new CollectionDetails(c, false, null))
                                    .collect(Collectors.toSet()))));
                } else {
                    BLIB.DBG_DEBUG.log(ex, "Failed to get listCollections: ");
                    throw new IllegalArgumentException(ex.getMessage());
                }
            }
        }
        return validatedCollection;
    }


    /**
     * Changes the selected database as a side effect, so later collection-level calls use
     * paramString.
     */
    public Set<String> getDbCollectionsNames(String paramString) throws MIRException {
        switchDatabase(paramString);
        return getAllCollectionsNames();
    }

    /**
     * Writes "[" followed by the documents separated by ", " and then "]", or "{}" when no
     * document was written. The finally block always closes the output, even when an exception is
     * rethrown as MIRException.
     */
    public void saveJsonDocumentsToFile(String collectionName, PrintWriter writer) throws MIRException {
        boolean isOpened = false;
        try {

            MongoCollection collection = db.getCollection(collectionName);
            // In a registry built by fromProviders, the first provider that supplies a codec for a
            // class wins, so the default registry at the end only covers classes the earlier
            // providers do not handle.
            CodecRegistry codecRegistry = CodecRegistries.fromProviders(new CodecProvider[]{new ValueCodecProvider(),
                    new BsonValueCodecProvider(),
                    new DocumentCodecProvider(),
                    new DBRefCodecProvider(),
                    new DBObjectCodecProvider(),
                    new GeoJsonCodecProvider(),
                    new GridFSFileCodecProvider(),
                    MongoClientSettings.getDefaultCodecRegistry()});

            long documentCount = collection.countDocuments();
            int sampleDocumentCount = options.getSampleDocumentsNumber();
            MongoCursor<Document> cursor;
            // With 100 samples and 5000 documents, random offsets are used; with 100 samples and
            // 40 documents, the cursor reads all 40.
            if (sampleDocumentCount < documentCount) {
                BLIB.DBG_DEBUG.log("Analysing " + sampleDocumentCount + " documents from " + documentCount + " documents ... ");
                // Each offset causes one query that skips to that position and takes its first
                // document.
                Set<Integer> skipCount = getSampleRandomNumbers(documentCount);
                int i = 0;
                // skip is the index of the last entry; with three offsets, a comma follows entries
                // 0 and 1 but not entry 2.
                long skip = skipCount.size() - 1;
                for (Integer skipCurrent : skipCount) {
                    Document doc = (Document) collection.withCodecRegistry(codecRegistry).find().limit(1).skip(skipCurrent).first();
                    if (!isOpened) {
                        writer.println(String.format("["));
                        isOpened = true;
                    }
                    saveToJson(writer, doc);
                    // The counter advances for every entry written, including the "{}" written in
                    // place of a rejected document, so the separator positions stay correct.
                    if (i != skip)
                        writer.println(", ");
                    i++;
                }
                BLIB.DBG_DEBUG.log("Completed");
            } else {
                cursor = collection.withCodecRegistry(codecRegistry).find().limit(sampleDocumentCount).iterator();
                while (cursor.hasNext()) {
                    Document doc = cursor.next();
                    if (!isOpened) {
                        writer.println(String.format("["));
                        isOpened = true;
                    }
                    saveToJson(writer, doc);
                    // The separator is written only when another document follows, so no comma
                    // comes before the closing bracket.
                    if (cursor.hasNext()) {
                        writer.println(", ");
                    }
                }
            }
            // Ends the last document's line before the closing bracket from the finally block.
            writer.println();
        } catch (Exception ex) {
            MBI_MONGODB.WRN_DOWNLOAD_COLLECTION_FAILED.log(new Object[]{collectionName});
            throw new MIRException(ex);
        } finally {
            // isOpened tells whether "[" was written; when it was not, the empty object alone
            // stands in for the collection.
            if (!isOpened)
                writer.print(String.format("{}"));
            else
                writer.println(String.format("]"));

        }
    }


    /**
     * One Jackson factory is reused for every validateJson call.
     */
    private JsonFactory jsonFactory = new JsonFactory();

    /**
     * Encodes the document with a DocumentCodec over the same provider chain, masks values when
     * that option is set, and when validation is on, writes "{}" instead of any text that does not
     * parse. The result is false only in that case.
     */
    private boolean saveToJson(PrintWriter writer, Document doc) {
        boolean result = true;
        CodecRegistry codecRegistry = CodecRegistries.fromProviders(new CodecProvider[]{new ValueCodecProvider(),
                new BsonValueCodecProvider(),
                new DocumentCodecProvider(),
                new DBRefCodecProvider(),
                new DBObjectCodecProvider(),
                new GeoJsonCodecProvider(),
                new GridFSFileCodecProvider(),
                MongoClientSettings.getDefaultCodecRegistry()});
        String json = doc.toJson(new DocumentCodec(codecRegistry, new BsonTypeClassMap()));
        if (options.isMaskJsonValues()) {
            json = maskJsonValues(json);
        }
        if (options.isJsonDocValidate()) {
            if (validateJson(json))
                writer.print(json);
            else {
                // Math.min keeps the excerpt in range, so a 20-character document logs all 20
                // characters.
                BLIB.DBG_DEBUG.log(String.format("Failed to parse a JSON object started with '%s' ...", json.substring(0, Math.min(50, json.length()))));
                writer.print("{}");
                result = false;
            }
        } else
            writer.print(json);

        return result;
    }

    /**
     * Deletes the parent of the validator root folder, not the folder itself, and only outside
     * restore mode when a path is set.
     */
    public void finish() {
        if (!options.getValidatorRootFolderPath().isEmpty() && !options.isRestore()) {
            FileUtil.delete(Paths.get(options.getValidatorRootFolderPath()).getParent().toFile());
        }
    }

    /**
     * Reads every token; any IOException, including a Jackson parse error, yields false.
     */
    private boolean validateJson(String json) {
        try {
            JsonParser parser = jsonFactory.createParser(json);
            while (parser.nextToken() != null) {
                // just parsing
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks only that a database is selected with a non-empty name; no command is sent to the
     * server, and switchDatabase must have run first.
     */
    public boolean testConnection() {
        return this.db.getName() != null && !this.db.getName().isEmpty();
    }

    /**
     * Holds a collection name, whether it is a view, and the view pipeline as text. equals and
     * hashCode are not overridden, so sets compare entries by identity and two entries with the
     * same name both stay in a set.
     */
    class CollectionDetails {
        public CollectionDetails(String name, boolean isView, String def) {
            super();
            this.name = name;
            this.view = isView;
            this.def = def;
        }

        private String name;
        /**
         * This default is replaced by the constructor argument, which may be null.
         */
        private String def = "";
        private boolean view = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDef() {
            return def;
        }

        public void setDef(String def) {
            this.def = def;
        }

        public boolean isView() {
            return view;
        }

        public void setView(boolean view) {
            this.view = view;
        }
    }

}
