/*
 * Maps Oracle Data Integrator technology codes to MIR system types and expression parser names,
 * and hands out cached data type converters for them. Static tables filled once in the static
 * block drive the forward lookups (code to system type, code to parser) and the reverse lookup
 * from a converter's data store type back to a technology code. Subclass-specific conversions go
 * through a single shared instance. createInstance must be called before
 * getTypeConverter(OdiTechnology, String), getGenericDataType or getGenericSqlTypeConverter,
 * because each of them calls through getInstance() and would fail while it is still null.
 */
package MITI.bridges.oracle.odi.common.utils;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleDataIntegrator.MBC_ODI;
import MITI.messages.MIROracleDataIntegrator.MBE_ODI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import oracle.odi.domain.topology.OdiDataType;
import oracle.odi.domain.topology.OdiTechnology;

public abstract class AbstractSystemTypesMapper {

	/**
	 * Technology code used when no OdiTechnology is given, and the fallback key when a code has no
	 * entry in a lookup table.
	 */
	protected static final String UndefinedTechnology = "Undefined";

    /**
     * The shared mapper installed by createInstance; each later createInstance call replaces it.
     */
    private static AbstractSystemTypesMapper instance = null;
    
    public static AbstractSystemTypesMapper getInstance() {
        return instance;
    }

    public static void createInstance(AbstractSystemTypesMapper mapper) {
        instance = mapper;
    }

	/**
	 * Data store types already reported by get, so the unsupported-technology warning and the list
	 * of supported types are logged once per type, not on every call.
	 */
	private static HashSet<String> complained = new HashSet<>();

	protected AbstractSystemTypesMapper() {
    }

