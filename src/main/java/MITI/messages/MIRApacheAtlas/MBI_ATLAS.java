/*
 * Declares the parameters and messages of the Atlas import as static constants bound to texts in
 * AtlasImportLiterals. Most parameters are plain typed options: URL, login, password, entities
 * filter, two Kerberos files and a miscellaneous string. The lineage direction is an enumerated
 * option assembled from three enumeration values, a set holding them, and the option that picks
 * BOTH as its default. Message constants pair a code with a text and a severity. All of these are
 * built once, in source order, when the class initializes; that order matters only for the lineage
 * pieces, which refer to one another.
 */
package MITI.messages.MIRApacheAtlas;

import MITI.literals.AtlasImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Atlas import parameters and message codes to texts held in AtlasImportLiterals.
 */
public class MBI_ATLAS
{
  private static final String PREFIX = "AtlasImport";

  /**
   * Returns PREFIX, AtlasImport, which is the name of AtlasImportLiterals without its suffix.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_URL =
      new BridgeOptionLiteral("URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              AtlasImportLiterals.BP_URL_NAME,
                              AtlasImportLiterals.BP_URL_DESC,
                              AtlasImportLiterals.BP_URL_DEFAULT);

  /**
   * Null default: the login starts empty rather than taking a text from the literals class. The
   * same holds for the password, the entities filter and both Kerberos files below.
   */
  public final static BridgeOptionLiteral BP_LOGIN =
      new BridgeOptionLiteral("Login",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              AtlasImportLiterals.BP_LOGIN_NAME,
                              AtlasImportLiterals.BP_LOGIN_DESC,
                              null);

