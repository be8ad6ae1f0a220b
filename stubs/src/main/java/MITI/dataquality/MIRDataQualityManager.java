// Stand-in for the host's data quality manager. The host samples and profiles the objects a data
// quality operation names and writes the results; the stand-in runs no sampling or profiling and
// only reports that.
package MITI.dataquality;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.function.Supplier;

public class MIRDataQualityManager
{
	public static void profile(DataQualityOptions options, int threads, Supplier<DataQualityImport> sourceFactory) throws MIRException
	{
		BLIB.DBG_DEBUG.log("Data quality sampling and profiling is not available in this host; nothing was sampled.");
	}
}
