/*
 * Declares, as static constants, the messages grouped under the OracleDataIntegratorCommon key,
 * each pairing a code and level with a text in OracleDataIntegratorLiterals stored under an MBC_
 * key. The class defines no user parameters, and prefix() returns the fixed key string for this
 * set.
 */
package MITI.messages.MIROracleDataIntegrator;

import MITI.literals.OracleDataIntegratorLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Oracle Data Integrator message codes shared by the import and export (ODI home and SDK, technologies) to texts held in
 * OracleDataIntegratorLiterals.
 */
public class MBC_ODI
{
  private static final String PREFIX = "OracleDataIntegratorCommon";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // MESSAGES                                                                              MBC_ODI
  // ==============================================================================================

  public static final MessageLiteral WARN_HOME_NOTFOUND          = new MessageLiteral("MBC_ODI_W0001", OracleDataIntegratorLiterals.MBC_WARN_HOME_NOTFOUND         , MessageLevel.WARNING);
  public static final MessageLiteral WARN_SDK_NOTFOUND           = new MessageLiteral("MBC_ODI_W0002", OracleDataIntegratorLiterals.MBC_WARN_SDK_NOTFOUND          , MessageLevel.WARNING);
  public static final MessageLiteral MSG_FOUND_MANIFEST          = new MessageLiteral("MBC_ODI_I0003", OracleDataIntegratorLiterals.MBC_MSG_FOUND_MANIFEST         , MessageLevel.INFO);
  public static final MessageLiteral WARN_FOUND_VERSION          = new MessageLiteral("MBC_ODI_I0004", OracleDataIntegratorLiterals.MBC_WARN_FOUND_VERSION         , MessageLevel.INFO);
  public static final MessageLiteral WARN_UNKNOWN_VERSION        = new MessageLiteral("MBC_ODI_W0005", OracleDataIntegratorLiterals.MBC_WARN_UNKNOWN_VERSION       , MessageLevel.WARNING);
  public static final MessageLiteral WARN_UNSUPPORTED_TECHNOLOGY = new MessageLiteral("MBC_ODI_W0006", OracleDataIntegratorLiterals.MBC_WARN_UNSUPPORTED_TECHNOLOGY, MessageLevel.WARNING);
  /**
   * WARNING level like the unsupported-technology message above it, and numbered next at 0007.
   */
  public static final MessageLiteral WARN_SUPPORTED_TECHNOLOGY   = new MessageLiteral("MBC_ODI_W0007", OracleDataIntegratorLiterals.MBC_WARN_SUPPORTED_TECHNOLOGY  , MessageLevel.WARNING);
}
