package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Represents a Selector in a BipublisherReport's template.
 *
 */
public class XPTSelector extends XPTLayoutItem {
    /**
     * Holds the name of the selector.
     */
    private String name;

    /**
     * Holds the data field being bound to.
     */
    private String field;

    /**
     * Constructs a new XPT selector from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTSelector(MIRDOMElement el) {
        super(el);

        name = getProperty(el, "name");

        // Only the first binding child is used; without one the field stays null.
        MIRDOMElement bindingEl = el.getFirstElement("binding");
        if (bindingEl != null) {
            field = bindingEl.getAttribute("select");
        }
    }

    /**
     * Gets the name of this selector.
     *
     * @return the name of this selector.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this selector's binding field.
     *
     * @return this selector's binding field.
     */
    public String getField() {
        return field;
    }
}
