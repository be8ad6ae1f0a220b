/*
 * Imports Snowflake catalogs from a directory, using the inherited catalog-based import with a
 * Snowflake multimodel processor and an extra parser for non-SQL procedure bodies.
 * parseSnowflakeOperation runs a JavaScript body in a GraalVM context preloaded with the bridge's
 * .js files, then collects the SQL texts the run records. It wraps them in a CREATE PROCEDURE
 * script, puts that script into the model's first classifier map for the DiOperationParser call,
 * and then writes the Script property value back.
 */
package MITI.bridges.jdbc4.Import.database.snowflake;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.DiOperationParser;
import MITI.bridges.jdbc4.Import.DataIntegration.DiOperationHelper;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.CatalogBasedDirectoryImporter;
import MITI.bridges.jdbc4.Import.database.multimodel.ModelItemImporter;
import MITI.bridges.jdbc4.Import.database.snowflake.mir.SnowflakeMultiModelProcessor;
import MITI.bridges.mimb.MIRSetup;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRJdbcSnowflake.MBI_SNWFLK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRPropertyType;
import MITI.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.Value;

public class SnowflakeDirectoryImporter extends CatalogBasedDirectoryImporter{

	   // Create the Snowflake specific multimodel processor.
   protected ModelProcessor getMultiModelProcessor(ImportOptions ops) {
	    return new SnowflakeMultiModelProcessor(ops);
   }
   
   protected ModelItemImporter createModelItemImporter() {
   
    // The base class builds the importer; only its operation helper is changed here.
    ModelItemImporter importer = super.createModelItemImporter();
    
    //handles Snowflake procedures
    importer.getOperationHelper().setAlternateParser(new DiOperationHelper.NonSqlAlternateParser() {
		@Override
		public void parseOperation(MIRDiModel diModel, MIRConnectionPackage mircp, MIRClassifier operation, String diagInfo, String operatorLanguage) throws MIRException {
			parseSnowflakeOperation(diModel, mircp, operation, diagInfo, operatorLanguage);
		}
	});
    
    return importer;
    }
   
