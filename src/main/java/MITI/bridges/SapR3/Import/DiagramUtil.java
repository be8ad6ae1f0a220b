/*
 * Adds an element to a diagram only once, and does nothing when either argument is null or the
 * element is already there.
 */
package MITI.bridges.SapR3.Import;

import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRModelElement;

public class DiagramUtil {
	public static void addModelElement(MIRDiagram diagram, MIRModelElement element) {
		if (diagram == null || element == null) return;
		
		if (!diagram.containsModelElement(element)) {
			diagram.addModelElement(element);
		}
	}
}