  /**
   * Typed PASSWORD instead of STRING, the only option of that type in this class.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              AtlasImportLiterals.BP_PASSWORD_NAME,
                              AtlasImportLiterals.BP_PASSWORD_DESC,
                              null);

  public final static BridgeOptionLiteral BP_ENTITIES_QUERY =
      new BridgeOptionLiteral("Entities filter",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              AtlasImportLiterals.BP_ENTITIES_QUERY_NAME,
                              AtlasImportLiterals.BP_ENTITIES_QUERY_DESC,
                              null);

  /**
   * Each enumeration value pairs a fixed token (BOTH, INPUT or OUTPUT) with its display text from
   * the literals class.
   */
  public final static BridgeEnumerationLiteral BP_LINEAGE_DIRECTION_BOTH =
      new BridgeEnumerationLiteral("BOTH", AtlasImportLiterals.BP_LINEAGE_DIRECTION_ENUM_BOTH);
  public final static BridgeEnumerationLiteral BP_LINEAGE_DIRECTION_INPUT =
      new BridgeEnumerationLiteral("INPUT", AtlasImportLiterals.BP_LINEAGE_DIRECTION_ENUM_INPUT);
  public final static BridgeEnumerationLiteral BP_LINEAGE_DIRECTION_OUTPUT =
      new BridgeEnumerationLiteral("OUTPUT", AtlasImportLiterals.BP_LINEAGE_DIRECTION_ENUM_OUTPUT);
  /**
   * Must stay after the three values, because naming them by simple name before their declarations
   * is an illegal forward reference that the compiler rejects. The array holds them in the order
   * BOTH, INPUT, OUTPUT.
   */
  public final static BridgeOptionEnumerationLiteral BP_LINEAGE_DIRECTION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_LINEAGE_DIRECTION_BOTH, BP_LINEAGE_DIRECTION_INPUT, BP_LINEAGE_DIRECTION_OUTPUT });

  /**
   * The six-argument form adds the allowed values and a default. The default,
   * BP_LINEAGE_DIRECTION_BOTH, is a member of the enumeration passed just before it.
   */
  public final static BridgeOptionLiteral BP_LINEAGE_DIRECTION =
      new BridgeOptionLiteral("Lineage direction",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              AtlasImportLiterals.BP_LINEAGE_DIRECTION_NAME,
                              AtlasImportLiterals.BP_LINEAGE_DIRECTION_DESC,
                              BP_LINEAGE_DIRECTION_ENUM, BP_LINEAGE_DIRECTION_BOTH);

  /**
   * Typed FILE, like BP_LOGIN_CONF, so both Kerberos inputs are file paths with no default.
   */
  public final static BridgeOptionLiteral BP_KRB5 =
      new BridgeOptionLiteral("Kerberos configuration file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              AtlasImportLiterals.BP_KRB5_NAME,
                              AtlasImportLiterals.BP_KRB5_DESC,
                              null);

  public final static BridgeOptionLiteral BP_LOGIN_CONF =
      new BridgeOptionLiteral("Kerberos login.conf file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              AtlasImportLiterals.BP_LOGIN_CONF_NAME,
                              AtlasImportLiterals.BP_LOGIN_CONF_DESC,
                              null);

  /**
   * Besides BP_URL, the only parameter whose default comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              AtlasImportLiterals.BP_MISCELLANEOUS_NAME,
                              AtlasImportLiterals.BP_MISCELLANEOUS_DESC,
                              AtlasImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_ATLAS
  // ==============================================================================================

  public static final MessageLiteral ERR_INCORRECT_PARAM        = new MessageLiteral("MBI_ATLAS_E0001", AtlasImportLiterals.ERR_INCORRECT_PARAM       , MessageLevel.ERROR);
  /**
   * Carries WARNING level despite its ERR_ name, with W in its code to match. The level, not the
   * name, sets the severity.
   */
  public static final MessageLiteral ERR_EMPTY_RESPONSE         = new MessageLiteral("MBI_ATLAS_W0002", AtlasImportLiterals.ERR_EMPTY_RESPONSE        , MessageLevel.WARNING);
  public static final MessageLiteral ERR_WRONG_RESPONSE         = new MessageLiteral("MBI_ATLAS_E0003", AtlasImportLiterals.ERR_WRONG_RESPONSE        , MessageLevel.ERROR);
  /**
   * Each code's letter follows its level (E, W or S), and the numbers count up from 0001 in
   * declaration order, so a new message here would take 0013.
   */
  public static final MessageLiteral ERR_PROCESS_BUILDING       = new MessageLiteral("MBI_ATLAS_E0004", AtlasImportLiterals.ERR_PROCESS_BUILDING      , MessageLevel.ERROR);
  public static final MessageLiteral ERR_WRITING_TO_BACKUP_FILE = new MessageLiteral("MBI_ATLAS_E0005", AtlasImportLiterals.ERR_WRITING_TO_BACKUP_FILE, MessageLevel.ERROR);
  public static final MessageLiteral ERR_RESTORING_TEMP_FILE    = new MessageLiteral("MBI_ATLAS_E0006", AtlasImportLiterals.ERR_RESTORING_TEMP_FILE   , MessageLevel.ERROR);
  /**
   * Every ST_ constant is STATUS level, with codes S0007 through S0012.
   */
  public static final MessageLiteral ST_STORED_BC               = new MessageLiteral("MBI_ATLAS_S0007", AtlasImportLiterals.ST_STORED_BC              , MessageLevel.STATUS);
  public static final MessageLiteral ST_LOADED                  = new MessageLiteral("MBI_ATLAS_S0008", AtlasImportLiterals.ST_LOADED                 , MessageLevel.STATUS);
  public static final MessageLiteral ST_IMPORTED_TOTALLY        = new MessageLiteral("MBI_ATLAS_S0009", AtlasImportLiterals.ST_IMPORTED_TOTALLY       , MessageLevel.STATUS);
  public static final MessageLiteral ST_RESTORING_BC            = new MessageLiteral("MBI_ATLAS_S0010", AtlasImportLiterals.ST_RESTORING_BC           , MessageLevel.STATUS);
  public static final MessageLiteral ST_IMPORTING_FROM          = new MessageLiteral("MBI_ATLAS_S0011", AtlasImportLiterals.ST_IMPORTING_FROM         , MessageLevel.STATUS);
  public static final MessageLiteral ST_TOOL_VERSION            = new MessageLiteral("MBI_ATLAS_S0012", AtlasImportLiterals.ST_TOOL_VERSION           , MessageLevel.STATUS);
}
