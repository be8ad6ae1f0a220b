package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Deployed Component" objects.
 */
public class DeployedComponent extends SoftwareComponent {
	
	/**
	 * Starts empty and is returned by reference; callers add packages straight into it.
	 */
	private List<DeployedDataPackage>	DataPackages = new ArrayList<DeployedDataPackage>();

	/**
	 * @return the dataPackages
	 */
	public List<DeployedDataPackage> getDataPackages() {
		return DataPackages;
	}

	/**
	 * @param dataPackages the dataPackages to set
	 */
	public void setDataPackages( List<DeployedDataPackage> dataPackages) {
		// Replaces the list; the packages' own DeployedComponents lists are not touched.
		DataPackages = dataPackages;
	}

}
