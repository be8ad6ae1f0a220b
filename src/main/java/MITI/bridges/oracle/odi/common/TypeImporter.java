/*
 * Creates MIR base and derived types for a model from native type names, and reuses them through
 * per-model caches so that columns of the same type share one derived type. importType maps a name
 * through an optional converter, falls back to an undefined type, and links the result to a cached
 * base type. copyFeatureDerivedType copies a feature's type into a model. The caches sit in a
 * static table keyed by model, so releaseModel must be called when a model is done.
 */
package MITI.bridges.oracle.odi.common;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRType;

import java.util.Hashtable;

public class TypeImporter
{
	/**
	 * Holds one model's base types, keyed by logical name, and its derived types, keyed by model,
	 * type name and size.
	 */
	static public class ModelTypeSpace
	{
		// Local set of objects for fast search
		
		private Hashtable<String, MIRConcreteType> baseMIRTypesCashe;
		private Hashtable<String, MIRConcreteType> derivedMIRTypesCashe;
	
		public ModelTypeSpace()
		{
			baseMIRTypesCashe   = new Hashtable<String, MIRConcreteType>();
			derivedMIRTypesCashe = new Hashtable<String, MIRConcreteType>();
		}
		
		public MIRConcreteType getBaseTypeFromCache(String _key)
		{
			return baseMIRTypesCashe.get(_key);
		}
	
		public void putBaseTypeToCache(String _key, MIRConcreteType _type)
		{
			baseMIRTypesCashe.put(_key, _type);
		}

		public MIRConcreteType getDerivedTypeFromCache(String _key)
		{
			return derivedMIRTypesCashe.get(_key);
		}
	
		public void putDerivedTypeToCache(String _key, MIRConcreteType _type)
		{
			derivedMIRTypesCashe.put(_key, _type);
		}
	}

	/**
	 * Shared by all imports; an entry persists until releaseModel removes it.
	 */
	static private Hashtable<MIRModel, ModelTypeSpace> modelTypeSpacesList = new Hashtable<MIRModel, ModelTypeSpace>();
	
	/**
	 * Creates the space on first use for a model, so callers never receive null.
	 */
	static private ModelTypeSpace geModelTypeSpace(MIRModel _model)
	{
		ModelTypeSpace modelTypeSpace = modelTypeSpacesList.get(_model);
		if (modelTypeSpace == null)
		{
			modelTypeSpace = new ModelTypeSpace();
			modelTypeSpacesList.put(_model, modelTypeSpace);
		}
		
		return modelTypeSpace;
	}
	
