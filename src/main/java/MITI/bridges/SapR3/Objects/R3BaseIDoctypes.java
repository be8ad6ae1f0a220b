/*
 * Imports base IDoc type rows as classes in the store model's "IDoctypes" data package. Each class
 * gets one "message" attribute typed with the mapper's "undefined" type. A name already in the
 * package is skipped.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;

public class R3BaseIDoctypes extends R3OrderedObjectContainer<MIRClassifier>
{
	public R3BaseIDoctypes()
	{
		super(R3ObjectType.BaseIDcotype);
	}

	@Override
	protected String getItemId(String[] cols)
	{
		// The first column is both the ordering key and the class name.
		return tryGetValue(cols, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.BaseIDoctypes;
	}

	public void initBaseIDoc(String[] cols, MIRStoreModel model, DatatypeMapper datatypeMapper)
	{
		String name = tryGetValue(cols, 0);
		String description = tryGetValue(cols, 2);
		// The undefined type is requested for every row, even one that turns out to be skipped.
		MIRDerivedType unknown = datatypeMapper.importDatatype(model, "undefined", 0, 0, null);

		// The "IDoctypes" package must already be in the model; it is not created here.
		MIRDataPackage dataPackage = model.getDataPackage("IDoctypes");
		if (dataPackage.getNamespaceElement(name) == null)
		{
			MIRClass iDocClass = new MIRClass();
			iDocClass.setName(name);
			iDocClass.setDescription(description);
			iDocClass.setNativeType("IDoctype");

			MIRAttribute iDocMessage = new MIRAttribute();
			iDocMessage.setName("message");
			iDocMessage.setNativeType("Message");
			iDocMessage.addType(unknown);
			iDocClass.addFeature(iDocMessage);

			dataPackage.addNamespaceElement(iDocClass);
		}
	}
}
