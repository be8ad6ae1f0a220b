package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

/**
 * This class represents a Chart in a BipublisherReport's template.
 *
 */
public class XPTChart extends XPTLayoutItem {
    /**
     * Holds the type of the chart.
     */
    private String type;

    /**
     * Holds the name of the chart.
     */
    private String name;

    /**
     * Holds the chart's graph definition.
     */
    private XPTGraph graph;

    /**
     * Constructs a new XPT chart from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTChart(MIRDOMElement el) {
        super(el);

        // Properties come from child Property elements keyed by name, so a missing key leaves the
        // field null.
        type = getProperty(el, "chartGType");
        name = getProperty(el, "name");

        // Only the first Graph child is read; without one the graph stays null and callers must
        // check for it.
        MIRDOMElement graphsEl = el.getFirstElement("Graph");
        if (graphsEl != null)
            graph = new XPTGraph(graphsEl);
    }

    /**
     * Gets this chart's type.
     *
     * @return this chart's type.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets this chart's name.
     *
     * @return this chart's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this chart's graph definition.
     *
     * @return this chart's graph definition.
     */
    public XPTGraph getGraph() {
        return graph;
    }
}
