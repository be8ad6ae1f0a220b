/*
 * Declares, as static constants, four Oracle Data Integrator export messages (one WARNING, one
 * STATUS and two ERRORs), each bound to an MBE_-prefixed text in OracleDataIntegratorLiterals;
 * prefix() returns the fixed key string for this set.
 */
package MITI.messages.MIROracleDataIntegrator;

import MITI.literals.OracleDataIntegratorLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Oracle Data Integrator export message codes to texts held in
 * OracleDataIntegratorLiterals.
 */
public class MBE_ODI
{
  private static final String PREFIX = "OracleDataIntegratorExport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // MESSAGES                                                                              MBE_ODI
  // ==============================================================================================

  public static final MessageLiteral WARN_UNSUPPORTED_SYSTEM_TYPE = new MessageLiteral("MBE_ODI_W0001", OracleDataIntegratorLiterals.MBE_WARN_UNSUPPORTED_SYSTEM_TYPE, MessageLevel.WARNING);
  public static final MessageLiteral STS_EXPORTING_MODEL          = new MessageLiteral("MBE_ODI_S0002", OracleDataIntegratorLiterals.MBE_STS_EXPORTING_MODEL         , MessageLevel.STATUS);
  /**
   * Numbering runs across levels, so the first ERROR is 0003, after W0001 and S0002.
   */
  public static final MessageLiteral ERR_NO_TECHNOLOGY            = new MessageLiteral("MBE_ODI_E0003", OracleDataIntegratorLiterals.MBE_ERR_NO_TECHNOLOGY           , MessageLevel.ERROR);
  public static final MessageLiteral ERR_MODEL_EXISTS             = new MessageLiteral("MBE_ODI_E0004", OracleDataIntegratorLiterals.MBE_ERR_MODEL_EXISTS            , MessageLevel.ERROR);
}
