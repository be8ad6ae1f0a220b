package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Represents a DataField in a BipublisherReport's template.
 *
 */
public class XPTDataField extends XPTLayoutItem {
    /**
     * Holds the display text of the data field.
     */
    private String displayText;

    /**
     * Holds the field of the data field.
     */
    private String field;

    /**
     * Constructs a new XPT data field from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTDataField(MIRDOMElement el) {
        super(el);

        // The display text comes from a Property entry, whereas the field name comes from the text
        // of a Field child element.
        displayText = getProperty(el, "displayText");

        // Null when no Field child exists; the setters allow this value to be replaced after
        // parsing.
        field = el.getFirstElementValue("Field");
    }

    /**
     * Gets the display text of this field.
     *
     * @return the display text of this field.
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Sets the display text of this field.
     *
     * @param displayText the new display text of this field.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     * Gets this field's field name.
     *
     * @return this field's field name.
     */
    public String getField() {
        return field;
    }

    /**
     * Sets this field's field name.
     *
     * @param field the new field name.
     */
    public void setField(String field) {
        this.field = field;
    }
}
