package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Transformation Step" objects.
 */
public class TransformationStep extends Transformation {
	/**
	 * Starts empty. The setter stores the caller's list itself, so later changes to that list show
	 * here, and a null passed in is kept.
	 */
	private List<Transformation>	Transformations = new ArrayList<Transformation>();

	/**
	 * @return the transformations
	 */
	public List<Transformation> getTransformations() {
		return Transformations;
	}
	/**
	 * @param transformations the transformations to set
	 */
	public void setTransformations( List<Transformation> transformations) {
		Transformations = transformations;
	}
}
