/*
 * Resolves names found in parsed Looker expressions to model features by overriding two lookup
 * hooks of MIRExpressionAnalyzer. Callers set the current explore field and source table
 * beforehand; both are forwarded, with the name parts of an element node, to
 * modelImport.getSourceFeature. Nodes of destination type 77 with one name part are looked up by
 * feature name alone, with two parts as classifier plus feature; other part counts and type 75 add
 * nothing to the results.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.looker.Import.Objects.LookmlModelExploreField;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

public class  LookerExpressionParser extends MIRExpressionAnalyzer
{
    private ModelImport modelImport;
    private LookmlModelExploreField field;
    private MIRClassifier sourceTable;
    
    public LookerExpressionParser(ModelImport modelImport, MIRLogger logger)
    {
        super(logger, 26, 0);
        this.modelImport = modelImport;
    }

    /**
     * Kept and passed to every later source lookup until replaced.
     */
    public void setField(LookmlModelExploreField field)
    {
        this.field = field;
    }
    
    public void setSourceTable(MIRClassifier sourceTable)
    {
        this.sourceTable = sourceTable;    
    }

    @Override
    public void getSrcElements(MIRElementNode elementNode, Collection<MIRClassifier> collToSearchForSrcClassifiers,
            Collection<MIRElement> results)
    {
        List<MIRElementNamePart> nameParts = elementNode.getElementNamePartByPosition();
        int nNames = nameParts.size();
        if (elementNode.getDestinationElementType() == 75)
        {
            // this element type is not resolved to a source element
        }
        else if (elementNode.getDestinationElementType() == 77)
        {
            MIRFeature srcFeature = null;

            if (nNames == 1)
            {
                MIRElementNamePart featureNamePart = nameParts.get(0);
                 // A single part passes null for the classifier part.
                 srcFeature = modelImport.getSourceFeature(null, featureNamePart, field, sourceTable);
            }
            else if (nNames == 2)
            {
                MIRElementNamePart classifierNamePart = nameParts.get(0);
                MIRElementNamePart featureNamePart = nameParts.get(1);
               srcFeature = modelImport.getSourceFeature(classifierNamePart, featureNamePart, field, sourceTable);
            }

            // An unresolved name adds nothing, leaving results unchanged.
            if (srcFeature != null)
            {
                results.add(srcFeature);
            }
        }        
    }

    @Override
    public MIRFeature getDstFeature(MIRClassifier clazz, LookupOptions lookupOptions)
    {
        MIRFeature feature = null;
        if (lookupOptions.isPositionBased())
        {
            List<MIRFeature> featureList = clazz.getFeatureByPosition();
            int idx = lookupOptions.getPosition();
            // positions are 1-based
            if (idx > 0 && featureList.size() >= idx)
            {
            	feature = featureList.get(idx - 1);
            }
        }
        else
        {
            // Name based lookup returns whatever the classifier holds under that name, possibly
            // null.
            feature = clazz.getFeature(lookupOptions.getName());
        }
        return feature;
    }


}
