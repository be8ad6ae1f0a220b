package MITI.bridges.sas.spk.bi;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.util.log.MIRLogger;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Parser for the expressions of SAS report items.</b> An expression refers to other items of
 * the report as ${name} or ${name,modifier}, such as "sum(${bi12,raw}) / ${bi13}".
 */
public class ReportExpressionParser
{
    private MIRLogger logger;
    private MIRSasReportImport bridge;
    /**
     * Group 1 is the name up to the first comma or closing brace. "${bi12,raw}" gives "bi12", and
     * the modifier is dropped.
     */
    private Pattern identifierPattern = Pattern.compile("\\$\\{([^,}]+)[^}]*\\}");

    public ReportExpressionParser(MIRLogger logger, MIRSasReportImport bridge)
    {
        this.logger = logger;
        this.bridge = bridge;
    }

    /**
     * Hook up the feature map to the items its operation refers to.
     *
     * @param map feature map to hook up
     * @return false when there is no map
     */
    public boolean parse(MIRFeatureMap map)
    {
        if (map == null)
        {
            return false;
        }

        // Each name is kept once, in order of first appearance, so a name referenced twice adds
        // only one source.
        Set<String> identifiers = new LinkedHashSet<String>();
        Matcher matcher = identifierPattern.matcher(map.getOperation());
        while (matcher.find())
        {
            // Trimmed, so "${ bi12 }" gives "bi12".
            identifiers.add(matcher.group(1).trim());
        }

        for (String identifier : identifiers)
        {
            MIRFeature feature = bridge.lookupFeatureById(identifier);
            if (feature == null)
            {
                bridge.complainObjectNotFound(identifier);
            }
            else if (feature != map.getDestinationFeature())
            {
                MIRBridgeLib.addSourceFeature(map, feature);
                MIRBridgeLib.addSourceClassifier(map.getClassifierMap(), feature.getClassifier());
            }
        }
        // Returns true even when some names were not found; those are only reported.
        return true;
    }
}
