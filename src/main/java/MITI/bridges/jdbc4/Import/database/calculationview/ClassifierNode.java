/*
 * Graph node with an id, an ordered list of columns and two maps from a source column to a set of
 * target columns, one for data links and one for control links. addColumn records this node as the
 * column's parent. Targets are kept per source column in insertion order, and duplicates are
 * dropped. moveColumnsFromOtherNode copies another node's columns and links into this one; the
 * other node's entries replace existing ones for the same source column.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ClassifierNode {

	private String id;
	
	private ArrayList<Column> columns;
	
	Map<Column, Set<Column>> dataLinks;

	Map<Column, Set<Column>> controlLinks;
	
	public ClassifierNode() {
		this.columns = new ArrayList<>();
		this.dataLinks = new LinkedHashMap<Column, Set<Column>>();
		this.controlLinks = new LinkedHashMap<Column, Set<Column>>();

	}
	
	public ClassifierNode(String id) {
		this();
		this.setId(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addColumn(Column column) {
		this.columns.add(column);
		column.parent = this;
	}

	/**
	 * Case-insensitive linear search by id that returns the first match or null.
	 */
	public Column getColumn(String id) {
		Iterator<Column> iterator = columns.iterator();
		while (iterator.hasNext()) {
			Column column = iterator.next();
			if (column.getId().equalsIgnoreCase(id)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Creates the target set the first time a source column is used. Column does not override
	 * equals or hashCode, so sources are keyed by object identity.
	 */
	public void addDataLink(Column sourceColumn, Column targetColumn) {
		Set<Column> targetColumns = this.dataLinks.get(sourceColumn);
		if (targetColumns == null) {
			targetColumns = new LinkedHashSet<Column>();
			this.dataLinks.put(sourceColumn, targetColumns);
		}
		targetColumns.add(targetColumn);
	}
	
	public void addControlLink(Column sourceColumn, Column targetColumn) {
		Set<Column> targetColumns = this.controlLinks.get(sourceColumn);
		if (targetColumns == null) {
			targetColumns = new LinkedHashSet<Column>();
			this.controlLinks.put(sourceColumn, targetColumns);
		}
		targetColumns.add(targetColumn);
	}

	public ArrayList<Column> getAllColumns() {
		return columns;
	}
	
	/**
	 * Returns null, not an empty set, when the column has no data links.
	 */
	public Set<Column> getColumns(Column column) {
		return this.dataLinks.get(column);
	}

	public Set<Column> getControlColumns(Column column) {
		return this.controlLinks.get(column);
	}

	/**
	 * The copied columns keep their old parent reference, since parent is not reassigned here.
	 */
	public void moveColumnsFromOtherNode(ClassifierNode classifierNode) {
		this.dataLinks.putAll(classifierNode.dataLinks);
		this.controlLinks.putAll(classifierNode.controlLinks);
		this.columns.addAll(classifierNode.columns);
	}
}
