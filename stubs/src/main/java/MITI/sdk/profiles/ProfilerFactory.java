// Stand-in for the host's profiler factory: the profiles by id or name, and profilers over a
// model in memory.
package MITI.sdk.profiles;

import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.impl.memory.simple.ProfilerSimpleImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfilerFactory
{
	private static final Map<Integer, MIRProfile> PROFILES = new ConcurrentHashMap<>();

	private ProfilerFactory() { }

	/** The profile with the id; every id has the same entities (one per element type). */
	public static MIRProfile getProfile(int profileId) { return PROFILES.computeIfAbsent(profileId, id -> new MIRProfile(id, "Profile" + id)); }

	/** The profile named Profile and its id (such as Profile12), or null. */
	public static MIRProfile getProfile(String name)
	{
		if (name == null || !name.matches("Profile-?\\d+"))
			return null;
		return getProfile(Integer.parseInt(name.substring("Profile".length())));
	}

	public static Profiler create(MIRModel model, MIRMixCache cache) { return new ProfilerSimpleImpl(model, cache); }

	/** The same profiler as create: both walk the models the contents hold in memory. */
	public static Profiler createExtended(MIRModel model, MIRMixCache cache) { return new ProfilerSimpleImpl(model, cache); }
}
