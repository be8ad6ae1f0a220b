/*
 * Creates one class per IDoc type row, named from column 0 and described from column 1. Each class
 * has a single "message" attribute of the mapped "undefined" type and is placed in the model's
 * "IDoctypes" data package. No native id is set and nothing is added to this container's index.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;

public class R3IDoctypes extends R3OrderedObjectContainer<MIRClassifier> {
	public R3IDoctypes() {
		super(R3ObjectType.IDcotype);
	}

	@Override
	protected String getItemId(String[] values) {
		return tryGetValue(values, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable() {
		return R3RepositoryStructure.IDoctypes;
	}

	public void initIDoc(String[] values, MIRStoreModel model
			, DatatypeMapper datatypeMapper) {
		String name = tryGetValue(values, 0);
		String ctext = tryGetValue(values, 1);

    	MIRDerivedType dType = datatypeMapper.importDatatype(model, "undefined", 0, 0, null);
		
		MIRClass idocClass = new MIRClass();
		idocClass.setName(name);
		idocClass.setDescription(ctext);
		idocClass.setNativeType("IDoctype");
		MIRAttribute idocClassAttribute = new MIRAttribute();
		idocClassAttribute.setName("message");
		idocClassAttribute.setNativeType("Message");
		idocClassAttribute.addType(dType);
		idocClass.addFeature(idocClassAttribute);
		// Each call adds a new class, and repeated names across rows are not checked here.
		model.getDataPackage("IDoctypes").addNamespaceElement(idocClass);
	}
}
