/*
 * Declares the Pentaho Data Integration import's two user options and three messages as static
 * final constants, each built once when the class initializes and paired with a text from
 * PentahoDataIntegrationImportLiterals. Options are BridgeOptionLiteral objects taking a label, a
 * BridgeOptionType, and name, description and default texts; messages are MessageLiteral objects
 * taking a code, a text and a level. The fields are final and the class has no setters, so after
 * initialization callers only read them.
 */
package MITI.messages.MIRPentahoDataIntegration;

import MITI.literals.PentahoDataIntegrationImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Pentaho Data Integration import's parameters and message codes to texts held in
 * PentahoDataIntegrationImportLiterals.
 */
public class MBI_PENTAHO
{
  /**
   * Equals the literals class name without its trailing Literals, e.g.
   * PentahoDataIntegrationImportLiterals gives PentahoDataIntegrationImport.
   */
  private static final String PREFIX = "PentahoDataIntegrationImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_LINEAGE_DIR =
      new BridgeOptionLiteral("Lineage directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              PentahoDataIntegrationImportLiterals.BP_LINEAGE_DIR_NAME,
                              PentahoDataIntegrationImportLiterals.BP_LINEAGE_DIR_DESC,
                              PentahoDataIntegrationImportLiterals.BP_LINEAGE_DIR_DEFAULT);

  /**
   * Unlike the lineage directory option, which is typed DIRECTORY, this one is typed STRING and
   * takes BP_SELECTED_GRAPHML_DEFAULT as its last argument.
   */
  public final static BridgeOptionLiteral BP_SELECTED_GRAPHML =
      new BridgeOptionLiteral("Content",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              PentahoDataIntegrationImportLiterals.BP_SELECTED_GRAPHML_NAME,
                              PentahoDataIntegrationImportLiterals.BP_SELECTED_GRAPHML_DESC,
                              PentahoDataIntegrationImportLiterals.BP_SELECTED_GRAPHML_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                          MBI_PENTAHO
  // ==============================================================================================

  public static final MessageLiteral ERR_TARGET_NODE_IS_NOT_SUPPORTED = new MessageLiteral("MBI_PENTAHO_E0001", PentahoDataIntegrationImportLiterals.ERR_TARGET_NODE_IS_NOT_SUPPORTED, MessageLevel.ERROR);
  /**
   * Codes are MBI_PENTAHO_, then a letter matching the level (E for ERROR, W for WARNING), then a
   * four-digit number that counts on across levels, so an entry continuing the sequence would be
   * 0004.
   */
  public static final MessageLiteral ERR_SOURCE_NODE_IS_NOT_SUPPORTED = new MessageLiteral("MBI_PENTAHO_E0002", PentahoDataIntegrationImportLiterals.ERR_SOURCE_NODE_IS_NOT_SUPPORTED, MessageLevel.ERROR);
  /**
   * The only WARNING here; W0003 continues the number after the two errors.
   */
  public static final MessageLiteral WARN_NODE_IS_NOT_DEFINED         = new MessageLiteral("MBI_PENTAHO_W0003", PentahoDataIntegrationImportLiterals.WARN_NODE_IS_NOT_DEFINED, MessageLevel.WARNING);
}
