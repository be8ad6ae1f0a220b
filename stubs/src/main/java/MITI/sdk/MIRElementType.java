// Stand-in for the host's element type table: the number of each model class, as the code
// compares them (isInstanceOf((short) 13), getElementType() == 25, new ObjectCollector(new short[]{77})).
package MITI.sdk;

import java.util.HashMap;
import java.util.Map;

public final class MIRElementType
{
	private static final Map<Short, Class<? extends MIRObject>> CLASSES = new HashMap<>();
	private static final Map<Class<?>, Short> IDS = new HashMap<>();

	static
	{
		// the numbers the bridges use
		put(MIRElement.class, 0);
		put(MIRStoreModel.class, 2);
		put(MIRBaseType.class, 4);
		put(MIRDerivedType.class, 5);
		put(MIRDesignPackage.class, 9);
		put(MIRClass.class, 13);
		put(MIRForeignKey.class, 22);
		put(MIRDataSet.class, 23);
		put(MIRSQLViewEntity.class, 25);
		put(MIRSQLViewAttribute.class, 26);
		put(MIRConcreteType.class, 50);
		put(MIRModelObject.class, 59);
		put(MIRClassType.class, 66);
		put(MIRStoredProcedure.class, 67);
		put(MIRClassifier.class, 75);
		put(MIRFeature.class, 77);
		put(MIRFeatureMap.class, 78);
		put(MIRTransformation.class, 79);
		put(MIRCondition.class, 84);
		put(MIRElementNode.class, 111);
		put(MIRReportChart.class, 121);
		put(MIRReportTable.class, 132);
		put(MIRFolder.class, 157);
		put(MIRContent.class, 159);
		put(MIRFlatTextFile.class, 209);
		put(MIRStoreConnection.class, 216);
		put(MIRModel.class, 218);
		put(MIRConnectedTransformation.class, 220);
		put(MIRLookupTransformation.class, 239);
		put(MIRQueryTable.class, 243);
		put(MIRConnectionDataSet.class, 254);
		put(MIRTransformationDataAttribute.class, 255);
		put(MIRTransformationDataSet.class, 256);
		put(MIRCallTransformation.class, 257);
		put(MIRDiModel.class, 258);
		put(MIRDiDesignContent.class, 278);
		put(MIRDiRuntimeContent.class, 283);
		put(MIRDirectoryStructureModel.class, 286);
		put(MIRStoreContent.class, 295);
		put(MIRNamedParameterContext.class, 302);
		put(MIRParameterContext.class, 303);
		put(MIRDiEmbedding.class, 312);
		put(MIRDelimitedFileDescriptor.class, 325);
		put(MIRFixedWidthFileDescriptor.class, 326);
		put(MIRQueryFilter.class, 333);
		// the other classes, numbered here
		put(MIRActivityStep.class, 400);
		put(MIRAggregationTransformation.class, 401);
		put(MIRAssociation.class, 402);
		put(MIRAssociationRole.class, 403);
		put(MIRAssociationRoleNameMap.class, 404);
		put(MIRAttribute.class, 405);
		put(MIRBusinessRule.class, 406);
		put(MIRCandidateKey.class, 407);
		put(MIRClassDiagram.class, 408);
		put(MIRClassifierMap.class, 409);
		put(MIRConnection.class, 410);
		put(MIRConnectionClassifier.class, 411);
		put(MIRConnectionDataAttribute.class, 412);
		put(MIRConnectionDataPackage.class, 413);
		put(MIRConnectionElement.class, 414);
		put(MIRConnectionFeature.class, 415);
		put(MIRConnectionNamespace.class, 416);
		put(MIRConnectionPackage.class, 417);
		put(MIRConstantNode.class, 418);
		put(MIRContainerStep.class, 419);
		put(MIRCustomTransformation.class, 420);
		put(MIRDataAttribute.class, 421);
		put(MIRDataPackage.class, 422);
		put(MIRDatabaseSchema.class, 423);
		put(MIRDelimiterNode.class, 424);
		put(MIRDependency.class, 425);
		put(MIRDiagram.class, 426);
		put(MIRDimension.class, 427);
		put(MIRDimensionAttribute.class, 428);
		put(MIRElementNamePart.class, 429);
		put(MIREmbeddedCallStep.class, 430);
		put(MIREmbeddedCallTransformation.class, 431);
		put(MIREmbeddedTransformation.class, 432);
		put(MIRExpression.class, 433);
		put(MIRExpressionNode.class, 434);
		put(MIRExpressionTransformation.class, 435);
		put(MIRFileDirectory.class, 436);
		put(MIRFilter.class, 437);
		put(MIRFilteringTransformation.class, 438);
		put(MIRFlatFileDescriptor.class, 439);
		put(MIRFolderContent.class, 440);
		put(MIRGenericConnectedTransformation.class, 441);
		put(MIRGenericStep.class, 442);
		put(MIRGenericTransformation.class, 443);
		put(MIRHierarchy.class, 444);
		put(MIRHierarchyLevelAssociation.class, 445);
		put(MIRIndex.class, 446);
		put(MIRIndexMember.class, 447);
		put(MIRJoin.class, 448);
		put(MIRJoinCondition.class, 449);
		put(MIRJoinRelationship.class, 450);
		put(MIRJoinRole.class, 451);
		put(MIRJoinTransformation.class, 452);
		put(MIRKey.class, 453);
		put(MIRLevel.class, 454);
		put(MIRLevelAttribute.class, 455);
		put(MIRMeasure.class, 456);
		put(MIRMetadataOrigin.class, 457);
		put(MIRModelElement.class, 458);
		put(MIRNamespace.class, 459);
		put(MIRNamespaceElement.class, 460);
		put(MIRNote.class, 461);
		put(MIROlapSchema.class, 462);
		put(MIROperation.class, 463);
		put(MIROperationNode.class, 464);
		put(MIROperatorNode.class, 465);
		put(MIRPackage.class, 466);
		put(MIRParameterDefinition.class, 467);
		put(MIRPresentationElement.class, 468);
		put(MIRProjection.class, 469);
		put(MIRPrompt.class, 470);
		put(MIRPromptAnswer.class, 471);
		put(MIRPropertyElementTypeScope.class, 472);
		put(MIRPropertyType.class, 473);
		put(MIRPropertyValue.class, 474);
		put(MIRQueryColumn.class, 475);
		put(MIRQueryGroupBy.class, 476);
		put(MIRQueryJoin.class, 477);
		put(MIRQuerySort.class, 478);
		put(MIRQuerySortItem.class, 479);
		put(MIRReaderTransformation.class, 480);
		put(MIRRelationshipProjection.class, 481);
		put(MIRReport.class, 482);
		put(MIRReportAttribute.class, 483);
		put(MIRReportAxis.class, 484);
		put(MIRReportBlock.class, 485);
		put(MIRReportDataSet.class, 486);
		put(MIRReportField.class, 487);
		put(MIRReportItem.class, 488);
		put(MIRReportMatrix.class, 489);
		put(MIRReportPage.class, 490);
		put(MIRReportPageBody.class, 491);
		put(MIRReportPageHeader.class, 492);
		put(MIRReportText.class, 493);
		put(MIRSQLViewAssociation.class, 494);
		put(MIRSequenceGeneratorTransformation.class, 495);
		put(MIRSortingTransformation.class, 496);
		put(MIRSqlQuery.class, 497);
		put(MIRStartStep.class, 498);
		put(MIRStatementNode.class, 499);
		put(MIRStepReference.class, 500);
		put(MIRStructuralFeature.class, 501);
		put(MIRSynonym.class, 502);
		put(MIRSystemPackage.class, 503);
		put(MIRTransformationSortItem.class, 504);
		put(MIRType.class, 505);
		put(MIRTypeValue.class, 506);
		put(MIRUnionTransformation.class, 507);
		put(MIRUsedParameter.class, 508);
		put(MIRWriterTransformation.class, 509);
	}

