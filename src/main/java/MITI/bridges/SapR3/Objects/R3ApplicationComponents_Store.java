/*
 * Turns application components into R3DesignPackage objects. Top-level ones are added to a store
 * model and nested ones as namespace elements of their parent package. Each placed package is
 * registered with addObject under its native id.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;

import java.util.HashSet;
import java.util.Set;

public class R3ApplicationComponents_Store extends R3ApplicationComponents<R3DesignPackage>
{
	@Override
	protected R3DesignPackage createComponent(R3ApplicationComponents<R3DesignPackage>.ApplicationComponent comp)
	{
		R3DesignPackage result = new R3DesignPackage();
		result.setName(comp.ps_posid);
		result.setPhysicalName(comp.ref_object);
		result.setDescription(comp.name);
		result.setNativeType("ApplicationComponent");
		result.setUserDefined(true);
		result.setNativeId(new R3ObjectId(R3ObjectType.ApplicationComponent, comp.ref_object).toString());

		return result;
	}
	
	@Override
	protected void cleanIndexes_internal()
	{
	}

	private String getApplicationComponentId(R3DesignPackage entry) {
		return entry.getNativeId();
	}

	/**
	 * Native ids already placed; a package is nested only once, under the first parent that claims
	 * it.
	 */
	private Set<String> _importedIds = new HashSet<String>();

	@Override
	protected void addAppComponent(MIRModel model, R3DesignPackage comp)
	{
		((MIRStoreModel)model).addDesignPackage(comp);
		addObject(getApplicationComponentId(comp) , comp);
		// Recording the id without checking means a package added at model level is never nested
		// later.
		_importedIds.add(getApplicationComponentId(comp));
	}

	@Override
	protected void addAppComponent(R3DesignPackage parent, R3DesignPackage child)
	{
		if (_importedIds.add(getApplicationComponentId(child)) == true)
		{
			parent.addNamespaceElementUniqueName(child);
			addObject(getApplicationComponentId(child) , child);
		}
	}
}
