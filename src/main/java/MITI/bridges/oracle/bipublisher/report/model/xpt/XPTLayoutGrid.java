package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <LayoutGrid> block.  Contains additional layout items.
 *
 */
public class XPTLayoutGrid extends XPTLayoutItem {
    /**
     * Items in this grid block.
     */
    private List<XPTLayoutItem> items = new ArrayList<>();

    /**
     * Constructs a new XPT layoutgrid from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTLayoutGrid(MIRDOMElement el) {
        super(el);

        // Rows and cells are walked in document order, flattening all cell contents into one list
        // without row or cell positions.
        for (MIRDOMElement rowEl : (List<MIRDOMElement>) (List) el.getElements("Row")) {
            for (MIRDOMElement cellEl : (List<MIRDOMElement>) (List) rowEl.getElements("Cell")) {
                for (MIRDOMElement child : (List<MIRDOMElement>) (List) cellEl.getAllElements()) {
                    XPTLayoutItem item = XPTLayoutItem.parseElement(child);
                    // Unsupported children return null and are left out.
                    if (item != null)
                        items.add(item);
                }
            }
        }
    }

    /**
     * Gets the items of this grid.
     * @return the items of this grid.
     */
    public List<XPTLayoutItem> getItems() {
        return items;
    }
}
