/*
 * Adapts the generic ETL design-tree processing to Informatica Developer imports. The constructor
 * installs three parameter finders, for "$", "$$" and "~" markers. The overrides then apply
 * Informatica rules: native types for unknown and ":UDF." operations, names for lookup, sequence
 * and SET*VARIABLE functions, flat-file layouts unpacked from a classifier map's operation string,
 * and metadata-origin paths for mapping runtimes. Parameter lookups add parameter contexts to the
 * base lookup, keyed by the calling design content's path or by the embeddings on the call stack.
 * Runtime processors are created as InfaRuntimeProcessor, whose expression parser compares names
 * case-insensitively.
 */
package MITI.bridges.Informatica.Developer.Import;

import MITI.EtlBridgeLib.DesignTreeEmbedding;
import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parameterProcessor.MIRSimpleParameterFinder;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.MIRException;
import MITI.bridges.javabridge.JavaBridge;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterContext;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.EscapedStringTokenizer;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class InformaticaDesignProcessor extends DesignTreeProcessor
{
	private MIRLogger log;

	public InformaticaDesignProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixMgr, MIRDirectoryStructureModel mir)
	{
		super(bridge, log, mixMgr, null, 10, mir, Environment.getInstance().getOptionValue(MBI_IDES.BP_MISCELLANEOUS),
				                SqlOverrideType.TABLE);
		// Kept locally because logParseErrorEntriesInformatica writes its messages through it.
		this.log = log;
		ArrayList<MIRParameterFinder> parameterFinders = new ArrayList<MIRParameterFinder>();
		MIRParameterFinder paramFinder=null;
		// This finder's character set differs from the "$$" one by lacking "." and "@". When a
		// match ends with ".", the override drops that one dot and moves the end position back to
		// match, e.g. "$Dir." becomes "$Dir".
		paramFinder = new MIRSimpleParameterFinder("$", "", " ,;()[]+-=*/|\\\"'!`~%^&$#?<>\t\n\r")
		{
			public String findParameter(String expression, MIRParameterFinder.Positions positions)
			{
				String result = super.findParameter(expression, positions);
				if (result.endsWith("."))
				{
					result = result.substring(0, result.length() - 1);
					positions.imvEndPos--;
				}
				return result;
			}
		};
		parameterFinders.add(paramFinder);
		paramFinder = new MIRSimpleParameterFinder("$$", "", " .,;()[]+-=*/|\\\"'!`~%^&$#@?<>\t\n\r");
		parameterFinders.add(paramFinder);
		// The "~" finder is the only one given a non-empty second marker, "~", as in "~NAME~".
		paramFinder = new MIRSimpleParameterFinder("~", "~", " .,;()[]+-=*/|\\\"'!`%^&$#@?<>\t\n\r");
		parameterFinders.add(paramFinder);
		// Assigned once all three are built, so the inherited field holds exactly these finders in
		// the order they were added.
		imvParameterFinder = parameterFinders;
	}

	/**
	 * The name is upper-cased before the test, so ":udf.X" and ":UDF.X" both get native type
	 * "I.C"; every other unknown operation gets "I".
	 */
	public void startParsingUnknownOperation(MIROperationNode node)
	{
		String name = node.getName().toUpperCase();

		boolean isUDF = name.startsWith(":UDF.");

		if (isUDF)
			node.setNativeType("I.C");
		else
			node.setNativeType("I");
	}

	
	/**
	 * Logs one message per inherited parse-error entry, with its connection name and error count.
	 * The ODBC-specific message is used when the store system type is "ODBC" or "XML ODBC" in any
	 * letter case.
	 */
	public void logParseErrorEntriesInformatica()
	{
		for (ParseErrorEntry entry : (ArrayList<ParseErrorEntry>) (ArrayList) imvParseErrorEntries)
		{
			if (entry.imvStoreSystemType.equalsIgnoreCase("ODBC") || entry.imvStoreSystemType.equalsIgnoreCase("XML ODBC"))
			{
				MBI_IDES.MSG_PARSE_ERROR_ODBC.log(log, entry.imvConnectionName, Integer.toString(entry.imvErrorCount));
			}
			else
				MBI_IDES.MSG_PARSE_ERROR.log(log, entry.imvConnectionName, Integer.toString(entry.imvErrorCount));
		}
	}

	/**
	 * The same type, 9, is returned for every feature map; the map is not read.
	 */
	public int getTransformationExpressionDbType(MIRFeatureMap map)
	{
		return 9;
	}

	
	/**
	 * Climbs the parents of content while each parent has type 159. Returns the first ancestor
	 * whose own parent has element type 283, or null when the climb ends without such a match.
	 */
	MIRContent GetParentTaskContent(MIRContent content)
	{
		MIRContent c = content;
		while(c.getParent().isInstanceOf((short) 159) )
		{
			c = (MIRContent)c.getParent();
			if (c != null)
			{
				if (c.getParent() != null)
				{
					if (c.getParent().getElementType() == 283)
					{
						return c;
					}
				}
			}
			else
				return null;
		}
	    return null;
	}
	/**
	 * Called after a runtime model has been processed.
	 * @param runtimeModel
	 * @param callStackEntry
	 */
	public void onRuntimeCompleted(MIRModel runtimeModel, CallStackEntry callStackEntry)
	{
		// Only runtime models with native type "Mapping" are adjusted; every model still reaches
		// the base handling at the end.
		String diModelType = runtimeModel.getNativeType();
		if(diModelType.equals("Mapping"))
		{
			// A name that already contains a dot gets the design content name appended, e.g. "R.1"
			// with design "M" becomes "R.1.M"; names without a dot stay as they are.
			if (runtimeModel.getName().indexOf(".") > -1)
				runtimeModel.setName( runtimeModel.getName() + "." + ((MIRDiRuntimeContent) runtimeModel.getContent()).getDiDesignContent().getName());
			if(runtimeModel.getMetadataOrigin() != null)
			{
				MIRDiDesignContent designContent = ((MIRDiRuntimeContent)runtimeModel.getContent()).getDiDesignContent();
				String fullPath = "";
				MIRFolderContent parent = designContent;
				// Collects folder names upward while the parent is a "Folder" of type 157; names
				// are joined with "/" from outermost inward.
				while(parent.getParent() != null && parent.getParent().isInstanceOf((short) 157) &&
						 ((MIRFolderContent)parent.getParent()).getNativeType().equals("Folder"))
				{
					parent = (MIRFolderContent)parent.getParent();
					fullPath = fullPath.isEmpty() ? parent.getName() : parent.getName() + "/" + fullPath;
				}
				String path = designContent.getName();
				// The source is the runtime content name, " | ", then the folder path and design
				// name joined by ".". E.g. runtime "Run" with design "D" in folder "B" inside
				// folder "A" gives "Run | A/B.D", or "Run | D" when there are no folders.
				String src = ((MIRDiRuntimeContent)runtimeModel.getContent()).getName() + " | ";
				src += fullPath.isEmpty() ? path : fullPath + "." + path;
				runtimeModel.getMetadataOrigin().setSource(src);
			}
		}

		// Runs last, so the base class sees the adjusted name and origin.
		super.onRuntimeCompleted(runtimeModel, callStackEntry);
	}

	/**
	 * Finds the parameter definition for a given model; a definition found in the
	 * parameter context of the calling design content takes precedence.
	 * @param paramName to be resolved
	 * @param stackEntry (knows about invoking transformation and parent models)
	 * @param containingModel describes the model in which we search for parameters
	 * @return
	 */
	@Override
	protected MIRParameterDefinition getParameterDefinition(String paramName, CallStackEntry stackEntry,
			MIRDiModel containingModel)
	{
		MIRParameterDefinition resultParamDef = super.getParameterDefinition(paramName, stackEntry, containingModel);
		MIRFolderContent designContent = stackEntry.getModel().getContent();
		// A runtime content is replaced by its design content so that the context is found by the
		// design path.
		if(designContent.isInstanceOf((short) 283))
			designContent = ((MIRDiRuntimeContent)designContent).getDiDesignContent();
		
		// The key is the path minus its first seven characters, which is "/Models/" without its
		// final slash, e.g. "/Models/F/M" becomes "/F/M". If that context defines paramName, its
		// definition replaces the base result.
		MIRParameterContext paramContext = containingModel.getParameterContext(designContent.getPath(false).substring("/Models/".length()-1));
		if(paramContext != null && (paramContext.getParameterDefinition(paramName) != null) )
			resultParamDef = paramContext.getParameterDefinition(paramName);
		
		return resultParamDef;
	}

	/**
	 * Resolves the design parameter; when its value refers to another parameter and the
	 * definition belongs to a workflow, that parameter is looked up in the workflow model.
	 */
	@Override
	protected MIRParameterDefinition resolveDesignParameter(MIRElement element, String paramName,
			CallStackEntry stackEntry) throws MIRException
	{
		MIRParameterDefinition result = super.resolveDesignParameter(element,paramName,stackEntry);
		
		// for workflows we now lookup the parameter name
		if(result != null && result.getValue().startsWith("$"))
		{
			MIRObject parent = result.getParent();
			// for a workflow we can more cleverly get the parameter definition ...
			if(parent.isInstanceOf((short) 302) && parent.getRootModel().getNativeType().equals("Workflow"))
			{
				MIRParameterDefinition better = ((MIRDiModel)parent.getRootModel()).getParameterDefinition(result.getValue());
				if(better != null)
					result = better;
			}
		}
		return result;
	}
	/**
	 * finds the parameter in the parent-most model of the call stack.
	 * @param paramName
	 * @param stackEntry
	 * @return
	 * @throws MIRException
	 */
	protected MIRParameterDefinition getDesignParameter(String paramName, CallStackEntry stackEntry) throws MIRException
	{
		// First climbs to the outermost call-stack entry, counting the levels above the given
		// entry; the second loop then counts stackDepth down to 0 as it descends back.
		CallStackEntry stackStart = stackEntry;
		// find the stack toop
		int stackDepth = 0;
		while(stackStart.getPrev() != null)
		{
			stackStart = stackStart.getPrev();
			stackDepth++;
		}

		MIRParameterDefinition result = null;
		// and re-descend to the stackEntry
		int stackPot = 0;
		int tmpStackDepth = 0;
		
		//if it is a parameter from parent It must be 
		//containing the name separators " . "
		boolean parentParameterToBeImported = paramName.indexOf(".") > 0 ? true : false;



		while(stackStart != null)
		{
			tmpStackDepth = stackDepth;
			MIRDiModel model = stackStart.getModel();
			MIRParameterDefinition Def =  model.getParameterDefinition(paramName);
			if(Def != null)
			{
				if (result == null)
				{
					// A model's own definition is taken only at the given entry (depth 0) and only
					// if nothing was found yet, so a definition from an outer model's contexts
					// wins over it.
					if(tmpStackDepth == 0) //only search on the current depth
					{
						result = Def;
						stackPot = stackDepth;
					}
				}
			}
			MIRParameterContext paramContext = null;
			// Follows the embeddings of deeper entries through nested parameter contexts, and
			// stops where a context is missing; each hit replaces the earlier result. E.g. for
			// stack W, S, M with M given, the search covers W's context for S's embedding, then
			// its child context for M's, then S's context for M's, and finally M's own definition.
			for(CallStackEntry child = stackStart.getNext(); child != null; child = child.getNext())
			{
				String contextName = child.getEmbedding().getName();
				paramContext = paramContext == null ? model.getParameterContext(contextName): paramContext.getChildParameterContext(contextName);
				if(paramContext == null)
					break;
				--tmpStackDepth; //descend to the next level
				Def =  paramContext.getParameterDefinition(paramName);
				if(Def != null)
				{
					result = Def;
					stackPot = stackDepth;
				}
			}
			if(parentParameterToBeImported && result != null)
				return result;
			stackStart = stackStart.getNext();
			stackDepth--;
		}

		return result;
	}

	protected String getParameterValue(MIRElement parent, MIRParameterDefinition paramDefinition, MIRParameterDefinition usedParamDef)
	{
		// A missing definition yields "" and an empty value is returned as is. The native type
		// comes from usedParamDef when given, otherwise from the definition. For "date/time", a
		// value with a quote is kept, and an unquoted value containing "/", a space or "-" is
		// wrapped, e.g. "a-b" becomes "CONVERT(CHAR, 'a-b')".
		if(paramDefinition == null)
			return "";
		String value = paramDefinition.getValue();

		if(value.isEmpty())
			return value;
		String nativeType = usedParamDef != null ? usedParamDef.getNativeType() : paramDefinition.getNativeType();
		if(nativeType.equals("date/time"))
		{
			if(value.contains("'"))
				return value;
			if(value.contains("/") || value.contains(" ") || value.contains("-"))
			{
				return "CONVERT(CHAR, '"+value+"')";
			}
		}
		return value;
	}

	protected String getUsedParameterValue(MIRElement context, MIRUsedParameter param)
	{
		String result = param.getValue();
		if(result.isEmpty())
			return result;

		return result;
	}


	public String getDefaultRelationalStoreType()
	{
		return "ODBC";
	}
	
	protected int getModelProfileId(MIRModel model)
	{
		return Util.getModelProfileId(model);
	}
	public MIRFeature getFunctionReturnAttribute(MIRTransformation transformation, MIRExpressionNode exprNode)
	{
		String fName = exprNode.getName().toUpperCase();
		if (fName.startsWith(":LKP.") || fName.startsWith(":SEQ."))
		{
		}
		return null;
	}


	public String getFunctionReturnAttributeName(MIRExpressionNode node)
	{
		// The name is upper-cased for both matching and the result: ":lkp.T" gives ":LKP.T()",
		// ":seq.S" gives ":SEQ.S", and anything else gives "".
		String funcName = node.getName().toUpperCase();
		if (funcName.startsWith(":LKP."))
			return funcName + "()";
		else if(funcName.startsWith(":SEQ."))
			return funcName;

		return "";
	}

	public String getFunctionUpdateAttributeName(MIROperationNode node)
	{
		String funcName = node.getName().toUpperCase();
		// Only SETMAXVARIABLE, SETMINVARIABLE and SETCOUNTVARIABLE produce a name, built from the
		// first positional argument, e.g. "SETMAXVARIABLE($$V)". Any other function, or a call
		// with no arguments, gives "".
		if(funcName.compareToIgnoreCase("SETMAXVARIABLE") == 0 || funcName.compareToIgnoreCase("SETMINVARIABLE") == 0 ||
				funcName.compareToIgnoreCase("SETCOUNTVARIABLE") == 0)
		{
			List<MIRExpressionNode> nodes = node.getExpressionNodeByPosition();
			if(nodes.size() > 0)
			{
				MIRExpressionNode elem = (MIRExpressionNode)nodes.get(0);
				return funcName + "(" + elem.getName() + ")";
			}
		}
		return "";
	}

	public void getFunctionUpdateArguments(MIRTransformation transform, MIROperationNode node, ArrayList<MIRFeature> resultAttrs)
	{
		String funcName = node.getName().toUpperCase();
		if(funcName.compareToIgnoreCase("SETMAXVARIABLE") == 0 || funcName.compareToIgnoreCase("SETMINVARIABLE") == 0 ||
				funcName.compareToIgnoreCase("SETCOUNTVARIABLE") == 0)
		{
			List<MIRExpressionNode> nodes = node.getExpressionNodeByPosition();
			if(nodes.size() > 0)
			{
				MIRExpressionNode node0 = (MIRExpressionNode)nodes.get(0);
				// The argument counts only as an element node (type 111). The first element
				// referenced by its last name part is added to resultAttrs when non-null; in all
				// other cases the list is left untouched.
				if(node0.isInstanceOf((short) 111))
				{
					MIRElementNamePart part = null;
					List<MIRElementNamePart> parts = ((MIRElementNode)node0).getElementNamePartByPosition();
					if(parts.size() > 0)
					{
						part = parts.get(parts.size()-1);
						MIRFeature feat = (MIRFeature) part.getReferencedElements().first();
						if(feat != null)
							resultAttrs.add(feat);
					}
				}
			}			
		}		
	}	
	
	
	
	public String getTransformationTaskVariableName(MIRElement parent, String token)
	{
		String name = "";
		// Only parents of type 258, read as a MIRDiModel, are checked. A "$$" token is returned
		// when the model's variable data set has a feature of that exact name, and "" in all other
		// cases.
		if(! parent.isInstanceOf((short) 258))
			return name;
		if(token.startsWith("$$"))
		{
			MIRConnectionDataSet ds =((MIRDiModel)parent).getVariableConnectionDataSet();
			if(ds != null && ds.getFeature(token) != null)
				name = token;
		}
		return name;
	}

	public String getQueryParameterName(String name)
	{
		// A name wrapped in "?" with at least one character inside, e.g. "?P?", gives "P".
		// Otherwise a ":TU." prefix in any case is stripped, e.g. ":tu.X" gives "X"; anything
		// else, including "??", gives "".
		if (name.length() > 2 && name.startsWith("?") && name.endsWith("?"))
			name = name.substring(1, name.length() - 1);
		else
		{
			if (name.toUpperCase().startsWith(":TU."))
				name = name.substring(4);
			else
				name = "";
		}
		return name;
	}

	/**
	 * Reads a layout from the operation string only when the transformation has type 220. The
	 * tokens are, in order: schema name, descriptor kind, code page, date format, decimal
	 * separator, rows to skip, null string and trim flag. Delimited files then add delimiter,
	 * escape character and preserve flag. Missing trailing tokens leave defaults. Returns the
	 * schema name, or "" when there is no layout.
	 */
	public String processFlatFileQuery(MIRClassifierMap classifierMap)
	{
		String schemaName = "";
		String layout = classifierMap.getOperation();
		if (layout != null && !layout.isEmpty() &&
				classifierMap.getTransformation().isInstanceOf((short) 220))
		{
			int num;
			int readFixedWidthLengths = 0;
			MIRFlatFileDescriptor flatFileDesc = null;
			EscapedStringTokenizer tokenizer = new EscapedStringTokenizer(layout);

			schemaName = tokenizer.getNextToken();
			String token = tokenizer.getNextToken();
			if (token == null)
				return schemaName;
			// A layout holding only a schema name is returned without changing the map. Kind 326
			// builds a fixed-width descriptor, 325 a delimited one, and any other number returns
			// null. A non-numeric kind or skip count throws NumberFormatException.
			num = Integer.parseInt(token);
			token = null;
			if (num == 326)
				flatFileDesc = new MIRFixedWidthFileDescriptor();
			else if (num == 325)
				flatFileDesc = new MIRDelimitedFileDescriptor();
			else
				return null;
			token = tokenizer.getNextToken();
			flatFileDesc.setCodePage(token);
			token = tokenizer.getNextToken();
			if (token != null)
				flatFileDesc.setDateFormat(token);
			token = tokenizer.getNextToken();
			if (token != null)
				flatFileDesc.setDecimalSeparator(token);
			token = tokenizer.getNextToken();
			if (token != null)
				flatFileDesc.setFirstRowsToSkip(Integer.parseInt(token));
			token = tokenizer.getNextToken();
			if (token != null)
				flatFileDesc.setNullCharacterString(token);
			token = tokenizer.getNextToken();
			if (token != null)
				flatFileDesc.setTrimSpaces(Boolean.parseBoolean(token));
			if (flatFileDesc.isInstanceOf((short) 326))
			{
				// prefix and suffix lengths are currently not read from the layout
				if (readFixedWidthLengths > 0)
				{
					token = tokenizer.getNextToken();
					((MIRFixedWidthFileDescriptor)flatFileDesc).setPrefixLength(Integer.parseInt(token));
				}
				if (readFixedWidthLengths > 0)
				{
					token = tokenizer.getNextToken();
					((MIRFixedWidthFileDescriptor)flatFileDesc).setSuffixLength(Integer.parseInt(token));
				}
			}
			else if (flatFileDesc.isInstanceOf((short) 325))
			{
				token = tokenizer.getNextToken();
				if (token != null)
					((MIRDelimitedFileDescriptor)flatFileDesc).setDelimiter(token);
				token = tokenizer.getNextToken();
				if (token != null)
					((MIRDelimitedFileDescriptor)flatFileDesc).setEscapeCharacter(token);
				token = tokenizer.getNextToken();
				if (token != null)
					((MIRDelimitedFileDescriptor)flatFileDesc).setPreserveDelimiters(Boolean.parseBoolean(token));
			}

			// After parsing, the operation is cleared, and the new descriptor replaces any
			// flat-file descriptor the transformation already had.
			classifierMap.setOperation("");
			//
			// remove old flat file descriptor
			//
			MIRConnectedTransformation connectedTransformation =
					(MIRConnectedTransformation)classifierMap.getTransformation();
			MIRFlatFileDescriptor old = connectedTransformation.getFlatFileDescriptor();
			if (old != null)
				old.delete();
			connectedTransformation.addFlatFileDescriptor(flatFileDesc);
		}
		return schemaName;
	}
	
	protected RuntimeProcessor createRuntimeProcessor(DesignTreeProcessor processor,
			DesignTreeEmbedding embedding,
			TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> paramDefs,
			int etlProfile,
			MIRDirectoryStructureModel dsm,
			TreeMap<String, MIRStoreModel> imvSdkStores,
			MIRDiDesignContent _dsrc, CallStackEntry entry)
	{
		// All arguments are passed through unchanged to the Informatica-specific runtime
		// processor.
		return new InfaRuntimeProcessor(processor, embedding, paramDefs, etlProfile, dsm, imvSdkStores, _dsrc, entry);
	}
	
	public static class InfaRuntimeProcessor extends RuntimeProcessor
	{
		Set<String> resolvedStrings=new HashSet<String>();
		public InfaRuntimeProcessor(DesignTreeProcessor processor, DesignTreeEmbedding embedding,
				                    TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> paramDefs,
				                    int etlProfile,
				                    MIRDirectoryStructureModel dsm,
				                    TreeMap<String, MIRStoreModel> imvSdkStores, MIRDiDesignContent _dsrc,
									CallStackEntry entry)
		{
			super(processor, embedding, paramDefs, etlProfile, dsm, imvSdkStores, _dsrc, entry);
		}
		protected EtlFeatureExpressionParser createEltExpressionParser(int dbType)
		{
			// The parser is built for the given database type and reports case-insensitive
			// collation on every call.
			return new EtlFeatureExpressionParser(imvProcessor, imvParserType, dbType)
			{
				public CollationMode getCollationMode()
				{
					return CollationMode.CaseInsensitive;
				}
			};
		}
	}

}
