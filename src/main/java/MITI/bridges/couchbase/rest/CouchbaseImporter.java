/*
 * Connects to a Couchbase cluster and, for each collection, writes into a supplied writer a JSON
 * array of either randomly sampled documents or the results of an INFER schema query. The
 * constructor opens the connection right away. Callers then pick a bucket with switchDatabase and
 * a scope with switchScope, and only then list collections or save documents, because those
 * methods read the bucket and scope fields. Which scopes to use comes from the scopes option
 * string, and finish releases the cluster and its environment.
 */
package MITI.bridges.couchbase.rest;

import MITI.MIRException;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.messages.MIRCouchbase.MBI_COUCHBASE;
import MITI.messages.MIRModelBridge.BLIB;

import com.couchbase.client.core.error.CouchbaseException;
import com.couchbase.client.core.error.PlanningFailureException;
import com.couchbase.client.java.Bucket;
import com.couchbase.client.java.Cluster;
import com.couchbase.client.java.ClusterOptions;
import com.couchbase.client.java.env.ClusterEnvironment;
import com.couchbase.client.java.json.JsonArray;
import com.couchbase.client.java.json.JsonObject;
import com.couchbase.client.java.manager.collection.CollectionSpec;
import com.couchbase.client.java.manager.collection.ScopeSpec;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CouchbaseImporter extends JsonNoSqlDbDocumentsLoader
{
    private       Cluster            cluster;
    private       ClusterEnvironment env;
    private       CouchbaseImportOptions options;
    private       Bucket             bucket;
    private       ScopeSpec          scope;
    /**
     * Re-created on each INFER call. It writes a single line, the path of the collection's output
     * file, to the temporary infer file and is then closed.
     */
    private       PrintWriter        inferWriter;

    public CouchbaseImporter(JsonNoSqlDbOptionsCommon options) throws MIRException
    {
        super(options);
        // The options must really be CouchbaseImportOptions; any other subclass fails with a
        // ClassCastException before a connection is attempted.
        this.options = (CouchbaseImportOptions) options;
        // Initialize the Connection
        buildConnection();
    }

    @Override
    protected void buildConnection()
    {
        // Init connection to the Couchbase server
        MBI_COUCHBASE.MSG_CONNECTING_TO_SERVER.log(options.getHost());
        // The environment is kept in a field so that finish can shut it down after the cluster
        // disconnects.
        env = ClusterEnvironment.builder().build();
        cluster = Cluster.connect(options.getConnectionString(), ClusterOptions.clusterOptions(options.getUser(),
                options.getPassword()).environment(env));
        BLIB.DBG_DEBUG.log("Version: " + cluster.environment());
    }

    @Override
    public void switchDatabase(String name)
    {
        bucket = cluster.bucket(name);
        MBI_COUCHBASE.MSG_LOADING.log("bucket", name);
    }

    @Override
    public String switchScope(String name)
    {
        // Needs switchDatabase to have run first, since the bucket field is read here.
        this.scope = bucket.collections().getScope(name);
        MBI_COUCHBASE.MSG_LOADING.log("scope", name);
        // Joins bucket and scope with one backslash, e.g. bucket "travel" and scope "inventory"
        // give "travel\inventory".
        return String.format("%s\\%s", bucket.name(), name);

    }

    /**
     * Reads scopes from the current bucket field, and uses bucketName only to match patterns. A
     * scope is kept if the option names "bucketName\*", "*\scope", just "*", the scope itself, or
     * "bucketName\scope". For example, "travel\*" with bucketName "travel" keeps every scope.
     */
    public Set<String> getValidatedScope(String bucketName)
    {
        String scopeName = options.getScopes();
        Set<String> bucketScopes = bucket.collections().getAllScopes().stream().map(ScopeSpec::name).collect(Collectors.toSet());
        if (scopeName.isEmpty())
            return bucketScopes;

        // Entries are split on commas or semicolons and trimmed only when the trim option is set,
        // so without trimming " tenant" will not match scope "tenant".
        Stream<String> scopes = Arrays.asList(scopeName.split("[,;]")).stream();
        List<String> stringList = scopes.map((s) -> {
            s = options.getTrimSpace() ? s.trim() : s;
            return s;
        }).collect(Collectors.toList());
        return bucketScopes.stream().filter(a -> scopeName.contains(bucketName + "\\*")
                || scopeName.contains("*\\" + a) || scopeName.trim().equals("*") || scopeName.isEmpty()
                || stringList.contains(a) || stringList.contains(String.format("%s\\%s", bucketName, a))).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getAllDatabasesNames() throws MIRException
    {
        Set<String> result = new HashSet<>();
        try
        {
            // The keys of the bucket-settings map are the bucket names.
            result.addAll(cluster.buckets().getAllBuckets().keySet());
        }
        catch(Exception e)
        {
            BLIB.DBG_DEBUG.log(e.getMessage());
            // Any failure is logged, then rethrown as a MIRException that keeps the original as
            // its cause.
            if(e instanceof MIRException)
                throw (MIRException) e;
            else
                throw new MIRException(e.getMessage(),e);
        }


        return result;
    }

    @Override
    public Set<String> getAllCollectionsNames() throws MIRException
    {
        // Before any scope is chosen, an empty set is returned instead of failing.
        if (scope == null)
        {
            BLIB.DBG_DEBUG.log("Scope was not set.");
            return Collections.emptySet();
        }
        return scope.collections().stream().map(CollectionSpec::name).collect(Collectors.toSet());
    }

    private void saveInferScheme(String collectionName, PrintWriter writer)
    {
        try
        {
            String inferQuery = "INFER %s WITH {\"sample_size\": %s, \"similarity_metric\": %s, \"dictionary_threshold\": %s}";
            File file = new File(options.getTempInferFilePath());
            try
            {
                // The file is deleted and recreated so that it holds only the path line written
                // below for this collection.
                if (file.exists())
                    file.delete();
                file.createNewFile();
                inferWriter = new PrintWriter(file);
            }
            catch (IOException ex)
            {}


            // Backticks quote each part of the bucket.scope.collection keyspace so that unusual
            // names still parse as identifiers.
            String prepareRequest = String.format(inferQuery, String.format("`%s`.`%s`.`%s`",
                    bucket.name(), scope.name(), collectionName), options.getInferSampleSize(), options.getSimilarityMetric(), options.getDictionaryThreshold());
            writer.print(cluster.query(prepareRequest).rowsAs(JsonArray.class).toString());

            // For example, root "/out", bucket "b", scope "s" and collection "c" give
            // "/out/b#s#c.json" when the separator is "/".
            inferWriter.println(options.getRootFolderPath() + File.separator + bucket.name() + "#" + scope.name() + "#" +collectionName + ".json");
            inferWriter.flush();
            inferWriter.close();
        }
        catch (CouchbaseException ex)
        {
            BLIB.DBG_DEBUG.log(ex.getMessage());
            String historyMessage = ex.getMessage();
            // When the error payload carries code 7014, an empty JSON array is written so the
            // output is still a valid array. Other Couchbase errors write nothing.
            if (historyMessage.contains("\"code\":7014") && historyMessage.contains("\"errors\":[{"))
                writer.println("[\n]");
        }
    }

    /**
     * Picks random offsets from the document count and fetches one document per offset. SELECT *
     * wraps each row under the collection alias, so the document is read from that key. Offsets
     * {3, 10} give "[doc3,doc10]", and no offsets give "[]".
     */
    private void saveMetaData(String collectionName, PrintWriter writer) throws MIRException
    {
        try
        {
            String query = String.format("`%s`.`%s`.`%s`", bucket.name(), scope.name(), collectionName);
            Set<Integer> indexes = getSampleRandomNumbers(getDocumentsNumber(query));
            StringBuilder sampleDoc = new StringBuilder();
            sampleDoc.append("[");
            for (int index : indexes)
            {
                sampleDoc.append(cluster.query(String.format("SELECT * FROM %s OFFSET %s LIMIT 1", query, index))
                        .rowsAsObject().get(0).get(collectionName).toString());
                sampleDoc.append(",");
            }
            // The last comma is removed only when at least one document was appended; a length of
            // 1 means only "[" is present.
            if (sampleDoc.length() > 1)
                sampleDoc.deleteCharAt(sampleDoc.length() - 1);
            sampleDoc.append("]");
            writer.print(sampleDoc);
        }
        catch (PlanningFailureException e)
        {
            String historyMessage = e.getMessage();
            // A SELECT that fails planning with code 4000 needs an index, so sampling falls back
            // to INFER. Any other planning failure propagates.
            if (historyMessage.contains("\"errors\":[{") && historyMessage.contains("\"code\":4000"))
            {
                BLIB.DBG_DEBUG.log("Select query requires an index. Using INFER...");
                saveInferScheme(collectionName, writer);
            }
            else
                throw e;
        }
    }

    private long getDocumentsNumber(String query)
    {
        // The rows print as a list such as [{"$1":42}]. The text between the last colon and the
        // last closing brace, "42", is parsed as the count.
        String  history  = cluster.query(String.format("SELECT COUNT(*) FROM %s", query)).rowsAsObject().toString();
        return Long.parseLong(history.substring(history.lastIndexOf(":") + 1, history.lastIndexOf("}")));
    }

    @Override
    public void saveJsonDocumentsToFile(String collectionName, PrintWriter writer) throws IllegalArgumentException
    {
        try
        {
            MBI_COUCHBASE.MSG_LOADING.log("collection",collectionName);
            long timeStart = System.currentTimeMillis();

            // With the infer option set, only the schema is written. Otherwise documents are
            // sampled, which can still fall back to INFER.
            if(options.isInfer())
                saveInferScheme(collectionName,writer);
            else
                saveMetaData(collectionName, writer);

            printProgressMessage(timeStart);
            BLIB.DBG_DEBUG.log(String.format("Completed loading %s" , collectionName));
        }
        catch (Exception e)
        {
            BLIB.DBG_DEBUG.log(e, "Failed to fetch collection contents for " + collectionName);
        }
    }

    @Override
    public void finish()
    {
        // The null check makes repeated calls harmless. The environment is shut down only after
        // the cluster has disconnected.
        if (cluster != null)
        {
            cluster.disconnect();
            cluster = null;
            env.shutdown();
            env = null;
        }
        BLIB.DBG_DEBUG.log("Cluster disconnect.");

    }

    private void printProgressMessage(long timeStart)
    {
        long timeTotal = System.currentTimeMillis() - timeStart;
        // For example, 1500 ms is logged as 1.500000 seconds.
        BLIB.DBG_DEBUG.log(String.format("Total time spent loading json into file: %f seconds", (float) timeTotal / 1000));
    }

    public boolean testConnection()
    {
        try
        {
            // Only a CouchbaseException from the ping yields false; any other exception propagates
            // to the caller.
            BLIB.DBG_DEBUG.log(cluster.ping().toString());
        }
        catch(CouchbaseException exception)
        {
            BLIB.DBG_DEBUG.log("No services available, check your connection");
            return false;
        }
        BLIB.DBG_DEBUG.log("Connection test successful");
        return true;
    }

}
