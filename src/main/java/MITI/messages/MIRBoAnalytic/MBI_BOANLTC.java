/*
 * Declares the constant option descriptors for the BusinessObjects analytic import. Each is built
 * from a fixed English key, a value type, texts named *_NAME and *_DESC from a literals class, and
 * a last argument that is null for every option here. The four repository login options take their
 * texts from BoInformationDesignToolImportLiterals and repeat the keys used by MBI_BOCRST and
 * MBI_BODSR. The document ID, Java API path and universe directory options take theirs from
 * BoAnalyticImportLiterals. All fields are static final and are built when the class is first
 * initialized, so callers share single instances and no call order is needed.
 */
package MITI.messages.MIRBoAnalytic;

import MITI.literals.BoAnalyticImportLiterals;
import MITI.literals.BoInformationDesignToolImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the BusinessObjects analytic import parameters that the BusinessObjects
 * repository code names to texts held in BoAnalyticImportLiterals
 * (and in BoInformationDesignToolImportLiterals where the texts are shared).
 */
public class MBI_BOANLTC
{
  /**
   * The value is the literals class name without its Literals suffix, BoAnalyticImport for
   * BoAnalyticImportLiterals, and the same pattern holds for every prefix in these message
   * classes.
   */
  private static final String PREFIX = "BoAnalyticImport";

  /**
   * Returns the fixed PREFIX and reads no state, so every call gives the same string.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("System",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_DESC,
                              null);

  public final static BridgeOptionLiteral BP_REPOSITORY_AUTHENTICATION_MODE =
      new BridgeOptionLiteral("Authentication mode",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_DESC,
                              null);

  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Username",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_DESC,
                              null);

  /**
   * Uses the PASSWORD type where the other three login options use STRING, and keeps the same
   * shared texts as MBI_BOCRST and MBI_BODSR.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              null);

  /**
   * The document ID is a plain STRING option whose texts come from BoAnalyticImportLiterals rather
   * than from the shared design tool texts used above.
   */
  public final static BridgeOptionLiteral BP_ANALYTIC_DOCUMENT_ID =
      new BridgeOptionLiteral("Analytic document ID",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoAnalyticImportLiterals.BP_ANALYTIC_DOCUMENT_ID_NAME,
                              BoAnalyticImportLiterals.BP_ANALYTIC_DOCUMENT_ID_DESC,
                              null);

  /**
   * The Java API path and universe directory options are typed DIRECTORY rather than STRING, and
   * both take their texts from BoAnalyticImportLiterals.
   */
  public final static BridgeOptionLiteral BP_JAVA_API_PATH =
      new BridgeOptionLiteral("Java API path",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              BoAnalyticImportLiterals.BP_JAVA_API_PATH_NAME,
                              BoAnalyticImportLiterals.BP_JAVA_API_PATH_DESC,
                              null);

  public final static BridgeOptionLiteral BP_UNIVERSE_DIRECTORY =
      new BridgeOptionLiteral("Universe directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              BoAnalyticImportLiterals.BP_UNIVERSE_DIRECTORY_NAME,
                              BoAnalyticImportLiterals.BP_UNIVERSE_DIRECTORY_DESC,
                              null);
}
