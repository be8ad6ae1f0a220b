/*
 * Turns function module rows into stored procedures placed under their function group packages.
 * initFunction looks up the group named in column 1 through R3ObjectManager and skips the row if
 * that group is unknown. For each module it builds a procedure with one IN parameter data set and
 * one OUT result data set, each holding a single attribute of the mapped "undefined" type. The
 * procedure goes into the group package and is imported into the model's data package named "". It
 * is not added to this container's own index.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;

public class R3FunctionModules extends R3OrderedObjectContainer<MIRStoredProcedure> {

	public R3FunctionModules() {
		super(R3ObjectType.FunctionModule);
	}

	@Override
	protected String getItemId(String[] values) {
		return tryGetValue(values, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable() {
		// The order index is read from the Function structure, keyed by column 0, the module name.
		return R3RepositoryStructure.Function;
	}

	public void initFunction(String[] values, MIRStoreModel model
			, DatatypeMapper datatypeMapper) throws MIRException {
		String functionCode = tryGetValue(values, 0);
		// function groups may resides in components groups
		// and packages with it. fits perfectly for them.
		String functName = tryGetValue(values, 1);
		String ctext = tryGetValue(values, 2);

        R3DesignPackage fGroupObj = null;
        
		// The key is FUGR_<group>, so function groups must already be indexed by their container,
		// or every module is skipped.
		R3ObjectId fGrObjId = new R3ObjectId(R3ObjectType.FunctionGroup, functName);
		fGroupObj = (R3DesignPackage)R3ObjectManager.getInstance().getObject(fGrObjId);

		if (fGroupObj == null) {
			// Function modules without a known function group are skipped.
			return;
		} 

		MIRStoredProcedure mrProc = new MIRStoredProcedure();
		mrProc.setName(functionCode);
		mrProc.setDescription(ctext);
		mrProc.setNativeId(new R3ObjectId(R3ObjectType.FunctionModule, functionCode).toString());

		// Both the IN and OUT attributes share this one type instance.
		MIRDerivedType elementDataType = datatypeMapper.importDatatype(model, "undefined", 0, 0, null);
		
		// 	Result DataSet
		MIRDataSet mrResult = new MIRDataSet();
		// Native ids nest under the procedure id. For module X, the procedure is FUNC_X, the data
		// set FUNC_X.OUT and its attribute FUNC_X.OUT.OUT.
		mrResult.setName(functionCode + ".OUT");
		mrResult.setNativeId(mrProc.getNativeId() + ".OUT");
		mrProc.addResultDataSet(mrResult);

		// 	Result DataSet Object
		MIRDataAttribute mrResultObject = new MIRDataAttribute();
		mrResultObject.setName("OUT");
		mrResultObject.setNativeId(mrResult.getNativeId() + "." + mrResultObject.getName());
		mrResultObject.addType(elementDataType);
		mrResult.addFeature(mrResultObject);

		// 	Parameter DataSet
		MIRDataSet mrParam = new MIRDataSet();
		mrParam.setName(functionCode + ".IN");
		mrParam.setNativeId(mrProc.getNativeId() + ".IN");
		mrProc.addParametersDataSet(mrParam);

		// 	Parameter DataSet Object
		MIRDataAttribute mrParamObject = new MIRDataAttribute();
		mrParamObject.setName("IN");
		mrParamObject.setNativeId(mrParam.getNativeId() + "." + mrParamObject.getName());
		mrParamObject.addType(elementDataType);
		mrParam.addFeature(mrParamObject);

		// 	Placing procedure in function group
		fGroupObj.addNamespaceElementUniqueName(mrProc);
		
		// 	Placing procedure in model
		model.getDataPackage("").addImportedNamespaceElementUniqueName(mrProc);
	}
	
}
