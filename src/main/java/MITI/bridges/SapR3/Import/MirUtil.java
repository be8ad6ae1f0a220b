/*
 * Finds the first feature of a classifier whose physical name equals the given one, and returns
 * null for a null classifier or when nothing matches.
 */
package MITI.bridges.SapR3.Import;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRFeature;

import java.util.SortedSet;

public class MirUtil {
	public static MIRFeature getFeature(MIRClassifier classifier, String physicalName) {
		if (classifier == null) return null;
		
		for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures()) {
			if (feature.getPhysicalName().equals(physicalName)) {
				return feature;
			}
		}
		
		return null;
	}
}
