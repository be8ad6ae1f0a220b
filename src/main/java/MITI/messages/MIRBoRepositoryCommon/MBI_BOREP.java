/*
 * Holds, as public static constants, four version enumeration entries and fifteen coded messages
 * for the BusinessObjects repository import. Each constant pairs a fixed label or code with a text
 * from BoRepositoryImportLiterals. All are created once at class initialization. Most messages
 * come in STATUS/ERROR pairs, one pair per kind of content. Two download errors and a general
 * exception message close the list.
 */
package MITI.messages.MIRBoRepositoryCommon;

import MITI.literals.BoRepositoryImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the BusinessObjects repository import parameters and message codes that the BusinessObjects
 * repository code names to texts held in BoRepositoryImportLiterals.
 */
public class MBI_BOREP
{
  /**
   * Equals the name of BoRepositoryImportLiterals without its "Literals" suffix. It is read here
   * only through prefix().
   */
  private static final String PREFIX = "BoRepositoryImport";

  /**
   * Returns the constant PREFIX, the same string on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_14_3 =
      new BridgeEnumerationLiteral("14.3", BoRepositoryImportLiterals.BP_VERSION_ENUM_14_3);

  /**
   * With the 14.3 entry above, the version entries are declared in descending order: 14.3, 14.2,
   * 14.1, 14.0.6. The first argument is the fixed label and the second is the display text from
   * the literals class.
   */
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_14_2 =
      new BridgeEnumerationLiteral("14.2", BoRepositoryImportLiterals.BP_VERSION_ENUM_14_2);

  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_14_1 =
      new BridgeEnumerationLiteral("14.1", BoRepositoryImportLiterals.BP_VERSION_ENUM_14_1);

  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_14_0_6 =
      new BridgeEnumerationLiteral("14.0.6", BoRepositoryImportLiterals.BP_VERSION_ENUM_14_0_6);


  // ==============================================================================================
  // MESSAGES                                                                            MBI_BOREP
  // ==============================================================================================

  public static final MessageLiteral BOREPO_I_WEBI_IMPORT             = new MessageLiteral("MBI_BOREP_S0001", BoRepositoryImportLiterals.BOREPO_I_WEBI_IMPORT            , MessageLevel.STATUS);
  /**
   * Codes are "MBI_BOREP_" plus the level letter (S for STATUS, E for ERROR) and a four-digit
   * number. Each STATUS message at an odd number is followed by its ERROR counterpart at the next
   * even number: S0001 then E0002, S0003 then E0004, and so on through S0009 and E0010.
   */
  public static final MessageLiteral BOREPO_I_WEBI_IMPORT_ERROR       = new MessageLiteral("MBI_BOREP_E0002", BoRepositoryImportLiterals.BOREPO_I_WEBI_IMPORT_ERROR      , MessageLevel.ERROR);
  public static final MessageLiteral BOREPO_I_CRYSTAL_IMPORT          = new MessageLiteral("MBI_BOREP_S0003", BoRepositoryImportLiterals.BOREPO_I_CRYSTAL_IMPORT         , MessageLevel.STATUS);
  public static final MessageLiteral BOREPO_I_CRYSTAL_IMPORT_ERROR    = new MessageLiteral("MBI_BOREP_E0004", BoRepositoryImportLiterals.BOREPO_I_CRYSTAL_IMPORT_ERROR   , MessageLevel.ERROR);
  public static final MessageLiteral BOREPO_I_REPORTER_IMPORT         = new MessageLiteral("MBI_BOREP_S0005", BoRepositoryImportLiterals.BOREPO_I_REPORTER_IMPORT        , MessageLevel.STATUS);
  public static final MessageLiteral BOREPO_I_REPORTER_IMPORT_ERROR   = new MessageLiteral("MBI_BOREP_E0006", BoRepositoryImportLiterals.BOREPO_I_REPORTER_IMPORT_ERROR  , MessageLevel.ERROR);
  public static final MessageLiteral BOREPO_I_ANALYTIC_IMPORT         = new MessageLiteral("MBI_BOREP_S0007", BoRepositoryImportLiterals.BOREPO_I_ANALYTIC_IMPORT        , MessageLevel.STATUS);
  public static final MessageLiteral BOREPO_I_ANALYTIC_IMPORT_ERROR   = new MessageLiteral("MBI_BOREP_E0008", BoRepositoryImportLiterals.BOREPO_I_ANALYTIC_IMPORT_ERROR  , MessageLevel.ERROR);
  public static final MessageLiteral BOREPO_I_DESIGNER_IMPORT         = new MessageLiteral("MBI_BOREP_S0009", BoRepositoryImportLiterals.BOREPO_I_DESIGNER_IMPORT        , MessageLevel.STATUS);
  public static final MessageLiteral BOREPO_I_DESIGNER_IMPORT_ERROR   = new MessageLiteral("MBI_BOREP_E0010", BoRepositoryImportLiterals.BOREPO_I_DESIGNER_IMPORT_ERROR  , MessageLevel.ERROR);
  /**
   * The universe pair keeps the same alternation, S0011 for status and E0012 for error.
   */
  public static final MessageLiteral UNIVERSE_IDT_IMPORT              = new MessageLiteral("MBI_BOREP_S0011", BoRepositoryImportLiterals.UNIVERSE_IDT_IMPORT             , MessageLevel.STATUS);
  public static final MessageLiteral UNIVERSE_IDT_IMPORT_ERROR        = new MessageLiteral("MBI_BOREP_E0012", BoRepositoryImportLiterals.UNIVERSE_IDT_IMPORT_ERROR       , MessageLevel.ERROR);
  /**
   * From E0013 the pairing stops. The two download errors and the exception message are ERROR
   * only, numbered E0013 to E0015.
   */
  public static final MessageLiteral BOREPO_I_REPORTER_DOWNLOAD_ERROR = new MessageLiteral("MBI_BOREP_E0013", BoRepositoryImportLiterals.BOREPO_I_REPORTER_DOWNLOAD_ERROR, MessageLevel.ERROR);
  public static final MessageLiteral BOREPO_I_ANALYTIC_DOWNLOAD_ERROR = new MessageLiteral("MBI_BOREP_E0014", BoRepositoryImportLiterals.BOREPO_I_ANALYTIC_DOWNLOAD_ERROR, MessageLevel.ERROR);
  /**
   * The highest code in this class. A new message would take number 0016 with its level's letter.
   */
  public static final MessageLiteral EXCEPTION                        = new MessageLiteral("MBI_BOREP_E0015", BoRepositoryImportLiterals.EXCEPTION                       , MessageLevel.ERROR);
}
