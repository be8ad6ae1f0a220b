/*
 * Copies one report parameter's id, label, default value and visibility from a DOM element's
 * attributes into fields read through getters.
 */
package MITI.bridges.oracle.bipublisher.report.model.xdo;

import MITI.bridges.dom.MIRDOMElement;

public class XDOParameter {
    private String id;
    private String label;
    private String defaultValue;
    private boolean visible;

    public XDOParameter(MIRDOMElement el) {
        id = el.getAttribute("id");
        label = el.getAttribute("label");
        defaultValue = el.getAttribute("defaultValue");
        // Only the exact text "true" sets visible; "True", "1" or anything else gives false.
        visible = el.getAttribute("visible").equals("true");
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isVisible() {
        return visible;
    }
}
