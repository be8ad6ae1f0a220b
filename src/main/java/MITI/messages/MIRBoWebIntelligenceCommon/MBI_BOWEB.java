/*
 * Declares the seven user parameters of the Web Intelligence repository import as public static
 * BridgeOptionLiteral constants, built once at class initialization. The repository connection
 * options reuse the names and descriptions that MBI_BOIDT uses, so a change to those shared texts
 * shows in both imports. Each option here passes null as its default. The class defines no message
 * constants.
 */
package MITI.messages.MIRBoWebIntelligenceCommon;

import MITI.literals.BoInformationDesignToolImportLiterals;
import MITI.literals.BoWebIntelligenceImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the Web Intelligence repository import parameters that the BusinessObjects
 * repository code names to texts held in BoWebIntelligenceImportLiterals
 * (and in BoInformationDesignToolImportLiterals where the texts are shared).
 */
public class MBI_BOWEB
{
  /**
   * Equals the name of BoWebIntelligenceImportLiterals without its "Literals" suffix, and is read
   * only through prefix().
   */
  private static final String PREFIX = "BoWebIntelligenceImport";

  /**
   * Returns PREFIX unchanged on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_VERSION =
      new BridgeOptionLiteral("Version",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoWebIntelligenceImportLiterals.BP_VERSION_NAME,
                              BoWebIntelligenceImportLiterals.BP_VERSION_DESC,
                              null);

  /**
   * Same label, type and texts as MBI_BOIDT.BP_REPOSITORY_NAME, but its default is null instead of
   * the literals-class default.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("System",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_DESC,
                              null);

  /**
   * Typed STRING, so it holds free text. MBI_BOIDT declares the same parameter as an ENUMERATED
   * option with three entries and an Enterprise default.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_AUTHENTICATION_MODE =
      new BridgeOptionLiteral("Authentication mode",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_DESC,
                              null);

  /**
   * Same label, type and texts as the MBI_BOIDT username option, with a null default.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Username",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_DESC,
                              null);

  /**
   * PASSWORD type as in MBI_BOIDT; only the null default differs.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              null);

  /**
   * Like BP_VERSION, the document ID and locale options take their texts from
   * BoWebIntelligenceImportLiterals rather than the shared Information Design Tool texts.
   */
  public final static BridgeOptionLiteral BP_WEBINTELLIGENCE_DOCUMENT_ID =
      new BridgeOptionLiteral("Document ID",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoWebIntelligenceImportLiterals.BP_WEBINTELLIGENCE_DOCUMENT_ID_NAME,
                              BoWebIntelligenceImportLiterals.BP_WEBINTELLIGENCE_DOCUMENT_ID_DESC,
                              null);

  public final static BridgeOptionLiteral BP_WEBINTELLIGENCE_LOCALE =
      new BridgeOptionLiteral("Locale",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoWebIntelligenceImportLiterals.BP_WEBINTELLIGENCE_LOCALE_NAME,
                              BoWebIntelligenceImportLiterals.BP_WEBINTELLIGENCE_LOCALE_DESC,
                              null);
}
