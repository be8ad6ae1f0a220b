/*
 * Converts the XML elements that describe data-integration transformations into MIR model objects:
 * transformations, data sets, attributes, classifier maps and feature maps inside one DI model.
 * createTransformation reads each element's native type and hands it to a builder for that kind.
 * Every builder first calls processTransformation to register and name the transformation, then
 * turns interface elements into input or output data sets and links fields through classifier and
 * feature maps. Reader, writer and lookup builders resolve referenced data objects through the
 * importer's shared static idsMap and build connection data sets from table or flat-file
 * definitions. Table and schema names can become internal parameter definitions on the model, and
 * each unsupported type is warned about once through a static string.
 */
package MITI.bridges.Informatica.Developer.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.sdk.MIRAggregationTransformation;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRCustomTransformation;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilteringTransformation;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRJoinTransformation;
import MITI.sdk.MIRLookupTransformation;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRSequenceGeneratorTransformation;
import MITI.sdk.MIRSortingTransformation;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRUnionTransformation;
import MITI.sdk.MIRWriterTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.w3c.dom.Element;

/**
 * Holds only static builders. Its one piece of mutable state is the static unsupported-type list,
 * so warnings are suppressed across every call made while the class stays loaded, not once per
 * model.
 */
public class TransformationProcessor
{
	/**
	 * Suffix of internal schema parameter names built by createInternalParameter. A port named
	 * Read_T gives $Read_T.SchemaName, and a clashing value gives a numbered name such as
	 * $Read_T.SchemaName2.
	 */
	public static final String INTERNAL_SCHEMANAME = "SchemaName";
	/**
	 * Suffix of internal table parameter names, used the same way: $Read_T.TableName, then
	 * $Read_T.TableName2, $Read_T.TableName3 for further distinct values on the same port.
	 */
	public static final String INTERNAL_TABLENAME = "TableName";
	/**
	 * Concatenation of quoted selector names that have already been warned about, for example
	 * "XyzTx""AbcTx". The quotes make the indexOf test match whole names, so a warned "AbcTx" does
	 * not hide a later unsupported "Tx". The string is never cleared.
	 */
	private static String listOfUnsuportedTransformations = "";

	/**
	 * Common first step of every builder. It adds the transformation to the model before any data
	 * set exists, because later steps (createTable, the data-object processors) call getDiModel()
	 * on the transformation. It copies names and descriptions from p_MirTxElement and registers
	 * p_Tx against p_Element through Util.putMappetObject.
	 */
	static void processTransformation( MIRDiModel p_DiModel, MIRTransformation p_Tx, org.w3c.dom.Element p_MirTxElement, org.w3c.dom.Element p_Element )
	{
		p_DiModel.addTransformation(p_Tx);
		Util.setNamesAndDescriptions(p_MirTxElement, p_Tx);
		Util.putMappetObject(p_Tx, p_Element);

		// The name set by setNamesAndDescriptions is saved as the technical name before the next
		// line replaces it with the decoded name attribute of p_Element. Swapping the two lines
		// would store the decoded name in both.
		p_Tx.setTechnicalName(p_Tx.getName());
		p_Tx.setName(Util.getDecodedString(p_Element, "name"));
	}

	/**
	 * Соединяет список колонок функцией p_sFunction
	 * @param p_sFunction
	 * @param p_Class Класс полей которых, используется в функции
	 * @param p_Feature Поле, мапинг которого таким способом, опеределяется
	 * @return
	 */
	static MIRFeatureMap linkColumnAsFunc(String p_sFunction, MIRClassifier p_Class, MIRFeature p_Feature)
	{
		// Builds an expression that applies p_sFunction to every feature of p_Class as bracketed
		// physical names, then appends it to the operation of the feature map that targets
		// p_Feature. Example: function SUM over features X and Y gives SUM([X],[Y]). The method
		// also makes sure a classifier map from p_Class into p_Feature's classifier exists and
		// owns that feature map.
		String l_sFields = "";

		// Iterates the classifier's features in the order of its sorted set. The double cast only
		// turns the raw set into a typed one; nothing is copied or filtered.
		for (MIRFeature fldFeature : (SortedSet<MIRFeature>) (SortedSet) p_Class.getFeatures())
		{
			if (!l_sFields.isEmpty())
				l_sFields += ",";

			l_sFields += "[";
			l_sFields += MIRBridgeLib.getPhysicalName(fldFeature);
			l_sFields += "]";
		}

		// A classifier with no features leaves the text empty, so no FUNC() wrapper with an empty
		// argument list is produced.
		if (!l_sFields.isEmpty())
			l_sFields = p_sFunction + "(" + l_sFields + ")";

		// Reuses the feature map that already targets p_Feature. Repeated calls for several source
		// classes therefore accumulate in one operation instead of creating competing maps for the
		// same destination.
		MIRFeatureMap l_fmFeatureMap = p_Feature.getDestinationOfFeatureMap();

		if (l_fmFeatureMap == null)
		{
			// A freshly created map is not yet owned by any classifier map. It is attached further
			// down, once the classifier map has been found or created.
			l_fmFeatureMap = new MIRFeatureMap();
			l_fmFeatureMap.addDestinationFeature(p_Feature);
		}

		String l_sExOp = l_fmFeatureMap.getOperation();

		// Joins the old and new expressions with a plus sign. Example: existing operation SUM([A])
		// and new text SUM([B]) become SUM([A]) + SUM([B]).
		if (!l_sExOp.isEmpty())
			l_sFields = l_sExOp + " + " + l_sFields;

		l_fmFeatureMap.setOperation(l_sFields);

		MIRClassifier l_Class = p_Feature.getClassifier();

		// Кассифаер мапа
		MIRClassifierMap l_ClfMap = p_Feature.getClassifier().getDestinationOfClassifierMap();

		// When the destination classifier already has an incoming classifier map, p_Class is added
		// as one more source only if it is not already one, so repeated calls do not duplicate
		// sources.
		if(l_ClfMap != null)
		{
			if(!l_ClfMap.containsSourceClassifier(p_Class))
				l_ClfMap.addSourceClassifier(p_Class);
		}
		else
		{
			// New classifier map from p_Class into the feature's own classifier. Where it is
			// stored depends on the owners of the two classifiers, tested below.
			l_ClfMap = new MIRClassifierMap();
			l_ClfMap.addSourceClassifier(p_Class);
			l_ClfMap.addDestinationClassifier(l_Class);

			MIRObject l_Parent1 = p_Class.getParent();
			MIRObject l_Parent2 = l_Class.getParent();

			// 79: transformation, 258: DI model
			if ((l_Parent1.isInstanceOf((short) 79))
					&& (l_Parent2.isInstanceOf((short) 79)))
			{
				// If both classifiers sit in the same transformation, the map stays local to it.
				// If they sit in different transformations, it goes on the DI model of the
				// source's transformation, so it can span both.
				if (l_Parent1 == l_Parent2)
				{
					((MIRTransformation)l_Parent1).addClassifierMap(l_ClfMap);
				}
				else
				{
					((MIRTransformation)l_Parent1).getDiModel().addClassifierMap(l_ClfMap);
				}
			}
			else if (l_Parent1.isInstanceOf((short) 258))
			{
				((MIRDiModel)l_Parent1).addClassifierMap(l_ClfMap);
			}
			else if (l_Parent2.isInstanceOf((short) 258))
			{
				((MIRDiModel)l_Parent2).addClassifierMap(l_ClfMap);
			}
			else
			{
				assert (false); // should never happen
			}

		}

		// Only a feature map that no classifier map owns yet is added. A map reused from an
		// earlier call is therefore not attached a second time.
		if (l_fmFeatureMap.getClassifierMap() == null)
		{
			l_ClfMap.addFeatureMap(l_fmFeatureMap);
		}

		// Returned so the caller can add source features or further adjust the operation on the
		// same map.
		return l_fmFeatureMap;
	}

	/**
	 * Sorts the list returned by getFeatureByPosition(). Features with no feature map in either
	 * direction come first, then mapped ones, and each group is ordered by ascending
	 * getPosition(). Example: positions 1 mapped, 2 unmapped, 3 unmapped give the order 2, 3, 1.
	 */
	static void sortByFeatureMap(MIRTransformationDataSet p_TxDs)
	{
		//Необходимо воссоздать порядок столбцов как в оригинале.
		//На основе множества FeatureMap будет воссоздана последовательность
		//для входных и выходных полей
		Collections.sort(
				p_TxDs.getFeatureByPosition(), new Comparator<MIRFeature>() {
					@Override
					public int compare(MIRFeature p_Feature1, MIRFeature p_Feature2) {
						int l_pos1 = p_Feature1.getPosition();
						int l_pos2 = p_Feature2.getPosition();

						// A feature counts as mapped when it is the destination of a feature map
						// or the source of at least one.
						boolean l_bMapped1 = ((p_Feature1.getDestinationOfFeatureMap() != null) || (p_Feature1.getSourceOfFeatureMapCount() > 0));
						boolean l_bMapped2 = ((p_Feature2.getDestinationOfFeatureMap() != null) || (p_Feature2.getSourceOfFeatureMapCount() > 0));

						//Unmapped fields are first
						int l_Res = (l_bMapped1?1:0) - (l_bMapped2?1:0);
						// Unmapped minus mapped gives -1, which puts unmapped first. Equal mapping
						// states fall through to the position comparison.
						if ( l_Res != 0 )
							return l_Res;

						l_Res = l_pos1 - l_pos2;

						if (l_Res != 0)
							return l_Res;

						return 1;
					}
				});
	}

	//Data Masking
	static MIRCustomTransformation createDataMasking(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Builds a custom transformation from the dmGroups interfaces, each filled with its
		// dmPorts fields. Interfaces flagged output become output data sets and input-only ones
		// become input data sets. Masked output ports are linked back to the input port with the
		// same name minus the out_ prefix. When exactly one output data set exists, every input
		// data set is also linked to it by field name.
		MIRCustomTransformation l_Tx = new MIRCustomTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		//Creating input and output dataset
		java.util.List<org.w3c.dom.Element> l_DTDataIpnterfactes = Util.getChildElements(p_Tx, "dmGroups", "IDMTransformationDataInterface");
		for (org.w3c.dom.Element l_Interface : l_DTDataIpnterfactes)
		{
			String l_sName = Util.getDecodedString(l_Interface, "name");

			// An interface flagged both input and output is treated as output only. One flagged
			// neither still gets its fields but is never added to the transformation.
			boolean bInput = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));

			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			l_TxDs.setName(l_sName);

			if (bOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (bInput && !bOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			//Filling input output attributes
			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface, "dmPorts", "IDMTransformationField");
			for (org.w3c.dom.Element l_Field : l_Fields)
			{
				String l_sMaskingTypeName = l_Field.getAttribute("maskingType");

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
				l_TxDs.addFeature(l_TxAttr);

				// Only output ports with a non-empty maskingType are linked here. Unmasked ports
				// rely on the name-based linking done after the loop.
				if (bOutput && (!l_sMaskingTypeName.isEmpty()))
					// Выходной порт в который что-то писали
				{
					// Найдем первый входной порт
					if (l_Tx.getInputTransformationDataSetCount() > 0)
					{
						// Only the first input data set in the set's ordering is searched. If no
						// input interface has been read before this output interface, the count is
						// zero and the port stays unlinked here.
						MIRTransformationDataSet l_FirstTxDB = (MIRTransformationDataSet) l_Tx.getInputTransformationDataSets().first();

						// Найдем в этом множестве порт с таким же именем без префикса
						MIRTransformationDataAttribute l_Attr = (MIRTransformationDataAttribute)l_FirstTxDB.getFeature(l_TxAttr.getName().substring("out_".length()));

						if (l_Attr != null)
						{
							DesignTreeProcessor.linkAttributes(l_Attr, l_TxAttr, null);
						}
					}
				}
			}
		}

		// Linking by name needs one unambiguous target. With zero or several output data sets, no
		// input data set is linked in this step.
		if (l_Tx.getOutputTransformationDataSetCount() == 1)
		{
			MIRClassifier l_FullMap = (MIRClassifier) l_Tx.getOutputTransformationDataSets().first();

			//И внешние сопоставления полей
			for (MIRTransformationDataSet l_TxDs : (SortedSet<MIRTransformationDataSet>) (SortedSet) l_Tx.getInputTransformationDataSets())
			{
				Util.linkFeaturesByName(l_TxDs, l_FullMap);
			}
		}

