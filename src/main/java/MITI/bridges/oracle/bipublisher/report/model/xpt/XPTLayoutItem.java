package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.List;

/**
 * Represents an item on the layout (a text box, a table, or chart).
 *
 */
public abstract class XPTLayoutItem {
    /**
     * Constructs a new layout item from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTLayoutItem(MIRDOMElement el) {

    }

    /**
     * Gets a property from this item, if available.
     *
     * @param el The element to fetch the property from.
     * @param key The key of the property to find.
     * @return the property, or null if not found.
     */
    protected String getProperty(MIRDOMElement el, String key) {
        // Only direct Property children are searched; the first with a matching key wins, so later
        // duplicates are ignored.
        for (MIRDOMElement propertyEl : (List<MIRDOMElement>) (List) el.getElements("Property")) {
            // A Property element without a key attribute could make this equals call fail if
            // getAttribute returns null.
            if (propertyEl.getAttribute("key").equals(key))
                return propertyEl.getAttribute("value");
        }

        return null;
    }

    /**
     * Parses a single XPTLayoutItem from a DOM element.  Some unknown elements
     * may return a null result (unsupported items are logged at debug level).
     *
     * @param itemEl The element to parse.
     * @return the parsed element, or null if not found/unsupported.
     */
    public static XPTLayoutItem parseElement(MIRDOMElement itemEl) {
        // Tag names are matched exactly and case-sensitively.
        String itemTagName = itemEl.getTagName();
        if (itemTagName.equals("DataTable")) {
            return new XPTDataTable(itemEl);
        } else if (itemTagName.equals("TextBox")) {
            return new XPTTextBox(itemEl);
        } else if (itemTagName.equals("Image")) {
            // Images are ignored
        } else if (itemTagName.equals("LayoutGrid")) {
            return new XPTLayoutGrid(itemEl);
        } else if (itemTagName.equals("DataField")) {
            return new XPTDataField(itemEl);
        } else if (itemTagName.equals("Chart")) {
            return new XPTChart(itemEl);
        } else if (itemTagName.equals("Gauge")) {
            return new XPTGauge(itemEl);
        } else if (itemTagName.equals("Crosstab")) {
            return new XPTCrosstab(itemEl);
        } else if (itemTagName.equals("repeatSection")) {
            return new XPTRepeatSection(itemEl);
        } else if (itemTagName.equals("Selector")) {
            return new XPTSelector(itemEl);
        } else if (!itemTagName.equals("PageBreak") && !itemTagName.equals("Property")) {
            BLIB.DBG_DEBUG.log("Unsupported item type: " + itemTagName);
        }

        return null;
    }
}
