package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Represents a column in an XPTDataTable.
 *
 */
public class XPTDataTableColumn extends XPTLayoutItem {
    /**
     * The label for this column, as shown in the header.
     */
    private String headerLabel;

    /**
     * The field in this column that holds data related to this datatable item.
     */
    private String field;

    /**
     * Constructs a new XPTDataTableColumn from an existing DOM element.
     *
     * @param el The existing DOM element.
     */
    public XPTDataTableColumn(MIRDOMElement el) {
        super(el);

        // The field comes from a DataTableField child when present; otherwise the select attribute
        // of repeatWith's binding is used.
        MIRDOMElement dataTableFieldEl = el.getFirstElement("DataTableField");
        MIRDOMElement repeatWithEl = el.getFirstElement("repeatWith");

        // DataTableField takes precedence, so a column that has both never reads the repeatWith
        // binding.
        if (dataTableFieldEl != null) {
            field = dataTableFieldEl.getValue();
        } else if (repeatWithEl != null) {
            MIRDOMElement binding = repeatWithEl.getFirstElement("binding");
            // With neither source, or a repeatWith lacking a binding, the field stays null.
            if (binding != null) {
                field = binding.getAttribute("select");
            }
        }

        MIRDOMElement dataTableHeaderEl = el.getFirstElement("DataTableHeader");
        if (dataTableHeaderEl != null) {
            // The label is a Property of the DataTableHeader element, not of the column itself.
            headerLabel = getProperty(dataTableHeaderEl, "label");
        }
    }

    /**
     * Gets this item's header label.
     *
     * @return this item's header label.
     */
    public String getHeaderLabel() {
        return headerLabel;
    }

    /**
     * Sets this item's header label.
     *
     * @param headerLabel this item's header label.
     */
    public void setHeaderLabel(String headerLabel) {
        this.headerLabel = headerLabel;
    }

    /**
     * Gets this item's data field.
     *
     * @return this item's data field.
     */
    public String getField() {
        return field;
    }

    /**
     * Sets this item's data field.
     *
     * @param field this item's data field.
     */
    public void setField(String field) {
        this.field = field;
    }
}
