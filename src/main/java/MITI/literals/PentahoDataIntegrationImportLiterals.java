/*
 * Declares the text literals of the Pentaho Data Integration import bridge: its description, the
 * names, descriptions and defaults of two bridge parameters, and edge-related error and warning
 * messages. Every literal is created through one shared collection, and get looks a literal up by
 * its key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class PentahoDataIntegrationImportLiterals extends TextLiteralCollection
{
	/**
	 * Private, so COLLECTION is the only instance; the string names the collection.
	 */
	private PentahoDataIntegrationImportLiterals(){super("PentahoDataIntegrationImport");}
	/**
	 * Must stay above the constants: static fields initialize in textual order, so a later
	 * declaration would leave COLLECTION null when they are built.
	 */
	private static TextLiteralCollection COLLECTION = new PentahoDataIntegrationImportLiterals();
	
	public static final TextLiteral BRIDGE_SPEC_PENTAHODATAINTEGRATION_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_pentahodataintegration_import_description", 
			"This bridge reads Pentaho graphml directory and imports latest graphmls.\n\n${BridgeLib.bridge_spec_common_requirements_header}\nn/a\n \n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	public static final TextLiteral BP_LINEAGE_DIR_NAME = COLLECTION.new TextLiteral("bp_lineage_dir_name", "Lineage directory");
	public static final TextLiteral BP_LINEAGE_DIR_DESC = COLLECTION.new TextLiteral("bp_lineage_dir_desc", "Path to root directory of lineage files.");
	public static final TextLiteral BP_LINEAGE_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_lineage_dir_default", "");

	public static final TextLiteral BP_SELECTED_GRAPHML_NAME = COLLECTION.new TextLiteral("bp_selected_graphml_name", "Content");
	public static final TextLiteral BP_SELECTED_GRAPHML_DESC = COLLECTION.new TextLiteral("bp_selected_graphml_desc", "Selected lineage files/folders to import. Leave empty to import all latest lineage files.");
	public static final TextLiteral BP_SELECTED_GRAPHML_DEFAULT = COLLECTION.new TextLiteral("bp_selected_graphml_default", "");
	
	/**
	 * {0} is a positional slot for the reported edge.
	 */
	public static final TextLiteral ERR_TARGET_NODE_IS_NOT_SUPPORTED = COLLECTION.new TextLiteral("err_target_node_is_not_supported", "Target node type is not supported. Edge {0}");
	public static final TextLiteral ERR_SOURCE_NODE_IS_NOT_SUPPORTED = COLLECTION.new TextLiteral("err_source_node_is_not_supported", "Source node type is not supported. Edge {0}");
	public static final TextLiteral WARN_NODE_IS_NOT_DEFINED = COLLECTION.new TextLiteral("warn_node_is_not_defined", "Node is not defined. Edge {0}");
	
	/**
	 * Delegates to COLLECTION.getLiteral, using keys such as "bp_lineage_dir_name".
	 */
	public static final TextLiteral get(String literalName) {return COLLECTION.getLiteral(literalName);}
}
