/*
 * Declares, as public static constants, the user parameters and the coded messages of the
 * Information Design Tool universe import. Each constant pairs a fixed label or code with texts
 * from BoInformationDesignToolImportLiterals. All of them are built once while the class
 * initializes, and none is reassigned afterwards. Plain options for the file, the repository login
 * and the universe come first, then two on/off options that share one choice list. Messages
 * follow, each bound to one of four severity levels.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.literals.BoInformationDesignToolImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Information Design Tool import parameters and message codes to texts held in
 * BoInformationDesignToolImportLiterals.
 */
public class MBI_BOIDT
{
  /**
   * Equals the name of BoInformationDesignToolImportLiterals without its trailing "Literals".
   * Inside this class, only prefix() reads it.
   */
  private static final String PREFIX = "BoInformationDesignToolImport";

  /**
   * Gives other classes the constant PREFIX without exposing the field. It returns the same string
   * on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              BoInformationDesignToolImportLiterals.BP_FILE_NAME,
                              BoInformationDesignToolImportLiterals.BP_FILE_DESC,
                              BoInformationDesignToolImportLiterals.BP_FILE_DEFAULT);

  /**
   * A free-text STRING option for the repository. As with every option here, the first argument is
   * a fixed label, the next is the option type, the next two are the display name and description
   * from the literals class, and the last is the default.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("System",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_DESC,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_DEFAULT);

  /**
   * The three authentication entries, each pairing a fixed label with a display text. They are
   * declared above BP_REPOSITORY_AUTHENTICATION_MODE because Java rejects a static initializer
   * that reads a later-declared static field by its simple name, so moving them below that option
   * breaks the build.
   */
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE =
      new BridgeEnumerationLiteral("Enterprise", BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE);
  /**
   * Second of the three entries. Its position in the list built below is also its position among
   * the offered choices.
   */
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP =
      new BridgeEnumerationLiteral("LDAP", BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP);
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD =
      new BridgeEnumerationLiteral("Windows AD", BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD);

  /**
   * For an ENUMERATED option, the fifth argument is the ordered choice list (Enterprise, LDAP,
   * Windows AD, built inline and not kept in a field) and the sixth is the default. Here the
   * default is the Enterprise entry, the first of the three in the list.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_AUTHENTICATION_MODE =
      new BridgeOptionLiteral("Authentication mode",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE,
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP,
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD }),
                              BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE);

  /**
   * Login user name as free STRING text, with its default taken from the literals class, like the
   * system option above.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Username",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_DESC,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_DEFAULT);

  /**
   * Same shape as the username option, but typed PASSWORD rather than STRING. Its default also
   * comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DEFAULT);

  /**
   * Names the universe to import. It is typed REPOSITORY_MODEL, the one option of that type in
   * this class; the others are FILE, STRING, PASSWORD or ENUMERATED.
   */
  public final static BridgeOptionLiteral BP_UNX_ID =
      new BridgeOptionLiteral("Universe ID",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_MODEL,
                              BoInformationDesignToolImportLiterals.BP_UNX_ID_NAME,
                              BoInformationDesignToolImportLiterals.BP_UNX_ID_DESC,
                              BoInformationDesignToolImportLiterals.BP_UNX_ID_DEFAULT);

  /**
   * A two-entry choice list, TRUE then FALSE, built from the BLIB entries. Both import switches
   * below share it. It must be declared before them for the same forward-reference reason as the
   * authentication entries. It is a separate instance from MBI_COGNR.BOOLEAN_ENUM.
   */
  public final static BridgeOptionEnumerationLiteral BOOLEAN_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * An ENUMERATED switch over the shared BOOLEAN_ENUM. Its default is the BLIB TRUE entry, which
   * is one of the two listed choices.
   */
  public final static BridgeOptionLiteral BP_IMPORT_JOINS =
      new BridgeOptionLiteral("Import joins",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_JOINS_NAME,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_JOINS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_TRUE);

  /**
   * Built exactly like BP_IMPORT_JOINS: the same list, the same TRUE default, and only its label
   * and texts differ.
   */
  public final static BridgeOptionLiteral BP_IMPORT_HIERARCHIES =
      new BridgeOptionLiteral("Import hierarchies",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_HIERARCHIES_NAME,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_HIERARCHIES_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_TRUE);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_BOIDT
  // ==============================================================================================

