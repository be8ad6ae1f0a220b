// Stand-in for the host's ETL expression parser: names in a transformation's feature map
// expression are features of the map's source classifiers (qualified by the classifier's name or not).
package MITI.EtlBridgeLib.parsing;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;

import java.util.Collection;
import java.util.List;

public class EtlFeatureExpressionParser extends MIRExpressionAnalyzer
{
	protected final DesignTreeProcessor processor;

	public EtlFeatureExpressionParser(DesignTreeProcessor processor, int parserType, int databaseType)
	{
		super(processor == null ? null : processor.getLog(), parserType, databaseType);
		this.processor = processor;
	}

	@Override
	public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> classifiers, Collection<MIRElement> results)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		if (node.getDestinationElementType() != 77 || parts.isEmpty())
			return;
		MIRElementNamePart name = parts.get(parts.size() - 1);
		MIRElementNamePart qualifier = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
		for (MIRClassifier classifier : classifiers) {
			if (qualifier != null && !getCollationMode().matches(qualifier.getName(), qualifier.getQuoted(), classifier.getName()))
				continue;
			MIRFeature feature = MIRExpressionAnalyzerHelper.getItem(name.getName(), name.getQuoted(), classifier.getFeatureByPosition(), getCollationMode());
			if (feature != null)
				results.add(feature);
		}
	}

	@Override
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options)
	{
		return MIRExpressionAnalyzerHelper.getItem(options.getName(), options.isQuoted(), classifier.getFeatureByPosition(), getCollationMode());
	}
}
