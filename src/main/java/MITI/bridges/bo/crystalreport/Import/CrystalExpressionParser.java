package MITI.bridges.bo.crystalreport.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRReport;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Parser for Crystal formula expressions.</b>
 */
public class CrystalExpressionParser
{
  private MIRLogger               log;
  private MIRBoCrystalReportImport bridge;
  private MIRReport               report;
  private Pattern                 identifierPattern;
  private Pattern                 commentPattern;

  static private String testArray[] = {
      " // some comment {cc}\r\n" +
      " {ab}+{bc} - { c} ",

      "//{variance_xtab.Type} = \"Actuals\" //and\r\n\r\n",

      "sum ({cc}) + avg({ab}+{bc}) - { c} ",

      "{@Number of Users} / {@Number of Days}",

      "not IsNull(Count({Universe_Query.Session User}))",

      "DateDiff(\"d\", Minimum({Universe_Query.Session Start}), Maximum({Universe_Query.Session Start})) + 1",

      "DistinctCount({Universe_Query.Session User}, {@Session Start HH})",

      "Average ({Universe_Query.Session Duration (min)}, {@Session Start Quarter})",

      "\"Month: \" + GroupName ({Universe_Query.Action YYYY-MM})",

      "Maximum ({@Fake Value}, {@Group})"
      ,
  };

  /**
   * Construct the formula parser.
   *
   * @param log
   * @param bridge
   * @param report
   */
  public CrystalExpressionParser(MIRLogger log, MIRBoCrystalReportImport bridge, MIRReport report)
  {
    this.log                = log;
    this.bridge             = bridge;
    this.report             = report;
    // An identifier is a braced run with no closing brace inside, such as "{@Number of Users}".
    // The braces are kept in the match.
    identifierPattern       = Pattern.compile("\\{[^\\}]+\\}");
    // MULTILINE lets $ match at each line end, so a // comment is removed only up to that line's
    // end. A // inside a string literal is removed as well.
    commentPattern          = Pattern.compile("//.*$", Pattern.MULTILINE);
  }

  /**
   * Parse the given feature map in Crystal and hook up the feature map.
   *
   * @param map feature map to hook up
   * @return true if the map was able to be hooked up, false otherwise (formula is irrelevant)
   * @throws MIRException
   */
  public boolean parse(MIRFeatureMap map) throws MIRException
  {
    if (map == null) {
      return false;
    }

    MIRFeature        dstFeature    = map.getDestinationFeature();
    // Comments are removed before identifiers are found, so a {field} that appears only in a //
    // comment adds no source.
    Collection<String>      identifiers   = parse(map.getOperation());
    Collection<MIRElement>  sources       = new HashSet<MIRElement>();

    for (String identifier : identifiers) {

      MIRFeature srcFeature = bridge.lookupFieldByFormulaForm(identifier, report);

      // Do not set the source of the formula on itself.  Set to null and attempt to find in the column list.     
      if ((srcFeature == dstFeature)
          || (dstFeature.getClassifier().getElementType() == 92)) {
        srcFeature = null;
      }
      
      // Set the source of the formula on a column template if not set.
      if (srcFeature == null) {
        srcFeature = bridge.lookupColumnByFormulaForm(identifier, report);
      }

      if (srcFeature != null) {
        sources.add(srcFeature);
      }
      else {
        // Each identifier that neither lookup can resolve is reported, and the formula is still
        // counted as parsed.
        bridge.complainObjectNotFound(identifier);
      }
    }

    for (MIRElement source : sources) {
      if (!(source instanceof MIRFeature)) {
        continue;
      }

      MIRFeature feature = (MIRFeature)source;

      // This second check keeps the destination out of its own sources even when the column lookup
      // returned it.
      if (feature != map.getDestinationFeature()) {
        MIRBridgeLib.addSourceFeature(map, feature);
        MIRBridgeLib.addSourceClassifier(map.getClassifierMap(), feature.getClassifier());
      }
    }

    return true;
  }

  /**
   * Find identifiers within a Crystal expression.
   *
   * @param formula Crystal expression to parse
   * @return set of identifiers that were found
   */
  private Collection<String> parse(String formula) {
    BLIB.DBG_DEBUG.log(log, "Parsing crystal expression: " + formula);

    String  cleanFormula = removeComments(formula);
    Collection<String>  identifiers     = new HashSet<String>();      

    Matcher m = identifierPattern.matcher(cleanFormula);

    while (m.find()) {
      // Group zero is the entire identifier, braces included.
      for (int i = 0; i <= m.groupCount(); i++) {
        identifiers.add(m.group(i));
      }
    }

    return identifiers;
  }

  /**
   * Remove comments from a Crystal expression.
   *
   * @param formula Crystal expression to remove comments from
   * @return Crystal expression with comments removed
   */
  private String removeComments(String formula) {
    Matcher m = commentPattern.matcher(formula);
    StringBuffer sb = new StringBuffer();

    while (m.find()) {
      m.appendReplacement(sb, "");
    }

    m.appendTail(sb);
    return sb.toString();  
  }

  /**
   * Test driver.
   *
   * @param args command-line arguments (none are currently handled)
   */
  public static void main(String[] args)
  {
    CrystalExpressionParser parser = 
      new CrystalExpressionParser(MIRLogger.getLogger(), null, null);

    for (String formula : testArray) {
      Collection<String> identifiers = parser.parse(formula);

      if (identifiers.isEmpty()) {
        System.out.println("Error parsing: " + formula);
      }
    }
  }
}
