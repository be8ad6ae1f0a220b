/*
 * Wraps texts from SasBiImportLiterals into the two kinds of objects used elsewhere: a
 * BridgeOptionLiteral for each user parameter and a MessageLiteral for each status, warning or
 * fatal message. Each option joins an identifier string, a value type, and name and description
 * literals with an optional default; each message joins a code, a text literal and a MessageLevel.
 * All members are static, created once when the class is initialized, and prefix() exposes the
 * SasBiImport name as a plain string.
 */
package MITI.messages.MIRSas;

import MITI.literals.SasBiImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;
import MITI.util.text.TextLiteralCollection;

/**
 * Holds no instance state; every member is static, so the class serves only as a namespace for
 * these constants.
 */
public class MBI_SASBI
{
  /**
   * Note this is SasBiImport, while the message codes below start with MBI_SASBI; the two are
   * separate strings and one does not follow from the other.
   */
  private static final String PREFIX = "SasBiImport";

  /**
   * Returns the constant as it stands; callers get a plain string, not a literal object.
   */
  public static String prefix() { return PREFIX; }
  
  // ==============================================================================================
  // User parameters
  // ==============================================================================================
  
  // Authentication
  
  public final static BridgeOptionLiteral BP_ASHOST =
      new BridgeOptionLiteral("Application server",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SasBiImportLiterals.BP_ASHOST_NAME,
                              SasBiImportLiterals.BP_ASHOST_DESC,
                              null);
  /**
   * Exposes the same port default literal that BP_PORT below receives, so code can reach the
   * default without going through the option; both names refer to one object.
   */
  public final static TextLiteralCollection.TextLiteral BP_PORT_DEFAULT = SasBiImportLiterals.BP_PORT_DEFAULT;

  /**
   * Of the five options here, only the port passes a default literal; host, user name, password
   * and library path pass null. The port is declared with the STRING type, so at this level its
   * value is text rather than a number.
   */
  public final static BridgeOptionLiteral BP_PORT =
    new BridgeOptionLiteral("port",
                            BridgeOptionLiteral.BridgeOptionType.STRING,
                            SasBiImportLiterals.BP_PORT_NAME,
                            SasBiImportLiterals.BP_PORT_DESC,
                            SasBiImportLiterals.BP_PORT_DEFAULT);
  
  /**
   * Identifier strings are not styled alike: this one is 'User name' with a capital and a space,
   * while the port's is the lowercase 'port'.
   */
  public final static BridgeOptionLiteral BP_USERNAME =
      new BridgeOptionLiteral("User name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SasBiImportLiterals.BP_USERNAME_NAME,
                              SasBiImportLiterals.BP_USERNAME_DESC,
                              null);

  /**
   * Declared with the PASSWORD type instead of STRING, which is the only difference in shape from
   * the user name option above.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              SasBiImportLiterals.BP_PASSWORD_NAME,
                              SasBiImportLiterals.BP_PASSWORD_DESC,
                              null);
  
  /**
   * Uses the DIRECTORY type, so the value is a folder path rather than free text; like the
   * authentication options it has no default.
   */
  public final static BridgeOptionLiteral BP_VJR_PATH =
    new BridgeOptionLiteral("VJR library path",
                            BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                            SasBiImportLiterals.BP_VJR_PATH_NAME,
                            SasBiImportLiterals.BP_VJR_PATH_DESC,
                            null);


  // ==============================================================================================
  // MESSAGES                                                                            MBI_SASBI
  // ==============================================================================================

