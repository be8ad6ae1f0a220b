package MITI.bridges.metaintegration.multimodelxml.Import;

import MITI.MIRException;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRModelProcessor.MPROC;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>Parses the feature map expressions of a model.</p>
 */
public class ExpressionParser extends MIRExpressionAnalyzer
{
    /**
     * <p>Creates an expression parser with given logger.</p>
     * @param LOG logger
     */
    public ExpressionParser(MIRLogger LOG)
    {
        super(LOG,0,0);
    }
    
    /**
     * <p>Parses feature maps in the model.</p>
     * @param model input model
     * @throws MIRException
     */
    public void parseModel(MIRModel model)
    throws MIRException
    {
        // collect feature maps
        ObjectCollector collector = new ObjectCollector(new short [] {78});
        // This collects every object of the given type from the model tree, which feature maps are
        // cast to below.
        model.depthTraversal(collector);
        Set featureMaps = collector.getObjects();
        int count = featureMaps.size();

        // skip parsing if there is nothing to parse
        if (count > 0)
        {
            // log start
            MPROC.STS_PARSING_EXPRESSIONS.log(new Object [] { Integer.valueOf(count), model.getPath() });
    
            // parse each feature map
            for (Iterator i = featureMaps.iterator(); i.hasNext(); )
            {
                MIRFeatureMap fm = (MIRFeatureMap) i.next();
                
                // parse if no expression and non-empty operation
                if (fm.getExpression() == null && !fm.getOperation().isEmpty())
                {
                    parse(fm);
                }
            }
        }
    }
    
    /**
     * <p>Retrieves source elements/features corresponding to expression prefix.</p>
     * @param en expression node
     * @param allowedClassifiers allowed classifiers
     * @param results retrieved source elements
     */
    public void getSrcElements(
    		MIRElementNode en, 
    		Collection<MIRClassifier> allowedClassifiers,
    		Collection<MIRElement> results
    )
    {
        // grab feature name
        List enps = en.getElementNamePartByPosition();
        // The last name part is the feature name. For a name such as "Customer.Id", fname is "Id"
        // and cname is "Customer".
        String fname = ((MIRElementNamePart) enps.get(enps.size()-1)).getName();
        
        // grab classifier name if present
        String cname = "";
        if (enps.size() > 1)
        {
            cname = ((MIRElementNamePart) enps.get(enps.size()-2)).getName();
        }
        
        // search complete source tree
        for (Iterator i = fm.getSourceFeatureIterator(); i.hasNext(); )
        {
            // check if feature name matches and classifier name (if given) matches also
            MIRFeature sfi = (MIRFeature) i.next();
            if (sfi.getName().equalsIgnoreCase(fname))
            {
                // When no classifier part is given, any source feature with a matching name is
                // added, so several results can come back. Names are compared ignoring case.
                if (cname.isEmpty() || sfi.getClassifier().getName().equalsIgnoreCase(cname))
                {
                    results.add(sfi);
                }
            }
        }
    }
    
    /**
     * <p>Returns corresponding target feature.</p>
     * @param dstCls target classifier
     * @param lkp lookup parameters
     * @return target feature
     */
    public MIRFeature getDstFeature(MIRClassifier dstCls, LookupOptions lkp)
    {
        // The target lookup uses the exact name from the lookup options on the given classifier,
        // so it can return null.
        return dstCls.getFeature(lkp.getName());
    }

    /**
     * <p>Returns true if simple expression optimization should be performed.</p>
     * @return true if simple expression optimization should be performed
     */
    public boolean optimizeSimpleExpression()
    {
        return true;
    }
}
