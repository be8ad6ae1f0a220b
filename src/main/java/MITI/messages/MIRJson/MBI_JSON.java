/*
 * Declares a single ERROR MessageLiteral, coded MBI_JSON_E0001, whose text comes from
 * JsonImportLiterals. It has no user options.
 */
package MITI.messages.MIRJson;

import MITI.literals.JsonImportLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the JSON import bridge's message codes to texts held in JsonImportLiterals.
 */
public class MBI_JSON
{
  /**
   * Matches the start of the JsonImportLiterals class name, not the MBI_JSON code start.
   */
  private static final String PREFIX = "JsonImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // MESSAGES                                                                             MBI_JSON
  // ==============================================================================================

  public static final MessageLiteral ERROR_CONTAINER_NOT_CREATED  = new MessageLiteral("MBI_JSON_E0001", JsonImportLiterals.ERROR_CONTAINER_NOT_CREATED, MessageLevel.ERROR);
}
