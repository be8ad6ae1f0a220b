/*
 * Turns SAP type names with a length and precision into derived model types, each linked to a base
 * type that is either reused from the model or created on demand. importDatatype checks a
 * per-instance cache first, then asks the converter for the type, registers it in the model and
 * attaches its base type through getBaseType.
 */
package MITI.bridges.SapR3.Import;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRModel;

import java.util.HashMap;
import java.util.Map;

public class DatatypeMapper {
	private MIRDataTypeConverter mirTypeConverter;
	
	public DatatypeMapper(MIRDataTypeConverter converter) {
		mirTypeConverter = converter;
	}
	
	public MIRBaseType getBaseType(MIRModel model, String basetypePhysicalName) {
		// A type with this physical name that is already in the model is reused, so repeated calls
		// add only one base type.
		MIRBaseType baseType = (MIRBaseType)MIRTypeLib.getType(model, basetypePhysicalName, (short) 4);
		if (baseType == null) {
			baseType = new MIRBaseType();
			String sapBaseType = basetypePhysicalName;

			baseType.setName(sapBaseType);
			baseType.setDataType(MIRBaseTypeList.getDataTypeName(sapBaseType));
			baseType.setPhysicalName(MIRBaseTypeList.getDataTypeName(sapBaseType));
			model.addType(baseType);
		}
		
		return baseType;
	}	

	
	/**
	 * The key is built from the name, length and precision, not from the model, so a second model
	 * passed to the same mapper gets back the type that was registered in the first one.
	 */
	private Map<String, MIRDerivedType> dTypes = new HashMap<String, MIRDerivedType>();

	public MIRDerivedType importDatatype(MIRModel model,
			String typePhysicalName,
			int length,
			int precision,
			MIRDesignPackage currentPackage) {
		// For example, CHAR with length 10 and precision 0 gives the key CHAR_10_0.
		String dataTypeIdentifyer = String.format("%s_%d_%d", typePhysicalName, length, precision);
		
		MIRDerivedType derivedType = dTypes.get(dataTypeIdentifyer);
		if (derivedType != null) {
			return derivedType;
		}
		
		derivedType = mirTypeConverter.getImportType(typePhysicalName, length, precision, typePhysicalName);	
		derivedType.setUserDefined(false);

		model.addType(derivedType);
		derivedType.addDerivedFromConcreteType(getBaseType(model,
				MIRBaseTypeList.getLogicalName(derivedType.getDataType())));
		dTypes.put(dataTypeIdentifyer, derivedType);
		
		return derivedType;
	}

}
