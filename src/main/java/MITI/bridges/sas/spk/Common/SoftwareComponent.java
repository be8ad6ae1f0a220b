package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Software Component" objects.
 */
public class SoftwareComponent extends PrimaryType {
	/**
	 * Starts empty and is returned by reference for callers to fill.
	 */
	private List<Tree>	SoftwareTrees = new ArrayList<Tree>();

	/**
	 * @return the softwareTrees
	 */
	public List<Tree> getSoftwareTrees() {
		return SoftwareTrees;
	}

	/**
	 * @param softwareTrees the softwareTrees to set
	 */
	public void setSoftwareTrees( List<Tree> softwareTrees) {
		// Replaces the list; the trees' SoftwareComponents lists are not updated.
		SoftwareTrees = softwareTrees;
	}

}
