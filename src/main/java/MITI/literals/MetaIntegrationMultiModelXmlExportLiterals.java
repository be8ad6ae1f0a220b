/*
 * Holds the user-facing texts of the multi-model XMI export bridge as one named collection of
 * keyed literals. These are the bridge description and, for each parameter, its label, help text,
 * preset value and choice labels. The parameters are directory, verboseness level, schema
 * assignment, removal of textual information and miscellaneous options. Each literal is created as
 * an inner object of the single shared collection, and get looks any of them up by its key string.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class MetaIntegrationMultiModelXmlExportLiterals extends TextLiteralCollection
{

   /**
    * Private, so the static field below is the only instance; the string given to the superclass
    * names this collection.
    */
   private MetaIntegrationMultiModelXmlExportLiterals()
   {
      super("MetaIntegrationMultiModelXmlExport");
   }

   /**
    * Must stay declared above every literal field. Static fields initialize in source order, and
    * each TextLiteral is created with COLLECTION.new, which throws a NullPointerException if
    * COLLECTION is still null at that point.
    */
   private static TextLiteralCollection COLLECTION = new MetaIntegrationMultiModelXmlExportLiterals();

   /**
    * The first argument is the key that get looks up and the second is the text. The text mixes
    * plain wording with ${...} placeholders that name other keys.
    */
   public final static TextLiteral BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metaintegrationmultimodelxml_export_description", "This ${BridgeLib.export_bridge_name} exports a multi-model to a directory of files in Meta Integration Xmi format.\n${BridgeLib.bridge_spec_common_requirements_header}\nn/a\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

   /**
    * Parameter texts come in groups sharing a prefix: _NAME is the label, _DESC the help text and
    * _DEFAULT the preset value.
    */
   public final static TextLiteral BP_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_directory_name", "Directory");

   public final static TextLiteral BP_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_directory_desc", "The ${BridgeLib.export_bridge_name} generates a directory of XML files, which are an XMI representation of the imported models in MIR.");

   public final static TextLiteral BP_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral("bp_directory_default", "");

   public final static TextLiteral BP_VERBOSENESS_LEVEL_NAME = COLLECTION.new TextLiteral("bp_verboseness_level_name", "Verboseness Level");

   /**
    * The help text explains the three choices whose labels follow as the _ENUM_ literals Low, High
    * and Custom; keep both in step if a choice is renamed or added.
    */
   public final static TextLiteral BP_VERBOSENESS_LEVEL_DESC = COLLECTION.new TextLiteral("bp_verboseness_level_desc", "Verboseness level:\n\n'Low'\nMaximum optimization, the default values are not printed, reverse links are not printed, IDrefs are grouped and IDs are printed instead of tag, element and attribute names.\n\n'High' \nMinimum optimization, all possible information is printed.\n\n'Custom' \nCustomized optimization, only default values and reverse links are not printed.");

   public final static TextLiteral BP_VERBOSENESS_LEVEL_ENUM_LOW = COLLECTION.new TextLiteral("bp_verboseness_level_enum_low", "Low");

   public final static TextLiteral BP_VERBOSENESS_LEVEL_ENUM_HIGH = COLLECTION.new TextLiteral("bp_verboseness_level_enum_high", "High");

   public final static TextLiteral BP_VERBOSENESS_LEVEL_ENUM_CUSTOM = COLLECTION.new TextLiteral("bp_verboseness_level_enum_custom", "Custom");

   public final static TextLiteral BP_ASSIGN_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_assign_schema_name", "Assign Schema");

   public final static TextLiteral BP_ASSIGN_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_assign_schema_desc", "Assign XML schema (XSD) to XML file to enable XML validation.\n\n\"True' \nAssign a default schema to the generated XML.\n\n'False'\n\nPlease place the MIR_XMI_51.xsd file in the same directory where the XML file is.");

   public final static TextLiteral BP_REMOVE_TEXTUAL_INFORMATION_NAME = COLLECTION.new TextLiteral("bp_remove_textual_information_name", "Remove textual information");

   public final static TextLiteral BP_REMOVE_TEXTUAL_INFORMATION_DESC = COLLECTION.new TextLiteral("bp_remove_textual_information_desc", "Remove Textual Information:\n\nSpecify 'True'\nRemove textual information like object names and descriptions in the XML file. It can be used when one needs to remove proprietary or confidential metadata information from a model.\n\n'False'");

   public final static TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");

   public final static TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_export_options}");

   public final static TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

   /**
    * General status text, not tied to any parameter.
    */
   public final static TextLiteral PROCESSING = COLLECTION.new TextLiteral("processing", "Processing...");

   /**
    * Returns the literal registered under literalId by delegating to the shared collection; the id
    * is the first constructor argument, so "bp_directory_name" yields BP_DIRECTORY_NAME.
    */
   public static final TextLiteral get(String literalId)
   {
      return COLLECTION.getLiteral(literalId);
   }

}
