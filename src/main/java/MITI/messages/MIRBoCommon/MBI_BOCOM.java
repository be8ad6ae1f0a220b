/*
 * Declares a single STRING option keyed "Miscellaneous" whose last constructor argument is
 * BoCommonLiterals.BP_MISCELLANEOUS_DEFAULT, where the import option classes pass null in that
 * position.
 */
package MITI.messages.MIRBoCommon;

import MITI.literals.BoCommonLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the parameters shared by the BusinessObjects bridges to texts held in BoCommonLiterals.
 */
public class MBI_BOCOM
{
  /**
   * BoCommon, the name of BoCommonLiterals without Literals, as in the other prefixes.
   */
  private static final String PREFIX = "BoCommon";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoCommonLiterals.BP_MISCELLANEOUS_NAME,
                              BoCommonLiterals.BP_MISCELLANEOUS_DESC,
                              BoCommonLiterals.BP_MISCELLANEOUS_DEFAULT);
}
