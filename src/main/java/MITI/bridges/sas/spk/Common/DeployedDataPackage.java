package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Deployed Data Package" objects.
 */
public class DeployedDataPackage extends PrimaryType {
	
	/**
	 * Both directions of package use are kept as separate lists; adding to one does not add the
	 * reverse link to the other package.
	 */
	private List<DeployedDataPackage>	UsingPackages = new ArrayList<DeployedDataPackage>();
	private List<DeployedDataPackage>	UsedByPackages = new ArrayList<DeployedDataPackage>();
	private List<DeployedComponent> DeployedComponents = new ArrayList<DeployedComponent>();
	
	/** 
	 * @return the usingPackages
	 */
	public List<DeployedDataPackage> getUsingPackages() {
		return UsingPackages;
	}
	/** 
	 * @param usingPackages the usingPackages to set
	 */
	public void setUsingPackages( List<DeployedDataPackage> usingPackages) {
		UsingPackages = usingPackages;
	}
	/** 
	 * @return the usedByPackages
	 */
	public List<DeployedDataPackage> getUsedByPackages() {
		return UsedByPackages;
	}
	/** 
	 * @param usedByPackages the usedByPackages to set
	 */
	public void setUsedByPackages( List<DeployedDataPackage> usedByPackages) {
		UsedByPackages = usedByPackages;
	}
	/**
	 * Same live list that callers fill; not a copy.
	 */
	public List<DeployedComponent> getDeployedComponents() {
		return DeployedComponents;
	}
	/**
	 * Replaces the list without updating each component's DataPackages.
	 */
	public void setDeployedComponents(List<DeployedComponent> deployedComponents) {
		DeployedComponents = deployedComponents;
	}
}