  public static final MessageLiteral FOUND_UNIVERSE                   = new MessageLiteral("MBI_BOIDT_S0001", BoInformationDesignToolImportLiterals.FOUND_UNIVERSE                  , MessageLevel.STATUS);
  /**
   * Each code is "MBI_BOIDT_", then a letter matching the level (S for STATUS, E for ERROR, W for
   * WARNING, F for FATAL), then a four-digit number. The numbers rise by one per message from 0001
   * through 0020, so the message above is S0001 and a new one would take 0021 with its level's
   * letter.
   */
  public static final MessageLiteral COULD_NOT_FIND_UNIVERSE          = new MessageLiteral("MBI_BOIDT_E0002", BoInformationDesignToolImportLiterals.COULD_NOT_FIND_UNIVERSE         , MessageLevel.ERROR);
  public static final MessageLiteral ERR_INVALID_UNX_ID               = new MessageLiteral("MBI_BOIDT_E0003", BoInformationDesignToolImportLiterals.ERR_INVALID_UNX_ID              , MessageLevel.ERROR);
  /**
   * Failing to detect the version is a WARNING (W0004), while detecting one is STATUS (S0005). An
   * unsupported version is FATAL (F0006).
   */
  public static final MessageLiteral COULD_NOT_DETECT_BO_VERSION      = new MessageLiteral("MBI_BOIDT_W0004", BoInformationDesignToolImportLiterals.COULD_NOT_DETECT_BO_VERSION     , MessageLevel.WARNING);
  public static final MessageLiteral DETECTED_BO_VERSION              = new MessageLiteral("MBI_BOIDT_S0005", BoInformationDesignToolImportLiterals.DETECTED_BO_VERSION             , MessageLevel.STATUS);
  /**
   * The only FATAL message in this class, which is why its code carries the letter F.
   */
  public static final MessageLiteral UNSUPPORTED_BO_VERSION           = new MessageLiteral("MBI_BOIDT_F0006", BoInformationDesignToolImportLiterals.UNSUPPORTED_BO_VERSION          , MessageLevel.FATAL);
  /**
   * The login outcome pair: failure is ERROR at E0007 and success is STATUS at S0008.
   */
  public static final MessageLiteral ERR_LOGIN_FAILED                 = new MessageLiteral("MBI_BOIDT_E0007", BoInformationDesignToolImportLiterals.ERR_LOGIN_FAILED                , MessageLevel.ERROR);
  public static final MessageLiteral STS_LOGIN_SUCCESS                = new MessageLiteral("MBI_BOIDT_S0008", BoInformationDesignToolImportLiterals.STS_LOGIN_SUCCESS               , MessageLevel.STATUS);
  /**
   * Retrieving the universe and opening the business layer each have a STATUS message followed by
   * a matching ERROR message at the next number: S0009 then E0010, and S0011 then E0012.
   */
  public static final MessageLiteral STS_RETRIEVING_UNIVERSE          = new MessageLiteral("MBI_BOIDT_S0009", BoInformationDesignToolImportLiterals.STS_RETRIEVING_UNIVERSE         , MessageLevel.STATUS);
  public static final MessageLiteral ERR_COULD_NOT_RETRIEVE_UNIVERSE  = new MessageLiteral("MBI_BOIDT_E0010", BoInformationDesignToolImportLiterals.ERR_COULD_NOT_RETRIEVE_UNIVERSE , MessageLevel.ERROR);
  public static final MessageLiteral STS_OPENING_BUSINESSLAYER        = new MessageLiteral("MBI_BOIDT_S0011", BoInformationDesignToolImportLiterals.STS_OPENING_BUSINESSLAYER       , MessageLevel.STATUS);
  public static final MessageLiteral ERR_COULD_NOT_OPEN_BUSINESSLAYER = new MessageLiteral("MBI_BOIDT_E0012", BoInformationDesignToolImportLiterals.ERR_COULD_NOT_OPEN_BUSINESSLAYER, MessageLevel.ERROR);
  /**
   * Three further STATUS messages for the import stages, S0013 to S0015, followed by one for
   * expression parsing at S0016.
   */
  public static final MessageLiteral STS_IMPORTING_BUSINESSLAYER      = new MessageLiteral("MBI_BOIDT_S0013", BoInformationDesignToolImportLiterals.STS_IMPORTING_BUSINESSLAYER     , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORTING_DATAFOUNDATION     = new MessageLiteral("MBI_BOIDT_S0014", BoInformationDesignToolImportLiterals.STS_IMPORTING_DATAFOUNDATION    , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORTING_CONNECTION         = new MessageLiteral("MBI_BOIDT_S0015", BoInformationDesignToolImportLiterals.STS_IMPORTING_CONNECTION        , MessageLevel.STATUS);
  public static final MessageLiteral STS_PARSING_EXPRESSIONS          = new MessageLiteral("MBI_BOIDT_S0016", BoInformationDesignToolImportLiterals.STS_PARSING_EXPRESSIONS         , MessageLevel.STATUS);
  /**
   * The last four codes, W0017 to W0020, are all WARNING level and close the numbering.
   */
  public static final MessageLiteral WRN_OBJECT_NOT_FOUND             = new MessageLiteral("MBI_BOIDT_W0017", BoInformationDesignToolImportLiterals.WRN_OBJECT_NOT_FOUND            , MessageLevel.WARNING);
  public static final MessageLiteral WRN_CONNECTION_TYPE_UNKNOWN      = new MessageLiteral("MBI_BOIDT_W0018", BoInformationDesignToolImportLiterals.WRN_CONNECTION_TYPE_UNKNOWN     , MessageLevel.WARNING);
  public static final MessageLiteral WRN_EXPRESSION_PARSING_ERROR     = new MessageLiteral("MBI_BOIDT_W0019", BoInformationDesignToolImportLiterals.WRN_EXPRESSION_PARSING_ERROR    , MessageLevel.WARNING);
  public static final MessageLiteral WRN_INVALID_ALIAS_TABLE          = new MessageLiteral("MBI_BOIDT_W0020", BoInformationDesignToolImportLiterals.WRN_INVALID_ALIAS_TABLE         , MessageLevel.WARNING);
}
