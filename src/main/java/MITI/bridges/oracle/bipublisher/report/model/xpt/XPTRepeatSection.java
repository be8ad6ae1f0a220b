package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a repeatSection in a BipublisherReport's template.
 *
 */
public class XPTRepeatSection extends XPTLayoutItem {
    /**
     * Holds the name of the repeat section.
     */
    private String name;

    /**
     * Holds the data field being bound to.
     */
    private String bindingField;

    /**
     * Holds the list of children represented in this repeat section.
     */
    private List<XPTLayoutItem> children = new ArrayList<>();

    /**
     * Constructs a new XPT repeat section from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTRepeatSection(MIRDOMElement el) {
        super(el);

        name = getProperty(el, "name");

        MIRDOMElement bindingEl = el.getFirstElement("binding");
        if (bindingEl != null) {
            bindingField = bindingEl.getAttribute("select");
        }

        // Property and binding children are skipped because they were read above as the section's
        // name and binding field.
        for (MIRDOMElement child : (List<MIRDOMElement>) (List) el.getAllElements()) {
            String childTag = child.getTagName();

            if (childTag.equals("Property") || childTag.equals("binding")) {
                continue;
            }

            XPTLayoutItem childItem = XPTLayoutItem.parseElement(child);
            // Unlike other containers, a null result is added, so the children list may contain
            // nulls for unsupported tags.
            children.add(childItem);
        }
    }

    /**
     * Gets the name of this repeat section.
     *
     * @return the name of this repeat section.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this repeat section's binding field.
     *
     * @return this repeat section's binding field.
     */
    public String getBindingField() {
        return bindingField;
    }

    /**
     * Gets this repeat section's children.
     *
     * @return this repeat section's children.
     */
    public List<XPTLayoutItem> getChildren() {
        return children;
    }
}
