// Stand-in for the host's in-memory profiler: the Profiler walk over a model held in memory.
package MITI.sdk.profiles.impl.memory.simple;

import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.Profiler;

public class ProfilerSimpleImpl extends Profiler
{
	public ProfilerSimpleImpl(MIRModel model, MIRMixCache cache) { super(model, cache); }
}
