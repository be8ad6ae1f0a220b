package MITI.bridges.oracle.odi12.common;

import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.oracle.odi.common.utils.AbstractSystemTypesMapper;

import oracle.odi.domain.topology.OdiDataType;
import oracle.odi.domain.topology.OdiTechnology;

/**
 * ODI 12 technologies mapped to MIR system types and data type converters.
 */
public class Odi12SystemTypesMapper extends AbstractSystemTypesMapper
{
	/** The MIR system type of a technology code, or null when there is none. */
	public static String getSystemType(String technologyCode)
	{
		// Null for a code that has no MIR system type.
		return odiTechnologCodeToMirSystenTypeMap.get(technologyCode);
	}

	@Override
	protected MIRDataTypeConverter getTypeConverterImpl(OdiTechnology technology, String odiModelAndDataStoreLogicalSchemaName)
	{
		return getTypeConverter(getTechnologyCode(technology), odiModelAndDataStoreLogicalSchemaName);
	}

	@Override
	protected MIRDataTypeConverter getGenericSqlTypeConverterInstance(MIRDataTypeConverter typeConverter)
	{
		// The generic SQL converter keeps the target data store type of the given converter.
		return getTypeConverter("GENERIC_SQL", typeConverter.getTargetDataStore().getDataStoreType());
	}

	@Override
	protected OdiDataType convertToGenericDataType(OdiDataType dataType)
	{
		// ODI 12 data types are used as they are, with no conversion to a generic type.
		return dataType;
	}
}