    /**
     * Keys are ODI technology internal names, values are MIR system type strings.
     * getTypeConverter(String, String) reads it forward, and get searches its values in reverse.
     */
    protected static HashMap<String, String> odiTechnologCodeToMirSystenTypeMap = new HashMap<String, String>();
    /**
     * Holds eight entries, Undefined included. Any other code falls back to the "Generic" parser.
     */
    private static HashMap<String, String> odiTechnologCodeToMirDbExpressionParser;
	/**
	 * Technology codes whose converter creation has already failed, so that warning is logged only
	 * once per code.
	 */
	private static HashSet<String> unsupportedSystems;
	/**
	 * Converter cache keyed by technology code, not by system type. Two codes that map to the same
	 * system type therefore get separate converters.
	 */
	private static HashMap<String, MIRDataTypeConverter> dataTypeConverterHash;
	static {
		odiTechnologCodeToMirSystenTypeMap.put("FILE", "FILE");
		odiTechnologCodeToMirSystenTypeMap.put("ORACLE", "ORACLE");
		odiTechnologCodeToMirSystenTypeMap.put("BTRIEVE", "ORACLE_DATA_INTEGRATOR_API.BTRIEVE");			
		odiTechnologCodeToMirSystenTypeMap.put("DBASE", "DBASE");
		odiTechnologCodeToMirSystenTypeMap.put("GENERIC_SQL", "ORACLE_DATA_INTEGRATOR_API.GENERIC_SQL");	
		odiTechnologCodeToMirSystenTypeMap.put("MICROSOFT_ACCESS", "ACCESS");
		odiTechnologCodeToMirSystenTypeMap.put("MICROSOFT_SQL_SERVER", "MICROSOFT SQL SERVER");	
		odiTechnologCodeToMirSystenTypeMap.put("MYSQL", "MYSQL");	
		odiTechnologCodeToMirSystenTypeMap.put("NETEZZA", "NETEZZA");	
		odiTechnologCodeToMirSystenTypeMap.put("POSTGRESSQL", "POSTGRESQL");	
		odiTechnologCodeToMirSystenTypeMap.put("SYBASE_AS_ENTERPRISE", "SYBASE AS ENTERPRISE");	
		odiTechnologCodeToMirSystenTypeMap.put("TERADATA", "TERADATA");
		odiTechnologCodeToMirSystenTypeMap.put("XML", "ORACLE_DATA_INTEGRATOR_API.XML");
		odiTechnologCodeToMirSystenTypeMap.put("ORACLE_BAM", "ORACLE_DATA_INTEGRATOR_API.ORACLE_BAM");
		odiTechnologCodeToMirSystenTypeMap.put("MICROSOFT_EXCEL", "ORACLE_DATA_INTEGRATOR_API.MICROSOFT_EXCEL");
		odiTechnologCodeToMirSystenTypeMap.put("ORACLE_BI", "ORACLE_DATA_INTEGRATOR_API.ORACLE_BI");
		odiTechnologCodeToMirSystenTypeMap.put("SAP_ABAP", "ORACLE_DATA_INTEGRATOR_API.SAP_ABAP");
		odiTechnologCodeToMirSystenTypeMap.put("LDAP", "ORACLE_DATA_INTEGRATOR_API.LDAP");
		odiTechnologCodeToMirSystenTypeMap.put("SAPJCO", "ORACLE_DATA_INTEGRATOR_API.SAPJCO");
		odiTechnologCodeToMirSystenTypeMap.put("SUNOPSIS_ENGINE", "ORACLE_DATA_INTEGRATOR_API.SUNOPSIS_ENGINE");
		
		odiTechnologCodeToMirSystenTypeMap.put("IBM_DB2_UDB", "DB2/UDB");
		odiTechnologCodeToMirSystenTypeMap.put("IBM_DB2_400", "AS/400");
		
		odiTechnologCodeToMirSystenTypeMap.put("INFORMIX", "INFORMIX");
		odiTechnologCodeToMirSystenTypeMap.put("INGRES", "INGRES");
		odiTechnologCodeToMirSystenTypeMap.put("INTERBASE", "INTERBASE");
		odiTechnologCodeToMirSystenTypeMap.put("PARADOX", "PARADOX");
		odiTechnologCodeToMirSystenTypeMap.put("UNIVERSE", "UNIVERSE");	
		odiTechnologCodeToMirSystenTypeMap.put("COMPLEX_FILE", "ORACLE_DATA_INTEGRATOR_API.COMPLEX_FILE");
		odiTechnologCodeToMirSystenTypeMap.put("ATTUNITY", "ORACLE_DATA_INTEGRATOR.ATTUNITY");

		odiTechnologCodeToMirSystenTypeMap.put("DERBY", "DERBY");	
		odiTechnologCodeToMirSystenTypeMap.put("HYPERION_ESSBASE", "ORACLE_DATA_INTEGRATOR_API.HYPERION_ESSBASE");
		odiTechnologCodeToMirSystenTypeMap.put("HYPERION_PLANNING", "ORACLE_DATA_INTEGRATOR_API.HYPERION_PLANNING");
		odiTechnologCodeToMirSystenTypeMap.put("HYPERSONIC_SQL", "ORACLE_DATA_INTEGRATOR_API.HYPERSONIC_SQL");
		odiTechnologCodeToMirSystenTypeMap.put("JMSQUEUE", "ORACLE_DATA_INTEGRATOR_API.JMSQUEUE");
		odiTechnologCodeToMirSystenTypeMap.put("JMSTOPIC", "ORACLE_DATA_INTEGRATOR_API.JMS_TOPIC");
		odiTechnologCodeToMirSystenTypeMap.put("PROGRESS", "PROGRESS");
		odiTechnologCodeToMirSystenTypeMap.put("SALESFORCE", "INFORMATICA POWERCENTER.SALESFORCE");
		odiTechnologCodeToMirSystenTypeMap.put("SAS", "SAS");
		odiTechnologCodeToMirSystenTypeMap.put("SYBASE_AS_ANYWHERE", "SYBASE AS ANYWHERE");	
		odiTechnologCodeToMirSystenTypeMap.put("SYBASE_AS_IQ", "SYBASE IQ");
		odiTechnologCodeToMirSystenTypeMap.put("HIVE", "HIVE");
		
        odiTechnologCodeToMirDbExpressionParser = new HashMap<String, String>();
        odiTechnologCodeToMirDbExpressionParser.put(UndefinedTechnology, "Generic");
        odiTechnologCodeToMirDbExpressionParser.put("ORACLE", "Oracle");
        odiTechnologCodeToMirDbExpressionParser.put("MICROSOFT_SQL_SERVER", "SqlServer");
        odiTechnologCodeToMirDbExpressionParser.put("IBM_DB2_UDB", "Db2");
		odiTechnologCodeToMirDbExpressionParser.put("MYSQL", "MySql");
        odiTechnologCodeToMirDbExpressionParser.put("TERADATA", "Teradata");
        odiTechnologCodeToMirDbExpressionParser.put("NETEZZA", "Netezza");
		odiTechnologCodeToMirDbExpressionParser.put("ORACLE_BI", "OracleBi");
		
		unsupportedSystems = new HashSet<String>();
		dataTypeConverterHash = new HashMap<String, MIRDataTypeConverter>();		
    }
    
    /**
     * Delegates to the installed subclass, which chooses a converter from the technology and the
     * combined model and data store logical schema name.
     */
    public static MIRDataTypeConverter getTypeConverter(OdiTechnology technology, String odiModelAndDataStoreLogicalSchemaName) {
    	return (getInstance().getTypeConverterImpl(technology, odiModelAndDataStoreLogicalSchemaName));
    }
    protected abstract MIRDataTypeConverter getTypeConverterImpl(OdiTechnology technology, String odiModelAndDataStoreLogicalSchemaName);	


