/*
 * Holds the user-facing texts of the multi-model XMI import bridge as keyed literals of one shared
 * collection. These are its description, the label, help and preset for the directory and
 * miscellaneous parameters, and a status and an empty-input message, which get looks up by key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class MetaIntegrationMultiModelXmlImportLiterals extends TextLiteralCollection
{

   private MetaIntegrationMultiModelXmlImportLiterals()
   {
      super("MetaIntegrationMultiModelXmlImport");
   }

   /**
    * Declared before the literal fields because static initialization runs in source order and
    * each literal is created through COLLECTION.new.
    */
   private static TextLiteralCollection COLLECTION = new MetaIntegrationMultiModelXmlImportLiterals();

   public final static TextLiteral BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metaintegrationmultimodelxml_import_description", "Imports a multi-model from a directory of files in Meta Integration XMI format.\n\n${BridgeLib.bridge_spec_common_requirements_header}\nn/a\n \n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

   public final static TextLiteral BP_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_directory_name", "Directory");

   public final static TextLiteral BP_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_directory_desc", "The bridge reads a directory of XML files, which are an XMI representation of a MIR model.");

   public final static TextLiteral BP_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral("bp_directory_default", "");

   public final static TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");

   public final static TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");

   public final static TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

   public final static TextLiteral PROCESSING = COLLECTION.new TextLiteral("processing", "Processing...");

   /**
    * Message text, "There is no data", kept under the key no_data.
    */
   public final static TextLiteral NO_DATA = COLLECTION.new TextLiteral("no_data", "There is no data");

   /**
    * Delegates lookup by key to the shared collection, so "no_data" yields NO_DATA and
    * "processing" yields PROCESSING.
    */
   public static final TextLiteral get(String literalId)
   {
      return COLLECTION.getLiteral(literalId);
   }

}