	private MIRElementType() { }

	private static void put(Class<? extends MIRObject> c, int id)
	{
		CLASSES.put((short) id, c);
		IDS.put(c, (short) id);
	}

	/** The element types of the table, in increasing order. */
	public static short[] getTypes()
	{
		short[] types = new short[CLASSES.size()];
		int i = 0;
		for (short t : new java.util.TreeSet<>(CLASSES.keySet()))
			types[i++] = t;
		return types;
	}

	/** The class of the element type, or null. */
	public static Class<? extends MIRObject> classOf(short type) { return CLASSES.get(type); }

	/** The element type of the class, or of its nearest model superclass (for the bridges' subclasses); -1 if none. */
	public static short idOf(Class<?> c)
	{
		for (; c != null; c = c.getSuperclass())
			if (IDS.containsKey(c))
				return IDS.get(c);
		return -1;
	}

	/** The element type's name, such as StoredProcedure, or its number when it is not known. */
	public static String getName(short type)
	{
		Class<?> c = classOf(type);
		return c == null ? String.valueOf(type) : c.getSimpleName().replaceFirst("^MIR", "");
	}

	/** The element type's class name, such as MIRStoredProcedure, or its number when it is not known. */
	public static String toString(short type)
	{
		Class<?> c = classOf(type);
		return c == null ? String.valueOf(type) : c.getSimpleName();
	}
}
