package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Represents a Gauge in a BipublisherReport's template.
 *
 */
public class XPTGauge extends XPTLayoutItem {
    /**
     * Holds the name of the gauge.
     */
    private String name;

    /**
     * Holds the type of the gauge.
     */
    private String type;

    /**
     * Holds the gauge's graph definition.
     */
    private XPTGraph graph;

    /**
     * Constructs a new XPT gauge from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTGauge(MIRDOMElement el) {
        super(el);

        name = getProperty(el, "name");

        // The type is read from the gaugeType property, a different key from the chartGType used
        // by charts.
        type = getProperty(el, "gaugeType");

        // Only the first Graph child is read; a gauge without one has a null graph.
        MIRDOMElement graphsEl = el.getFirstElement("Graph");
        if (graphsEl != null)
            graph = new XPTGraph(graphsEl);
    }

    /**
     * Gets the name of this gauge.
     *
     * @return the name of this gauge.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this gauge's type.
     *
     * @return this gauge's type.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets this gauge's graph definition.
     *
     * @return this gauge's graph definition.
     */
    public XPTGraph getGraph() {
        return graph;
    }
}
