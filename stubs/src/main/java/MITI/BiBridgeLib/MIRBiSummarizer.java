// Stand-in for the host's BI lineage summarizer over a directory structure's models. The stand-in
// builds no summaries.
package MITI.BiBridgeLib;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

public class MIRBiSummarizer
{
	public void run(MIRDirectoryStructureModel directory, MIRMixManager manager)
	{
	}
}
