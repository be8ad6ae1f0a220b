package MITI.bridges.oracle.bipublisher.report.model.xpt;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Crosstab in a BipublisherReport's template.
 *
 */
public class XPTCrosstab extends XPTLayoutItem {
    /**
     * Holds the name of the crosstab.
     */
    private String name;

    /**
     * Holds the header columns of the crosstab.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * Holds the header rows of the crosstab.
     */
    private List<String> rows = new ArrayList<>();

    /**
     * Holds the measures of the crosstab.
     */
    private List<String> measures = new ArrayList<>();

    /**
     * Constructs a new XPT crosstab from an existing element.
     *
     * @param el A DOM element parsed from the .xpt document.
     */
    public XPTCrosstab(MIRDOMElement el) {
        super(el);

        name = getProperty(el, "name");

        // Column, row and measure lists are filled independently, so a crosstab may have any of
        // them empty.
        MIRDOMElement crosstabColumn = el.getFirstElement("CrosstabColumn");
        if (crosstabColumn != null) {
            // A header with no formula or no field inside it is skipped, so the column list can be
            // shorter than the number of ColumnHeader elements.
            for (MIRDOMElement columnHeader : (List<MIRDOMElement>) (List) crosstabColumn.getElements("ColumnHeader")) {
                parseColumnHeader(columnHeader);
            }
        }

        MIRDOMElement crosstabRow = el.getFirstElement("CrosstabRow");
        if (crosstabRow != null) {
            for (MIRDOMElement rowHeader : (List<MIRDOMElement>) (List) crosstabRow.getElements("RowHeader")) {
                parseRowHeader(rowHeader);
            }
        }

        MIRDOMElement crosstabMeasure = el.getFirstElement("CrosstabMeasure");
        if (crosstabMeasure != null) {
            for (MIRDOMElement measureItem : (List<MIRDOMElement>) (List) crosstabMeasure.getElements("MeasureItem")) {
                parseMeasureItem(measureItem);
            }
        }
    }

    /**
     * Parses a crosstab column header from a DOM element.
     *
     * @param el The <ColumnHeader> DOM element.
     */
    private void parseColumnHeader(MIRDOMElement el) {
        // The path is ColumnHeader, formula, field in lowercase, unlike the capitalised Field used
        // for measures.
        MIRDOMElement formulaEl = el.getFirstElement("formula");
        if (formulaEl != null) {
            MIRDOMElement fieldEl = formulaEl.getFirstElement("field");
            if (fieldEl != null) {
                String column = fieldEl.getValue();
                columns.add(column);
            }
        }
    }

    /**
     * Parses a crosstab row header from a DOM element.
     *
     * @param el The <RowHeader> DOM element.
     */
    private void parseRowHeader(MIRDOMElement el) {
        // Rows use the same formula and field path as columns, adding the field text to the row
        // list in document order.
        MIRDOMElement formulaEl = el.getFirstElement("formula");
        if (formulaEl != null) {
            MIRDOMElement fieldEl = formulaEl.getFirstElement("field");
            if (fieldEl != null) {
                String column = fieldEl.getValue();
                rows.add(column);
            }
        }
    }

    /**
     * Parses a crosstab measure from a DOM element.
     *
     * @param el The <MeasureItem> DOM element.
     */
    private void parseMeasureItem(MIRDOMElement el) {
        // Measures use a capitalised Field element directly under MeasureItem, with no formula
        // wrapper.
        MIRDOMElement fieldEl = el.getFirstElement("Field");
        if (fieldEl != null) {
            String field = fieldEl.getValue();
            measures.add(field);
        }
    }

    /**
     * Gets the name of this crosstab.
     *
     * @return the name of this crosstab.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets this crosstab's columns.
     *
     * @return this crosstab's columns.
     */
    public List<String> getColumns() {
        // Returns the live internal list; changes made by callers affect this crosstab.
        return columns;
    }

    /**
     * Gets this crosstab's rows.
     *
     * @return this crosstab's rows.
     */
    public List<String> getRows() {
        return rows;
    }

    /**
     * Gets this crosstab's measures.
     *
     * @return this crosstab's measures.
     */
    public List<String> getMeasures() {
        return measures;
    }

    /**
     * Sets this crosstab's measures.
     *
     * @param measures the new measures list.
     */
    public void setMeasures(List<String> measures) {
        // Replaces the list reference without copying, so the caller's list becomes this
        // crosstab's state.
        this.measures = measures;
    }
}
