package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a DataTable in a BipublisherReport's template.
 *
 */
public class XPTDataTable extends XPTLayoutItem {
    /**
     * Holds the name of the data table.
     */
    private String name;

    /**
     * Holds the table's columns.
     */
    private List<XPTDataTableColumn> columns = new ArrayList<>();

    /**
     * Constructs a new XPT data table from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTDataTable(MIRDOMElement el) {
        super(el);

        name = getProperty(el, "name");

        // Only direct DataTableColumn children are read, in document order, and each becomes a
        // column object.
        for (MIRDOMElement columnEl : (List<MIRDOMElement>) (List) el.getElements("DataTableColumn")) {
            columns.add(new XPTDataTableColumn(columnEl));
        }
    }

    /**
     * Gets the name of this data table.
     *
     * @return the name of this data table.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this table's columns.
     *
     * @return this table's columns.
     */
    public List<XPTDataTableColumn> getColumns() {
        // Returns the live internal list of columns.
        return columns;
    }
}
