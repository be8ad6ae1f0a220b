package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.List;

/**
 * Represents a text box on the report template.
 *
 */
public class XPTTextBox extends XPTLayoutItem {
    /**
     * Holds the inner text content of a TextBox.
     */
    private String content = "";

    /**
     * Constructs a new XPT text box from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTTextBox(MIRDOMElement el) {
        super(el);

        MIRDOMElement contentEl = el.getFirstElement("Content");
        if (contentEl != null) {
            StringBuilder str = new StringBuilder();
            parseContentNode(contentEl, str);
            // Non-breaking spaces become ordinary spaces before trimming, so text padded with them
            // is trimmed as well.
            content = str.toString().replace('\u00a0', ' ').trim();
        }
    }

    /**
     * Parses a single content node into the provided StringBuilder.
     *
     * @param el The element to parse.
     * @param out The string output for the parsed content.
     */
    private void parseContentNode(MIRDOMElement el, StringBuilder out) {
        // A node's own text is added before its children, and an object's class attribute after
        // them.
        out.append(el.getValue());

        for (MIRDOMElement childNode : (List<MIRDOMElement>) (List) el.getAllElements()) {
            parseContentNode(childNode, out);
        }

        String localName = el.getTagName();

        // Content, span and div add only text; br adds nothing and is not logged.
        if (localName.equals("Content") || localName.equals("span") || localName.equals("div")) {
            // Skip normal content elements
        } else if (localName.equals("object")) {
            // "object" nodes contribute their class attribute
            out.append(el.getAttribute("class"));
        } else if (!localName.equals("br")) {
            // Unhandled tag type
            BLIB.DBG_DEBUG.log("Unsupported content: " + localName);
        }
    }

    /**
     * Gets the inner text content of the TextBox.
     *
     * @return the inner text content of the TextBox.
     */
    public String getContent() {
        return content;
    }
}