    /**
     * A null technology gives "Undefined"; otherwise the technology's internal name is the code
     * used as the key in this class's tables.
     */
    public static String getTechnologyCode(OdiTechnology technology) {
    	String technologyCode= null;
    	
    	if (technology == null) {
       	 technologyCode= UndefinedTechnology;
        } else {
       	 technologyCode =  technology.getInternalName();
        }
       return(technologyCode);
    }
    
    /**
     * Codes with no parser entry use the Undefined entry, for example "HIVE" gives "Generic".
     */
    public static String getMIRDbExpressionParserType(String technologyCode) {
       	String parserType = odiTechnologCodeToMirDbExpressionParser.get(technologyCode);
    	if (parserType == null) {
    		parserType = odiTechnologCodeToMirDbExpressionParser.get(UndefinedTechnology);
    	}
		return(parserType);
    }

	/**
	 * Resolves the code to a system type, then returns the cached converter or builds and caches a
	 * new one. It returns null when MIRException is thrown.
	 */
	public static MIRDataTypeConverter getTypeConverter(String technologyCode, String dataStoreName) {
        MIRDataTypeConverter converter = null;
        String systemType = odiTechnologCodeToMirSystenTypeMap.get(technologyCode);
        try {
			// An unknown code uses the Undefined entry, and a debug line records which data store
			// triggered it.
			if (systemType == null){
				systemType = odiTechnologCodeToMirSystenTypeMap.get(UndefinedTechnology);
	            BLIB.DBG_DEBUG.log("Found unsupported system type '" + technologyCode + "' for datastore '" + dataStoreName +
	            		"'. Will be used '" + systemType + "' system type");
			}
			
			converter = dataTypeConverterHash.get(technologyCode);
			if (converter == null) {
				// The data store version is always 0.0.0 here, so one converter per code serves
				// every version.
				MIRDataStoreVersion dataStore = new MIRDataStoreVersion(systemType, 0, 0, 0);
				converter = new MIRDataTypeConverter(dataStore,"ORACLE_DATA_INTEGRATOR_API");
				dataTypeConverterHash.put(technologyCode, converter);
			}
				
		} catch (MIRException e) {
	           BLIB.DBG_DEBUG.log(e, "Exception");
			// add returns false for a code seen before, so the warning appears only on the first
			// failure for that code.
			if (unsupportedSystems.add(technologyCode)) {
				MBE_ODI.WARN_UNSUPPORTED_SYSTEM_TYPE.log(dataStoreName, technologyCode);	
			}
		}		
		return converter;
	}
	
	/**
	 * Reverse lookup: the converter's target data store type is upper-cased and matched against
	 * the system type values. For example, "microsoft sql server" becomes "MICROSOFT SQL SERVER",
	 * which gives "MICROSOFT_SQL_SERVER".
	 */
	public final static String getOdiTechCode(MIRDataTypeConverter genericSqlMirTypeConverter) { 
		return get(genericSqlMirTypeConverter.getTargetDataStore().getDataStoreType().toUpperCase());
	}
	
	private static final String get(String orObject) {
		String odiTechnologyCode = null;
		
		// containsValue needs an exact match before the case-insensitive scan runs. The scan does
		// not stop early, so if several codes share a value, the last one iterated wins.
		if (odiTechnologCodeToMirSystenTypeMap.containsValue(orObject)) {
			Iterator<Map.Entry<String, String>> entries = odiTechnologCodeToMirSystenTypeMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				 if (entry.getValue().equalsIgnoreCase(orObject)) {
					 odiTechnologyCode = entry.getKey();
				 }
			}
		}

		if (odiTechnologyCode != null && odiTechnologyCode.length() != 0)
			return odiTechnologyCode;
		
		// An unmatched type logs a warning and then every supported system type value, once per
		// type, and the method returns null.
		if (!complained.contains(orObject)) {
			MBC_ODI.WARN_UNSUPPORTED_TECHNOLOGY.log(orObject);
			Iterator<String> codes = odiTechnologCodeToMirSystenTypeMap.values().iterator();
			while(codes.hasNext())
				MBC_ODI.WARN_SUPPORTED_TECHNOLOGY.log(codes.next());
			complained.add(orObject);
		}
		return null;
	}

	/**
	 * Subclass hook behind getGenericSqlTypeConverter.
	 */
	protected abstract MIRDataTypeConverter getGenericSqlTypeConverterInstance(MIRDataTypeConverter typeConverter);
	/**
	 * Subclass hook behind getGenericDataType.
	 */
	protected abstract OdiDataType convertToGenericDataType(OdiDataType dataType);

	public static OdiDataType getGenericDataType(OdiDataType dataType) {
		return getInstance().convertToGenericDataType(dataType);
	}
	public static MIRDataTypeConverter getGenericSqlTypeConverter(MIRDataTypeConverter typeConverter) {
		return getInstance().getGenericSqlTypeConverterInstance(typeConverter);
	}
}
