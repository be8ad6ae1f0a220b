/*
 * Reads the XML expression stored as the operation of a filter condition's feature map and adds
 * each business feature it references as a source feature of that map. parse parses the string,
 * checks that the root is filterPart, then hands each root child to parseExpressionNode, which
 * walks the whole subtree depth first. Tags that carry an object id go to getSrcElement, which
 * resolves the id through the bridge. Unknown tags are logged once per parser instance, because
 * the set of reported tags persists across parse calls. Malformed XML or a different root logs a
 * warning with the filter path instead of throwing.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.util.log.MIRLogger;

import java.util.HashSet;
import java.util.Set;

/***************************************************************************************
                        BO IDT Bridge - XML Expression parser class
****************************************************************************************/
public class XmlExpressionParser {
	private MIRLogger log;
	private MIRBoInformationDesignToolImport bridge = null;
	/**
	 * Tag names already reported, so each unknown tag reaches the debug log only once for the life
	 * of this parser.
	 */
	private Set<String> unknownXmlTags = new HashSet<String>();
	
	public XmlExpressionParser(MIRLogger log, MIRBoInformationDesignToolImport bridge) {
		this.log = log;
		this.bridge = bridge;
	}
	
	//parses data filter in the source
	public void parse(MIRCondition condition) {
		MIRFilter filter = (MIRFilter)condition.getClassifier();
		MIRFeatureMap srcFeatureMap = condition.getDestinationOfFeatureMap();
		String expression = srcFeatureMap.getOperation();
		// An empty operation means the condition has no expression, so nothing is parsed and the
		// map is left unchanged.
		if(expression.isEmpty()) return;
		try {
			MIRDOM dom = new MIRDOM(log);
			MIRDOMElement xml = dom.parseString(expression);
			// The root itself is never passed to parseExpressionNode; only its children are
			// walked.
			if(xml.getTagName().equals("filterPart")) {
				for(int i=0; i<xml.getElementCount(); i++) {
					parseExpressionNode(srcFeatureMap, xml.getElement(i));
				}
			}else {
				String filterPath = filter.getPath(false);
				MBI_BOIDT.WRN_EXPRESSION_PARSING_ERROR.log(log, filterPath);
			}
		}catch(MIRException err) {
			String filterPath = filter.getPath(false);
			MBI_BOIDT.WRN_EXPRESSION_PARSING_ERROR.log(log, err, filterPath);
		}
	}
	
	//recursively goes through all xml nodes and adds them as right part features to the map
	private void parseExpressionNode(MIRFeatureMap srcFeatureMap, MIRDOMElement node) {
		String xmlTag = node.getTagName();
		// The "or" and "and" tags add nothing themselves; their operands are reached by the child
		// loop at the end of this method.
		if(xmlTag.equals("or")) {
		}else if(xmlTag.equals("and")) {
		}else if(xmlTag.equals("predefinedFilter")) {
			String id = node.getAttribute("id");
			String path = node.getAttribute("path");
			getSrcElement(srcFeatureMap, id, path);
		}else if(xmlTag.equals("comparisonFilter")) {
			String id = node.getAttribute("id");
			String path = node.getAttribute("path");
			getSrcElement(srcFeatureMap, id, path);
		}else if(xmlTag.equals("objectOperand")) {
			String id = node.getAttribute("id");
			String path = node.getAttribute("path");
			getSrcElement(srcFeatureMap, id, path);
		}else if(xmlTag.equals("subQueryFilter")) {
			//found nested query
		}else if(xmlTag.equals("resultObject") || xmlTag.equals("filterObject") || xmlTag.equals("dimension") || xmlTag.equals("basedOnMeasure")) {
			String id = node.getAttribute("id");
			// With an empty path, a failed lookup is reported by the id alone.
			String path = "";	//try to get it through object ids
			getSrcElement(srcFeatureMap, id, path);
		}else if(xmlTag.equals("constantOperand") || xmlTag.equals("caption") || xmlTag.equals("resultObjects") 
			|| xmlTag.equals("filterObjects") || xmlTag.equals("filterPart") || xmlTag.equals("value") || xmlTag.equals("queryData")	//processed above
			|| xmlTag.equals("parameterOperand") || xmlTag.equals("parameter") || xmlTag.equals("rankingFilter") || xmlTag.equals("question")
		) {
			// ignoring
		}else {
			// Unknown tags are only logged, and their children are still walked below.
			complainUnknownXmlTag(xmlTag);
		}
		// Every tag recurses, including ignored ones, so a reference nested under a subQueryFilter
		// or a caption is still added.
		for(int i=0; i<node.getElementCount(); i++) {
			parseExpressionNode(srcFeatureMap, node.getElement(i));
		}
	}
	
	//complain/log about unknown tag
	private void complainUnknownXmlTag(String tag) {
		if(unknownXmlTags.contains(tag)) return;
		unknownXmlTags.add(tag);
		BLIB.DBG_DEBUG.log(log, "Unknown xml tag: " + tag);
	}
	
	//add the element as right part in the feature map
	private void getSrcElement(MIRFeatureMap srcFeatureMap, String id, String path) {
		// Elements without an id are skipped silently, with no lookup and no complaint.
		if(id.isEmpty()) return;
		MIRFeature srcFeature = bridge.getBusinessFeatureByNativeId(id);
		if(srcFeature == null) {
			// For example, id "X1" with path "Sales/Revenue" is reported as "Sales/Revenue", while
			// the same id with an empty path is reported as "X1".
			String name = path.isEmpty() ? id : path;
			bridge.complainObjectNotFound(name);
		}else {
			MIRBridgeLib.addSourceFeature(srcFeatureMap, srcFeature);
		}
	}
}
