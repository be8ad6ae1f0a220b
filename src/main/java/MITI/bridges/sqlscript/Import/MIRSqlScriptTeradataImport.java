/*
 * Imports Teradata scripts for one of three utilities, chosen by an option that processOptions
 * stores. processScript builds a model holding a "Database" store connection, one connection
 * package, and a classifier map whose operation is the script after shell-parameter substitution.
 * It then hands the model to a Teradata-specific parser. That parser turns column SQL types into
 * model types through a data type converter, and it chooses between fixed-width and delimited
 * layouts for flat files. For fixed-width files, it places each column directly after the previous
 * one.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.ParserBase;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.expression.analyzer.LookupOptions;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MIRSqlScriptTeradataImport extends MIRSqlScriptImportBase
{
	/**
	 * Holds the Teradata utility id read in processOptions, which getToolType compares against the
	 * known ids. It stays null until processOptions has run.
	 */
	private String	utility;
	
	private static class TeradataScriptParser extends ScriptParser
	{
		/**
		 * This may be null when no converter could be built for the connection's system type, and
		 * then every column type becomes the undefined base type.
		 */
		MIRDataTypeConverter	converter;
		
		public TeradataScriptParser(MIRLogger logger, int toolType, int langType, MIRDataTypeConverter converter, boolean conditionExpression)
		{
			super(logger, toolType, langType, conditionExpression, false);
			this.converter = converter;
		}

	    @Override
		MIRType getType(LookupOptions lookupOptions)
	    {
			MIRType type = null;
			if (converter != null) {

				// Parses a declared type such as a length-and-scale form, and asks the converter
				// for the matching import type.
				MIRDataTypeLib.MIRParsedType parsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(lookupOptions.getDataType());
				MIRDerivedType importType = converter.getImportType(parsedType.getTypeName(), parsedType.getIntLength(), parsedType.getIntScale(), parsedType.getTypeName());

				type = MIRTypeLib.getType(model, importType.getName(), importType.getElementType());

				// An existing model type with the same name and element type is reused. Otherwise
				// the import type is derived from the base type of its data type and added to the
				// model, so later columns with the same type find it.
				if (type==null) {
					importType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(importType.getDataType())));
					model.addType(importType);
					type = importType;
				}
			}
			// This fallback is reached only when converter is null, because otherwise type already
			// holds either the found type or the newly added one.
			if (type == null) type = MIRTypeLib.getUndefinedBaseType(model);
			return type;
	    }

	    @Override
	    void setFlatFileDescriptor(MIRQueryTable node)
	    {
	    	// if there are options 'FORMATTED', 'UNFORMATTED', 'BINARY', and 'TEXT' MIRFixedWidthFileDescriptor fly with fixed width position
	    	// otherwise MIRDelimitedFileDescriptor go with delimited file column position
	    	
	       	List<String> extraOptions = getExtraOptions();
	    	// Only the last extra option decides the layout, and having no options at all gives a
	    	// delimited descriptor.
	    	String opt = (!extraOptions.isEmpty() ? extraOptions.get(extraOptions.size()-1) : "");
	    	if ("FORMATTED".equalsIgnoreCase(opt) || "UNFORMATTED".equalsIgnoreCase(opt) || "BINARY".equalsIgnoreCase(opt) || "TEXT".equalsIgnoreCase(opt))
	    	{
	    		node.addFlatFileDescriptor(new MIRFixedWidthFileDescriptor());
	    	}
	    	else
	    	{
	    		node.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
	    	}
	    }

	    @Override
	    void setPosition(MIRFeature column, LookupOptions lookupOptions) {
            MIRClassifier parentOfColumn = column.getClassifier();
	    	// Non-fixed-width parents keep the position from lookupOptions. For a fixed-width
	    	// file, each column starts where the last column ends. For example, if the last column
	    	// is at 10 with length 5, the new one goes at 15. If that type has no positive length
	    	// it goes at 11, and the first column goes at 0.
	    	short position = (short) lookupOptions.getPosition();
	    	if (parentOfColumn instanceof MIRFlatTextFile && ((MIRFlatTextFile)parentOfColumn).getFlatFileDescriptor() instanceof MIRFixedWidthFileDescriptor)
	    	{
	    		if (parentOfColumn.getFeatureCount() > 0)
	    		{
	    			MIRFeature lastColumn = (MIRFeature) parentOfColumn.getFeatureByPosition().get(parentOfColumn.getFeatureCount() - 1);
	    			MIRType type = lastColumn.getType();
	    			if (type != null && type.getLength() > 0)
	    			{
		    			position = (short) (lastColumn.getPosition() + type.getLength());
	    			}
	    			else
	    			{
		    			position = (short) (lastColumn.getPosition() + 1);
	    			}
	    		}
	    		else
	    		{
	    			position =0;
	    		}
	    	}
	    	column.setLineageOption(512);
	    	column.setPosition(position);
	    }
	}

    @Override
	public int getLangType() { return 4; }

	/**
	 * Maps the utility option to a tool code, with BTEQ giving 18, FastLoad 19 and FastExport 20.
	 * An unrecognised id falls back to the BTEQ code.
	 */
	public int getToolType()
	{
		if ( utility.equals(MBI_SQLSCRPT.BP_TERADATA_UTILITY_ENUM_BTEQ.getId()))
		{
			return 18;
		}
		else if ( utility.equals(MBI_SQLSCRPT.BP_TERADATA_UTILITY_ENUM_FASTLOAD.getId()))
		{
			return 19;
		}
		else if ( utility.equals(MBI_SQLSCRPT.BP_TERADATA_UTILITY_ENUM_FASTEXPORT.getId()))
		{
			return 20;
		}
		else
		{
			//TODO log the error
			return 18;
		}
	}

    @Override
	protected void processOptions(BridgeOptions options) throws MIRException
	{
        super.processOptions(options);
        utility = options.getValue(MBI_SQLSCRPT.BP_TERADATA_UTILITY);	    
	}

	@Override
	protected boolean processScript(MIRDiModel model, byte[] script) throws UnsupportedEncodingException, MIRException
	{
		MIRStoreConnection nativeConnection = new MIRStoreConnection();
        nativeConnection.setName("Database");
        nativeConnection.setStoreType((byte) 0);
        ParserBase.setSystemType(getLangType(), nativeConnection);

        model.addStoreConnection(nativeConnection);

        MIRConnectionPackage db = new MIRConnectionPackage();
        // The package keeps no name unless a default schema was configured.
        if(this.misc_defaultSchema != null)
        {
            db.setName(this.misc_defaultSchema);
        }

        nativeConnection.addConnectionPackage(db);

        MIRClassifierMap cm = new MIRClassifierMap();

        // Decodes the raw bytes with the configured charset. The decoded text is stored unchanged
        // as the model's Script property, while the classifier map gets the version with shell
        // parameters substituted.
        String script_s = new String(script, misc_charset);
        String scriptAfterParameterization = processShellParameters(model.getContent().getNativeId(), script_s);
        cm.setOperation(scriptAfterParameterization);

        model.addClassifierMap(cm);

        // store the original script text as a "Script" property of the model
        MIRUdpLib.setPropertyValue(
        		MIRUdpLib.fetchPropertyType(model, model.getElementType(), "Script", (byte) 0, "", "", "SQL_VARCHAR", true),
        		script_s, model);

        MIRDataTypeConverter converter;
		// A converter that fails to build for this system type is not fatal, and the parser falls
		// back to undefined types.
		try {
			converter = new MIRDataTypeConverter(new MIRDataStoreVersion(nativeConnection.getSystemType(), 0, 0, 0));
		} catch (MIRException e) {
			converter = null;
		}
        ScriptParser parser = new TeradataScriptParser(MIRLogger.getLogger(), getToolType(), getLangType(), converter, misc_conditionExpression);
        parser.init(model, db);
        // The reference is taken from the parser before parse runs.
        this.fullyDefinedOutputTables = parser.getFullyDefinedOutputTables();
        return parser.parse(cm);
	}

}
