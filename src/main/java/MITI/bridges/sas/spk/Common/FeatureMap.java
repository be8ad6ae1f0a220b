package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Feature Map" objects.
 */
public class FeatureMap extends AbstractTransformation {
	/**
	 * Source and target feature lists start empty and are returned by reference.
	 */
	private List<Feature>	FeatureSources = new ArrayList<Feature>();
	private List<Feature>	FeatureTargets = new ArrayList<Feature>();

	/**
	 * Has a getter but no setter, so the list object is fixed and callers can only change its
	 * contents.
	 */
	private List<Feature>	controlFeatures = new ArrayList<Feature>();

	public List<Feature> getControlFeatures() {
		return controlFeatures;
	}
	/**
	 * @return the featureSources
	 */
	public List<Feature> getFeatureSources() {
		return FeatureSources;
	}
	/**
	 * @param featureSources the featureSources to set
	 */
	public void setFeatureSources( List<Feature> featureSources) {
		FeatureSources = featureSources;
	}
	/**
	 * @return the featuresTargets
	 */
	public List<Feature> getFeatureTargets() {
		return FeatureTargets;
	}
	/**
	 * @param featuresTargets the featuresTargets to set
	 */
	public void setFeatureTargets( List<Feature> featuresTargets) {
		// Replaces the target list outright; null is stored as given.
		FeatureTargets = featuresTargets;
	}
}
