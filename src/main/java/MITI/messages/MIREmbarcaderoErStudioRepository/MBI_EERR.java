/*
 * Declares the ER/Studio repository import's four user parameters and eleven message literals as
 * static constants built when the class initializes. Each ties an identifier and an option type or
 * level to texts in EmbarcaderoErStudioRepositoryImportLiterals. None of the options is
 * enumerated. User name and miscellaneous take their defaults from the literals class, while
 * password and repository subset pass an empty string. Message codes are numbered 0001 to 0011 in
 * declaration order, with the level letter in front of the number.
 */
package MITI.messages.MIREmbarcaderoErStudioRepository;

import MITI.literals.EmbarcaderoErStudioRepositoryImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the ER/Studio repository import's parameter definitions and message codes to the texts
 * held in EmbarcaderoErStudioRepositoryImportLiterals.
 */
public class MBI_EERR
{
  /**
   * Equals the literals class name without its Literals suffix; prefix() returns it.
   */
  private static final String PREFIX = "EmbarcaderoErStudioRepositoryImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_USER_NAME =
      new BridgeOptionLiteral("User name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_USER_NAME_NAME,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_USER_NAME_DESC, EmbarcaderoErStudioRepositoryImportLiterals.BP_USER_NAME_DEFAULT);

  /**
   * Typed PASSWORD and given an empty string as default instead of a literal text.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_PASSWORD_NAME,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_PASSWORD_DESC, "");

  /**
   * Uses the REPOSITORY_SUBSET option type and, like the password, an empty default.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_SUBSET =
      new BridgeOptionLiteral("Repository subset",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_REPOSITORY_SUBSET_NAME,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_REPOSITORY_SUBSET_DESC, "");

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_MISCELLANEOUS_NAME,
                              EmbarcaderoErStudioRepositoryImportLiterals.BP_MISCELLANEOUS_DESC, EmbarcaderoErStudioRepositoryImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_EERR
  // ==============================================================================================

  public static final MessageLiteral STARTING_ERSTUDIO = new MessageLiteral("MBI_EERR_S0001", EmbarcaderoErStudioRepositoryImportLiterals.STARTING_ERSTUDIO, MessageLevel.STATUS);
  /**
   * Codes read MBI_EERR_ plus a level letter (S STATUS, F FATAL, I INFO, E ERROR, W WARNING) and a
   * number shared across levels. The next message would be 0012.
   */
  public static final MessageLiteral CANNOT_START_ERSTUDIO = new MessageLiteral("MBI_EERR_F0002", EmbarcaderoErStudioRepositoryImportLiterals.CANNOT_START_ERSTUDIO, MessageLevel.FATAL);
  public static final MessageLiteral STARTED_ERSTUDIO = new MessageLiteral("MBI_EERR_I0003", EmbarcaderoErStudioRepositoryImportLiterals.STARTED_ERSTUDIO, MessageLevel.INFO);
  public static final MessageLiteral CONNECTING_TO_REPOSITORY = new MessageLiteral("MBI_EERR_S0004", EmbarcaderoErStudioRepositoryImportLiterals.CONNECTING_TO_REPOSITORY, MessageLevel.STATUS);
  public static final MessageLiteral LOGIN_SUCCESSFUL = new MessageLiteral("MBI_EERR_I0005", EmbarcaderoErStudioRepositoryImportLiterals.LOGIN_SUCCESSFUL, MessageLevel.INFO);
  public static final MessageLiteral RETRIEVING_MODEL = new MessageLiteral("MBI_EERR_S0006", EmbarcaderoErStudioRepositoryImportLiterals.RETRIEVING_MODEL, MessageLevel.STATUS);
  /**
   * Retrieval and import failures are ERROR, unlike the FATAL start and download directory
   * messages.
   */
  public static final MessageLiteral COULD_NOT_RETRIEVE_MODEL = new MessageLiteral("MBI_EERR_E0007", EmbarcaderoErStudioRepositoryImportLiterals.COULD_NOT_RETRIEVE_MODEL, MessageLevel.ERROR);
  public static final MessageLiteral DOWNLOAD_DIRECTORY_NOT_FOUND = new MessageLiteral("MBI_EERR_F0008", EmbarcaderoErStudioRepositoryImportLiterals.DOWNLOAD_DIRECTORY_NOT_FOUND, MessageLevel.FATAL);
  public static final MessageLiteral IMPORTING_MODEL = new MessageLiteral("MBI_EERR_S0009", EmbarcaderoErStudioRepositoryImportLiterals.IMPORTING_MODEL, MessageLevel.STATUS);
  public static final MessageLiteral COULD_NOT_IMPORT_MODEL = new MessageLiteral("MBI_EERR_E0010", EmbarcaderoErStudioRepositoryImportLiterals.COULD_NOT_IMPORT_MODEL, MessageLevel.ERROR);
  /**
   * The only WARNING in this class and the last code, 0011.
   */
  public static final MessageLiteral COULD_NOT_RETRIEVE_REPOSITORY_SERVER = new MessageLiteral("MBI_EERR_W0011", EmbarcaderoErStudioRepositoryImportLiterals.COULD_NOT_RETRIEVE_REPOSITORY_SERVER, MessageLevel.WARNING);
}
