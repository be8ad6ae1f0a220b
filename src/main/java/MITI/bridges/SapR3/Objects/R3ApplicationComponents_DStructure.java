/*
 * Turns application components into MIRFolder objects. Top-level components go into a
 * directory-structure model and nested ones into their parent folder. Each placed folder is
 * registered with addObject under its native id.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;

import java.util.HashSet;
import java.util.Set;

public class R3ApplicationComponents_DStructure extends R3ApplicationComponents<MIRFolder>
{
	@Override
	protected MIRFolder createComponent(R3ApplicationComponents<MIRFolder>.ApplicationComponent comp)
	{
		MIRFolder result = new MIRFolder();
		result.setName(comp.ps_posid);
		result.setDescription(comp.name);
		result.setNativeType("ApplicationComponent");
		result.setNativeId(new R3ObjectId(R3ObjectType.ApplicationComponent, comp.ref_object).toString());

		return result;
	}

	@Override
	protected void cleanIndexes_internal()
	{
	}

	private String getApplicationComponentId(MIRFolder entry)
	{
		return entry.getNativeId();
	}

	/**
	 * Native ids already placed; a folder is nested only the first time, under the first parent
	 * that claims it.
	 */
	private Set<String> _importedIds = new HashSet<String>();

	@Override
	protected void addAppComponent(MIRModel model, MIRFolder comp)
	{
		((MIRDirectoryStructureModel)model).addFolderContent(comp);
		addObject(getApplicationComponentId(comp) , comp);
		// Recording the id without checking means a folder added at model level is never nested
		// later.
		_importedIds.add(getApplicationComponentId(comp));
	}

	@Override
	protected void addAppComponent(MIRFolder parent, MIRFolder child)
	{
		if (_importedIds.add(getApplicationComponentId(child)) == true)
		{
			parent.addFolderContentUniqueName(child);
			addObject(getApplicationComponentId(child) , child);
		}
	}
}
