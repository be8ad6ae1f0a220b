package MITI.bridges.oracle.bipublisher.report.model.xdo;

import MITI.bridges.dom.MIRDOMElement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the contents of a BipublisherReport's .xdo, a sort of report manifest.
 *
 */
public class XDOReport {
    private String version;
    private String dataModelUrl;
    private String description;
    private String defaultTemplate;
    private List<XDOTemplate> templates = new ArrayList<>();
    private List<XDOParameter> parameters = new ArrayList<>();

    /**
     * Creates a new XDOReport from the given DOM element tree.
     *
     * @param el The root element of the parsed .xdo document.
     */
    public XDOReport(MIRDOMElement el) {
        // Attributes and child elements are read independently, so a manifest lacking any section
        // still yields an object with that field null or that list empty.
        version = el.getAttribute("version");

        description = el.getFirstElementValue("description");
        // Decoding runs only when a percent sign is present, so plain text keeps any '+'
        // characters that URL decoding would otherwise turn into spaces.
        if (description != null && description.contains("%")) {
            try {
                // A percent sign not followed by two hex digits makes the decoder throw
                // IllegalArgumentException; the description is then kept as plain text.
                description = URLDecoder.decode(description, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException ex) {
                // This should never happen; all JVMs must support UTF-8.
            } catch (IllegalArgumentException ex) {
                // Not URL-encoded; keep the original text.
            }
        }

        MIRDOMElement dataModel = el.getFirstElement("dataModel");
        if (dataModel != null) {
            dataModelUrl = dataModel.getAttribute("url");
        }

        // The parameters wrapper element is optional; without it the parameter list stays empty
        // rather than null.
        MIRDOMElement parameters = el.getFirstElement("parameters");
        if (parameters != null) {
            // The raw list is cast to MIRDOMElement elements; children are kept in document order.
            for (MIRDOMElement childEl : (List<MIRDOMElement>) (List) parameters.getElements("parameter"))
                this.parameters.add(new XDOParameter(childEl));
        }

        MIRDOMElement templates = el.getFirstElement("templates");
        if (templates != null) {
            // The default is kept as the raw attribute string and is not checked against the
            // labels or urls of the templates read below.
            defaultTemplate = templates.getAttribute("default");

            for (MIRDOMElement childEl : (List<MIRDOMElement>) (List) templates.getElements("template"))
                this.templates.add(new XDOTemplate(childEl));
        }
    }

    /**
     * Gets the version of this report manifest.
     *
     * @return the version of this report manifest.
     */
    public String getVersion() {
        return version;
    }

    public String getDataModelUrl() {
        return dataModelUrl;
    }

    /**
     * Gets the human-readable description of this report.
     *
     * @return the human-readable description of this report, or null if no description is available.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the name of the default template to use in this report.
     *
     * @return the name of the default template file for this report, or null if not defined.
     */
    public String getDefaultTemplate() {
        return defaultTemplate;
    }

    /**
     * Gets a list of templates in this report.
     *
     * @return the list of templates in this report.
     */
    public List<XDOTemplate> getTemplates() {
        // The returned list is the live internal list, so callers that modify it change this
        // report.
        return templates;
    }

    /**
     * Gets a list of parameters used in this report.
     *
     * @return the list of report parameters.
     */
    public List<XDOParameter> getParameters() {
        return parameters;
    }
}
