/*
 * Declares the option descriptors and one status message for the Crystal Reports repository
 * import, all as static final constants built at class initialization. The version, Java API path,
 * document ID, universe directory and CORBA port options take their texts from
 * BoCrystalReportImportLiterals. The four repository login options reuse the keys and
 * BoInformationDesignToolImportLiterals texts that MBI_BOANLTC and MBI_BODSR also use. Every
 * option passes null as its last argument. The single message pairs code MBI_BOCRST_S0001 with its
 * text at STATUS level, and the S in the code matches that level.
 */
package MITI.messages.MIRBoCrystalReportCommon;

import MITI.literals.BoCrystalReportImportLiterals;
import MITI.literals.BoInformationDesignToolImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Crystal Reports repository import parameters and message codes that the BusinessObjects
 * repository code names to texts held in BoCrystalReportImportLiterals
 * (and in BoInformationDesignToolImportLiterals where the texts are shared).
 */
public class MBI_BOCRST
{
  /**
   * BoCrystalReportImport matches BoCrystalReportImportLiterals, while the message code below is
   * built from the class name MBI_BOCRST instead, so the two identifiers differ.
   */
  private static final String PREFIX = "BoCrystalReportImport";

  /**
   * Returns PREFIX unchanged; the message code below does not use it.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_14_0 =
      new BridgeEnumerationLiteral("14.0", BoCrystalReportImportLiterals.BP_VERSION_ENUM_14_0);

  /**
   * The version option is typed STRING and built without an enumeration list, so its value is
   * given as text; the 14.0 literal above pairs that key with its own display text from
   * BoCrystalReportImportLiterals.
   */
  public final static BridgeOptionLiteral BP_VERSION =
      new BridgeOptionLiteral("Version",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoCrystalReportImportLiterals.BP_VERSION_NAME,
                              BoCrystalReportImportLiterals.BP_VERSION_DESC,
                              null);

  /**
   * The key "System" and its texts are the same as BP_REPOSITORY_NAME in MBI_BOANLTC and
   * MBI_BODSR, so the three import classes present the login options alike; MBE_BOIDT keeps the
   * key but takes export texts and a default.
   */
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
   * PASSWORD is the one type here that is neither STRING nor DIRECTORY; the other three login
   * options are STRING.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              null);

  /**
   * The Java API path and, further down, the universe directory are DIRECTORY options whose texts
   * come from BoCrystalReportImportLiterals, not from the shared design tool texts.
   */
  public final static BridgeOptionLiteral BP_JAVA_API_PATH =
      new BridgeOptionLiteral("Java API path",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              BoCrystalReportImportLiterals.BP_JAVA_API_PATH_NAME,
                              BoCrystalReportImportLiterals.BP_JAVA_API_PATH_DESC,
                              null);

  public final static BridgeOptionLiteral BP_CRYSTAL_REPORT_DOCUMENT_ID =
      new BridgeOptionLiteral("Crystal Report document ID",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoCrystalReportImportLiterals.BP_CRYSTAL_REPORT_DOCUMENT_ID_NAME,
                              BoCrystalReportImportLiterals.BP_CRYSTAL_REPORT_DOCUMENT_ID_DESC,
                              null);

  public final static BridgeOptionLiteral BP_UNIVERSE_DIRECTORY =
      new BridgeOptionLiteral("Universe directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              BoCrystalReportImportLiterals.BP_UNIVERSE_DIRECTORY_NAME,
                              BoCrystalReportImportLiterals.BP_UNIVERSE_DIRECTORY_DESC,
                              null);

  /**
   * The CORBA port is typed STRING, so the descriptor itself sets no numeric type or range on the
   * value.
   */
  public final static BridgeOptionLiteral BP_CRYSTAL_CORBA_PORT =
      new BridgeOptionLiteral("CORBA port",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoCrystalReportImportLiterals.BP_CRYSTAL_CORBA_PORT_NAME,
                              BoCrystalReportImportLiterals.BP_CRYSTAL_CORBA_PORT_DESC,
                              null);


  // ==============================================================================================
  // MESSAGES                                                                           MBI_BOCRST
  // ==============================================================================================

  public static final MessageLiteral ODBC_CONNECTION = new MessageLiteral("MBI_BOCRST_S0001", BoCrystalReportImportLiterals.ODBC_CONNECTION, MessageLevel.STATUS);
}
