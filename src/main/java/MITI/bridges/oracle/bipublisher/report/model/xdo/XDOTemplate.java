/*
 * Copies one template entry's label, url, type, locale and active attributes from a DOM element
 * into fields read back through getters.
 */
package MITI.bridges.oracle.bipublisher.report.model.xdo;

import MITI.bridges.dom.MIRDOMElement;

/**
 * This class represents a single template in a BipublisherReport's .xdo manifest.  Reports may contain
 * multiple templates.
 *
 */
public class XDOTemplate {
    private String label;
    private String url;
    private String type;
    private String locale;
    private String active;

    public XDOTemplate(MIRDOMElement el) {
        label = el.getAttribute("label");
        url = el.getAttribute("url");
        type = el.getAttribute("type");
        locale = el.getAttribute("locale");
        // Unlike visible in XDOParameter, active stays as raw attribute text, so callers must
        // compare the string themselves.
        active = el.getAttribute("active");
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getLocale() {
        return locale;
    }

    public String getActive() {
        return active;
    }
}