	static public MIRType importType(MIRDataTypeConverter _converter, MIRModel _model, String _containerType, String _type, long _length, long _scale)
	{
		ModelTypeSpace modelTypeSpace = geModelTypeSpace(_model);

		String baseMappingType = "", typeForLog = "";
		MIRDerivedType derivedType = null;
		try
		{
			// Without a converter, every type collapses to the single key "undefined" and
			// _containerType is never read.
			String normalizedTypeName = _converter == null ? "undefined" : _containerType.trim();
			// Model Sales, type VARCHAR2, length 30 and scale 0 give the key SalesVARCHAR2_30_0,
			// so a different length gets its own derived type.
			String derivedTypeId = _model.getName() + normalizedTypeName + "_" + _length + "_" + _scale;
	
			derivedType = (MIRDerivedType)modelTypeSpace.getDerivedTypeFromCache(derivedTypeId);
			if (derivedType == null)
			{
				MIRBaseType baseType = null;
				if (_converter != null)
				{
					baseMappingType = _converter.getImportTypeName(normalizedTypeName);
					// An unmapped name maps to the undefined base type, with a warning unless the
					// name was already "undefined".
					if (null == baseMappingType || baseMappingType.equals("undefined"))
					{
						baseMappingType = "undefined";
						
						if (!normalizedTypeName.equals("undefined")) 
						    MBI_ODI.WARN_UNDEFINED_FEATURE_TYPE.log(new Object[] {normalizedTypeName, _model.getName(), _converter.getTargetDataStore().getDataStoreType()});
					}
	
					baseType = getBaseType(_model, baseMappingType);
	
	                derivedType = _converter.getImportType(normalizedTypeName, (int)_length, (int)_scale, normalizedTypeName);
	                
					//Workaround to import parametrized types from datatype definition and not only name
	                if (derivedType.getName().equalsIgnoreCase("undefined"))
	                {
	                    // When the converter rejects a parametrised name such as NUMBER(10,2), the
	                    // first element from parseDataType is retried as the name.
	                    if (normalizedTypeName.contains("("))
	                    {
	                        String[] keys = MIRBridgeLib.parseDataType(normalizedTypeName);
	                        if (keys != null && keys.length != 0)
	                        {
	                            String name = keys[0];
	                            derivedType = _converter.getImportType(name.trim(), (int)_length, (int)_scale, name.trim());
	                        }
	                    }
	                }
				}
				else
				{
					baseMappingType = "undefined";
					
					baseType = getBaseType(_model, baseMappingType);
					
					derivedType = new MIRDerivedType();
					derivedType.setName("undefined");
					derivedType.setLength (0);
					derivedType.setScale (0);
				}
				
				derivedType.setNativeDataType(_type);
				
				modelTypeSpace.putDerivedTypeToCache(derivedTypeId, derivedType);            

				derivedType.addDerivedFromConcreteType(baseType);
	
				_model.addType(derivedType);   
			}
		}
		catch (Exception e)
		{
			MBI_ODI.WARN_WRONG_FEATURE_TYPE.log(new Object[] {typeForLog, baseMappingType});
		}
		
		return derivedType;
	}
	
	static private MIRBaseType getBaseType(MIRModel _model, String _typeName)
	{
		ModelTypeSpace modelTypeSpace = geModelTypeSpace(_model);

		// Keyed by logical name, so every derived type mapping to the same logical name shares one
		// base type in the model.
		String normalizedTypeName = MIRBaseTypeList.getLogicalName(_typeName);
		String dataTypeName = MIRBaseTypeList.getDataTypeName(normalizedTypeName);
		String baseTypeId= normalizedTypeName;
		
		MIRBaseType baseType = (MIRBaseType)modelTypeSpace.getBaseTypeFromCache(baseTypeId);
		if (null == baseType)
		{
			baseType = new MIRBaseType();
			baseType.setName(normalizedTypeName);
			baseType.setDataType(dataTypeName);

			modelTypeSpace.putBaseTypeToCache(baseTypeId, baseType);
			_model.addType(baseType);
		}
		
		return baseType;
	}
	
	static public MIRDerivedType copyFeatureDerivedType(MIRModel _model, MIRFeature _feature)
	{
		ModelTypeSpace modelTypeSpace = geModelTypeSpace(_model);
		
		MIRType type = _feature.getType();
		// Keyed by type name alone, so features whose types share a name reuse the first copy.
		String   derivedName = _model.getName() + "_" + type.getName();
		
		MIRDerivedType derivedType = (MIRDerivedType)modelTypeSpace.getDerivedTypeFromCache(derivedName);
		if (derivedType == null)
		{
			derivedType = new MIRDerivedType();
			derivedType.setFrom(type);
			_model.addType(derivedType);
			
			MIRBaseType baseType = getBaseType(_model, type.getDataType());

			derivedType.addDerivedFromConcreteType(baseType);
			
			modelTypeSpace.putDerivedTypeToCache(derivedName, derivedType);
		}
		
		return derivedType;
	}
	
	/**
	 * A later import for the same model starts with empty caches and creates new type objects.
	 */
	static public void releaseModel(MIRModel _model)
	{
		ModelTypeSpace mTypeSpace = modelTypeSpacesList.get(_model);
		if (mTypeSpace != null)
			modelTypeSpacesList.remove(_model);
	}
}