    /**
     * parse Snowflake procedure
     */
    private void parseSnowflakeOperation(final MIRDiModel model, final MIRConnectionPackage mircp, final MIRClassifier operation, final 
			String script, final String language) throws MIRException {
		
    	// An empty or missing body, or no operation to attach it to, leaves the model unchanged.
    	if (script == null || script.isEmpty() || operation == null)
			return;
		
		MIRPropertyType pt = MIRUdpLib.fetchPropertyType(model, model.getElementType(), 
				"Script", (byte) 0, "", "", "SQL_VARCHAR",
				false);
		
		// This Script property value is what gets logged on failure and written back into the
		// classifier map after parsing.
		String userSql = MIRUdpLib.getPropertyValueValue(pt, model);

		// Only JavaScript bodies are handled; any other language, including null
		// (equalsIgnoreCase(null) is false), leaves the operation unparsed.
		if("JAVASCRIPT".equalsIgnoreCase(language)) {

			String javascript = script;
			List<String> sqls = new LinkedList<>();
			
			// disable the interpreter-only warning
			final Engine engine = Engine.newBuilder()
					.option("engine.WarnInterpreterOnly", "false")
					.build();
			
			// Try-with-resources closes the context before catch and finally run, so the engine is
			// closed after its context.
			try (final Context context = Context.newBuilder().engine(engine).build()) {

				// load required files
				context.eval("js", loadJsFiles().toString());

				// parameter names of the procedure
				List<String> js_args = operation.getFeatures().stream()
						.map(MIRFeature::getName)
						.collect(Collectors.toList());
				
				// stored procedure arguments
				List<String> argValues = new LinkedList<>();
				// Each parameter receives the string literal of its own name prefixed with a
				// colon, so parameter X receives ":X" and any SQL built from it keeps a named
				// placeholder.
				for (String s : js_args) {
					argValues.add( "\":" + s + "\"");
				}
				
				// build the procedure with the user script
				String sp = "var sp = function(" + StringUtil.join(js_args, ",") + ") {" + javascript + "};" +
						" sp(" + StringUtil.join(argValues, ",") + ");";

				// For parameters A and B the evaluated code is var sp = function(A,B) {body};
				// sp(":A",":B"); so the body runs once.
				context.eval("js", sp);

				// read the results
				final Value results = context.eval("js", "snowflake.results;");

				// If the loaded files define no global snowflake, the eval above throws into the
				// catch; a results value that is not an array yields no SQL.
				if(results.hasArrayElements()) {
					for (int i = 0; i < results.getArraySize(); i++) {
						final Value singleQueryResult = results.getArrayElement(i);
						if(singleQueryResult.hasMembers()) {
							final Set<String> memberKeys = singleQueryResult.getMemberKeys();
							// only the executed query text is used, other keys are ignored
							for(final String memberKey : memberKeys) {
								if("sqlText".equals(memberKey)) {
									final Value sqlText = singleQueryResult.getMember(memberKey);
									sqls.add(sqlText.asString());
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure, from loading helper files to reading results, is logged and
				// rethrown, so the caller sees the error instead of an empty parse.
				MBI_SNWFLK.WRN_ISNOT_PARSED.log(language, model.getName(), e.getMessage());
				// print user code into debug log
				BLIB.DBG_DEBUG.log("Javascript function: " + userSql);
				throw new MIRException(e.getMessage(), e);
			} finally {
				engine.close();
			}
			
			if( !sqls.isEmpty() ) {
				String sqlText = StringUtil.join(sqls, ";");
				// For model P with features X NUMBER and Y VARCHAR and recorded texts S1 and S2,
				// script1 becomes CREATE PROCEDURE P (X NUMBER,Y VARCHAR) BEGIN S1;S2 END;
				String script0 = "CREATE PROCEDURE " + model.getName() + " ";
				List<String> argTypeDefs = new LinkedList<>();
				List<MIRFeature> features = operation.getFeatureByPosition();
				
				for (MIRFeature feature : features) {
					String argTypeDef = feature.getName() + " " + feature.getType().getName();
					argTypeDefs.add(argTypeDef);
				}
				
				String arguments = "(" + StringUtil.join(argTypeDefs, ",") + ")";
				String script1 = script0 + arguments + " " + "BEGIN " + sqlText + " END;";

				DiOperationParser dop = new DiOperationParser(model,	
						mircp, 0, MIRExpressionAnalyzer.getExpressionDatabaseType(model.getSystemType()), operation, null);
				
				// Only the first classifier map is used, and the model must have one, since next()
				// on an empty collection throws NoSuchElementException.
				MIRClassifierMap map = model.getClassifierMaps().iterator().next();
				map.setOperation(script1);
				dop.parse(map);
				map.setOperation(userSql); // restore the user script
			}

		}
	}
    
    /**
     * loads project javascript files 
     * 
     * merges all .js file from the bridge folder into a single string builder
     */
    private static StringBuilder loadJsFiles() {
		StringBuilder projectScript = new StringBuilder();
		
		try {
			final File dir = new File(MIRSetup.getDefault().getBridgeTemplateDirectory(), "JdbcSnowflake/js/");
			// Only non-directory entries ending in .js are taken, and subfolders are not searched;
			// listFiles gives no fixed order.
			final File[] directoryListing = dir.listFiles(new FileFilter() {
			    @Override
			    public boolean accept(File file) {
			        return !file.isDirectory() && file.getName().endsWith(".js");
			    }
			});
			
			// listFiles returns null for a missing or unreadable folder, which leaves the script
			// empty.
			if (directoryListing != null) {
			  for (File projectJsFile : directoryListing) {
				String script;
				try {
					// Bytes are decoded with the platform default charset; a file that fails to
					// read is logged and skipped while the others still load.
					script = new String(Files.readAllBytes(Paths.get(projectJsFile.getAbsolutePath())));
					projectScript.append(System.lineSeparator() + "//" + projectJsFile.getAbsolutePath() + System.lineSeparator());
					projectScript.append(script);	
				} catch (IOException e) {
					BLIB.DBG_DEBUG.log(e, e.getMessage());
				}
			  }
			} 
		} catch (MIRException e) {
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}
		
		BLIB.DBG_DEBUG.log("Project javaScript:" + projectScript);		
		
		return projectScript;
	}
    

}
