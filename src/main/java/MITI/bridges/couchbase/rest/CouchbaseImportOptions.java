package MITI.bridges.couchbase.rest;

import MITI.bridges.dataquality.MiscOptionHelper;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;

import java.io.File;

/**
 * Options of the Couchbase document loader: the scopes to read and the Miscellaneous settings of
 * the INFER statement (-couchbase.infer, -sample.size, -similarity.metric, -dictionary.threshold).
 */
public class CouchbaseImportOptions extends JsonNoSqlDbOptionsCommon
{
	private String scopes = "";

	/** Scope names separated by ',' or ';' (bare or as bucket\scope), '*' for all; empty for all. */
	public void setScopes(String scopes)
	{
		// Null becomes empty, which means all scopes.
		this.scopes = scopes == null ? "" : scopes;
	}

	public String getScopes()
	{
		return scopes;
	}

	/** Whether the collections' schemas are inferred by the server (INFER) instead of sampled. */
	public boolean isInfer()
	{
		return isJsonMetadataSchemaCouchBase();
	}

	/** -sample.size: the documents INFER samples, 10000 by default. */
	public int getInferSampleSize()
	{
		Integer size = MiscOptionHelper.getIntegerOptionValue(getMiscParams(), "-sample.size");
		// Used whenever -sample.size is absent from the Miscellaneous options.
		return size == null ? 10000 : size;
	}

	/** -similarity.metric of INFER, 1 by default. */
	public String getSimilarityMetric()
	{
		String metric = getMiscParams().getValue("-similarity.metric");
		// An empty value counts as absent, as it does for -dictionary.threshold.
		return metric == null || metric.isEmpty() ? "1" : metric;
	}

	/** -dictionary.threshold of INFER, 0.0 by default. */
	public String getDictionaryThreshold()
	{
		String threshold = getMiscParams().getValue("-dictionary.threshold");
		return threshold == null || threshold.isEmpty() ? "0.0" : threshold;
	}

	/** The file listing the collection files that hold inferred schemas, in the root folder. */
	public String getTempInferFilePath()
	{
		return new File(getRootFolderPath(), "InferredCollections.txt").getPath();
	}

	/**
	 * Couchbase has 3 levels - bucket / scope / collection.
	 */
	@Override
	public byte getFolderLevel()
	{
		return 3;
	}
}