		return l_Tx;
	}

	//Sql transform
	static MIRGenericConnectedTransformation createSQL(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
			throws MIRException
	{
		// Models the SQL transformation as a generic connected transformation. Its QUERY OUTPUT
		// connection data set receives the query result through a classifier map whose operation
		// is the SQL text. Output ports named <input>_output pass data through from the input port
		// of that name. SQLError and NumRowsAffected are moved to the end, and every other output
		// port gets a twin column in QUERY OUTPUT linked to it.
		MIRGenericConnectedTransformation l_Tx = new MIRGenericConnectedTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		String l_sSqlQuery  = Util.getDecodedString(p_Tx, "sqlQuery");

		//Creating a dataset for the query output
		MIRConnectionDataSet l_QueryDS = new MIRConnectionDataSet();

		l_QueryDS.setName("QUERY OUTPUT");
		// Created before the interfaces are read, because the loop below adds query result columns
		// to it.
		l_Tx.addConnectionDataSet(l_QueryDS);

		//Get the input and output tables
		List<org.w3c.dom.Element> l_SqlInterfaces = Util.getChildElements(p_Tx, "sqlInterfaces", "SqlDataInterface");
		List<org.w3c.dom.Element> l_SqlFields;


		MIRTransformationDataAttribute l_SqlErrorFeature      = null;
		MIRTransformationDataAttribute l_NumRowsAffectedFeature = null;

		for (org.w3c.dom.Element l_Iface: l_SqlInterfaces)
		{
			String l_sName = Util.getDecodedString(l_Iface, "name");

			// Same direction rule as the other builders: output wins when both flags are set, and
			// an interface with neither flag is filled but left unattached.
			boolean bIsInput  = Util.getBooleanValue(l_Iface.getAttribute("input"));
			boolean bIsOutput = Util.getBooleanValue(l_Iface.getAttribute("output"));

			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			l_TxDs.setName(l_sName);

			if (bIsOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (bIsInput && !bIsOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			//Filling in with the appropriate attributes input output
			l_SqlFields = Util.getChildElements(l_Iface, "sqlFields", "SqlField");

			for (org.w3c.dom.Element l_SqlField: l_SqlFields)
			{
				MIRTransformationDataAttribute l_Attr = Util.createTransformationDataAtribute(p_DiModel, l_SqlField, "INFORMATICA DEVELOPER");
				l_TxDs.addFeature(l_Attr);

				if (bIsOutput) //Output fields are linked to the query data set
				{
					// Порты, привязанные к входным портам, имеют имя {имя_входного_порта}_output
					// и сопоставляются со входным портом по имени

					if (l_Attr.getName().endsWith("_output"))
					{
						if (l_Tx.getInputTransformationDataSetCount() > 0)
						{
							MIRTransformationDataSet l_Ds = (MIRTransformationDataSet) l_Tx.getInputTransformationDataSets().first();
							// Removes the seven-character _output suffix to name the input port.
							// Example: CUST_ID_output is looked up as CUST_ID in the first input
							// data set.
							String l_sSinkFeatureName = l_Attr.getName().substring(0, l_Attr.getName().length() - "_output".length());

							MIRTransformationDataAttribute l_FoundFeather = (MIRTransformationDataAttribute) l_Ds.getFeature(l_sSinkFeatureName);

							if (l_FoundFeather != null)
							{
								DesignTreeProcessor.linkAttributes(l_FoundFeather, l_Attr, null);
							}
						}
					}
					else
					{
						// SQLError and NumRowsAffected come from the transformation itself, not
						// from the query, so they get no QUERY OUTPUT twin. They are only
						// remembered so they can be moved to the end.
						if (l_Attr.getName().equals("SQLError"))
						{
							l_SqlErrorFeature = l_Attr;
						}
						else
							if (l_Attr.getName().equals("NumRowsAffected"))
							{
								l_NumRowsAffectedFeature = l_Attr;
							}
							else
							{
								// Built from the same XML field as the output port, so the query
								// column gets the same name and type. The link makes QUERY OUTPUT
								// the source of that port.
								MIRConnectionDataAttribute l_ConnAttr = Util.createConnectionDataAtribute(p_DiModel, l_SqlField, "INFORMATICA DEVELOPER");
								l_QueryDS.addFeature(l_ConnAttr);

								// привязка полей запроса
								DesignTreeProcessor.linkAttributes(l_ConnAttr, l_Attr, null);
							}
					}

				}
			}
		}

		// Moves the port to its classifier's feature count, so with 5 features it gets position 5.
		// This runs after all fields exist, so the count is final.
		if (l_SqlErrorFeature != null)
		{
			l_SqlErrorFeature.setPosition((short)l_SqlErrorFeature.getClassifier().getFeatureCount());
		}

		if (l_NumRowsAffectedFeature != null)
		{
			// Applied after SQLError. If both ports exist they receive the same count-based
			// position, and the ordering between them is left to the data set.
			l_NumRowsAffectedFeature.setPosition((short)l_NumRowsAffectedFeature.getClassifier().getFeatureCount());
		}

		// в выражении запроса используются номера позиций
		l_Tx.setPositionBasedQuery(true);

		//Creating a classifier map with the query as operation.
		MIRClassifierMap l_ClassMap = new MIRClassifierMap();
		// The classifier map is owned by the transformation. It gets a source only when an input
		// data set exists; otherwise the SQL text alone is its operation.
		l_Tx.addClassifierMap(l_ClassMap);
		l_ClassMap.addDestinationClassifier(l_QueryDS);
		l_ClassMap.setOperation(l_sSqlQuery);

		//The first input data set is the query source
		if (l_Tx.getInputTransformationDataSetCount() > 0)
		{
			l_ClassMap.addSourceClassifier
			(
					(MIRClassifier) l_Tx.getInputTransformationDataSets().first()
			);
		}

		return l_Tx;
	}

	//Generic data transformation Unknown
	static MIRGenericTransformation createGeneric(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Fallback for ExternalCallTx and for every type without a dedicated builder. Only the
		// shared registration and naming are done, so the result has no data sets or maps.
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();

		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		return l_Tx;
	}

	/**
	 * Custom data transformation
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRGenericTransformation createCustomData(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Resolves the data object first from an embedded anonymousDso, otherwise from the dso
		// reference in idsMap. Without either, the data sets are still created but stay empty.
		// Each field's type id selects a ComplexType of the data object, whose structural features
		// become the data set's attributes. An HPort found for a feature can supply its physical
		// name from the HPort path.
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();

		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		String l_sDsoRefId          = p_Tx.getAttribute("dso");
		Element l_EnbDSO = Util.getElementsFirst(p_Tx, "anonymousDso");
		// An embedded data object takes precedence over the reference. An empty dso attribute
		// leaves l_EnbDSO null, and no attributes are created.
		if( l_EnbDSO == null && !l_sDsoRefId.isEmpty())
		{
			l_EnbDSO = MIRInformaticaDeveloperImport.idsMap.get(l_sDsoRefId);
		}

		//Creating data sets.
		java.util.List<org.w3c.dom.Element> l_DTDataIpnterfactes = Util.getChildElements(p_Tx, "cdtDataInterfaces", "CustomDataTxDataInterface");
		for (org.w3c.dom.Element l_Interface : l_DTDataIpnterfactes)
		{
			boolean bInput = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));
			// The interface's imx:id is kept as the data set's native id, so it can later be found
			// by its XML id.
			String l_sNativeId = l_Interface.getAttribute("imx:id");

			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			l_TxDs.setNativeId(l_sNativeId);

			Util.setNamesAndDescriptions(l_Interface, l_TxDs);

			if (bOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (bInput && !bOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			//Fill in the data sets
			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface, "cdtFields", "CustomDataTxField");
			for (org.w3c.dom.Element l_Field : l_Fields)
			{
				// The field's type attribute is the id of a ComplexType inside the data object. A
				// field whose type is not found adds no attributes.
				String l_sTypeID = Util.getDecodedString(l_Field,"type");

				if (l_EnbDSO != null)
				{
					//Search the type in the list of integrated data types
					Element l_DsoType = Util.getChildElementsFilteredFirst(l_EnbDSO, "ownedCapabilityTypes", "ComplexType", "imx:id", l_sTypeID);

					if (l_DsoType != null)
					{
						for (org.w3c.dom.Element structFeature : Util.getChildElements(l_DsoType, "features", "StructuralFeature"))
						{
							MIRTransformationDataAttribute l_Attribute = Util.createTransformationDataAtribute(p_DiModel, structFeature, "INFORMATICA DEVELOPER");

							l_TxDs.addFeature(l_Attribute);

							getNestedPort(p_Element, structFeature.getAttribute("imx:id"));

							// Looks for the HPort bound to this feature in the data object's h2r
							// groups. The HPort's path, when present, replaces the physical name.
							Element l_Port = getHPort(l_EnbDSO, structFeature.getAttribute("imx:id"));

							if (l_Port != null)
							{
								String l_sPath = Util.getElementAttribute(l_Port, "path", "path");
								if (l_sPath != null && !l_sPath.isEmpty())
								{
									l_sPath = Util.getDecodedString(l_sPath);
									// Key paths starting with INFA:Key( are left alone, so the
									// attribute keeps the physical name given by
									// createTransformationDataAtribute.
									if (!l_sPath.startsWith("INFA:Key("))
									{
										// Example: the decoded path /json:order/json:id becomes
										// .order.id, and then order.id once the leading dot is
										// dropped.
										l_sPath = l_sPath.replace("/json:", ".");
										if (l_sPath.startsWith("."))
											l_sPath = l_sPath.substring(1);

										l_Attribute.setPhysicalName(l_sPath);
									}
								}
							}
						}
					}
				}
			}
		}
		return l_Tx;
	}

	/**
	 * Merge transformation
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRTransformation createMerge(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Builds one input and one output data set joined by a single classifier map, and adds
		// interface fields to whichever side their flags choose. Each MergeStrategy then becomes a
		// feature map named after the strategy. Its destination is the output field named under
		// outputs, its sources are the input fields under inputs, and its operation is function(a,
		// b).
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		//Creating data sets.
		MIRTransformationDataSet l_Input = new MIRTransformationDataSet();
		l_Tx.addInputTransformationDataSet(l_Input);

		MIRTransformationDataSet l_Output = new MIRTransformationDataSet();
		l_Tx.addOutputTransformationDataSet(l_Output);

		MIRClassifierMap l_Map = new MIRClassifierMap();

		l_Tx.addClassifierMap(l_Map);
		l_Map.addSourceClassifier(l_Input);
		l_Map.addDestinationClassifier(l_Output);

		java.util.List<org.w3c.dom.Element> l_Ifaces = Util.getChildElements(p_Tx, "mergeDataInterface", "MergeDataInterface");
		for (org.w3c.dom.Element l_Interface : l_Ifaces)
			// there are only input and output datasets in MERGE transformation
		{
			String  l_sDSName = Util.getDecodedString(l_Interface, "name");
			boolean l_bInput  = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean l_bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));

			MIRTransformationDataSet l_DS = null;

			if (l_bOutput)
			{
				l_Output.setName(l_sDSName);
				l_DS = l_Output;
			}

			// An interface flagged both input and output ends up as the input, because this branch
			// runs second and overwrites l_DS. Both data sets then carry its name.
			if (l_bInput)
			{
				l_Input.setName(l_sDSName);
				l_DS = l_Input;
			}

			if (l_DS != null)
			{
				//Fill in the data sets
				java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface, "mergeFields", "MergeField");
				for (org.w3c.dom.Element l_Field : l_Fields)
				{
					// Rule-typed fields first get their generated attributes from the field map
					// spec, so those land in the data set before the field itself.
					processFieldRefs(l_Field, p_Element, l_DS);

					MIRTransformationDataAttribute l_DSFeature = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
					l_DS.addFeature(l_DSFeature);
				}
			}
		}

		//generate field mappings from the merge strategies
		java.util.List<org.w3c.dom.Element> l_Strategies = Util.getChildElements(p_Tx, "strategies", "MergeStrategy");
		for(org.w3c.dom.Element l_Strategy : l_Strategies)
		{
			String l_name = l_Strategy.getAttribute("name");

			String l_function = Util.getDecodedString(l_Strategy, "function");

			// Keeps only the last slash or dot segment of the function name: com.x.Concat or
			// lib/Concat gives Concat. A separator at index 0, or as the last character, leaves
			// the text whole.
			int index = l_function.lastIndexOf("/");
			if( index < 0 )
				index = l_function.lastIndexOf(".");
			if( index > 0 && (index+1) < l_function.length() )
				l_function = l_function.substring(index+1);
			String l_joinChar = Util.getDecodedString(l_Strategy, "joinChar");
			String l_description = Util.getDecodedString(l_Strategy, "description");

			org.w3c.dom.Element output = Util.getChildElementsFirst(l_Strategy, "outputs", "FieldParameter");

			MIRFeature l_newFeature = null;

			// Output and input fields are referenced by XML id and matched against the native ids
			// of the attributes created above. A strategy whose output id is not found adds no
			// feature map.
			String l_feachName = output.getAttribute("field");

			l_newFeature = Util.findFeatureByNativeId(l_Output, l_feachName);

			if( l_newFeature != null )
			{
				l_newFeature.setDescription(l_description);
				// joinChar is stored inside brackets so leading or trailing spaces stay visible.
				// Example: a comma followed by a space is stored as [, ].
				Util.CreateTxUdp(l_newFeature, "joinChar", "["+l_joinChar+"]");

				MIRFeatureMap l_FieldMap = new MIRFeatureMap();
				l_Map.addFeatureMap(l_FieldMap);

				l_FieldMap.setName(l_name);
				l_FieldMap.addDestinationFeature(l_newFeature);

				// значение мапинга
				String strParameters = "";

				java.util.List<org.w3c.dom.Element> inputParams = Util.getChildElements(l_Strategy, "inputs", "FieldParameter");
				for( org.w3c.dom.Element input : inputParams )
				{
					l_feachName = input.getAttribute("field"); // name of feature
					MIRFeature l_inputFeature = Util.findFeatureByNativeId(l_Input, l_feachName);
					// Unresolved input ids are skipped. They are neither sources of the map nor
					// entries in the parameter list, so they leave no gap.
					if( l_inputFeature != null )
					{
						l_FieldMap.addSourceFeature(l_inputFeature);
						if( !strParameters.isEmpty() )
							strParameters += ", ";
						strParameters +=  l_inputFeature.getName();
					}
				}

				// Example: function Concat with inputs FIRST and LAST gives Concat(FIRST, LAST). A
				// strategy with no resolved inputs gives Concat().
				String l_operation = String.format("%s(%s)", l_function, strParameters);
				l_FieldMap.setOperation( l_operation );
			}
		}
		return l_Tx;
	}

	/**
	 * Consolidation transformation
	 * @param p_DiModel
	 * @param p_Tx
	 * @param p_Element
	 * @return
	 */
	private static MIRTransformation createConsolidation(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Uses the same input, output and classifier-map skeleton as the merge builder. A
		// groupField adds a GROUP BY CONDITION feature fed by that input field. Field mappings
		// come either from a script, which is stored only as UDPs with strategy Advanced, or from
		// ConsolidationConfiguration elements.
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		//Creating data sets.
		MIRTransformationDataSet l_Input = new MIRTransformationDataSet();
		l_Tx.addInputTransformationDataSet(l_Input);

		MIRTransformationDataSet l_Output = new MIRTransformationDataSet();
		l_Tx.addOutputTransformationDataSet(l_Output);

		MIRClassifierMap l_Map = new MIRClassifierMap();

		l_Tx.addClassifierMap(l_Map);
		l_Map.addSourceClassifier(l_Input);
		l_Map.addDestinationClassifier(l_Output);

		java.util.List<org.w3c.dom.Element> l_Ifaces = Util.getChildElements(p_Tx, "consolidationDataInterface", "ConsolidationDataInterface");
		for (org.w3c.dom.Element l_Interface : l_Ifaces)
		{
			String  l_sName = l_Interface.getAttribute("name");

			String  l_IOutput = l_Interface.getAttribute("output");
			String  l_IInput  = l_Interface.getAttribute("input");

			MIRTransformationDataSet l_DS = null;

			// Input wins over output when both are set. The attribute is read with
			// Boolean.parseBoolean, so only a case-insensitive true counts.
			if (!l_IInput.isEmpty() && Boolean.parseBoolean(l_IInput))
			{
				l_DS = l_Input;
			}
			else if (!l_IOutput.isEmpty() && Boolean.parseBoolean(l_IOutput))
			{
				l_DS = l_Output;
			}

			if (l_DS != null)
			{
				// The name is set once per interface, so a later interface with the same direction
				// renames the data set and adds its fields to it.
				l_DS.setName(l_sName);

				//Fill in the data sets
				for (org.w3c.dom.Element l_Field : Util.getChildElements(l_Interface, "consolidationFields", "ConsolidationField"))
				{
					processFieldRefs(l_Field, p_Element, l_DS);

					MIRTransformationDataAttribute l_DSFeature = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
					l_DS.addFeature(l_DSFeature);
				}
			}
		}

		// creating group by field
		String l_sGroupField = p_Tx.getAttribute("groupField");
		if(!l_sGroupField.isEmpty())
		{
			//create groupby mapping
			MIRCondition l_group_by = new MIRCondition();
			l_group_by.setName("GROUP BY CONDITION");
			l_Output.addFeature(l_group_by);

			MIRFeatureMap l_map = new MIRFeatureMap();
			l_map.addDestinationFeature(l_group_by);

			MIRFeature l_sourceGroupByField = Util.findFeatureByNativeId(l_Input, l_sGroupField);
			l_map.addSourceFeature( l_sourceGroupByField );

			l_Map.addFeatureMap( l_map );
		}

		String script = p_Tx.getAttribute("script");
		if( script.isEmpty() )
		{
			java.util.List<Element> consolidationConfigurations = Util.getChildElements(p_Tx, "consolidationConfigurations", "ConsolidationConfiguration");
			// With exactly one configuration, inputFields and outputFields are space-separated id
			// lists paired by index, and the operation is recorded once as the Strategy UDP.
			// Example: inputs a b c with outputs x y pair a with x and b with y; c is dropped
			// because the shorter list ends the loop.
			if (consolidationConfigurations.size()==1)
			{
				org.w3c.dom.Element config = consolidationConfigurations.get(0);
				String strInputFields = config.getAttribute("inputFields");
				String strOutputFields = config.getAttribute("outputFields");
				String strOperation = config.getAttribute("consolidationOperation");
				Util.CreateTxUdp(l_Tx, "Strategy", strOperation);

				String[] inputFields = strInputFields.split(" ");
				String[] outputFields = strOutputFields.split(" ");

				for(int id=0; id<inputFields.length && id<outputFields.length; id++)
				{
					String strInput = inputFields[id];
					String strOutput = outputFields[id];

					MIRFeature intputFeature = Util.findFeatureByNativeId(l_Input, strInput);
					MIRFeature outputFeature = Util.findFeatureByNativeId(l_Output, strOutput);
					// Pairs whose ids do not both resolve are skipped, and the next pair is still
					// tried.
					if( intputFeature != null && outputFeature != null)
					{
						MIRFeatureMap l_fieldMapping = new MIRFeatureMap();

						l_fieldMapping.addSourceFeature(intputFeature);
						l_fieldMapping.addDestinationFeature(outputFeature);
						l_Map.addFeatureMap( l_fieldMapping );
					}
				}
			}
			else
			{
				// With zero or several configurations, each one pairs a single input id with a
				// single output id and carries its own operation, defaulting to highest_row_id.
				// Zero configurations leave only this UDP.
				Util.CreateTxUdp(l_Tx, "Strategy", "Simple");

				for(org.w3c.dom.Element config : consolidationConfigurations)
				{
					String strInputFields = config.getAttribute("inputFields");
					String strOutputFields = config.getAttribute("outputFields");
					String strOperation = config.getAttribute("consolidationOperation");
					if( strOperation.isEmpty() )
						strOperation = "highest_row_id";

					MIRFeature intputFeature = Util.findFeatureByNativeId(l_Input, strInputFields);
					MIRFeature outputFeature = Util.findFeatureByNativeId(l_Output, strOutputFields);

					if( intputFeature != null && outputFeature != null)
					{
						MIRFeatureMap l_fieldMapping = new MIRFeatureMap();

						l_fieldMapping.addSourceFeature(intputFeature);
						l_fieldMapping.addDestinationFeature(outputFeature);
						l_Map.addFeatureMap( l_fieldMapping );

						if( !strOperation.isEmpty() )
							l_fieldMapping.setOperation( strOperation );
					}
				}
			}
		}
		else
		{
			// A non-empty script replaces all field mappings. Only the strategy and the decoded
			// script text are kept, as UDPs on the transformation.
			Util.CreateTxUdp(l_Tx, "Strategy", "Advanced");

			// Transformation has script
			Util.CreateTxUdp(l_Tx, "Script", Util.getDecodedString(script));
		}

		return l_Tx;
	}

	public static void createFeatures(MIRTransformation p_tx, MIRDiModel p_diModel, org.w3c.dom.Element p_imxElement)
	{
	}

	/**
	 * Entry for callers that construct the transformation object themselves. It runs the common
	 * registration on that object and returns the same instance with its own static type, so no
	 * cast is needed.
	 */
	public static <T extends MIRTransformation>
		T createCustom(T p_tx, MIRDiModel p_diModel, org.w3c.dom.Element p_txMirElement, org.w3c.dom.Element p_imxElement)
	{
		processTransformation(p_diModel, p_tx, p_txMirElement, p_imxElement);

		// попытка вытащить атрибуты
		createFeatures(p_tx, p_diModel, p_imxElement);

		return p_tx;
	}

	//unite transformation Unknown
	static MIRUnionTransformation createUnion(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
			throws MIRException
	{
		// Each UnionDataInterface becomes an output data set or, when flagged input only, an input
		// data set, filled with its UnionField attributes. After all interfaces are read, every
		// input data set is linked by field name to the output data set. Input fields whose names
		// match no output field stay unlinked.
		MIRUnionTransformation l_Tx = new MIRUnionTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		// tracing is copied verbatim into a UDP. A missing attribute gives an empty value.
		Util.CreateTxUdp(l_Tx, "tracing", p_Tx.getAttribute("tracing"));

		//Creating data sets.
		java.util.List<org.w3c.dom.Element> l_UTDataIpnterfactes = Util.getChildElements(p_Tx, "unionInterfaces", "UnionDataInterface");
		// iteration for all direction
		for (org.w3c.dom.Element l_Interface : l_UTDataIpnterfactes)
		{
			boolean bInput  = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));
			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			Util.setNamesAndDescriptions(l_Interface, l_TxDs);

			if (bOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (bInput && !bOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			//Filling in with attributes that can be passed to the transformation and return them after
			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface, "unionFields", "UnionField");
			for (org.w3c.dom.Element l_Field : l_Fields)
			{
				MIRTransformationDataAttribute l_Attribute = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
				l_TxDs.addFeature(l_Attribute);
			}
		}

		// Linking waits until every interface has been loaded, because inputs may appear before
		// the output in the XML.
		if (l_Tx.getOutputTransformationDataSet() != null)
		{
			//Linking datasets with each other
			for (MIRTransformationDataSet l_CurrentDs : (SortedSet<MIRTransformationDataSet>) (SortedSet) l_Tx.getInputTransformationDataSets())
			{
				Util.linkFeaturesByName(l_CurrentDs, l_Tx.getOutputTransformationDataSet());
			}
		}

		return l_Tx;
	}

	/**
	 * Create data set with connection attribute (Column) for reader or writer
	 *
	 * @param p_Transformation
	 * @param p_Table xml element with table metadata
	 * @param p_bInput is reader
	 * @param p_bOutput is writer
	 * @param p_sConnection name of connection store for data set
	 * @param p_sAlias allias of table reading (SQL override)
	 * @return
	 * @throws MIRException
	 */
	static MIRConnectionDataSet createTable(MIRConnectedTransformation p_Transformation, org.w3c.dom.Element p_Table, boolean p_bInput,
			boolean p_bOutput,String p_sConnection, String p_sAlias) throws MIRException
	{
		// Returns the transformation's connection data set named p_sAlias, creating it from the
		// table's Column elements on first use. Several fields of the same table therefore share
		// one data set. When a connection name is given, the store connection is registered and
		// tagged with the raw connectionType on every call.
		String l_sClassSystem = p_Table.getAttribute("connectionType");

		MIRDiModel l_DiModel = p_Transformation.getDiModel();
		// Maps the table's connectionType to the system type used for both the store connection
		// and the column attributes.
		String l_sConnectionSystem = Util.getConnectionSystemType(l_sClassSystem);

		if (!p_sConnection.isEmpty())
		{
			MIRStoreConnection l_Connection = Util.getStroreConnection(p_sConnection, l_DiModel, l_sConnectionSystem, p_bInput, p_bOutput);
			// we will store the specific type of connection for further checking
			l_Connection.setNativeType(l_sClassSystem);
		}

		// The lookup uses the alias only. A second call with the same alias returns the existing
		// data set unchanged, whatever table element it passes.
		MIRConnectionDataSet l_QueryDS = p_Transformation.getConnectionDataSet(p_sAlias);

		if(l_QueryDS == null)
		{
			l_QueryDS = new MIRConnectionDataSet();
			// setNamesAndDescriptions copies the table's own name and description. setName then
			// replaces the name with the alias, so later lookups by alias find this data set.
			Util.setNamesAndDescriptions(p_Table, l_QueryDS);
			l_QueryDS.setName(p_sAlias);

			p_Transformation.addConnectionDataSet(l_QueryDS);

			//Filling with Columns
			java.util.List<org.w3c.dom.Element> l_Columns = Util.getChildElements(p_Table, "columns", "Column");
			for (org.w3c.dom.Element l_ColumnElement : l_Columns)
			{
				MIRConnectionDataAttribute l_Column = Util.createConnectionDataAtribute(l_DiModel, l_ColumnElement, l_sConnectionSystem);
				l_QueryDS.addFeature(l_Column);
			}
		}

		return l_QueryDS;
	}

	/**
	 * Builds the connection data set named table from the first FlatByteDefinition. It returns
	 * null when that definition is missing or when the transformation already has any connection
	 * data set; callers treat null as a reason to stop linking.
	 */
	static MIRConnectionDataSet createFlatFileTable(MIRConnectedTransformation p_Transformation, org.w3c.dom.Element p_Table, boolean p_bInput, boolean p_bOutput)
			throws MIRException
	{
		org.w3c.dom.Element l_FileDef = Util.getChildElementsFirst(p_Table, "fileDefinitions", "FlatByteDefinition");

		if (l_FileDef == null){
			return null;
		}

		MIRDiModel l_DiModel = p_Transformation.getDiModel();

		MIRConnectionDataSet l_QueryDS = null;

		if (p_Transformation.getConnectionDataSetCount() == 0)
			// FlatFile is always single data set. If created then skip
		{
			l_QueryDS = new MIRConnectionDataSet();
			l_QueryDS.setName("table");

			p_Transformation.addConnectionDataSet(l_QueryDS);

			java.util.List<org.w3c.dom.Element> l_Columns = Util.getChildElements(l_FileDef, "columns", "FlatByteColumn");
			//Filling with attributes
			for (org.w3c.dom.Element l_ColumnElement : l_Columns)
			{
				MIRConnectionDataAttribute l_Column = Util.createConnectionDataAtribute(l_DiModel, l_ColumnElement, "INFORMATICA POWERCENTER.FLAT FILE");

				l_QueryDS.addFeature(l_Column);

				// The position is set after addFeature, so columns get 1, 2, 3 in file order.
				l_Column.setPosition((short) l_QueryDS.getFeatureCount());
			}
		}

		return l_QueryDS;
	}

	/**
	 *
	 * @param p_Element
	 * @param p_sParamName
	 * @return value (quoted if it starts with "$"), or if it is a parameter: "$"+name of parameter
	 */
	static String getConnectionInfoValue(org.w3c.dom.Element p_Element, String p_sParamName)
	{
		// A plain value wins: it is returned decoded, wrapped in quotes when it starts with $ so
		// it is not read as a parameter reference. Otherwise the attribute named with a trailing
		// dot holds an id looked up in idsMap, and a found element yields $ plus its name.
		// Example: physicalName.=id7, whose element is named P_T, gives $P_T. An unknown id comes
		// back as the raw id, and no value at all gives an empty string.
		String l_value = Util.getDecodedString(p_Element, p_sParamName);
		if (!l_value.isEmpty())
		{
			if (l_value.startsWith("$"))
				l_value = "\"" + l_value + "\"";
			return l_value;
		}

		l_value = p_Element.getAttribute(p_sParamName + ".");
		if (!l_value.isEmpty())
		{
			org.w3c.dom.Element l_Element = MIRInformaticaDeveloperImport.idsMap.get(l_value);
			if (l_Element != null)
			{
				l_value = "$"+ Util.getDecodedString(l_Element,"name");
			}
		}
		return l_value;
	}

	/**
	 * Returns the physical name of the table referenced by tableDefinitions. The matching record
	 * instance's own value is used first, then the record's value. The result is empty when
	 * tableDefinitions is absent or no instance refers to it.
	 */
	static String getDsoResourceName(org.w3c.dom.Element p_Tx) throws MIRException
	{
		String l_result = "";
		// getAttribute yields an empty string for a missing attribute, which is what the isEmpty
		// test below relies on.
		String l_tableDefinitions = p_Tx.getAttribute("tableDefinitions"); // not always present
		if (!l_tableDefinitions.isEmpty()) // если есть ссылка на описание таблицы
		{
			org.w3c.dom.Element l_RecordInstance = Util.getChildElementsFilteredFirst(p_Tx, "relationalRecordInstances", "RelationalRecordInstance", "record", l_tableDefinitions);

			if (l_RecordInstance != null)
			{
				// из записи
				String l_recordId = l_RecordInstance.getAttribute("record");
				org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);

				l_result = getConnectionInfoValue(l_RecordInstance, "physicalName");
				if (l_result.isEmpty() && l_Record != null)
				{
					l_result = getConnectionInfoValue(l_Record, "physicalName");
				}
			}
		}

		return l_result;
	}

	/**
	 * Builds the select query of the data object for the mapped ports, with the sort order
	 *
	 * @param p_Tx data object element
	 * @param p_Port element with ports
	 * @return
	 */
	static String formatSelect(org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Port) throws MIRException
		{
		// An explicit sqlQuery is returned as it is. Otherwise a SELECT is built over the data
		// object's fields that have a nested port in p_Port, with FROM listing their tables and
		// ORDER BY following sortedFields and sortOrders. Without sort fields the result is an
		// empty string.
		String l_sSqlQuery = getConnectionInfoValue(p_Tx, "sqlQuery");
		if (!l_sSqlQuery.isEmpty()) // готовый запрос указан явно
		{
			return l_sSqlQuery;
		}

		// sortedFields and sortOrders are parallel space-separated lists: the order at index i
		// applies to the field id at index i.
		List<String> l_sOrderByFields = Arrays.asList(p_Tx.getAttribute("sortedFields").split(" "));
		List<String> l_sortOrders = Arrays.asList(p_Tx.getAttribute("sortOrders").split(" "));

		String	l_sFields = "";
		String l_sOrder = "";
		String l_sTables = "";

		String l_sOrderFielsds = "";

		// нет ничего для сортировки
		if (l_sOrderByFields.size() == 1 && l_sOrderByFields.get(0).isEmpty() )
			return "";

		// Splitting an empty attribute yields one empty string, which is what the test above
		// catches. With no sort fields no query is built at all, even if columns are connected.
		org.w3c.dom.Element cplx = Util.getChildElementsFirst(p_Tx, "ownedCapabilityTypes", "ComplexType");

		if (cplx != null)
		{
			for (org.w3c.dom.Element feature : Util.getChildElements(cplx, "features", "StructuralFeature"))
			{
				// Only features connected to a port are used
				org.w3c.dom.Element port = getNestedPort(p_Port, feature.getAttribute("imx:id"));
				// Features without a nested port in p_Port are not consumed downstream, so they
				// stay out of the column list.
				if (port==null)
					continue;

				// в этом филде вытягиваем данные. колонка
				org.w3c.dom.Element fld = Util.getChildElementsFilteredFirst(p_Tx, "relationalFields", "RelationalField", "feature", feature.getAttribute("imx:id"));

				if( fld == null )
					continue;

				String l_column = fld.getAttribute("column");
				String l_recordInstanceId = fld.getAttribute("recordInstance");
				String l_orderByField = fld.getAttribute("imx:id");

				// Fields with no table or column binding are skipped, as are record instances
				// without a record id and records missing from idsMap.
				if (l_recordInstanceId.isEmpty() || l_column.isEmpty())
					continue;

				org.w3c.dom.Element l_RecordInstance = Util.getChildElementsFilteredFirst(p_Tx, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_recordInstanceId);

				String l_recordId = l_RecordInstance.getAttribute("record");
				if (l_recordId.isEmpty())
					continue;
				org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);
				if (l_Record == null) {
					continue;
				}

				String l_sTableName = getConnectionInfoValue(l_RecordInstance, "physicalName");
				if (l_sTableName.isEmpty())
				l_sTableName = getConnectionInfoValue(l_Record, "physicalName");
				String l_sSchema = getConnectionInfoValue(l_RecordInstance, "ownerName");
				if (l_sSchema.isEmpty())
				l_sSchema = getConnectionInfoValue(l_Record, "ownerName");

				// l_sTables is a concatenation of record ids used as a seen-set, so each table
				// enters the FROM list once. The test is a substring match on that string.
				if (!l_sTables.contains(l_recordId))
				{
					l_sTables += l_recordId;
					if (!l_sFields.isEmpty())
					{
						l_sFields += ",";
					}
					// Tables are joined with commas in the order first seen. The exact qualified
					// form comes from Util.formatPhysicalName.
					l_sFields += Util.formatPhysicalName(l_sSchema, l_sTableName);
				}

				org.w3c.dom.Element l_Column = Util.getChildElementsFilteredFirst(l_Record, "columns", "Column", "imx:id", l_column);
				if(l_Column != null)
				{
					String l_sFullName = Util.formatPhysicalName(l_sSchema, l_sTableName, l_Column.getAttribute("name"));

					if (!l_sOrder.isEmpty())
					{
						l_sOrder += ",";
					}

					// Despite its name, l_sOrder collects the SELECT column list. Every connected
					// column is added here, in feature order, whether or not it is sorted.
					l_sOrder += l_sFullName;

					// The RelationalField's own imx:id, not the column id, is what sortedFields
					// lists.
					int index = l_sOrderByFields.indexOf(l_orderByField);

					if (index >= 0)
					{
						String l_sSortOrder = l_sortOrders.get(index);

						if (!l_sOrderFielsds.isEmpty())
						{
							l_sOrderFielsds += ",";
						}
						// Any order other than exactly Ascending becomes DESC. Example: sorted
						// fields f1 f2 with orders Ascending Descending give C1 ASC,C2 DESC as
						// fully qualified names.
						l_sOrderFielsds = l_sOrderFielsds + l_sFullName + (l_sSortOrder.equals("Ascending") ?  " ASC" : " DESC");
					}
				}
			}
		}

		// The result has the shape SELECT <col1>,<col2> FROM <table>, with two spaces before ORDER
		// BY when sort columns were found.
		l_sSqlQuery = String.format("SELECT %s FROM %s", l_sOrder, l_sFields);

		if (!l_sOrderFielsds.isEmpty())
		{
			l_sSqlQuery = String.format("%s  ORDER BY %s", l_sSqlQuery, l_sOrderFielsds);
		}

		return l_sSqlQuery;
	}

	/**
	 * Scans every TransformationFieldPort of p_port for a NestedPort child bound to the feature id
	 * and returns the first match, or null. Callers use a non-null result to tell whether a field
	 * is connected.
	 */
	static org.w3c.dom.Element getNestedPort(org.w3c.dom.Element p_port, String p_sFeatureId )
	{
		org.w3c.dom.Element l_result = null;
		for (org.w3c.dom.Element l_fldPort : Util.getChildElements(p_port, "ports", "TransformationFieldPort"))
		{
			l_result = Util.getChildElementsFilteredFirst(l_fldPort, "children", "NestedPort", "structuralFeature", p_sFeatureId);
			if (l_result != null)
				break;
		}
		return l_result;
	}

	/**
	 * Находит HPort поля в группах h2r
	 *
	 * @param p_Port элемент с портами
	 * @param p_sFeatureId уникальный идентификатор поля
	 * @return HPort element or null
	 */
	static org.w3c.dom.Element getHPort(org.w3c.dom.Element p_Port, String p_sFeatureId)
	{
		// Looks under the first groups child of h2r and returns the first HPort in any HGroup
		// whose feature equals p_sFeatureId. It returns null when there are no groups or no match.
		org.w3c.dom.Element l_result = null;

		// HPort фильтруем по featureid.
		org.w3c.dom.Element l_h2gNode = Util.getChildElementsFirst(p_Port, "h2r", "groups");
		if (l_h2gNode != null)
		{
			for (org.w3c.dom.Element l_Group : Util.getElements(l_h2gNode, "HGroup"))
			{
				org.w3c.dom.Element l_HPort = Util.getChildElementsFilteredFirst(l_Group, "ports", "HPort", "feature", p_sFeatureId);
				if(l_HPort != null)
				{
					l_result = l_HPort;
					break;
				}
			}
		}

		return l_result;
	}

	/**
	 *
	 * @param p_DSO data object element
	 * @param p_Port element contains info for query in table relative to this port
	 * @param p_DS target dataset
	 */
	static void processDsoRelationReader(org.w3c.dom.Element p_DSO, org.w3c.dom.Element p_Port, MIRTransformationDataSet p_DS) throws MIRException
	{
		// Fills p_DS with one attribute per structural feature of the data object's ComplexType;
		// the parent of p_DS must be a connected transformation. Without a select, each feature's
		// RelationalField leads through its record instance to a record in idsMap, whose table
		// data set comes from createTable keyed by table name. With a select, no table is linked
		// and the select becomes the classifier map's operation.
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_DS.getParent();

		// получить имя соединения
		String l_Connection = Util.getChildElementAttribute(p_DSO, "defaultConfigs", "DSORuntimeConfig", "connectionName");
		// The connection name is set on the transformation even when the config gives an empty
		// value.
		l_Tx.setConnectionName(l_Connection);

		//Explicit or generated select query for the ports displayed
		String l_sSelectSqlQuery = formatSelect( p_DSO, p_Port );

		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(p_DSO, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			// Set dynamic mapping by layers
			MIRClassifierMap l_Map = p_DS.getDestinationOfClassifierMap();

			// Reuses a classifier map that already targets p_DS, so processing the same data set
			// again adds to one map.
			if(l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addDestinationClassifier(p_DS);
				l_Tx.addClassifierMap(l_Map);
			}

			// A port element tagged Instance links only features that have a nested port. Any
			// other port element links every resolved column.
			boolean l_bInstance = p_Port.getTagName().equals("Instance");
			boolean l_bRequireMapping = !l_bInstance;

			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
			{
				//Creating and adding new attributes
				MIRTransformationDataAttribute l_Column = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Field, "INFORMATICA DEVELOPER");
				p_DS.addFeature(l_Column);
				// The position equals the feature count after adding, giving 1, 2, 3 in feature
				// order.
				l_Column.setPosition((short)(p_DS.getFeatureCount()));

				//Linking dynamic fields and the source // Для динамических мапингов
				org.w3c.dom.Element l_ColumnElement = Util.getChildElementsFilteredFirst(p_DSO, "relationalFields", "RelationalField", "feature", l_Column.getNativeId());

				if (l_ColumnElement != null)
				{
					String l_sColumnid = l_ColumnElement.getAttribute("column");
					String l_sRecordInstanceId = l_ColumnElement.getAttribute("recordInstance");

					if (!l_sRecordInstanceId.isEmpty() && !l_sColumnid.isEmpty())
					{
						String l_recordId = Util.getChildElementFilteredAttribute(p_DSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_sRecordInstanceId, "record");
						if (!l_recordId.isEmpty())
						{
							org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);

							// Есть селект - таблица не сопоставляется
							if (l_Record != null && l_sSelectSqlQuery.isEmpty())
							{
								// Instance-level physicalName and ownerName override the values on
								// the record itself.
								org.w3c.dom.Element l_RecordInstance = Util.getChildElementsFilteredFirst(p_DSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_sRecordInstanceId);
								String l_sTableName = getConnectionInfoValue(l_RecordInstance, "physicalName");
								if (l_sTableName.isEmpty())
								l_sTableName = getConnectionInfoValue(l_Record, "physicalName");
								String l_sSchemaName = getConnectionInfoValue(l_RecordInstance, "ownerName");
								if (l_sSchemaName.isEmpty())
								l_sSchemaName = getConnectionInfoValue(l_Record, "ownerName");

								// The table name doubles as the data set alias, so features from
								// the same table share one connection data set.
								MIRConnectionDataSet l_SourceDs = createTable(l_Tx, l_Record, true, false, l_Connection, l_sTableName);

								MIRFeature l_SourceField = Util.findFeatureByNativeId(l_SourceDs, l_sColumnid);

								if (l_SourceField != null)
								{
									// Only the first resolved table names the map operation. Later
									// tables add sources but do not change it.
									if (l_Map.getOperation().isEmpty())
									{
										l_Map.setOperation(Util.formatPhysicalName(l_sSchemaName, l_sTableName));
									}

									//Linking fields
									if (l_bRequireMapping || getNestedPort(p_Port, l_Column.getNativeId()) != null)
									{
										DesignTreeProcessor.linkAttributes(l_SourceField, l_Column, null);
									}
								}
							}
						}
					}
				}

				// This runs once per feature. The select overwrites whatever operation the map
				// held and marks the transformation's query as user defined.
				if(!l_sSelectSqlQuery.isEmpty() && p_DS.getDestinationOfClassifierMap() != null)
				{
					p_DS.getDestinationOfClassifierMap().setOperation(l_sSelectSqlQuery);
					l_Tx.setUserDefinedQuery(true);
				}
			}
		}
	}

	/**
	 *
	 * @param p_DiModel
	 * @param p_DSO read operation element
	 * @param param transformation element used for internal parameter names
	 * @param p_Port element contains info for query in table relative to this port
	 * @param p_DS target dataset
	 */
	static void processDsoRelationReaderEx(MIRDiModel p_DiModel, org.w3c.dom.Element p_DSO, org.w3c.dom.Element param, org.w3c.dom.Element p_Port, MIRTransformationDataSet p_DS) throws MIRException
	{
		// Same flow as processDsoRelationReader, with two differences. The connection name comes
		// from defaultDataConfig on the read operation's grandparent element. Table and schema
		// names are replaced by internal parameters of the model named after param, so the map
		// operation becomes parameter names joined, such as $Read_T.SchemaName$Read_T.TableName.
		org.w3c.dom.Element l_sourceNode = (org.w3c.dom.Element)p_DSO.getParentNode().getParentNode();
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_DS.getParent();

		// получить имя соединения
		String l_Connection = Util.getElementAttribute(l_sourceNode, "defaultDataConfig", "connectionName");
		l_Tx.setConnectionName(l_Connection);

		//Explicit or generated select query for the ports displayed
		String l_sSelectSqlQuery = formatSelect( p_DSO, p_Port );

		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(p_DSO, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			// Set dynamic mapping by layers
			MIRClassifierMap l_Map = p_DS.getDestinationOfClassifierMap();

			if(l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addDestinationClassifier(p_DS);
				l_Tx.addClassifierMap(l_Map);
			}

			boolean l_bInstance = p_Port.getTagName().equals("Instance");
			boolean l_bRequireMapping = !l_bInstance;

			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
			{
				//Creating and adding new attributes
				MIRTransformationDataAttribute l_Column = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Field, "INFORMATICA DEVELOPER");
				p_DS.addFeature(l_Column);
				l_Column.setPosition((short)(p_DS.getFeatureCount()));

				//Linking dynamic fields and the source // Для динамических мапингов
				org.w3c.dom.Element l_ColumnElement = Util.getChildElementsFilteredFirst(p_DSO, "relationalFields", "RelationalField", "feature", l_Column.getNativeId());

				if (l_ColumnElement != null)
				{
					String l_sColumnid = l_ColumnElement.getAttribute("column");
					String l_sRecordInstanceId = l_ColumnElement.getAttribute("recordInstance");

					if (!l_sRecordInstanceId.isEmpty() && !l_sColumnid.isEmpty())
					{
						String l_recordId = Util.getChildElementFilteredAttribute(p_DSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_sRecordInstanceId, "record");
						if (!l_recordId.isEmpty())
						{
							org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);

							// Есть селект - таблица не сопоставляется
							if (l_Record != null && l_sSelectSqlQuery.isEmpty())
							{
								org.w3c.dom.Element l_RecordInstance = Util.getChildElementsFilteredFirst(p_DSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_sRecordInstanceId);
								String l_sTableName = getConnectionInfoValue(l_RecordInstance, "physicalName");
								if (l_sTableName.isEmpty())
								l_sTableName = getConnectionInfoValue(l_Record, "physicalName");
								// The table name is always turned into a parameter, even when
								// empty; the parameter value is then empty instead of name plus
								// dot.
								l_sTableName = createInternalTableParameter(p_DiModel, param, l_sTableName);
								String l_sSchemaName = getConnectionInfoValue(l_RecordInstance, "ownerName");
								if (l_sSchemaName.isEmpty())
								l_sSchemaName = getConnectionInfoValue(l_Record, "ownerName");
								// The schema becomes a parameter only when present, so a missing
								// schema adds nothing in front of the table parameter.
								if (!l_sSchemaName.isEmpty())
								l_sSchemaName = createInternalSchemaParameter(p_DiModel, param, l_sSchemaName);

								// The parameter name, not the physical name, becomes the data set
								// alias. Distinct tables get distinct numbered parameters and
								// therefore distinct data sets.
								MIRConnectionDataSet l_SourceDs = createTable(l_Tx, l_Record, true, false, l_Connection, l_sTableName);

								MIRFeature l_SourceField = Util.findFeatureByNativeId(l_SourceDs, l_sColumnid);

								if (l_SourceField != null)
								{
									if (l_Map.getOperation().isEmpty())
									{
										l_Map.setOperation(l_sSchemaName+l_sTableName);
									}

									//Linking fields
									if (l_bRequireMapping || getNestedPort(p_Port, l_Column.getNativeId()) != null)
									{
										DesignTreeProcessor.linkAttributes(l_SourceField, l_Column, null);
									}
								}
							}
						}
					}
				}

				if(!l_sSelectSqlQuery.isEmpty() && p_DS.getDestinationOfClassifierMap() != null)
				{
					p_DS.getDestinationOfClassifierMap().setOperation(l_sSelectSqlQuery);
					l_Tx.setUserDefinedQuery(true);
				}
			}
		}
	}

	/**
	 * Creates writer attributes of an ASO operation and links them by physical name
	 *
	 * @param p_ASOOperation
	 * @param p_Port
	 * @param p_DS
	 * @throws MIRException
	 */
	static void processASOWriter(org.w3c.dom.Element p_ASOOperation, org.w3c.dom.Element p_Port, MIRTransformationDataSet p_DS) throws MIRException
	{
		// Writer side for an ASO operation. It creates p_DS attributes from the operation's
		// ComplexType and puts the operation string (file path or native node name) on the
		// classifier map sourced by p_DS. It also registers the target store connection and passes
		// each attribute to DesignTreeProcessor.linkWriterAttributes, keyed by its physical name.
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_DS.getParent();

		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(p_ASOOperation, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			// Takes the first classifier map sourced by p_DS; createWriter creates that map before
			// calling here.
			MIRClassifierMap l_Map = (MIRClassifierMap) p_DS.getSourceOfClassifierMaps().first();

			if(l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addSourceClassifier(p_DS);
				l_Tx.addClassifierMap(l_Map);
			}

			// получить имя коннекта
			org.w3c.dom.Element l_Config = Util.getChildElementsFirst(p_ASOOperation, "defaultConfigs", "DSORuntimeConfig");
			String l_nmoType = "";
			if (l_Config == null) // otherwise the config is taken from the complex ASO
			{
				// The complex ASO is the operation's grandparent element. Its extensionId becomes
				// the native type from which the connection system is derived.
				org.w3c.dom.Element complexASO = getComplexASO(p_ASOOperation);
				l_Config = Util.getElementsFirst(complexASO, "defaultRuntimeConfig");
				if (l_Config != null)
				{
					l_nmoType = complexASO.getAttribute("extensionId");
				}
			}

			if (l_Config != null)
			{
				String l_Connection = Util.getDecodedString(l_Config.getAttribute("connectionName"));
				l_Tx.setConnectionName(l_Connection);
				// The connection is registered as a target only: input false, target true.
				Util.getStroreConnection(l_Connection, l_Tx.getDiModel(), Util.getConnectionSystemType(l_nmoType), false, true);
			}

			l_Map.setOperation(getASOOperationString(p_ASOOperation));

			// getting features in complex type
			List<Element> fieldNode = Util.getChildElements(l_ComplexType, "features", "StructuralFeature");

			for(Element l_Feature : fieldNode)
			{
				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Feature, "INFORMATICA DEVELOPER" );
				p_DS.addFeature(l_TxAttr);

				// Positions here are the count after adding plus one, so the first attribute gets
				// 2, the next 3.
				l_TxAttr.setPosition((short)(p_DS.getFeatureCount() + 1));

				// мапинг динамический, поля дочерних элементов таргета к имени поля
				String l_usingIObjectField = MIRBridgeLib.getPhysicalName(l_TxAttr);

				// Linking goes through l_Map by physical name rather than by XML id, so a target
				// column is matched by name.
				DesignTreeProcessor.linkWriterAttributes(l_TxAttr, l_usingIObjectField,l_Map);
			}
		}
	}

	/**
	 * Flat file writer
	 *
	 * @param p_DataObjectNode data object element
	 * @param p_Port element with ports
	 * @param p_Group target dataset
	 */
	static void processDsoFlatFileWriter(org.w3c.dom.Element p_DataObjectNode, org.w3c.dom.Element p_Port, MIRTransformationDataSet p_Group) throws MIRException
	{
		// The file layout comes from the data object's defaultGenerator. The single flat-file
		// connection data set is created when the first field maps to a column; it is renamed to
		// the file name and made the map's destination. Only fields with a nested port in p_Port
		// are linked, from writer attribute to file column.
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_Group.getParent();

		org.w3c.dom.Element l_DataObject = Util.getElementsFirst(p_DataObjectNode, "defaultGenerator");

		//Creating type for creating and filling other attributes in structure
		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(l_DataObject, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			MIRClassifierMap l_Map = (MIRClassifierMap) p_Group.getSourceOfClassifierMaps().first();

			if (l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addSourceClassifier(p_Group);
				l_Tx.addClassifierMap(l_Map);
			}

			String l_DirPath  = getFlatFileConfigData(p_Port, p_DataObjectNode, "targetFileDirectory");
			String l_FileName = getFlatFileConfigData(p_Port, p_DataObjectNode, "targetFileName");
			// The connection name is directory, platform separator and file name, each possibly a
			// $parameter. Example: $DIR and out.csv give $DIR/out.csv on systems whose separator
			// is a slash.
			l_Tx.setConnectionName(l_DirPath + File.separator + l_FileName);

			MIRConnectionDataSet l_TxCDS = null;

			//Fields
			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
			{
				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Field, "INFORMATICA DEVELOPER" );
				p_Group.addFeature(l_TxAttr);

				l_TxAttr.setPosition((short)(p_Group.getFeatureCount()));

				org.w3c.dom.Element column = Util.getChildElementsFilteredFirst(l_DataObject, "columnToInterfaceMap", "ColumnFeature", "feature", l_TxAttr.getNativeId());
				if (column != null)
				{
					String l_ColumnID = column.getAttribute("column");
					if(!l_ColumnID.isEmpty())
					{
						// The data set is created only when the first field maps to a column, so
						// an object with no mapped columns gets no connection data set.
						if(l_TxCDS == null)
						{
							l_TxCDS = createFlatFileTable(l_Tx, p_DataObjectNode, false, true);

							// Так выглядит flatfile когда он пишет
							// Все соединения имеют одно название - названием файла...
							if(l_TxCDS == null)
								break;

							// Named after the file, so the map's destination shows the file name
							// rather than the generic name table.
							l_TxCDS.setName(l_FileName);
							l_Map.addDestinationClassifier(l_TxCDS);
						}

						MIRFeature l_TargetDsFeature = Util.findFeatureByNativeId(l_TxCDS, l_ColumnID);

						if(l_TargetDsFeature != null)
						{
							if (getNestedPort(p_Port, l_TxAttr.getNativeId()) != null)
							{
								DesignTreeProcessor.linkAttributes(l_TxAttr, l_TargetDsFeature, l_Map );

								// The first linked field sets the map operation to the file name;
								// later links keep it.
								if (l_Map.getOperation().isEmpty())
								{
									l_Map.setOperation(l_FileName);
								}
							}
						}
					}
				}
			}

			// The flat-file descriptor is attached even when no field was linked.
			l_Tx.addFlatFileDescriptor(Util.createFlatFileMetadata(p_DataObjectNode));
		}
	}

	/**
	 * Creates reader attributes of an ASO operation and links them by physical name
	 *
	 * @param p_ASOOperation
	 * @param p_Port
	 * @param p_DS target dataset
	 */
	static void processASOReader(org.w3c.dom.Element p_ASOOperation, org.w3c.dom.Element p_Port, MIRTransformationDataSet p_DS ) throws MIRException
	{
		// Reader side for an ASO operation. The classifier map that targets p_DS gets the
		// operation string, the connection name comes from the operation's own config or from the
		// complex ASO, and each ComplexType feature becomes an attribute linked by physical name
		// through DesignTreeProcessor.linkReaderAttributes.
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_DS.getParent();

		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(p_ASOOperation, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			// Set dynamic mapping by layers
			MIRClassifierMap l_Map = p_DS.getDestinationOfClassifierMap();

			if(l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addDestinationClassifier(p_DS);
				l_Tx.addClassifierMap(l_Map);
			}

			// получить имя коннекта
			org.w3c.dom.Element l_Config = Util.getChildElementsFirst(p_ASOOperation, "defaultConfigs", "DSORuntimeConfig");

			if (l_Config == null) // otherwise the config is taken from the complex ASO
			{
				l_Config = Util.getElementsFirst(getComplexASO(p_ASOOperation), "defaultRuntimeConfig");
			}

			if (l_Config != null)
			{
				String l_Connection = Util.getDecodedString(l_Config.getAttribute("connectionName"));
				l_Tx.setConnectionName(l_Connection);
			}

			l_Map.setOperation(getASOOperationString(p_ASOOperation));

			org.w3c.dom.Element l_PortGraphNode = null;

			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
			{
				//Creating and adding new attributes
				MIRTransformationDataAttribute l_Column = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Field, "INFORMATICA DEVELOPER");
				p_DS.addFeature(l_Column);
				// As in the writer, positions are the count after adding plus one, so they start
				// at 2.
				l_Column.setPosition((short)(p_DS.getFeatureCount() + 1));
				// connect only through path

				if (l_PortGraphNode == null
						|| Util.getChildElementsFilteredFirst(l_PortGraphNode, "fields", "D_FieldBase", "name", MIRBridgeLib.getPhysicalName(l_Column)) != null)
				{
					DesignTreeProcessor.linkReaderAttributes(MIRBridgeLib.getPhysicalName(l_Column),l_Column);
				}
			}
		}
	}

	/**
	 * Finds the lGraph node holding the native name for an ASO operation. The ComplexType's
	 * projectionBindings selects a D_Projection. Its first operation of the source or sink type
	 * with a non-empty node reference gives an id, which is looked up among the complex ASO's
	 * L_Node elements. Any missing step yields null.
	 */
	private static Element getGraphNode(Element p_ASOOperation, Element p_ComplexType ) {

		// Any operationType containing Read, such as fileRead, selects the native source
		// operation; every other type selects the native sink.
		String p_nodeTypeFilter = p_ASOOperation.getAttribute("operationType").contains("Read") ?  "sourceoperation:D_NativeSource" : "sinkoperation:D_NativeSink";

		Element p_projection = Util.getChildElementsFilteredFirst(p_ASOOperation, "projections", "D_Projection", "imx:id", p_ComplexType.getAttribute("projectionBindings"));
		List<Element> l_ops = p_projection == null ? null : Util.getChildElements(p_projection, "operations", "D_OperationBase");

		Element localNode = l_ops == null ? null : l_ops.stream().filter( elem->p_nodeTypeFilter.equals(elem.getAttribute("xsi:type")) && !elem.getAttribute("node").isEmpty() ).findFirst().orElse(null);
		String l_node_ref_id = localNode == null ? null : localNode.getAttribute("node");
		return l_node_ref_id == null ? null : Util.getChildElementsFilteredFirst( Util.getElementsFirst(getComplexASO(p_ASOOperation), "lGraph"), "nodes", "L_Node", "imx:id", l_node_ref_id);
	}

	/**
	 * The complex ASO is the element two levels above an operation element. The cast relies on
	 * that grandparent being an element.
	 */
	private static Element getComplexASO(Element p_node) {
		return ((Element)p_node.getParentNode().getParentNode());
	}

	/**
	 * Chooses the text used as a classifier map's operation. For nmoType file it is path plus file
	 * name from the capability attributes. For every other nmoType it is the decoded nativeName of
	 * the graph node. The result is empty when nothing is found.
	 */
	private static String getASOOperationString(Element p_ASOOperation)
	{
		String l_sRes = "";

		org.w3c.dom.Element l_ComplexASO = getComplexASO(p_ASOOperation);
		String l_operationType = p_ASOOperation.getAttribute("operationType");

		switch (l_ComplexASO.getAttribute("nmoType"))
		{
			// File operations other than fileRead and fileWrite leave the result empty.
			case "file":
			{
				if (l_operationType.equals("fileRead"))
				{
					org.w3c.dom.Element l_sourceNode = Util.getChildElementsFirst(p_ASOOperation, "readCapAttributes", "D_ReadCapabilityAttributes");

					Map<String,String> l_val = new HashMap<String,String>();
					// Keys are seeded with empty values because readCapabilityAttributes only
					// fills keys that already exist. A missing property then joins as empty text,
					// not as null.
					l_val.put("fileName", "");
					l_val.put("filePath","");

					readCapabilityAttributes(l_sourceNode, l_val);
					// The two values are joined with no separator added. Example: filePath /in/
					// and fileName a.csv give /in/a.csv.
					l_sRes = l_val.get("filePath") + l_val.get("fileName");
				}
				if (l_operationType.equals("fileWrite"))
				{
					org.w3c.dom.Element l_sourceNode = Util.getChildElementsFirst(p_ASOOperation, "writeCapAttributes", "D_WriteCapabilityAttributes");

					Map<String,String> l_val = new HashMap<String,String>();
					l_val.put("fileName", "");
					l_val.put("directoryPath","");

					readCapabilityAttributes(l_sourceNode, l_val);

					l_sRes = l_val.get("directoryPath") + l_val.get("fileName");
				}
			}
			break;
			// This named case shares the default branch, which resolves the node's native name.
			case "TeradataNMO":
			default:
			{
				// project, join operation node link to node, node -> path
				org.w3c.dom.Element src = getGraphNode(p_ASOOperation, Util.getChildElementsFirst( p_ASOOperation, "ownedCapabilityTypes", "ComplexType") );
				if( src != null )
					l_sRes = Util.getDecodedString( src.getAttribute("nativeName") );
			}
		}

		return l_sRes;
	}

	/**
	 * get properties for file
	 *
	 * @param p_Operation
	 * @param p_params values of properties
	 */
	private static void readCapabilityAttributes(org.w3c.dom.Element p_Operation, Map<String,String> p_params)
	{
		// Overwrites each pre-seeded key in p_params with the decoded propertyValue of the
		// ExtensionAttribute whose propertyName equals that key. Unknown properties are ignored. A
		// null or empty map, or a null operation, changes nothing. A property listed twice keeps
		// the later value.
		if(p_params == null || p_params.size() == 0)
			return;

		if (p_Operation != null)
		{
			//Next we deal with the details of the type.
			org.w3c.dom.Element l_modGenPropElement = Util.getChildElementsFirst(p_Operation, "modelExtension", "genericContainer" );

			if(l_modGenPropElement != null )
			{
				List<Element> l_attributesList = Util.getChildElements(l_modGenPropElement, "attributes", "ExtensionAttribute");

				for( Element l_attr : l_attributesList )
				{
					//Directly key-search
					String propertyName = l_attr.getAttribute("propertyName");
					if( p_params.containsKey(propertyName) )
					{
						String propertyValue = Util.getDecodedString(Util.getElementAttribute(l_attr, "propertyValue", "dataValue"));

						p_params.put(propertyName, propertyValue);
					}

				}
			}
		}
	}

	/**
	 * проверяет является ли Interface выходным
	 * @param p_Tx
	 * @param p_Interface
	 * @return
	 */
	static boolean isOutputInterface(org.w3c.dom.Element p_Tx,  org.w3c.dom.Element p_Interface)
	{
		// Returns true when some TransformationFieldPort of p_Tx refers to the interface's imx:id
		// through dataInterface, and false for null arguments.
		if( p_Tx != null && p_Interface != null )
		{
			String p_iId = p_Interface.getAttribute("imx:id");
			if( p_iId != null )
			{
				org.w3c.dom.Element l_Port = null;
				l_Port = Util.getChildElementsFilteredFirst(p_Tx, "ports", "TransformationFieldPort", "dataInterface", p_iId );

				return l_Port != null;
			}
		}
		return false;
	}

	/**
	 *
	 * @param p_Element
	 * @param p_DataObject
	 * @param p_sParamName
	 * @return value, or "$"+parameter name if the value is parameterized
	 */
	static String getFlatFileConfigData(org.w3c.dom.Element p_Element, org.w3c.dom.Element p_DataObject, String p_sParamName )
	{
		// Resolves a flat-file directory or file name. A dotted attribute with the parameter-seed
		// prefix becomes $ plus the rest. Any other dotted value is looked up first among the
		// port's InputBindings, as a literal or a user-defined parameter, then as a data object
		// parameter's default. Without a dotted attribute the plain attribute is decoded.
		String l_result = "";
		org.w3c.dom.Element l_Config = null;

		// Any key other than the two source names, including an unknown one, reads the writer
		// config.
		switch ( p_sParamName ) {
			case "sourceFileDirectory":
			case "sourceFileName":
				l_Config = Util.getElementsFirst(p_DataObject, "defaultReaderConfig");
				break;
			case "targetFileDirectory":
			case "targetFileName":
			default:
				l_Config = Util.getElementsFirst(p_DataObject, "defaultWriterConfig");
		}

		String l_value = l_Config.getAttribute(p_sParamName+".");
		if (!l_value.isEmpty())
		{
			// Example: a value made of the seed prefix followed by FileName gives $FileName.
			if (l_value.startsWith("smd:com.informatica.metadata.common.parameter.util.InfaParameterSeed."))
				l_result = "$" + l_value.substring("smd:com.informatica.metadata.common.parameter.util.InfaParameterSeed.".length());
			else
			{
				l_result = "";

				Element e_InputBindings = Util.getElementsFirst( p_Element, "inputBindings" );
				if( e_InputBindings != null )
				{
					// Picks the first InputBinding whose input element has a parameter attribute
					// equal to the dotted value.
					Element e_InputBinding = Util.getElements(e_InputBindings,"InputBinding").stream().filter( elem-> Util.getElementsFilteredFirst(elem, "input", "parameter", l_value) != null ).findFirst().orElse(null);
					if( e_InputBinding != null )
					{
						Element e_Value = Util.getElementsFirst(e_InputBinding, "value");
						if( e_Value != null )
						{
							//Is this literal or user's parameter
							String l_type = e_Value.getAttribute("xsi:type");
							// A literal binding contributes its decoded valueLiteral text. A
							// parameter binding contributes $ plus the name of the user-defined
							// parameter it refers to.
							if( l_type.endsWith("RollupLiteralParameterValue") )
							{
								l_result = Util.getDecodedString( Util.getElementAttribute(e_Value, "value", "valueLiteral") );
							}
							else if( l_type.endsWith("RollupParameterValue") )
							{
								String l_paramId = e_Value.getAttribute("parameter");
								// User-defined parameters are searched on the element two levels
								// above the port element.
								Element p_pParams = (Element)p_Element.getParentNode().getParentNode();
								Element l_Param = Util.getChildElementsFilteredFirst(p_pParams, "parameters", "UserDefinedParameter", "imx:id", l_paramId);
								if( l_Param != null )
									l_result = "$" + l_Param.getAttribute("name");
							}
						}
					}
				}

				// When no binding resolves, the data object's own parameter with that id supplies
				// its decoded default literal.
				if( l_result.isEmpty() )
				{
					Element l_param = Util.getChildElementsFilteredFirst(p_DataObject, "parameters", "UserDefinedParameter", "imx:id", l_value);
					String l_valueLiral = Util.getElementAttribute(l_param, "defaultValue", "valueLiteral");
					l_result = Util.getDecodedString(l_valueLiral);
				}
			}
		}
		else
			// simple value
		{
			// Without a dotted attribute the value is stored directly on the config and is only
			// decoded.
			String l_valueLiral = Util.getDecodedString(l_Config.getAttribute(p_sParamName));
			l_result = l_valueLiral;
		}

		return l_result;
	}

	/**
	 * Flat file reader
	 *
	 * @param p_DiModel
	 * @param p_DataObject data object element
	 * @param p_Port element with ports
	 * @param p_Datainterface data interface element
	 * @param p_Group target dataset
	 */
	static void processDsoFlatFileReader(MIRDiModel p_DiModel, org.w3c.dom.Element p_DataObject, org.w3c.dom.Element p_Port, org.w3c.dom.Element p_Datainterface, MIRTransformationDataSet p_Group) throws MIRException
	{
		// Reader counterpart of the flat-file writer. The layout comes from defaultParser, the
		// connection name is the source directory plus file name, and the flat-file connection
		// data set is created on the first mapped column. A field is linked when the port is not
		// an Instance, when the field has a nested port, or when isOutputInterface accepts
		// p_Datainterface. The first link sets the map operation to the file name.
		MIRConnectedTransformation l_Tx = (MIRConnectedTransformation)p_Group.getParent();

		org.w3c.dom.Element l_DataObject = Util.getElementsFirst(p_DataObject, "defaultParser");

		//Creating type for creating and filling other attributes in structure
		org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(l_DataObject, "ownedCapabilityTypes", "ComplexType");

		if (l_ComplexType != null)
		{
			// Set dynamic mapping by layers
			MIRClassifierMap l_Map = p_Group.getDestinationOfClassifierMap();

			if(l_Map == null)
			{
				l_Map = new MIRClassifierMap();
				l_Map.addDestinationClassifier(p_Group);
				l_Tx.addClassifierMap(l_Map);
			}

			String l_DirPath  = getFlatFileConfigData(p_Port, p_DataObject, "sourceFileDirectory");
			String l_FileName = getFlatFileConfigData(p_Port, p_DataObject, "sourceFileName");
			l_Tx.setConnectionName(l_DirPath + File.separator + l_FileName );

			boolean l_bInstance = p_Port.getTagName().equals("Instance");
			boolean l_bRequireMapping = !l_bInstance;

			MIRConnectionDataSet l_SourceDs = null;

			//Fields
			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
			{
				MIRTransformationDataAttribute l_Column = Util.createTransformationDataAtribute(l_Tx.getDiModel(), l_Field, "INFORMATICA DEVELOPER");

				p_Group.addFeature(l_Column);

				l_Column.setPosition((short)(p_Group.getFeatureCount()));

				org.w3c.dom.Element column = Util.getChildElementsFilteredFirst(l_DataObject, "columnToInterfaceMap", "ColumnFeature", "feature", l_Column.getNativeId());
				if (column != null)
				{
					String l_ColumnID = column.getAttribute("column");

					if(!l_ColumnID.isEmpty())
					{
						if(l_SourceDs == null)
						{
							l_SourceDs = createFlatFileTable(l_Tx, p_DataObject, true, false);

							if(l_SourceDs == null)
								break;
						}

						MIRFeature l_SourceField = Util.findFeatureByNativeId(l_SourceDs, l_ColumnID);

						if(l_SourceField != null)
						{
							// createLookup passes null for p_Datainterface, and isOutputInterface
							// then returns false, so only the first two tests decide.
							if (l_bRequireMapping || getNestedPort(p_Port, l_Column.getNativeId()) != null || isOutputInterface(p_Port, p_Datainterface))
							{
								DesignTreeProcessor.linkAttributes(l_SourceField, l_Column, null );

								if( l_Map.getOperation().isEmpty() )
								{
									l_Map.setOperation(l_FileName);
								}
							}
						}
					}
				}
			}

			l_Tx.addFlatFileDescriptor(Util.createFlatFileMetadata(p_DataObject));
		}
	}

	/**
	 * Builds a reader whose single output data set, Group, is the destination of one classifier
	 * map. A referenced data object is looked up in idsMap and sent on by tag: D_ASOOperation,
	 * ReadRelationalDataSourceOperation, or otherwise a flat file. An embedded anonymousDso is
	 * handled inline: connection name, optional select, one attribute per feature, and table data
	 * sets keyed by parameterized schema and table names.
	 */
	static MIRReaderTransformation createReader(MIRDiDesignContent p_DiDesignContent, MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
			throws MIRException
	{
		MIRReaderTransformation l_Tx = new MIRReaderTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		l_Tx.setPositionBasedQuery(true);

		org.w3c.dom.Element l_Interface = Util.getChildElementsFirst(p_Tx, "sourceInterfaces", "SourceDataInterface");

		String l_InterfaceId = (l_Interface == null) ? "": l_Interface.getAttribute("imx:id");

		String l_sDsoRefId          = p_Tx.getAttribute("dso");
		Element l_EnbDSO = Util.getElementsFirst(p_Tx, "anonymousDso");

		MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
		l_TxDs.setName("Group");
		l_TxDs.setNativeId(l_InterfaceId);

		// connect datasource and target classifier
		MIRClassifierMap l_Map = new MIRClassifierMap();
		l_Map.addDestinationClassifier(l_TxDs);
		l_Tx.addClassifierMap(l_Map);

		l_Tx.addOutputTransformationDataSet(l_TxDs);

		// An embedded anonymousDso takes precedence. The dso reference is followed only when
		// nothing is embedded and the reference is not empty.
		if( l_EnbDSO == null && !l_sDsoRefId.isEmpty())
		{
			org.w3c.dom.Element l_DSO = MIRInformaticaDeveloperImport.idsMap.get(l_sDsoRefId);
			if( l_DSO != null )
			{
				if( l_DSO.getTagName().equals("D_ASOOperation") )
				{
					processASOReader(l_DSO, p_Element, l_TxDs);
				}
				else if( l_DSO.getTagName().equals("ReadRelationalDataSourceOperation"))
				{
					processDsoRelationReaderEx(p_DiModel, l_DSO, p_Tx, p_Element, l_TxDs);
				}
				else
				{
					// For a flat file, the referenced element sits one level below the data object
					// that holds defaultParser and the reader config, so its parent is passed.
					l_DSO = (Element)l_DSO.getParentNode();
					processDsoFlatFileReader(p_DiModel, l_DSO, p_Element, l_Interface, l_TxDs);
				}
			}
		}
		else
		{
			// An unnamed connection becomes (Unspecified Connection) plus the data object's name,
			// for example (Unspecified Connection) CUSTOMERS.
			String l_Connection =  getConnectionInfoValue( Util.getChildElementsFirst(l_EnbDSO, "defaultConfigs", "DSORuntimeConfig"), "connectionName" );

			if (l_Connection.isEmpty())
				l_Connection = "(Unspecified Connection) " + l_EnbDSO.getAttribute("name");

			l_Tx.setConnectionName(l_Connection);

			String l_sSelectSqlQuery = formatSelect( l_EnbDSO, p_Element );

			// With a select, the map operation is the query and the per-field table linking below
			// is skipped.
			if(!l_sSelectSqlQuery.isEmpty())
			{
				l_Map.setOperation(l_sSelectSqlQuery);
				l_Tx.setUserDefinedQuery(true);
			}

			org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(l_EnbDSO, "ownedCapabilityTypes", "ComplexType");

			if (l_ComplexType != null)
			{
				//Fields
				for (org.w3c.dom.Element l_Field : Util.getChildElements(l_ComplexType, "features", "StructuralFeature"))
				{
					//Creating and adding new attributes
					MIRTransformationDataAttribute l_Column = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
					l_TxDs.addFeature(l_Column);
					l_Column.setPosition((short)(l_TxDs.getFeatureCount()));

					//Search the binding column
					org.w3c.dom.Element l_ColumnElement = Util.getChildElementsFilteredFirst(l_EnbDSO, "relationalFields", "RelationalField", "feature", l_Column.getNativeId());

					if (l_ColumnElement != null)
					{
						String l_column = l_ColumnElement.getAttribute("column");
						String l_recordInstanceId = l_ColumnElement.getAttribute("recordInstance");

						if(!l_recordInstanceId.isEmpty() && !l_column.isEmpty())
						{
							String l_recordId = null;
							org.w3c.dom.Element l_recordInstance = Util.getChildElementsFilteredFirst(l_EnbDSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_recordInstanceId);
							if( l_recordInstance != null)
								l_recordId = l_recordInstance.getAttribute("record");

							if( l_recordId == null || l_recordId.isEmpty() )
								continue;

							org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);
							if (l_Record != null)
							{
								// A select means fields are not tied to tables, so table creation
								// for this field is skipped.
								if (!l_sSelectSqlQuery.isEmpty())
								{
									continue;
								}

								String l_sSchemaName = getConnectionInfoValue( l_recordInstance, "ownerName" );
								// The record fallback reads the raw ownerName attribute, without
								// the quoting or parameter resolution that getConnectionInfoValue
								// applies to the instance.
								if( l_sSchemaName.isEmpty() )
									l_sSchemaName = l_Record.getAttribute("ownerName");

								if( !l_sSchemaName.isEmpty() )
									l_sSchemaName = createInternalSchemaParameter(p_DiModel, p_Tx, l_sSchemaName);

								String l_sTableName = getConnectionInfoValue( l_recordInstance, "physicalName" );
								if( l_sTableName.isEmpty() )
									l_sTableName = l_Record.getAttribute("physicalName");

								l_sTableName = createInternalTableParameter(p_DiModel, p_Tx, l_sTableName);

								// The table parameter name is the alias, so each distinct table
								// parameter gets its own connection data set.
								MIRConnectionDataSet l_SourceDs = createTable(l_Tx, l_Record, true, false, l_Connection, l_sTableName);

								MIRFeature l_SourceField = Util.findFeatureByNativeId(l_SourceDs, l_column);

								if(l_SourceField != null)
								{
									// bind or not
									if (getNestedPort(p_Element, l_Column.getNativeId()) != null)
									{
										// Only fields with a nested port in p_Element are linked;
										// the others stay as unlinked attributes of Group.
										DesignTreeProcessor.linkAttributes(l_SourceField, l_Column, null);

										if (l_Map.getOperation().isEmpty())
										{
											// The operation joins the schema parameter and the
											// table parameter, such as
											// $SRC.SchemaName$SRC.TableName. The parameters'
											// values end in a dot, for example dbo. and ORDERS.
											l_Map.setOperation(l_sSchemaName+l_sTableName);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return l_Tx;
	}


	/**
	 *Creating parameter for name of table or schema.
	 *
	 */
	static String createInternalTableParameter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Port , String p_TableName)
	{
		// Stores the table name with a trailing dot as the parameter value, so ORDERS becomes
		// ORDERS., while an empty name stays empty. The parameter name from
		// createInternalParameter is returned.
		String l_name = TransformationProcessor.createInternalParameter(p_DiModel, p_Port, TransformationProcessor.INTERNAL_TABLENAME, p_TableName.isEmpty()?"":p_TableName+".");
		return l_name;
	}

	/**
	 * Schema counterpart of createInternalTableParameter: dbo becomes the value dbo., and the
	 * parameter name is returned.
	 */
	static String createInternalSchemaParameter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Port, String p_SchemaName )
	{
		String l_name = TransformationProcessor.createInternalParameter(p_DiModel, p_Port, TransformationProcessor.INTERNAL_SCHEMANAME, p_SchemaName.isEmpty()?"":p_SchemaName+".");
		return l_name;
	}

	/**
	 * Returns the name of a model parameter definition $<port name>.<p_User> holding p_Value.
	 * Example with port Read_T and user TableName: value ORDERS. creates $Read_T.TableName, a
	 * later ITEMS. creates $Read_T.TableName2, and ORDERS. again returns $Read_T.TableName.
	 */
	static String createInternalParameter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Port, String p_User, String p_Value )
	{
		String l_sPortName = p_Port.getAttribute("name");
		String l_sName = "$" + l_sPortName + "." + p_User;

		MIRParameterDefinition l_result = p_DiModel.getParameterDefinition(l_sName);

		// An existing definition with the same name is reused only when it holds the same value.
		// A different value gets a numbered name, so each table or schema keeps its own parameter.
		int l_nIndex = 1;
		// Numbering starts at 2 and goes up until a free name or a name holding the same value is
		// found.
		while (l_result != null && !p_Value.equals(l_result.getValue()))
		{
			l_nIndex++;
			l_sName = "$" + l_sPortName + "." + p_User + l_nIndex;
			l_result = p_DiModel.getParameterDefinition(l_sName);
		}

		assert l_result == null || p_Value.equals(l_result.getValue()) : String.format("Internal parameter '%s' already exists in '%s' model", l_sName, p_DiModel.getName());

		// A definition is added only when the final name is not yet in the model. Reusing one with
		// an equal value adds nothing.
		if( l_result == null )
		{
			l_result = new MIRParameterDefinition();
			l_result.setName(l_sName);
			l_result.setValue(p_Value);
			p_DiModel.addParameterDefinition(l_result);
		}

		return l_sName;
	}

	/**
	 * Writer transformation
	 *
	 * @param p_DiDesignContent
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRWriterTransformation createWriter(MIRDiDesignContent p_DiDesignContent, MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
			throws MIRException
	{
		//We create a transformation and the dataset into which the fields hang
		MIRWriterTransformation l_Tx = new MIRWriterTransformation();
		// Builds a writer whose single input data set, Group, is the source of one classifier map.
		// A referenced data object goes to processASOWriter or, through its parent element, to the
		// flat-file writer. An embedded anonymousDso is handled inline with one connection data
		// set per target record. If the map still has no destination at the end, an empty data set
		// named data is added.
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		org.w3c.dom.Element l_Interface = Util.getChildElementsFirst(p_Tx, "targetInterfaces", "TargetDataInterface");

		String l_sInterfaceId = (l_Interface == null) ? "": l_Interface.getAttribute("imx:id");

		String l_sTableId       = p_Tx.getAttribute("dso");
		// dynamicField marks a dynamic target, which changes the data set's native id and how the
		// operation falls back below.
		boolean l_bDynamicTarget = Util.getBooleanValue(p_Tx.getAttribute("dynamicField"));

		Element l_EnbDSO = Util.getElementsFirst(p_Tx, "anonymousDso");

		MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();

		MIRClassifierMap l_Map = new MIRClassifierMap();
		l_Map.addSourceClassifier(l_TxDs);
		l_Tx.addClassifierMap(l_Map);

		l_Tx.addInputTransformationDataSet(l_TxDs);

		l_TxDs.setNativeId(l_sInterfaceId);

		// For a dynamic target, the data set takes the imx:id of the first TargetTxField instead
		// of the interface id, when such an id exists.
		if( l_bDynamicTarget && l_Interface != null)
		{
			String l_InterfaceFieldId = Util.getChildElementAttribute(l_Interface, "targetFields", "TargetTxField", "imx:id");
			if( !l_InterfaceFieldId.isEmpty() )
				l_TxDs.setNativeId(l_InterfaceFieldId);
		}

		l_TxDs.setName("Group");

		if( l_EnbDSO == null && !l_sTableId.isEmpty())
		{
			Element l_DSO = MIRInformaticaDeveloperImport.idsMap.get(l_sTableId);
			if (l_DSO != null)
			{
				if( l_DSO.getTagName().equals("D_ASOOperation") )
				{
					processASOWriter(l_DSO, p_Element, l_TxDs);
				}
				else
				{
					l_DSO = (Element)l_DSO.getParentNode();
					processDsoFlatFileWriter(l_DSO, p_Element, l_TxDs);
				}
			}

			// A dynamic target whose processor set no operation falls back to the connection name
			// already set on the transformation.
			if( l_bDynamicTarget && l_Map.getOperation().isEmpty() )
			{
				l_Map.setOperation(l_Tx.getConnectionName());
			}
		}
		else
		{
			String l_Connection = getConnectionInfoValue( Util.getChildElementsFirst(l_EnbDSO, "defaultConfigs", "DSORuntimeConfig"), "connectionName" );
			// An unnamed connection gets the same (Unspecified Connection) plus data-object-name
			// form as the reader.
			if (l_Connection.isEmpty())
				l_Connection = "(Unspecified Connection) " + l_EnbDSO.getAttribute("name");

			l_Tx.setConnectionName(l_Connection);

			//Creating target data sets for the tables the fields are written to
			org.w3c.dom.Element l_ComplexType = Util.getChildElementsFirst(l_EnbDSO, "ownedCapabilityTypes", "ComplexType");

			if (l_ComplexType != null)
			{
				// fromComplexType fills the existing Group data set and returns it, so l_NewDS is
				// the same object, and the next line renames it GROUP.
				MIRTransformationDataSet l_NewDS = fromComplexType(l_TxDs, l_ComplexType, p_DiModel);
				l_NewDS.setName("GROUP");

				// Target data sets are keyed by record id, so fields written to the same table
				// share one data set within this writer.
				Map<String,MIRConnectionDataSet> l_DynamicDSs = new HashMap<String,MIRConnectionDataSet>();

				for (MIRFeature l_Feature : (SortedSet<MIRFeature>) (SortedSet) l_NewDS.getFeatures())
				{
					//Searching the fields being mapped
					org.w3c.dom.Element l_ColumnElement = Util.getChildElementsFilteredFirst(l_EnbDSO, "relationalFields", "RelationalField", "feature", l_Feature.getNativeId());

					if (l_ColumnElement != null)
					{
						String l_column = l_ColumnElement.getAttribute("column");
						String l_recordInstanceId = l_ColumnElement.getAttribute("recordInstance");

						if(l_recordInstanceId.isEmpty() || l_column.isEmpty())
							continue;

						String l_recordId = null;
						org.w3c.dom.Element l_recordInstance = Util.getChildElementsFilteredFirst(l_EnbDSO, "relationalRecordInstances", "RelationalRecordInstance", "imx:id", l_recordInstanceId);
						if (l_recordInstance == null)
						{
							// Record instances may also appear as relationalRecordInstance
							// elements. They are searched when the grouped
							// relationalRecordInstances list has no match.
							l_recordInstance = Util.getElementsFilteredFirst(l_EnbDSO, "relationalRecordInstance", "imx:id", l_recordInstanceId);
						}
						if (l_recordInstance != null)
						{
							l_recordId = l_recordInstance.getAttribute("record");
						}

						if( l_recordId == null || l_recordId.isEmpty() )
							continue;

						MIRConnectionDataSet l_TargetDs = l_DynamicDSs.get(l_recordId);
						if (l_TargetDs == null)
						{
							org.w3c.dom.Element l_Record = MIRInformaticaDeveloperImport.idsMap.get(l_recordId);

							if (l_Record != null)
							{
								String l_sSchemaName = getConnectionInfoValue( l_recordInstance, "ownerName" );
								if( l_sSchemaName.isEmpty() )
									l_sSchemaName = l_Record.getAttribute("ownerName");

								if(!l_sSchemaName.isEmpty())
									l_sSchemaName = createInternalSchemaParameter(p_DiModel, p_Tx, l_sSchemaName);

								String l_sTableName = getConnectionInfoValue( l_recordInstance, "physicalName" );
								if( l_sTableName.isEmpty() )
									l_sTableName = l_Record.getAttribute("physicalName");

								l_sTableName = createInternalTableParameter(p_DiModel, p_Tx, l_sTableName);

								// fromTable receives null here and builds a new data set named
								// after the table parameter.
								l_TargetDs = fromTable(l_TargetDs, l_Record, p_DiModel, l_sTableName);
								l_DynamicDSs.put(l_recordId, l_TargetDs);

								l_Map.addDestinationClassifier(l_TargetDs);
								l_Tx.addConnectionDataSet(l_TargetDs);

								// Each new table overwrites the operation, so with several target
								// tables the last one created names the map.
								l_Map.setOperation(l_sSchemaName + l_sTableName);

								// Registers the record's connection as a target, using the
								// writer's connection name in place of the record's own.
								createConnection(l_Record,p_DiModel, false, true, l_Connection);
							}
						}

						if(l_TargetDs != null)
						{
							MIRFeature l_TargetField = Util.findFeatureByNativeId(l_TargetDs, l_column);

							if (l_TargetField != null)
							{
								// Only fields with a nested port are linked, in the direction
								// writer attribute to table column.
								if (getNestedPort(p_Element, l_Feature.getNativeId()) != null)
								{
									DesignTreeProcessor.linkAttributes(l_Feature, l_TargetField, null);
								}
							}
						}
					}
				}
			}
		}

		if (l_Tx.containsClassifierMap(l_Map))
		{
			// A writer whose target could not be resolved still gets a destination, an empty
			// connection data set named data, so its map always has a target.
			if(l_Map.getDestinationClassifier() == null)
			{
				// must have target classifier, or connection

				MIRConnectionDataSet l_TargetDs = new MIRConnectionDataSet();

				l_TargetDs.setName("data");

				l_Map.addDestinationClassifier(l_TargetDs);

				l_Tx.addConnectionDataSet(l_TargetDs);
			}
		}


		return l_Tx;
	}

	/**
	 * Creates connection
	 *
	 * @param p_ConnectionElement
	 * @param p_DiModel
	 * @param p_bInput
	 * @param p_bTarget
	 * @param p_connection connection name; if null it is taken from p_ConnectionElement
	 * @return null if the connection name is empty
	 * @throws MIRException
	 */
	static MIRStoreConnection createConnection(org.w3c.dom.Element p_ConnectionElement,MIRDiModel p_DiModel, boolean p_bInput, boolean p_bTarget, String p_connection) throws MIRException
	{

		// A null p_connection reads connectionName from the element. An empty name registers
		// nothing and returns null. Otherwise the store connection from Util.getStroreConnection
		// is tagged with the raw connectionType.
		String l_sConnection = (p_connection == null) ? Util.getDecodedString(p_ConnectionElement, "connectionName") : p_connection;
		String l_sConnAttr   = p_ConnectionElement.getAttribute("connectionType");

		String l_sConnectionSystem = Util.getConnectionSystemType(l_sConnAttr);

		MIRStoreConnection l_usedConnection = null;
		if (!l_sConnection.isEmpty())
		{
			l_usedConnection = Util.getStroreConnection(l_sConnection, p_DiModel, l_sConnectionSystem, p_bInput, p_bTarget);

			// we will store the specific type of connection for further checking
			l_usedConnection.setNativeType(l_sConnAttr);
		}

		return l_usedConnection;
	}

	/**
	 * Fills p_DataSet, or a new data set when it is null, with one attribute per Column of the
	 * record, and names it p_Name. A null record returns p_DataSet unchanged, which may be null.
	 */
	static MIRConnectionDataSet fromTable(MIRConnectionDataSet p_DataSet, org.w3c.dom.Element p_Element, MIRDiModel p_DiModel, String p_Name)
	{
		if( p_Element == null )
			return p_DataSet;

		MIRConnectionDataSet l_CDS = p_DataSet;
		if( l_CDS == null )
			l_CDS = new MIRConnectionDataSet();

		String l_sConnAttr   = p_Element.getAttribute("connectionType");
		String l_sConnectionSystem = Util.getConnectionSystemType(l_sConnAttr);

		Util.setNamesAndDescriptions(p_Element, l_CDS);

		l_CDS.setName(p_Name);

		for (org.w3c.dom.Element l_column : Util.getChildElements(p_Element, "columns", "Column"))
		{
			l_CDS.addFeature(Util.createConnectionDataAtribute(p_DiModel, l_column, l_sConnectionSystem));
		}

		return l_CDS;
	}

	/**
	 * Appends one attribute per structural feature of p_Element to p_DataSet, creating a data set
	 * when it is null. A null element returns the data set as given.
	 */
	static MIRTransformationDataSet fromComplexType(MIRTransformationDataSet p_DataSet, org.w3c.dom.Element p_Element, MIRDiModel p_DiModel )
	{
		MIRTransformationDataSet l_CDS = p_DataSet;

		if(p_Element != null)
		{
			if( l_CDS == null )
				l_CDS = new MIRTransformationDataSet();

			for (org.w3c.dom.Element l_column : Util.getChildElements(p_Element,"features", "StructuralFeature"))
			{
				l_CDS.addFeature(Util.createTransformationDataAtribute(p_DiModel, l_column, "INFORMATICA DEVELOPER"));
			}
		}
	
		return l_CDS;
	}

	/**
	 * Lookup transformation
	 *
	 * @param p_DiDesignContent
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRTransformation createLookup(MIRDiDesignContent p_DiDesignContent, MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
			throws MIRException
	{
		//We create a transformation and the data set in which the fields are hung
		MIRLookupTransformation l_Tx = new MIRLookupTransformation();
		// Builds a lookup whose output data set holds the lookup fields followed by the data
		// object's columns. Those columns are mapped by the relational or flat-file reader
		// according to the data object's native type. An optional LOOKUP CONDITION, dynamic cache
		// UDPs and a PortType UDP on each feature follow. Without a data object only the names are
		// set.
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		//Creating a dataset for output
		String l_sLookupConditionStr = Util.getDecodedString(p_Tx, "lookupCondition");
		String l_sReturnField        = p_Tx.getAttribute("returnPort");
		String l_sNewLookupRowAttr   = p_Tx.getAttribute("newLookupRowField");

		//The IDs can now refer to ALL DSO in the workspace
		String l_sDsoRefId          = p_Tx.getAttribute("dso");
		String l_sTypeId = "";

		Element l_EnbDSO = Util.getElementsFirst(p_Tx, "anonymousDso");
		if( l_EnbDSO == null )
		{
			// The referenced element is the capability operation. The ComplexType id is read from
			// it before moving to its parent, which is treated as the data object from then on.
			l_EnbDSO = MIRInformaticaDeveloperImport.idsMap.get(l_sDsoRefId);
			if( l_EnbDSO != null )
			{
				l_sTypeId = Util.getChildElementAttribute(l_EnbDSO, "ownedCapabilityTypes", "ComplexType", "imx:id");
				l_EnbDSO = (Element) l_EnbDSO.getParentNode();
			}
		}
		else
		{
			l_sTypeId = Util.getChildElementAttribute(l_EnbDSO, "ownedCapabilityTypes", "ComplexType", "imx:id");
		}

		if( l_EnbDSO == null )
		{
			// Without a data object the lookup keeps only the names set by processTransformation;
			// no data set is created.
			return l_Tx;
		}

		// The resource UDP holds the table's physical name, or an empty value when no table
		// definition is referenced.
		String l_rsName = getDsoResourceName(l_EnbDSO);
		// аттрибут resource
		Util.CreateTxUdp(l_Tx, "resource", l_rsName );

		// настройка обработки повторных совпадений
		Util.CreateFieldAttributeUdp(p_Tx, l_Tx, "multipleMatchHandling");

		//Lookup Flat-File has own structure
		String l_DSOType = Util.getNativeType(l_EnbDSO);
		// A native type ending in FlatByteDataSource sends the mapping to the flat-file reader;
		// every other type goes to the relational reader.
		boolean l_bisFlatFile = l_DSOType.endsWith("FlatByteDataSource");

		MIRTransformationDataSet l_TxDs = null;

		l_TxDs = new MIRTransformationDataSet();
		l_Tx.addOutputTransformationDataSet(l_TxDs);

		// add fields for all output interfaces
		List<org.w3c.dom.Element> l_DSOIpnterfactes = Util.getChildElements(p_Tx, "lookupInterface", "LookupDataInterface");
		for (org.w3c.dom.Element l_Interface : l_DSOIpnterfactes)
		{
			String l_LookupDS_Name = Util.getDecodedString(l_Interface, "name");

			boolean bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));

			if(bOutput)
			{
				l_TxDs.setName(l_LookupDS_Name);

				java.util.List<org.w3c.dom.Element> l_DSOFields = Util.getChildElements(l_Interface, "lookupFields", "LookupField");
				for (org.w3c.dom.Element lookupField : l_DSOFields)
				{
					// Fields whose type equals the ComplexType id are skipped, so no attribute is
					// created for them.
					if( lookupField.getAttribute("type").equals(l_sTypeId))
						continue;

					processFieldRefs(lookupField, p_Element, l_TxDs);
					// getting field
					MIRTransformationDataAttribute l_DSFeature = Util.createTransformationDataAtribute(p_DiModel, lookupField, "INFORMATICA DEVELOPER");

					l_TxDs.addFeature(l_DSFeature);
				}
			}
		}

		//Creating mapping
		if (!l_bisFlatFile)
		{
			// Runs after the lookup fields are added, so the reader appends the data object's
			// columns after them and links those to the table.
			processDsoRelationReader(l_EnbDSO, p_Element, l_TxDs);
		}
		else
		{
			processDsoFlatFileReader(p_DiModel, l_EnbDSO, p_Element, null ,l_TxDs);
		}

		//Specifying a condition if necessary
		if(!l_sLookupConditionStr.isEmpty() && l_TxDs.getDestinationOfClassifierMap() != null)
		{
			// The condition becomes a feature of the output data set. Its feature map's operation
			// is the lookup condition text, added to the classifier map that targets the data set.
			MIRCondition l_LookUpCnd = new MIRCondition();
			l_LookUpCnd.setName("LOOKUP CONDITION");
			l_TxDs.addFeatureUniqueName(l_LookUpCnd, '_');
			MIRFeatureMap l_FeatureMap = new MIRFeatureMap();
			l_FeatureMap.addDestinationFeature(l_LookUpCnd);
			l_FeatureMap.setOperation(l_sLookupConditionStr);
			l_TxDs.getDestinationOfClassifierMap().addFeatureMap(l_FeatureMap);

			// The data set becomes a source of its own map, so the condition can refer to its own
			// fields.
			if(!l_TxDs.getDestinationOfClassifierMap().containsSourceClassifier(l_TxDs))
				l_TxDs.getDestinationOfClassifierMap().addSourceClassifier(l_TxDs);
		}

		// Dynamic update attribute (будут добавлены аттрибуты)
		List<org.w3c.dom.Element> l_DynamicCacheFields = Util.getChildElements(p_Tx, "dynamicCacheFields", "DynamicCacheField");
		for(org.w3c.dom.Element l_DyCache : l_DynamicCacheFields)
		{
			String l_DynamicField = l_DyCache.getAttribute("lookupFeature");
			String l_DynamicUpdateFrom = l_DyCache.getAttribute("dynamicUpdatesFrom");

			// Dynamic cache entries refer to features by XML id; unknown ids are ignored.
			MIRFeature l_LookUpFeature = Util.findFeatureByNativeId(l_TxDs, l_DynamicField);

			if(l_LookUpFeature != null)
			{
				Util.CreateTxUdp(l_LookUpFeature, "IgnoreNull", l_DyCache.getAttribute("ignoreNulls"));

				Util.CreateTxUdp(l_LookUpFeature, "IgnoreComparison", l_DyCache.getAttribute("ignoreInMatch"));

				if(!l_DynamicUpdateFrom.isEmpty())
				{
					//Expression for updating ports
					MIRFeature l_LookUpExpressionFrom = Util.findFeatureByNativeId(l_TxDs, l_DynamicUpdateFrom);
					if( l_LookUpExpressionFrom != null )
					{
						// The associated expression is stored by the name of the feature that
						// updates this one, not by its id.
						Util.CreateTxUdp(l_LookUpFeature, "Associated Expression", l_LookUpExpressionFrom.getName());
					}
				}
			}
		}

		//Specifying port types
		for(MIRFeature l_Feature : (SortedSet<MIRFeature>) (SortedSet) l_TxDs.getFeatures())
		{
			// 84: condition
			if (l_Feature.isInstanceOf((short) 84))
				continue;

			String l_sPortType = "";
			MIRFeatureMap l_DestMap = l_Feature.getDestinationOfFeatureMap();
			// 254: source is a connection data set
			if (l_DestMap!=null && l_DestMap.getSourceFeatures().first()!= null && ((MIRFeature) l_DestMap.getSourceFeatures().first()).getClassifier().isInstanceOf((short) 254))
			{
				// A feature fed from a connection data set column is a Lookup port. Return and
				// NewRowFiled are appended with slashes, for example Lookup/Return.
				l_sPortType = "Lookup";
			}
			if(l_Feature.getNativeId().equals(l_sReturnField))
			{
				if(!l_sPortType.isEmpty())
					l_sPortType += "/";
				l_sPortType += "Return";
			}

			if(l_Feature.getNativeId().equals(l_sNewLookupRowAttr))
			{
				if(!l_sPortType.isEmpty())
					l_sPortType += "/";
				l_sPortType += "NewRowFiled";
			}

			// Every non-condition feature gets a PortType UDP, empty when none of the cases
			// applies.
			Util.CreateTxUdp(l_Feature, "PortType", l_sPortType);
		}

		return l_Tx;
	}

	/**
	 * Single OUTPUT data set filled from the first SequenceDataInterface. Attributes are created
	 * with -1 and false, the same extra arguments the sorter passes for a non-key field, and their
	 * positions are the count after adding plus one, so they start at 2.
	 */
	static MIRSequenceGeneratorTransformation createSequence(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		MIRSequenceGeneratorTransformation l_Tx = new MIRSequenceGeneratorTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
		l_TxDs.setName("OUTPUT");
		l_Tx.addOutputTransformationDataSet(l_TxDs);

		// Get the tags
		org.w3c.dom.Element l_elementTransformationFields = Util.getChildElementsFirst(p_Tx, "sequenceGenInterfaces", "SequenceDataInterface");
		if(l_elementTransformationFields != null)
			for (org.w3c.dom.Element l_fieldTx : Util.getChildElements(l_elementTransformationFields, "sequenceGenFields", "SequenceField"))
			{
				processFieldRefs(l_fieldTx, p_Element, l_TxDs);

				MIRTransformationDataAttribute l_Field = Util.createTransformationDataAtribute(p_DiModel, l_fieldTx, "INFORMATICA DEVELOPER", -1, false);

				l_TxDs.addFeature(l_Field);
				l_Field.setPosition((short)(l_TxDs.getFeatureCount() + 1));
			}

		return l_Tx;
	}

	//joiner transform
	static MIRJoinTransformation createJoiner(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Builds one classifier map whose destinations are the output data sets and whose sources
		// are the input-only ones. Detail inputs become the left data set and the others the right
		// one. After all interfaces are read, left and right are linked to the output by field
		// name and a JOIN CONDITION feature carries the condition. The join type and the
		// sorted-input flag are set last.
		MIRJoinTransformation l_Tx = new MIRJoinTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		MIRClassifierMap l_Map = new MIRClassifierMap();
		l_Tx.addClassifierMap(l_Map);

		java.util.List<org.w3c.dom.Element> l_DTDataIpnterfactes = Util.getChildElements(p_Tx, "joinerInterfaces", "JoinerDataInterface");
		for (org.w3c.dom.Element l_Interface : l_DTDataIpnterfactes)
		{
			String l_JoinerDS_Name = Util.getDecodedString(l_Interface, "name");

			boolean l_bIsInput    = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean l_bIsOutput   = Util.getBooleanValue(l_Interface.getAttribute("output"));
			boolean l_bIsDetail   = Util.getBooleanValue(l_Interface.getAttribute("detail"));

			MIRTransformationDataSet l_TxDS = new MIRTransformationDataSet();
			l_TxDS.setName(l_JoinerDS_Name);

			if (l_bIsOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDS);
				l_Map.addDestinationClassifier(l_TxDS);
			}

			if (l_bIsInput && !l_bIsOutput)
			{
				l_Map.addSourceClassifier(l_TxDS);

				// The detail flag decides the side: a detail interface becomes the left data set,
				// any other input the right.
				if (l_bIsDetail)
				{
					l_Tx.addLeftTransformationDataSet(l_TxDS);
				}
				else
				{
					l_Tx.addRightTransformationDataSet(l_TxDS);
				}
			}

			//Filling in with the appropriate attributes input output
			java.util.List<org.w3c.dom.Element> l_JoinerFields = Util.getChildElements(l_Interface, "joinerFields", "JoinerField");
			for (org.w3c.dom.Element l_JFields : l_JoinerFields)
			{
				processFieldRefs(l_JFields, p_Element, l_TxDS);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_JFields, "INFORMATICA DEVELOPER");
				l_TxDS.addFeature(l_TxAttr);
			}
		}

		if (l_Tx.getOutputTransformationDataSet() != null)
		{
			if (l_Tx.getLeftTransformationDataSet() != null)
			{
				Util.linkFeaturesByName(l_Tx.getLeftTransformationDataSet(), l_Tx.getOutputTransformationDataSet());
			}

			if (l_Tx.getRightTransformationDataSet() != null)
			{
				Util.linkFeaturesByName(l_Tx.getRightTransformationDataSet(), l_Tx.getOutputTransformationDataSet());
			}
		}

		String l_JionCondition = Util.getDecodedString(p_Tx, "joinCondition");

		// The condition feature is created whenever an output exists, even with an empty
		// joinCondition, which then gives an empty operation.
		if(l_Tx.getOutputTransformationDataSet() != null)
		{
			MIRCondition l_JoinCondition = new MIRCondition();
			l_JoinCondition.setName("JOIN CONDITION");
			l_Tx.getOutputTransformationDataSet().addFeatureUniqueName(l_JoinCondition, '_');
			MIRFeatureMap l_FeatureMap = new MIRFeatureMap();
			l_FeatureMap.addDestinationFeature(l_JoinCondition);
			l_FeatureMap.setOperation(l_JionCondition);
			l_Map.addFeatureMap(l_FeatureMap);
		}

		//Restoring join and its properties
		String l_sJoinType = p_Tx.getAttribute("joinType");

		// 0: normal, 1: full outer, 2: left outer, 3: right outer
		byte l_JoinType = 0;
		// The comparison ignores case. Any other value, or no joinType at all, keeps type 0.
		if(l_sJoinType.compareToIgnoreCase("leftOuterJoin") == 0)
			l_JoinType = 2;
		else if(l_sJoinType.compareToIgnoreCase("rightOuterJoin") == 0)
			l_JoinType = 3;
		else if(l_sJoinType.compareToIgnoreCase("fullOuterJoin") == 0)
			l_JoinType = 1;

		l_Tx.setType(l_JoinType);

		l_Tx.setSortedInput(Util.getBooleanValue(p_Tx.getAttribute("sortedInput")));

		return l_Tx;
	}

	/**
	 *
	 * Creating filter transform
	 *
	 */
	static MIRFilteringTransformation createFilter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Builds one output data set that always exists and is the destination of one classifier
		// map. It receives the interface fields and a FILTER CONDITION feature whose feature map
		// carries filterCondition. That feature is created even when the condition is empty or no
		// interface exists.
		MIRFilteringTransformation l_Tx = new MIRFilteringTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
		l_Tx.addOutputTransformationDataSet(l_TxDs);
		MIRClassifierMap l_Map = new MIRClassifierMap();
		l_Tx.addClassifierMap(l_Map);
		l_Map.addDestinationClassifier(l_TxDs);
		org.w3c.dom.Element l_FilterInterface = Util.getChildElementsFirst(p_Tx, "filterInterface", "FilterDataInterface");

		//Creating data sets.
		if (l_FilterInterface != null)
		{
			String l_LK_Name = Util.getDecodedString(l_FilterInterface, "name");

			// The name is taken only from an output interface, but the fields are added whatever
			// the flags say.
			if (Util.getBooleanValue(l_FilterInterface.getAttribute("output")))
			{
				l_TxDs.setName(l_LK_Name);
			}

			//Filling in with the appropriate attributes input output
			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_FilterInterface, "filterFields", "FilterField");

			for (org.w3c.dom.Element l_Field : l_Fields)
			{
				processFieldRefs(l_Field, p_Element, l_TxDs);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER" );

				l_TxDs.addFeature(l_TxAttr);
			}
		}

		MIRCondition l_Cond = new MIRCondition();
		l_Cond.setName("FILTER CONDITION");
		l_TxDs.addFeatureUniqueName(l_Cond, '_');

		String l_sFilterCondition = Util.getDecodedString(p_Tx, "filterCondition");

		MIRFeatureMap l_FeatMap = new MIRFeatureMap();
		l_FeatMap.setOperation(l_sFilterCondition);
		l_FeatMap.addDestinationFeature(l_Cond);
		l_Map.addFeatureMap(l_FeatMap);

		return l_Tx;
	}

	//Creating a router like a filter
	static MIRFilteringTransformation createRouter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Each RouterDataInterface becomes a data set. Outputs with a non-empty dataCondition get
		// their own classifier map with a FILTER CONDITION feature. The input data set is then
		// linked by name to every output, and a router with no output interface gets an empty
		// output named default.
		MIRFilteringTransformation l_Tx = new MIRFilteringTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		java.util.List<org.w3c.dom.Element> l_Interfaces =  Util.getChildElements(p_Tx, "routerInterfaces", "RouterDataInterface");

		for (org.w3c.dom.Element l_Interface : l_Interfaces)
		{
			String l_ds_name = Util.getDecodedString(l_Interface, "name");

			boolean l_bInput = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean l_bOutput = Util.getBooleanValue(l_Interface.getAttribute("output"));

			MIRTransformationDataSet l_DS = new MIRTransformationDataSet();
			l_DS.setName(l_ds_name);

			if(l_bOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_DS);

				// добавть условие если обнаружено
				String l_sFilterCondition = Util.getDecodedString(l_Interface, "dataCondition");

				// Groups without a condition get no classifier map of their own; their fields are
				// linked only by name below.
				if (!l_sFilterCondition.isEmpty())
				{
					MIRClassifierMap l_Map = new MIRClassifierMap();
					l_Map.addDestinationClassifier(l_DS);
					l_Tx.addClassifierMap(l_Map);

					MIRCondition l_Cond = new MIRCondition();
					l_Cond.setName("FILTER CONDITION");
					l_DS.addFeature(l_Cond);

					MIRFeatureMap l_FeatMap = new MIRFeatureMap();
					l_FeatMap.setOperation(l_sFilterCondition);
					l_FeatMap.addDestinationFeature(l_Cond);
					l_Map.addFeatureMap(l_FeatMap);
				}
			}

			if(l_bInput && !l_bOutput) // cвойство input сравда. а не обоюдность интерфейса
			{
				l_Tx.addInputTransformationDataSet(l_DS);
			}

			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface, "routerFields", "RouterField");

			for(org.w3c.dom.Element l_Field : l_Fields)
			{
				processFieldRefs(l_Field, p_Element, l_DS);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER" );

				l_DS.addFeature(l_TxAttr);
			}
		}

		// Mapping
		if( l_Tx.getInputTransformationDataSet()!=null )
		{
			// Every output group, with or without a condition, is linked by field name to the
			// input data set.
			for (MIRTransformationDataSet l_DS : (SortedSet<MIRTransformationDataSet>) (SortedSet) l_Tx.getOutputTransformationDataSets())
			{
				Util.linkFeaturesByName( l_Tx.getInputTransformationDataSet(), l_DS );
			}
		}

		// A router with no output interface still gets one empty output data set named default.
		if( l_Tx.getOutputTransformationDataSetCount() == 0)
		{
			MIRTransformationDataSet l_DS = new MIRTransformationDataSet();
			l_DS.setName("default");
			l_Tx.addOutputTransformationDataSet(l_DS);
		}

		return l_Tx;
	}

	/**
	 * Sorter transform
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRSortingTransformation createSorter(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Single OUTPUT data set. The distinct flag and the case-sensitivity UDP are copied, then
		// sorter fields are added with sort key numbers in field order. Positions are the count
		// after adding plus one.
		MIRSortingTransformation l_Tx = new MIRSortingTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		//Creating data sets.
		MIRTransformationDataSet l_OutputDS = new MIRTransformationDataSet();
		l_Tx.addOutputTransformationDataSet(l_OutputDS);

		// this is distinct transformation if true
		l_Tx.setDistinct(Util.getBooleanValue(p_Tx.getAttribute("distinct")));
		// distinct operation case sensibility
		Util.CreateTxUdp(l_Tx, "Case Sensitive", p_Tx.getAttribute("caseSensitive"));

		l_OutputDS.setName("OUTPUT");

		// Номер колонки, по которому идет сортировка
		int column = 0;

		org.w3c.dom.Element l_Interface = Util.getChildElementsFirst(p_Tx, "sorterDataInterface", "SorterDataInterface");

		if( l_Interface != null )
		{
			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_Interface, "sorterFields", "SorterField"))
			{
				processFieldRefs(l_Field, p_Element, l_OutputDS);

				boolean l_is_sort_key = Util.getBooleanValue(l_Field.getAttribute("sortKey"));
				boolean l_isAscending = true;
				int 	l_colPosition = -1;

				// Sort keys are numbered in field order. With fields A (key), B and C (key), A
				// gets 1 and C gets 2 with their own ascending flags, while B gets -1 with
				// ascending true.
				if( l_is_sort_key )
				{
					column++;
					l_colPosition = column;
					l_isAscending = Util.getBooleanValue(l_Field.getAttribute("ascending"));
				}

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER", l_colPosition, l_isAscending);
				l_OutputDS.addFeature(l_TxAttr);
				l_TxAttr.setPosition((short)(l_OutputDS.getFeatureCount() + 1));
			}
		}

		return l_Tx;
	}

	/**
	 * Update strategy transformation
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRGenericTransformation createUpdateStrategy(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// When an UpdateStrategyDataInterface exists, its fields fill one output data set. The
		// strategy expression is stored as a UDP and, when not empty, as the operation of an
		// UPDATE CONDITION feature in a classifier map that targets the data set.
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		org.w3c.dom.Element l_RSDataInterface = Util.getChildElementsFirst(p_Tx, "updateStrategyInterface", "UpdateStrategyDataInterface");

		if (l_RSDataInterface != null)
		{
			MIRTransformationDataSet l_TxDS = new MIRTransformationDataSet();
			Util.setNamesAndDescriptions(l_RSDataInterface, l_TxDS);
			l_Tx.addOutputTransformationDataSet(l_TxDS);

			//Filling in with fields
			java.util.List<org.w3c.dom.Element> l_USFields = Util.getChildElements(l_RSDataInterface, "updateStrategyFields", "UpdateStrategyField");

			for (org.w3c.dom.Element l_field : l_USFields)
			{
				processFieldRefs(l_field, p_Element, l_TxDS);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_field, "INFORMATICA DEVELOPER" );
				l_TxDS.addFeature(l_TxAttr);
			}

			String l_DTDataCondition = Util.getDecodedString(p_Tx, "updateStrategy");

			Util.CreateFieldAttributeUdp(p_Tx, l_Tx, "rejectForwarding", "Forward Rejected Rows");

			Util.CreateTxUdp(l_Tx, "Update Strategy", l_DTDataCondition);

			// An empty strategy still creates the UDP, but no condition feature and no classifier
			// map.
			if(!l_DTDataCondition.isEmpty())
			{
				MIRClassifierMap l_Map = new MIRClassifierMap();
				l_Map.addDestinationClassifier(l_TxDS);
				l_Tx.addClassifierMap(l_Map);

				MIRCondition l_Cond = new MIRCondition();
				l_Cond.setName("UPDATE CONDITION");
				l_TxDS.addFeatureUniqueName(l_Cond, '_');

				MIRFeatureMap l_FeatMap = new MIRFeatureMap();
				l_Map.addFeatureMap(l_FeatMap);
				l_FeatMap.addDestinationFeature(l_Cond);

				l_FeatMap.setOperation(l_DTDataCondition);
			}
		}

		return l_Tx;
	}

	/**
	 * Rank transformation
	 *
	 * @param p_DiModel DiModel on importing
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRGenericTransformation createRank(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Builds one output data set with one classifier map. The rank-by field is the destination
		// of a shared rank feature map, group-by fields are its control features, and each
		// variable field gets its own feature map with its expression. Every field records
		// ExpressionType and PortType UDPs.
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		// case sensetive
		Util.CreateFieldAttributeUdp(p_Tx, l_Tx, "caseSensitive", "Case Sensitive String Comparison");

		// number of ranks
		Util.CreateFieldAttributeUdp(p_Tx, l_Tx, "countOfRanks", "Number of Ranks");


		// пометим максимальный/минимальный поле на которое идет мапинг
		Util.CreateTxUdp(l_Tx, "Top-Bottom", p_Tx.getAttribute("top").equals("true") ? "top" : "bottom");

		// Add fields
		org.w3c.dom.Element l_DataInterface = Util.getChildElementsFirst(p_Tx, "rankInterface", "RankDataInterface");

		if(l_DataInterface != null)
		{
			MIRTransformationDataSet l_Output = new MIRTransformationDataSet();
			Util.setNamesAndDescriptions(l_DataInterface, l_Output);
			l_Tx.addOutputTransformationDataSet(l_Output);

			MIRClassifierMap l_Map = new MIRClassifierMap();
			l_Map.addDestinationClassifier(l_Output);
			l_Tx.addClassifierMap(l_Map);

			MIRFeatureMap l_RankFeatureMap = new MIRFeatureMap();
			l_Map.addFeatureMap(l_RankFeatureMap);

			// по идее одно поле...
			String l_RankByField = Util.getElementAttribute(p_Tx, "rankByField", "transformationField");

			// Group-by membership is checked against TransformationFieldRef entries under the
			// first groupByFields element, matched by native id.
			org.w3c.dom.Element l_ParentGroupByFields = Util.getChildElementsFirst(p_Tx, "groupByFields", "fields");

			//Fields
			for (org.w3c.dom.Element l_Field : Util.getChildElements(l_DataInterface, "rankFields", "RankField"))
			{
				boolean l_bIsVariable = Util.getBooleanValue(l_Field.getAttribute("variable"));
				boolean l_bIsInput    = Util.getBooleanValue(l_Field.getAttribute("input"));
				boolean l_bIsOutput   = Util.getBooleanValue(l_Field.getAttribute("output"));

				processFieldRefs(l_Field, p_Element, l_Output);

				MIRTransformationDataAttribute l_Attribute = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
				l_Output.addFeature(l_Attribute);

				// property
				String l_expressionType = "general";
				String l_portType = "";

				// Input-only gives input, input and output gives input/output, and anything not
				// flagged input gives output.
				if( l_bIsInput ) // тип порта
				{
					l_portType = "input";
					if( l_bIsOutput )
						l_portType += "/output";
				}
				else
				{
					l_portType = "output";
				}

				// A variable field overrides both properties to variable and gets its own feature
				// map with its expression. It is never treated as the rank-by or a group-by field.
				if(l_bIsVariable)
				{
					l_expressionType = "variable";
					l_portType = "variable";
					//Expression of the variable field
					String l_FieldScript = Util.getDecodedString(l_Field, "expression");

					MIRFeatureMap l_FeatMap = new MIRFeatureMap();
					l_Map.addFeatureMap(l_FeatMap);
					l_FeatMap.addDestinationFeature(l_Attribute);

					l_FeatMap.setOperation(l_FieldScript);
				}
				else
				{
					// поле которое сравнивается
					if( l_Attribute.getNativeId().equals(l_RankByField))
					{
						// The rank-by field becomes the destination of the shared rank feature
						// map, and group-by fields become its control features.
						l_expressionType = "rank";
						l_RankFeatureMap.addDestinationFeature(l_Attribute);
					}
					else if( l_ParentGroupByFields != null && Util.getElementsFilteredFirst(l_ParentGroupByFields, "TransformationFieldRef", "transformationField", l_Attribute.getNativeId()) != null )
					{
						l_expressionType = "groupBy";
						l_RankFeatureMap.addControlFeature(l_Attribute);
					}
				}

				Util.CreateTxUdp(l_Attribute, "ExpressionType", l_expressionType);
				Util.CreateTxUdp(l_Attribute, "PortType", l_portType);
			}

			if ( l_RankFeatureMap.getDestinationFeature()==null ) // if no field to compare
			{
				// A rank map with no destination is deleted, so no feature map without a target
				// stays in the classifier map.
				l_RankFeatureMap.delete();
			}
		}

		return l_Tx;
	}

	/**
	 * Normalizer transformation
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRGenericTransformation createNormalizer(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		//Creating normalizer
		MIRGenericTransformation l_Tx = new MIRGenericTransformation();
		// Each NormalizerDataInterface becomes an input or output data set. Non-GCID output fields
		// are linked to input fields with the same srcRef and get the node's occurs value as a
		// UDP. srcRef travels in the input attributes' initial value, which is cleared afterwards.
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		java.util.List<org.w3c.dom.Element> l_DTDataIpnterfactes = Util.getChildElements(p_Tx, "normalizerInterfaces", "NormalizerDataInterface");
		for (org.w3c.dom.Element l_Interface : l_DTDataIpnterfactes)
		{
			boolean l_bIsInput    = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean l_bIsOutput   = Util.getBooleanValue(l_Interface.getAttribute("output"));

			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			Util.setNamesAndDescriptions(l_Interface, l_TxDs);

			if (l_bIsOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (l_bIsInput && !l_bIsOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			//Filling in with the appropriate attributes input output
			java.util.List<org.w3c.dom.Element> l_Fields = Util.getChildElements(l_Interface,"normalizerFields", "NormalizerField");

			//Input and output fields are linked through their srcRef value, kept temporarily as initial value of the input fields.
			for (org.w3c.dom.Element l_Field : l_Fields)
			{
				processFieldRefs(l_Field, p_Element, l_TxDs);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_Field, "INFORMATICA DEVELOPER");
				l_TxDs.addFeature(l_TxAttr);

				String l_srcRef = l_Field.getAttribute("srcRef");

				// потом связать
				if (l_bIsInput)
				{
					l_TxAttr.setInitialValue(l_srcRef);
				}

				if (l_bIsOutput)
				{
					String l_FieldGCID = l_Field.getAttribute("fieldType");
					// Output fields of type GCID are not linked to inputs. Every output field
					// still records its fieldType as a UDP.
					if( !l_FieldGCID.equals("GCID"))
					{
						//Searching normalizer elements with the corresponding link
						org.w3c.dom.Element l_Node = Util.getChildElementsFilteredFirst(p_Tx, "normalizerNodes", "NormalizerNode","imx:id", l_srcRef);

						if(l_Node != null)
						{
							Util.CreateFieldAttributeUdp(l_Node, l_TxAttr, "occurs");
						}

						// Linking runs while outputs are being read, so it only sees input data
						// sets read before this output interface, and it needs exactly one of
						// them.
						if (l_Tx.getInputTransformationDataSetCount() == 1)
						{
							MIRTransformationDataSet l_InputDS = (MIRTransformationDataSet) l_Tx.getInputTransformationDataSets().first();

							// linking input and output fields
							for (MIRFeature l_InputFeature : (SortedSet<MIRFeature>) (SortedSet) l_InputDS.getFeatures())
							{
								MIRTransformationDataAttribute l_Attr = (MIRTransformationDataAttribute)l_InputFeature;

								if (l_Attr.getInitialValue().equals(l_srcRef))
									DesignTreeProcessor.linkAttributes(l_InputFeature, l_TxAttr, null);
							}
						}
					}

					Util.CreateFieldAttributeUdp(l_Field, l_TxAttr, "fieldType");
				}
			}
		}

		// Initial values are cleared only when there is exactly one input data set, the only case
		// in which they were used for linking.
		if( l_Tx.getInputTransformationDataSetCount() == 1)
		{
			MIRTransformationDataSet l_InputDS = (MIRTransformationDataSet) l_Tx.getInputTransformationDataSets().first();

			//So we clean unnecessary data
			for (MIRFeature l_Attribute : (SortedSet<MIRFeature>) (SortedSet) l_InputDS.getFeatures())
			{
				MIRTransformationDataAttribute l_Attr = (MIRTransformationDataAttribute)l_Attribute;
				l_Attr.setInitialValue("");
			}
		}

		return l_Tx;
	}

	/**
	 * For a field whose decoded type ends with the dynamic-type .Rule suffix, in a transformation
	 * that has a fieldMapSpec, adds one plain attribute for each FieldMapPort whose
	 * generatedFieldRef points at this field's id. The attribute takes fieldName as its name, the
	 * port's id as its native id, and the rule field's id as its description. Other fields add
	 * nothing.
	 */
	static void processFieldRefs(org.w3c.dom.Element p_Field, org.w3c.dom.Element p_Tx, MIRTransformationDataSet p_DS )
	{
		org.w3c.dom.Element l_FieldMap = Util.getElementsFirst(p_Tx, "fieldMapSpec");
		String l_FeatureID = Util.getAttributeOrEmtpy(p_Field, "imx:id");
		String l_FieldType = Util.getDecodedString(p_Field, "type");

		if ((l_FieldMap != null) && (l_FieldType != null) && (l_FieldType.endsWith(".InfaDynamicTypeSeed.Rule")))
		{
			java.util.List<org.w3c.dom.Element> l_FieldMapPorts = Util.getChildElements(l_FieldMap, "fieldMapPorts", "FieldMapPort");

			for (org.w3c.dom.Element l_FieldMapPort : l_FieldMapPorts)
			{
				org.w3c.dom.Element l_GeneratedFieldRef = Util.getElementsFirst(l_FieldMapPort, "generatedFieldRef");

				if (l_GeneratedFieldRef == null)
				{
					continue;
				}

				String l_newFeatureName = Util.getAttributeOrEmtpy(l_GeneratedFieldRef, "fieldName");
				String l_newFeatureID = Util.getAttributeOrEmtpy(l_FieldMapPort, "imx:id");
				String l_TransformationField = Util.getAttributeOrEmtpy(l_GeneratedFieldRef, "transformationField");

				if (l_FeatureID.equals(l_TransformationField))
				{
					MIRTransformationDataAttribute l_Attr = new MIRTransformationDataAttribute();
					l_Attr.setName(l_newFeatureName);
					l_Attr.setNativeId(l_newFeatureID);
					l_Attr.setDescription(l_TransformationField);

					p_DS.addFeature(l_Attr);
				}
			}
		}
	}

	/**
	 * Expression transformation
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRExpressionTransformation createExpression(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Reads a single ExpressionDataInterface into one data set. Each field's position is the
		// count before adding plus one. Output-only and variable fields with an expression get
		// feature maps inside one self-referencing classifier map, created when the first such
		// field appears.
		MIRExpressionTransformation l_Tx = new MIRExpressionTransformation();

		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		// mapping if has
		MIRClassifierMap l_Map = null;

		org.w3c.dom.Element l_Interface = Util.getChildElementsFirst(p_Tx, "expressionInterface", "ExpressionDataInterface");

		if(l_Interface != null)
		{
			String  l_sName   = Util.getDecodedString(l_Interface, "name");
			String  l_sID   = l_Interface.getAttribute("imx:id");

			boolean l_bIsInput    = Util.getBooleanValue(l_Interface.getAttribute("input"));
			boolean l_bIsOutput   = Util.getBooleanValue(l_Interface.getAttribute("output"));

			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			l_TxDs.setName(l_sName);
			l_TxDs.setNativeId(l_sID);

			if (l_bIsOutput)
			{
				l_Tx.addOutputTransformationDataSet(l_TxDs);
			}

			if (l_bIsInput && !l_bIsOutput)
			{
				l_Tx.addInputTransformationDataSet(l_TxDs);
			}

			for (org.w3c.dom.Element l_TxField : Util.getChildElements(l_Interface, "expressionFields", "ExpressionField"))
			{
				boolean l_bInput  = Util.getBooleanValue(l_TxField.getAttribute("input"));
				boolean l_bOutput = Util.getBooleanValue(l_TxField.getAttribute("output"));
				boolean l_bLocal  = Util.getBooleanValue(l_TxField.getAttribute("variable"));

				String l_expression = Util.getDecodedString(l_TxField, "expression");

				processFieldRefs(l_TxField, p_Element, l_TxDs);

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_TxField, "INFORMATICA DEVELOPER");

				// order for field saving
				l_TxAttr.setPosition((short)(l_TxDs.getFeatureCount() + 1));
				// The position was set before adding, so the first field gets 1, the second 2, and
				// so on.
				l_TxDs.addFeature(l_TxAttr);

				// Pass-through input/output fields get no map. Example: an input/output PRICE gets
				// none, while an output TOTAL with expression PRICE*QTY gets a map with that
				// operation.
				if (((l_bOutput && !l_bInput) || l_bLocal) && !l_expression.isEmpty())
				{
					MIRFeatureMap l_FeatureMap = new MIRFeatureMap();
					l_FeatureMap.addDestinationFeature(l_TxAttr);

					l_FeatureMap.setOperation(l_expression);

					// create mapping if empty
					if (l_Map == null)
					{
						// The data set is both source and destination because expressions read and
						// write fields of the same group.
						l_Map = new MIRClassifierMap();
						l_Tx.addClassifierMap(l_Map);
						l_Map.addDestinationClassifier(l_TxDs);
						l_Map.addSourceClassifier(l_TxDs);
					}

					l_Map.addFeatureMap(l_FeatureMap);
				}
			}
		}

		return l_Tx;
	}

	/**
	 * Aggregator
	 *
	 * @param p_DiModel модель на которой выпоняется импорт
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 * @return
	 */
	static MIRAggregationTransformation createAggregator(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// Reads a single AggregatorDataInterface into one output data set. Every field gets a
		// feature map, with LAST(<physical name>) as the default for plain output fields. All
		// group-by fields feed one GROUP BY CONDITION feature map, attached after the per-field
		// maps. With sorted input, fields also get running sort indexes.
		MIRAggregationTransformation l_Tx = new MIRAggregationTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		l_Tx.setSortedInput( Util.getBooleanValue(p_Tx.getAttribute("sortedInput")) );

		// mapping if has
		MIRClassifierMap l_Map = null;

		// mapping for group by
		MIRCondition l_GroupByCondition = null;
		MIRFeatureMap l_GroupByFeatureMap = null;

		org.w3c.dom.Element l_Interface = Util.getChildElementsFirst(p_Tx, "aggregatorInterface", "AggregatorDataInterface");
		// group by fields
		org.w3c.dom.Element l_ParentGroupByFields = Util.getChildElementsFirst(p_Tx, "groupByFields", "fields");

		//Appear number
		int index = 0;

		if(l_Interface != null)
		{
			MIRTransformationDataSet l_TxDs = new MIRTransformationDataSet();
			l_Tx.addOutputTransformationDataSet(l_TxDs);

			Util.setNamesAndDescriptions(l_Interface, l_TxDs);

			for (org.w3c.dom.Element l_TxField : Util.getChildElements(l_Interface, "aggregatorFields", "AggregatorField"))
			{
				boolean l_bOutput  = Util.getBooleanValue(l_TxField.getAttribute("output"));
				boolean l_bGroupBy = Util.getBooleanValue(l_TxField.getAttribute("groupBy"));

				int     l_index   = -1;

				// With sorted input every field gets a running index 1, 2, 3 in field order and
				// ascending true; otherwise -1.
				if(l_Tx.getSortedInput())
				{
					index++;
					l_index = index;
				}

				String l_expression = Util.getDecodedString(l_TxField, "expression");

				MIRTransformationDataAttribute l_TxAttr = Util.createTransformationDataAtribute(p_DiModel, l_TxField, "INFORMATICA DEVELOPER", l_index, true);
				l_TxDs.addFeature(l_TxAttr);
				l_TxAttr.setPosition((short)(l_TxDs.getFeatureCount() + 1));

				// A field also counts as group-by when it is listed among the groupByFields
				// references, even without its own groupBy flag.
				if(!l_bGroupBy && l_ParentGroupByFields != null)
				{
					l_bGroupBy = Util.getElementsFilteredFirst(l_ParentGroupByFields, "TransformationFieldRef", "transformationField", l_TxAttr.getNativeId()) != null;
				}

				if(l_bGroupBy)
				{
					// One GROUP BY CONDITION feature is created on the first group-by field, and
					// every group-by field is added as a source of the same feature map.
					if( l_GroupByCondition == null )
					{
						l_GroupByCondition = new MIRCondition();
						l_GroupByCondition.setName("GROUP BY CONDITION");
						l_TxDs.addFeature(l_GroupByCondition);

						l_GroupByFeatureMap = new MIRFeatureMap();
						l_GroupByFeatureMap.addDestinationFeature(l_GroupByCondition);
					}

					l_GroupByFeatureMap.addSourceFeature(l_TxAttr);
				}

				// export to output field
				if (l_bOutput && l_expression.isEmpty())
				{
					// Output fields without an expression default to LAST of their physical name,
					// for example LAST(AMOUNT). Group-by fields keep an empty operation.
					if(!l_bGroupBy)
					{
						l_expression = "LAST(" + MIRBridgeLib.getPhysicalName(l_TxAttr) + ")";
					}
					else
					{
						l_expression = "";
					}
				}

				// Every field, including input-only ones, gets a feature map in the shared
				// classifier map, possibly with an empty operation.
				MIRFeatureMap l_FeatureMap = new MIRFeatureMap();

				l_FeatureMap.addDestinationFeature(l_TxAttr);

				// code feature and mapping
				l_FeatureMap.setOperation(l_expression);

				if(l_Map == null)
				{
					l_Map = new MIRClassifierMap();
					l_Map.addDestinationClassifier(l_TxDs);
					l_Map.addSourceClassifier(l_TxDs);
					l_Tx.addClassifierMap(l_Map);
				}

				l_Map.addFeatureMap(l_FeatureMap);
			}
		}

		// The group-by map is attached last, after all per-field maps. With no fields, l_Map is
		// null and nothing is attached.
		if(l_Map != null && l_GroupByFeatureMap != null)
		{
			l_Map.addFeatureMap(l_GroupByFeatureMap);
		}

		return l_Tx;
	}

	/**
	 * Mapplet call transformation
	 *
	 * @param p_DiModel
	 * @param p_Params element with user defined parameters
	 * @param p_Tx transformation element
	 * @param p_Element imx
	 */
	static MIRCallTransformation createMapplet(MIRDiModel p_DiModel, org.w3c.dom.Element p_Params, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element) throws MIRException
	{

		// Turns each MappletInterface into a connection data set, added as input, output or both.
		// It then registers a MIRDiEmbedding in the model's design content, named after the
		// transformation, with the referenced mapplet id as native id. Each InputBinding is
		// resolved against the user-defined parameters of p_Params.
		MIRCallTransformation l_Tx = new MIRCallTransformation();
		processTransformation(p_DiModel, l_Tx, p_Tx, p_Element);

		java.util.List<org.w3c.dom.Element> l_MappletInterfaces = Util.getChildElements(p_Tx, "mappletInterfaces", "MappletInterface");

		// creates transformations, input and output
		for (org.w3c.dom.Element l_element_mappletInterface : l_MappletInterfaces)
		{
			String  l_TransformationDS_Name = Util.getDecodedString(l_element_mappletInterface, "name");

			boolean l_bIsInput    = Util.getBooleanValue(l_element_mappletInterface.getAttribute("input"));
			boolean l_bIsOutput   = Util.getBooleanValue(l_element_mappletInterface.getAttribute("output"));

			MIRConnectionDataSet l_TransformationDS = new MIRConnectionDataSet();
			l_TransformationDS.setName(l_TransformationDS_Name);

			if (l_bIsInput)
			{
				l_Tx.addInputConnectionDataSet(l_TransformationDS);
			}

			// An interface flagged both ways is added as both an input and an output connection
			// data set of the call.
			if (l_bIsOutput)
			{
				l_Tx.addOutputConnectionDataSet(l_TransformationDS);
			}

			java.util.List<org.w3c.dom.Element> l_MappletFields = Util.getChildElements(l_element_mappletInterface, "mappletFields", "MappletField");

			for (org.w3c.dom.Element l_MappletField : l_MappletFields)
			{
				MIRConnectionDataAttribute l_TxAttr = Util.createConnectionDataAtribute(p_DiModel, l_MappletField, "INFORMATICA DEVELOPER");
				l_TransformationDS.addFeature(l_TxAttr);
			}
		}

		// The cast relies on the model's content being a design content; the embedding is
		// registered there, not on the transformation.
		MIRDiDesignContent l_TxIObjDiDesignContent = (MIRDiDesignContent)p_DiModel.getContent();

		MIRDiEmbedding l_DiEmbedd = new MIRDiEmbedding();
		//Creating the name of the embedding model
		l_DiEmbedd.setName(l_Tx.getName());
		l_TxIObjDiDesignContent.addClientOfDiEmbedding(l_DiEmbedd);

		l_DiEmbedd.setNativeId(p_Tx.getAttribute("mapplet"));
		l_DiEmbedd.setNativeType("Mapplet");

		java.util.List<org.w3c.dom.Element> l_UserDefinedona = new ArrayList<org.w3c.dom.Element>();

		// Without p_Params, bindings are resolved against an empty parameter list.
		if( p_Params != null )
			l_UserDefinedona = Util.getChildElements(p_Params, "parameters", "UserDefinedParameter");

		for(org.w3c.dom.Element l_inputBinding : (Util.getChildElements(p_Tx, "inputBindings", "InputBinding")))
			Util.defineParameterBinding(l_inputBinding, l_DiEmbedd, l_UserDefinedona);

		return l_Tx;
	}

	/**
	 * Creates model input data sets from the mapplet input interfaces
	 *
	 * @param p_DiModel model of current bridge
	 * @param p_Tx current transformation
	 * @param p_Element imx
	 */
	static void createMappletInputDataSet(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// creates a dataset for each segment
		java.util.List<org.w3c.dom.Element> l_MappletSegments = Util.getChildElements(p_Tx, "inputInterfaces", "MappletInputInterface");

		// Adds one model-level input connection data set for each MappletInputInterface,
		// registered against its segment element. Names and descriptions come from the
		// transformation element, then the name is replaced by the segment's name.
		for (org.w3c.dom.Element l_Segment : l_MappletSegments)
		{
			MIRConnectionDataSet l_TransformationDS = new MIRConnectionDataSet();

			Util.setNamesAndDescriptions(p_Tx, l_TransformationDS);

			Util.putMappetObject(l_TransformationDS, l_Segment);

			p_DiModel.addInputConnectionDataSet(l_TransformationDS);

			// The segment name is read raw, without decoding, unlike most other names in this
			// code.
			l_TransformationDS.setName(l_Segment.getAttribute("name"));

			java.util.List<org.w3c.dom.Element> l_MappletFields = Util.getChildElements(l_Segment, "inputFields", "MappletInputField");

			for (org.w3c.dom.Element l_MappletField : l_MappletFields)
			{
				MIRConnectionDataAttribute l_TxAttr = Util.createConnectionDataAtribute(p_DiModel, l_MappletField, "INFORMATICA DEVELOPER");
				l_TransformationDS.addFeature(l_TxAttr);
			}
		}
	}

	/**
	 * Creates model output data sets from the mapplet output interfaces
	 *
	 * @param p_DiModel model of current bridge
	 * @param p_Tx current transformation
	 * @param p_Element imx
	 */
	static void createMappletOutputDataSet(MIRDiModel p_DiModel, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element)
	{
		// creates a dataset for each segment
		java.util.List<org.w3c.dom.Element> l_MappletSegments = Util.getChildElements(p_Tx, "outputInterfaces", "MappletOutputInterface");

		// Output counterpart: one model-level output connection data set for each
		// MappletOutputInterface, named after its segment and filled with its MappletOutputField
		// attributes.
		for (org.w3c.dom.Element l_Segment : l_MappletSegments)
		{
			MIRConnectionDataSet l_TransformationDS = new MIRConnectionDataSet();
			Util.setNamesAndDescriptions(p_Tx, l_TransformationDS);

			Util.putMappetObject(l_TransformationDS, l_Segment);

			p_DiModel.addOutputConnectionDataSet(l_TransformationDS);

			l_TransformationDS.setName(l_Segment.getAttribute("name"));

			java.util.List<org.w3c.dom.Element> l_MappletFields = Util.getChildElements(l_Segment, "outputFields", "MappletOutputField");

			for (org.w3c.dom.Element l_MappletField : l_MappletFields)
			{
				MIRConnectionDataAttribute l_TxAttr = Util.createConnectionDataAtribute(p_DiModel, l_MappletField, "INFORMATICA DEVELOPER");
				l_TransformationDS.addFeature(l_TxAttr);
			}
		}
	}

	/**
	 * Creating class of transformation
	 *
	 * @param p_DiDesignContent
	 * @param p_DiModel model
	 * @param p_Params element with user defined parameters
	 * @param p_Tx transformation being imported
	 * @param p_Element imx
	 * @return
	 * @throws MIRException
	 */
	static MIRTransformation createTransformation(MIRDiDesignContent p_DiDesignContent, MIRDiModel p_DiModel, org.w3c.dom.Element p_Params, org.w3c.dom.Element p_Tx, org.w3c.dom.Element p_Element) throws MIRException
	{
		// Works out a type selector for the element, logs it with the transformation name, and
		// calls the matching builder. The two mapplet boundary types create model data sets and
		// return null. Any other unknown selector is warned about once and still becomes a generic
		// transformation.
		String l_Selector  = "";

		// Generic tags carry the real type in xsi:type; other tags name their type themselves.
		// Either way Util.getNativeType yields the selector compared below, such as ExpressionTx.
		if (p_Tx.getTagName().equals("AbstractTransformation") || p_Tx.getTagName().equals("IObject"))
			l_Selector = Util.getNativeType(p_Tx.getAttribute("xsi:type"));
		else
			l_Selector = Util.getNativeType(p_Tx.getTagName());

		// The name also goes through getNativeType and is used only in the log message.
		String  l_sTransformationName = Util.getNativeType(p_Tx.getAttribute("name"));

		// When no selector can be derived, the plain type attribute is used as it is.
		if (l_Selector.isEmpty())
			l_Selector = p_Tx.getAttribute("type");

		MBI_IDES.MSG_PROCESSING_TRANSFORMATION.log(
		new Object[]{l_sTransformationName, l_Selector});

		if (l_Selector.equals("ExpressionTx")) // типы трансформации
		{
			return createExpression(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("JoinerTx"))
		{
			return createJoiner(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("SourceTx"))
		{
			return createReader(p_DiDesignContent, p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("NormalizerTx"))
		{
			return createNormalizer(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("TargetTx"))
		{
			return createWriter(p_DiDesignContent, p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("FilterTx"))
		{
			return createFilter(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("RouterTx"))
		{
			return  createRouter(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("AggregatorTx"))
		{
			return  createAggregator(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("LookupTx"))
		{
			return createLookup(p_DiDesignContent, p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("SorterTx"))
		{
			return createSorter(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("SequenceTx"))
		{
			return createSequence(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("UpdateStrategyTx"))
		{
			return  createUpdateStrategy(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("RankTx"))
		{
			return createRank(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("UnionTx"))
		{
			return createUnion(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("SqlTx"))
		{
			return createSQL(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("IDMTx"))
		{
			return createDataMasking(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("MappletInputTx"))
		{
			// Mapplet input and output markers create model data sets, not transformations, so
			// null is returned; callers must accept null.
			createMappletInputDataSet(p_DiModel, p_Tx, p_Element);

			return null;
		}
		else if (l_Selector.equals("MappletOutputTx"))
		{
			createMappletOutputDataSet(p_DiModel, p_Tx, p_Element);

			return null;
		}
		else if (l_Selector.equals("MappletTx"))
		{
			return createMapplet(p_DiModel, p_Params, p_Tx, p_Element);
		}
		else if (l_Selector.equals("ExternalCallTx"))
		{
			return createGeneric(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("CustomDataTx"))
		{
			return createCustomData(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("MergeTx"))
		{
			return  createMerge(p_DiModel, p_Tx, p_Element);
		}
		else if (l_Selector.equals("ConsolidationTx"))
		{
			return createConsolidation(p_DiModel, p_Tx, p_Element);
		}
		else if (!l_Selector.equals("SourceTx"))
		{
			// The selector is quoted before the search so the check on the accumulated string
			// matches whole names.
			String l_TransName = "\"" + l_Selector + "\"";

			// warn once per unsupported type
			if (listOfUnsuportedTransformations.indexOf(l_TransName) < 0)
			{
				listOfUnsuportedTransformations += l_TransName;

				MBI_IDES.WRN_UNSUPPORTED_TRANSFORMATION_TYPE.log(
				new Object[]{l_Selector});
			}
		}

		// Unsupported types still become a generic transformation, so their names and descriptions
		// remain in the model.
		return createGeneric(p_DiModel, p_Tx, p_Element);
	}

}