  public static final MessageLiteral WRN_NOLEVEL_IN_DIMENSION        = new MessageLiteral("MBI_SASBI_W0001", SasBiImportLiterals.WRN_NOLEVEL_IN_DIMENSION       , MessageLevel.WARNING);
  /**
   * Codes are MBI_SASBI_ plus a letter and four digits; in every entry the letter matches the
   * level (W with WARNING, S with STATUS, F with FATAL), and the numbers run from 0001 to 0034 in
   * declaration order across all levels, so a new message takes the next number and the letter of
   * its level.
   */
  public static final MessageLiteral STS_READ_REPOSITORIES           = new MessageLiteral("MBI_SASBI_S0002", SasBiImportLiterals.STS_READ_REPOSITORIES          , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_FOLDERS                = new MessageLiteral("MBI_SASBI_S0003", SasBiImportLiterals.STS_READ_FOLDERS               , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_TABLES                 = new MessageLiteral("MBI_SASBI_S0004", SasBiImportLiterals.STS_READ_TABLES                , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_CUBES                  = new MessageLiteral("MBI_SASBI_S0005", SasBiImportLiterals.STS_READ_CUBES                 , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_INFORMATIONMAPS        = new MessageLiteral("MBI_SASBI_S0006", SasBiImportLiterals.STS_READ_INFORMATIONMAPS       , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_REPORTS                = new MessageLiteral("MBI_SASBI_S0007", SasBiImportLiterals.STS_READ_REPORTS               , MessageLevel.STATUS);
  /**
   * PRINT counterparts of the READ statuses above, numbered right after them; later codes pair
   * READ and PRINT in other orders.
   */
  public static final MessageLiteral STS_PRINT_REPOSITORIES          = new MessageLiteral("MBI_SASBI_S0008", SasBiImportLiterals.STS_PRINT_REPOSITORIES         , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_FOLDERS               = new MessageLiteral("MBI_SASBI_S0009", SasBiImportLiterals.STS_PRINT_FOLDERS              , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_TABLES                = new MessageLiteral("MBI_SASBI_S0010", SasBiImportLiterals.STS_PRINT_TABLES               , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_CUBES                 = new MessageLiteral("MBI_SASBI_S0011", SasBiImportLiterals.STS_PRINT_CUBES                , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_INFORMATIONMAPS       = new MessageLiteral("MBI_SASBI_S0012", SasBiImportLiterals.STS_PRINT_INFORMATIONMAPS      , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_REPORTS               = new MessageLiteral("MBI_SASBI_S0013", SasBiImportLiterals.STS_PRINT_REPORTS              , MessageLevel.STATUS);
  public static final MessageLiteral STS_CONNECT_SERVER              = new MessageLiteral("MBI_SASBI_S0014", SasBiImportLiterals.STS_CONNECT_SERVER             , MessageLevel.STATUS);
  /**
   * Despite the name, S0015 is not the last code; further READ and PRINT statuses are numbered
   * after it.
   */
  public static final MessageLiteral STS_FINISHED                    = new MessageLiteral("MBI_SASBI_S0015", SasBiImportLiterals.STS_FINISHED                   , MessageLevel.STATUS);
  /**
   * A warning inside the status block; its number continues the shared sequence instead of
   * starting a separate warning count.
   */
  public static final MessageLiteral WRN_NOPARENTFOLDER              = new MessageLiteral("MBI_SASBI_W0016", SasBiImportLiterals.WRN_NOPARENTFOLDER             , MessageLevel.WARNING);
  public static final MessageLiteral STS_READ_LIBRARIES              = new MessageLiteral("MBI_SASBI_S0017", SasBiImportLiterals.STS_READ_LIBRARIES             , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_OLAPSCHEMAS            = new MessageLiteral("MBI_SASBI_S0018", SasBiImportLiterals.STS_READ_OLAPSCHEMAS           , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_CLASSIFIERMAPS         = new MessageLiteral("MBI_SASBI_S0019", SasBiImportLiterals.STS_READ_CLASSIFIERMAPS        , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_FEATUREMAPS            = new MessageLiteral("MBI_SASBI_S0020", SasBiImportLiterals.STS_READ_FEATUREMAPS           , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_LIBRARIES             = new MessageLiteral("MBI_SASBI_S0021", SasBiImportLiterals.STS_PRINT_LIBRARIES            , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_OLAPSCHEMAS           = new MessageLiteral("MBI_SASBI_S0022", SasBiImportLiterals.STS_PRINT_OLAPSCHEMAS          , MessageLevel.STATUS);
  /**
   * From here on each READ status is followed directly by its PRINT partner, as S0023 and S0024
   * are for stored processes.
   */
  public static final MessageLiteral STS_READ_STOREDPROCESSES        = new MessageLiteral("MBI_SASBI_S0023", SasBiImportLiterals.STS_READ_STOREDPROCESSES       , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_STOREDPROCESSES       = new MessageLiteral("MBI_SASBI_S0024", SasBiImportLiterals.STS_PRINT_STOREDPROCESSES      , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_STOREDPROCESSREPORTS   = new MessageLiteral("MBI_SASBI_S0025", SasBiImportLiterals.STS_READ_STOREDPROCESSREPORTS  , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_STOREDPROCESSREPORTS  = new MessageLiteral("MBI_SASBI_S0026", SasBiImportLiterals.STS_PRINT_STOREDPROCESSREPORTS , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_INDICATORDATA          = new MessageLiteral("MBI_SASBI_S0027", SasBiImportLiterals.STS_READ_INDICATORDATA         , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_INDICATORDATA         = new MessageLiteral("MBI_SASBI_S0028", SasBiImportLiterals.STS_PRINT_INDICATORDATA        , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_INDICATORS             = new MessageLiteral("MBI_SASBI_S0029", SasBiImportLiterals.STS_READ_INDICATORS            , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_INDICATORS            = new MessageLiteral("MBI_SASBI_S0030", SasBiImportLiterals.STS_PRINT_INDICATORS           , MessageLevel.STATUS);
  public static final MessageLiteral STS_READ_DASHBOARDS             = new MessageLiteral("MBI_SASBI_S0031", SasBiImportLiterals.STS_READ_DASHBOARDS            , MessageLevel.STATUS);
  public static final MessageLiteral STS_PRINT_DASHBOARDS            = new MessageLiteral("MBI_SASBI_S0032", SasBiImportLiterals.STS_PRINT_DASHBOARDS           , MessageLevel.STATUS);
  /**
   * The third warning, W0033, numbered in the same shared sequence as the statuses.
   */
  public static final MessageLiteral WRN_GENERAL                     = new MessageLiteral("MBI_SASBI_W0033", SasBiImportLiterals.WRN_GENERAL                    , MessageLevel.WARNING);
  /**
   * The only FATAL entry, code F0034; the constructor receives the level from the MessageLevel
   * argument, not from the letter in the code.
   */
  public static final MessageLiteral ERROR_CONNECTING_TO_SERVER	   = new MessageLiteral("MBI_SASBI_F0034", SasBiImportLiterals.ERROR_CONNECTING_TO_SERVER    , MessageLevel.FATAL);
}
