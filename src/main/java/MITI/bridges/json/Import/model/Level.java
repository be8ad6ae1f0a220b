/*
 * One step of the walk that turns a Container tree into modeller elements. populateProperties adds
 * each property of the container as a primitive on the matching modeller container. It builds a
 * modeller object or array for each child container that is not a dead branch and attaches it
 * under the current one. It then returns one new level per child for the caller to process next.
 * createLevel can be overridden so subclasses return their own level type L.
 */
package MITI.bridges.json.Import.model;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.Import.JsonModeller.JsonElementContainer;
import MITI.bridges.json.Import.JsonModeller.JsonElementObject;
import MITI.sdk.MIRFeature;

import java.util.LinkedList;

public class Level<T extends Container<T, E>, E extends Property, L> {
	protected T container;
	protected JsonElementContainer mirContainer;

	public Level(T container, JsonElementContainer mirContainer) {
		this.container = container;
		this.mirContainer = mirContainer;
	}
	
	public LinkedList<L> populateProperties(JsonModeller modeller) throws MIRException {
		for (E property : container.getProperties().values()) {
			addPrimitive(property, container);
		}

		LinkedList<L> jsonLevels = new LinkedList<>();
		for (T child : container.getContainers().values()) {
			// Skipping a dead branch leaves out its whole subtree, since no level is made for it.
			if (child.isDeadBranch()) continue;
			JsonElementObject mirObject = getJsonElementObject(modeller, child, container);
			jsonLevels.add(createLevel(child, mirObject));
		}
		
		return jsonLevels;
	}

	protected L createLevel(T child, JsonElementObject mirObject) {
		return (L) new Level<T, E, L>(child, mirObject);
	}

	protected MIRFeature addPrimitive(E property, T parentContainer) {
		// The type and alternatives come from the parent container's counts, keyed by the property
		// name.
		return mirContainer.addPrimitive(property.getName(), parentContainer.getType(property.getName()), parentContainer.getAlternativeTypeString(property.getName()));
	}

	protected JsonElementObject getJsonElementObject(JsonModeller modeller, T child, T parent) {
		JsonElementObject  mirObject;
		if (child.isArray()) {
			// Alternatives for the child come from the parent's counts; the child's own counts
			// describe its members, not itself.
			mirObject = modeller.newArray(child.getName(), parent.getAlternativeTypeString(child.getName()));
		} else {
			mirObject = modeller.newObject(child.getName(), parent.getAlternativeTypeString(child.getName()));
		}
		mirContainer.addChild(mirObject);
		return mirObject;
	}
}
