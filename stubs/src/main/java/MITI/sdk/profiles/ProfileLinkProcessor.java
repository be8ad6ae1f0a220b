// Stand-in for the host's profile link callback: receives the links a profiler walks.
package MITI.sdk.profiles;

import MITI.MIRException;

public interface ProfileLinkProcessor
{
	void process(ProfileLink link) throws MIRException;
}
