/*
 * Fetches Apache Atlas v2 data over HTTP for an import. It builds the search and lineage endpoint
 * URLs from the client's base URL, then `loadDslEntities` pages through a basic or DSL search and
 * collects the matching entities in `dslQueryRersult`. `loadLineageEntities` then takes a window
 * of those entities and fetches each one's lineage in parallel on a thread pool, merging relations
 * and the guid-to-entity map under a lock on this instance. Callers load the search results first,
 * then request lineage windows at growing offsets until `isAllDslEntitiesProcessed` is true,
 * pulling process-like entities out with `getProcessesFromLineageEntites`.
 */
package MITI.bridges.atlas.api;

import MITI.MIRException;
import MITI.bridges.atlas.MIRAtlasImport;
import MITI.bridges.atlas.common.GenericUtils;
import MITI.bridges.atlas.common.HttpClient;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.thread.SimpleTask;
import MITI.util.thread.SimpleThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AtlasApiV2 {
    JSONObject lineageEntities = new JSONObject();
    JSONArray relationsArray = new JSONArray();
    volatile boolean proccedTruncatedLoading=true;
    AtomicInteger dslEntitiesRquesOffset= new AtomicInteger();
    private String basicSerachUrl;
    private String dslSerachUrl;
    private String lineageUrl;
    private HttpClient httpClient;
    private SimpleThreadPool pool;
    private MIRAtlasImport.LineageDirection direction;

    private int requestLimit;
    private int entitiesLimit;
    private String entitiesQuery;
    JSONArray dslQueryRersult = new JSONArray();

    public int getdProcessedDslEntitiesCount() {
        return processedDslEntitiesCount;
    }

    private int threadPoolSize; 

    public AtlasApiV2(HttpClient client, String query, int threadPoolSize, int requestLimit, int entitiesLimit, MIRAtlasImport.LineageDirection direction) throws MIRException {
        this.httpClient = client;
        String url = client.getBaseUrl();
        // Adds a slash only when the base URL lacks one, so bases with or without a trailing slash
        // both end in a single "/api/atlas/v2/".
        url += (!url.endsWith("/")?"/":"") + "api/atlas/v2/";
        this.dslSerachUrl = url + "search/dsl?";
        this.basicSerachUrl = url + "search/basic?";
        this.lineageUrl = url + "lineage/";
        this.threadPoolSize = threadPoolSize;
        this.direction  = direction;
        this.requestLimit = requestLimit;
        this.entitiesLimit = entitiesLimit;
        try {
            // Encoding turns spaces into "+", which is what the "+where+" test in
            // `loadDslEntities` looks for.
            entitiesQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     *  Start DSL entities loading. Limit = 0 will disable limiting, load all entities (scrolling).
     * @throws MIRException
     * @throws InterruptedException
     */
    public void loadDslEntities() throws MIRException, InterruptedException {
        BLIB.DBG_DEBUG.log("Loading filtered entities");
        // With `requestLimit` 0, no limit parameter is sent, but the offset still advances by 100
        // per request.
        String m_limit = requestLimit == 0 ? "" : "&limit=" + requestLimit;
        int limit = requestLimit == 0 ? 100 : requestLimit;
        String query = basicSerachUrl + "&typeName=DataSet&query=" + entitiesQuery;
        if (entitiesQuery.toLowerCase().contains("+where+"))//set dsl search if specific syntax is detected
        {
            query = dslSerachUrl + "&query=" + entitiesQuery;
        }
        int offset = 0;
        int applyCount = 0;
        JSONArray arr;
        do {
            // check if remained entities count less than limit get them only.
            if (entitiesLimit!=0 && offset+limit>entitiesLimit) {
                int count = entitiesLimit - offset;
                if(count == 0) //all entities already requested.
                    return;
                m_limit = "&limit=" + count;
                applyCount = 1;
            }
            JSONObject json = (JSONObject)httpClient.get(query + "&offset=" + offset + m_limit);
             arr = (JSONArray) json.get("entities");
            // The offset moves by the requested page size, not by how many entities came back.
            offset += limit;
            if (arr != null) {
                dslQueryRersult.addAll(arr);
            }
        } while (arr != null && !arr.isEmpty() && applyCount == 0);
    }


    public JSONObject getLineageEntites() {
        return lineageEntities;
    }
    public JSONArray getDslEntites() {
        return dslQueryRersult;
    }

    public boolean isAllDslEntitiesProcessed() {
        // True once every loaded search result has been submitted for lineage, whether or not its
        // request succeeded.
        return processedDslEntitiesCount == dslQueryRersult.size();
    }
    int processedDslEntitiesCount = 0;

    @SuppressWarnings("unchecked")
    public void loadLineageEntities(int offset, int lineageLimit) throws MIRException, InterruptedException {
        // Cleared on every call, so the maps hold only the lineage of the current window.
        lineageEntities.clear();
        relationsArray.clear();
        BLIB.DBG_DEBUG.log("Loading lineage for next page of filtered entities");
        pool = GenericUtils.createPool(threadPoolSize, "",lineageEntities.keySet());
        int skip = 0;
        int i = 0;
        // Skips the first `offset` results, then submits up to `lineageLimit`. With offset 20 and
        // limit 10, entries 20 to 29 are submitted and the loop breaks when i reaches 9. A limit
        // of 0 or 1 submits exactly one.
        for (Object dslEntity:dslQueryRersult) {
            if (skip < offset) {
                skip++;
                continue;
            }

             JSONObject entity = (JSONObject)dslEntity;
             submitTask(lineageUrl + entity.get("guid") + "?depth=1000&direction=" + direction.toString(), (String)entity.get("displayText"));
             // Counts submissions, not successful responses.
             processedDslEntitiesCount++;
             if (i >= lineageLimit - 1)
                 break;
            i++;
        }
        pool.close();
        pool.purge();
    }
 
    @SuppressWarnings("unchecked") 
    private  void submitTask(String query, String entitiyName){
        pool.submit(new SimpleTask() {
            @Override
            public Boolean internalCall() {
                 JSONObject lineageJSON;
                try {
                    lineageJSON = (JSONObject)httpClient.get(query);
                    // Tasks run concurrently and the json-simple array and map are not
                    // synchronized, so all merging is done holding this instance's lock.
                    synchronized (AtlasApiV2.this) {
                        for (Iterator iterator = ((JSONArray) lineageJSON.get("relations")).iterator(); iterator.hasNext(); ) {
                            JSONObject relation = (JSONObject) iterator.next();
                            // `contains` compares relations by map equality, so an identical
                            // relation reported by overlapping lineages is stored once.
                            if (!relationsArray.contains(relation))
                                relationsArray.add(relation);
                        }
                        JSONObject guidEntityMap = (JSONObject) lineageJSON.get("guidEntityMap");
                        // A guid already present is overwritten by the entity from the latest
                        // response.
                        lineageEntities.putAll(guidEntityMap);
                        MBI_ATLAS.ST_LOADED.log(guidEntityMap.size() + " lineage entities for " + entitiyName);

                    }
                } catch (MIRException e) {
                    // A failed request reports false and merges nothing for that entity.
                    return false;
                }
                return true;
            }
        });
    }

    public JSONArray getLineageRelations() {
        return relationsArray;
    }

/**
 * Persists across calls, so a process returned for an earlier window is not returned again.
 */
private HashSet<String> processedIds= new HashSet<String>();
@SuppressWarnings("unchecked")
public JSONArray getProcessesFromLineageEntites(JSONObject jSONObject) {
    JSONArray processes = new JSONArray();
    if (lineageEntities == null)
        return processes;

    Set<String> keyset = jSONObject.keySet();

    for (String key : keyset) {
        JSONObject ele = (JSONObject) jSONObject.get(key);
        String entityId = (String) ele.get("guid");
        String typeName = (String) ele.get("typeName");
        // Identify process and insert processes entities
        if ((typeName.toLowerCase().contains("process") 
                ||typeName.toLowerCase().contains("insertion"))
                && !processedIds.contains(entityId) ) {
            processes.add(ele);
            processedIds.add(entityId);
            }            
       }
         
        return processes;
    }

}
