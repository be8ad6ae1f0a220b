package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a graph definition.  XPTGraph objects are "helper" objects that are contained in Charts and Gauges.
 *
 */
public class XPTGraph extends XPTLayoutItem {
    /**
     * Represents a data binding.
     */
    public static class Binding {
        private String select;
        private String label;

        public String getLabel() {
            return label;
        }

        public String getSelect() {
            return select;
        }
    }

    /**
     * Holds the row bindings for this graph.
     */
    private List<Binding> rowBindings = new ArrayList<>();

    /**
     * Holds the column bindings for this graph.
     */
    private List<Binding> colBindings = new ArrayList<>();

    /**
     * Holds the value bindings for this graph.
     */
    private List<Binding> valuesBindings = new ArrayList<>();

    /**
     * Constructs a new XPT graph from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTGraph(MIRDOMElement el) {
        super(el);

        // All bindings sit under LocalGridData; without it the three binding lists stay empty.
        MIRDOMElement localGridDataEl = el.getFirstElement("LocalGridData");
        if (localGridDataEl != null) {
            MIRDOMElement rowLabelsEl = localGridDataEl.getFirstElement("RowLabels");
            if (rowLabelsEl != null) {
                MIRDOMElement repeatWithEl = rowLabelsEl.getFirstElement("repeatWith");
                // parseBindings accepts a null repeatWith element, so a missing one simply adds
                // nothing.
                parseBindings(repeatWithEl, rowBindings);
            }

            MIRDOMElement colLabelsEl = localGridDataEl.getFirstElement("ColLabels");
            if (colLabelsEl != null) {
                MIRDOMElement repeatWithEl = colLabelsEl.getFirstElement("repeatWith");
                parseBindings(repeatWithEl, colBindings);
            }

            MIRDOMElement dataValuesEl = localGridDataEl.getFirstElement("DataValues");
            if (dataValuesEl != null) {
                // Value bindings are taken only from DataValues, then RowData, then repeatWith;
                // other children of DataValues are ignored.
                MIRDOMElement rowDataEl = dataValuesEl.getFirstElement("RowData");

                if (rowDataEl != null) {
                    MIRDOMElement repeatWithEl = rowDataEl.getFirstElement("repeatWith");
                    parseBindings(repeatWithEl, valuesBindings);
                }
            }
        }
    }

    /**
     * Parses a list of <binding> elements into binding objects, and adds them to the given list.
     * @param repeatWithEl The <repeatWith> element.
     * @param outputList The list to add the bindings to.
     */
    private static void parseBindings(MIRDOMElement repeatWithEl, List<Binding> outputList) {
        // Null input is tolerated so callers need not check for a missing repeatWith.
        if (repeatWithEl != null) {
            for (MIRDOMElement bindingEl : (List<MIRDOMElement>) (List) repeatWithEl.getElements("binding")) {
                outputList.add(parseBinding(bindingEl));
            }
        }
    }

    /**
     * Parses a single <binding> element.
     * @param bindingEl The <binding> element to parse.
     * @return A new Binding object for the element.
     */
    private static Binding parseBinding(MIRDOMElement bindingEl) {
        Binding binding = new Binding();
        binding.label = bindingEl.getAttribute("label");
        binding.select = bindingEl.getAttribute("select");
        return binding;
    }

    /**
     * Gets this graph's row bindings.
     *
     * @return this graph's row bindings.
     */
    public List<Binding> getRowBindings() {
        // Returns the live internal list, in the document order of the binding elements.
        return rowBindings;
    }

    /**
     * Gets this graph's value bindings.
     *
     * @return this graph's value bindings.
     */
    public List<Binding> getValuesBindings() {
        return valuesBindings;
    }

    /**
     * Gets this graph's column bindings.
     *
     * @return this graph's column bindings.
     */
    public List<Binding> getColBindings() {
        return colBindings;
    }
}
