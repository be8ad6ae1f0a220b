package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the visible surface of a report, containing any number of layout items.
 *
 */
public class XPTLayout {
    /**
     * Holds a list of the report's header items.
     */
    private List<XPTLayoutItem> headerItems = new ArrayList<>();

    /**
     * Holds a list of the report's body items.
     */
    private List<XPTLayoutItem> bodyItems = new ArrayList<>();

    /**
     * Holds a list of the report's footer items.
     */
    private List<XPTLayoutItem> footerItems = new ArrayList<>();

    /**
     * Constructs a layout from a root <Layout> element.
     *
     * @param el The root <Layout> element.
     */
    public XPTLayout(MIRDOMElement el) {
        // Only the first Page is read; a layout without one has three empty lists.
        MIRDOMElement page = el.getFirstElement("Page");

        if (page != null) {
            MIRDOMElement reportHeader = page.getFirstElement("ReportHeader");
            if (reportHeader != null)
                parseElements(reportHeader, this.headerItems);

            MIRDOMElement header = page.getFirstElement("Header");
            // Page Header, Body and Footer all feed the body list, in that order, so their items
            // are concatenated.
            if (header != null)
                parseElements(header, this.bodyItems);

            MIRDOMElement body = page.getFirstElement("Body");
            if (body != null)
                parseElements(body, this.bodyItems);

            MIRDOMElement footer = page.getFirstElement("Footer");
            if (footer != null)
                parseElements(footer, this.bodyItems);

            MIRDOMElement reportFooter = page.getFirstElement("ReportFooter");
            if (reportFooter != null)
                parseElements(reportFooter, this.footerItems);
        }
    }

    /**
     * Parses items inline in a region.  The items will be added to the given items list.
     *
     * @param el The region (header, body, footer) element.
     * @param items The items list to add items to.
     */
    private void parseElements(MIRDOMElement el, List<XPTLayoutItem> items) {
        // Every direct child is parsed; unsupported ones return null and are dropped, so the list
        // holds no nulls.
        for (MIRDOMElement itemEl : (List<MIRDOMElement>) (List) el.getAllElements()) {
            parseElement(itemEl, items);
        }
    }

    /**
     * Parses a single layout item from a DOM element, and adds it to the given list.
     * @param itemEl The DOM element to parse.
     * @param items The items list to add the item to.
     */
    private void parseElement(MIRDOMElement itemEl, List<XPTLayoutItem> items) {
        XPTLayoutItem item = XPTLayoutItem.parseElement(itemEl);
        if (item != null)
            items.add(item);
    }

    /**
     * Gets the layout's header items (i.e. the items inside ReportHeader).
     *
     * @return the layout's header items.
     */
    public List<XPTLayoutItem> getHeaderItems() {
        return headerItems;
    }

    /**
     * Gets the layout's main report body items (i.e. Header, Body, and Footer inside Page).
     *
     * @return the layout's main body items.
     */
    public List<XPTLayoutItem> getBodyItems() {
        return bodyItems;
    }

    /**
     * Gets the layout's footer items (i.e. the items inside ReportFooter).
     *
     * @return the layout's footer items.
     */
    public List<XPTLayoutItem> getFooterItems() {
        return footerItems;
    }
}
