/*
 * Abstract container for SAP packages, registered under the Package type. initPackage copies the
 * devclass, component, parent and text columns into an R3Package and hands it to the subclass.
 * Building sub-packages is left to subclasses.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;

public abstract class R3Packages<T extends MIRElement> extends R3ObjectContainerBase<T> {
	public R3Packages() {
		super(R3ObjectType.Package);
	}
	
	/// <summary>
	/// SAP Package
	/// </summary>
	protected static class R3Package {
		public String devclass;
		public String component;
		public String parentcl;
		public String ctext;
	}

	/// <summary>
	/// Init preload part
	/// </summary>
	public void initPackage(String[] values, MIRModel model) throws MIRException {
		String devclass = tryGetValue(values, 0);
		String component = tryGetValue(values, 1);
		String parentcl = tryGetValue(values, 2);
		String ctext = tryGetValue(values, 3);

		// Rows with an empty devclass are dropped. The value cannot be null here, since
		// tryGetValue returns "" for missing columns.
		if ((devclass == null) || devclass.isEmpty()) {
			return;
		}

		R3Package rp = new R3Package();
		rp.devclass = devclass;
		rp.component = component;
		rp.parentcl = parentcl;
		rp.ctext = ctext;
		
		initPackage_internal(rp, model);
	}
	
	protected abstract void initPackage_internal(R3Package rp, MIRModel model) throws MIRException;

	public abstract void processSubPackages(MIRModel model) throws MIRException;
}
