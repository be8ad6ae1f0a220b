// Stand-in for the host's ETL lineage summarizer (summary links over runtime models and the
// directory structure). The stand-in builds no summaries.
package MITI.summary;

import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixCache;

public class EtlSummarizer
{
	public EtlSummarizer(MIRMixCache cache, boolean ultimate)
	{
	}

	public void buildSummaryLinks(MIRDiModel model)
	{
	}

	public void summarizeDirectoryStructure(MIRDirectoryStructureModel directory)
	{
	}
}
