/*
 * Declares, as static constants, the user parameters and messages of the Informatica PowerCenter
 * repository import, each binding a fixed key or code to a text in
 * InformaticaPowerCenterRepositoryImportLiterals. Eight of the fourteen parameters are STRING
 * options, covering domain, security domain, gateway host and port, repository name, user name,
 * folder filter and miscellaneous. The others are a PASSWORD option, two BOOLEAN flags, a FILE
 * option, a REPOSITORY_SUBSET option and an ENUMERATED object-type choice built from four entries.
 * The forty messages share one numbering from 0001 to 0040, with the letter after the class name
 * matching their MessageLevel. All fields are final and are set once at class initialization, in
 * textual order.
 */
package MITI.messages.MIRInformaticaPowerCenterRepository;

import MITI.literals.InformaticaPowerCenterRepositoryImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Informatica PowerCenter repository import's parameters and message codes to texts held
 * in InformaticaPowerCenterRepositoryImportLiterals.
 */
public class MBI_IPCR
{
  /**
   * Matches the literals class name minus its Literals suffix, the same rule the other three
   * message classes keep.
   */
  private static final String PREFIX = "InformaticaPowerCenterRepositoryImport";

  /**
   * Returns the private PREFIX constant; it is the class's only method.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public static final BridgeEnumerationLiteral BP_OBJECT_TYPES_ENUM_SOURCES_ONLY = new BridgeEnumerationLiteral("Sources only", InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_ENUM_SOURCES_ONLY);
  /**
   * The key passed first is a phrase, Targets only, not the constant's name. The constant and the
   * literal field share the name BP_OBJECT_TYPES_ENUM_TARGETS_ONLY, but the key string does not.
   */
  public static final BridgeEnumerationLiteral BP_OBJECT_TYPES_ENUM_TARGETS_ONLY = new BridgeEnumerationLiteral("Targets only", InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_ENUM_TARGETS_ONLY);
  /**
   * Where the constant name has a double underscore, the key has a comma: Mappings, sources and
   * targets. This makes it the only key in these classes that contains a comma.
   */
  public static final BridgeEnumerationLiteral BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS = new BridgeEnumerationLiteral("Mappings, sources and targets", InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS);
  public static final BridgeEnumerationLiteral BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY = new BridgeEnumerationLiteral("Workflows only", InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY);
  /**
   * Built from the four entries above, which must already be initialized because Java runs static
   * initializers top to bottom. The array order is sources, targets, mappings with sources and
   * targets, then workflows.
   */
  public static final BridgeOptionEnumerationLiteral BP_OBJECT_TYPES_ENUM = new BridgeOptionEnumerationLiteral(
      new BridgeEnumerationLiteral[] { BP_OBJECT_TYPES_ENUM_SOURCES_ONLY, BP_OBJECT_TYPES_ENUM_TARGETS_ONLY, BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS, BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY });

  /**
   * The domain, and the gateway host and port, are separate STRING options.
   * ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY and ERR_CANNOT_USE_DOAMIN_AND_GATEWAY below are the
   * messages named for them.
   */
  public final static BridgeOptionLiteral BP_INFORMATICA_DOMAIN =
      new BridgeOptionLiteral("Domain", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_INFORMATICA_DOMAIN_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_INFORMATICA_DOMAIN_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_INFORMATICA_DOMAIN_DEFAULT);
  /**
   * A STRING option with its own _DEFAULT literal; ERR_MUST_SPECIFY_SECURITY_DOMAIN, E0034, is the
   * message named for it.
   */
  public final static BridgeOptionLiteral BP_SECURITY_DOMAIN =
      new BridgeOptionLiteral("Security domain", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_SECURITY_DOMAIN_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_SECURITY_DOMAIN_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_SECURITY_DOMAIN_DEFAULT);
  /**
   * The key string is the short Gateway host, not the constant's longer host-name-or-address
   * wording.
   */
  public final static BridgeOptionLiteral BP_GATEWAY_HOST_NAME_OR_ADDRESS =
      new BridgeOptionLiteral("Gateway host", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_HOST_NAME_OR_ADDRESS_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_HOST_NAME_OR_ADDRESS_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_HOST_NAME_OR_ADDRESS_DEFAULT);
  /**
   * Typed STRING, like the host, rather than a numeric type, so the port value is carried as text.
   */
  public final static BridgeOptionLiteral BP_GATEWAY_PORT_NUMBER =
      new BridgeOptionLiteral("Gateway port", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_PORT_NUMBER_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_PORT_NUMBER_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_GATEWAY_PORT_NUMBER_DEFAULT);
  /**
   * Repository name and user name are plain STRING options; only the password below uses a
   * dedicated type.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("Repository name", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_NAME_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_NAME_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_NAME_DEFAULT);
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Repository user name", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_NAME_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_NAME_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_NAME_DEFAULT);
  /**
   * Typed PASSWORD, the only option of that type in these four classes. It is followed by a
   * BOOLEAN option stating whether its value is encrypted.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Repository user password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_DEFAULT);
  /**
   * A BOOLEAN flag whose default comes from the literals class, just like the text options. The
   * messages I0017 and W0018 are named for the outcome of password encryption.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED =
      new BridgeOptionLiteral("Password is encrypted", BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_DEFAULT);
  /**
   * Typed FILE, like the File options of the other import classes, with the key Informatica binary
   * files.
   */
  public final static BridgeOptionLiteral BP_PATH_TO_THE_INFORMATICA_BINARY_FILES =
      new BridgeOptionLiteral("Informatica binary files", BridgeOptionLiteral.BridgeOptionType.FILE,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_DEFAULT);
  /**
   * A free-text STRING option with its own _DEFAULT literal; the type itself imposes no pattern
   * form.
   */
  public final static BridgeOptionLiteral BP_FOLDER_NAME_FILTER =
      new BridgeOptionLiteral("Folder name filter", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_FOLDER_NAME_FILTER_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_FOLDER_NAME_FILTER_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_FOLDER_NAME_FILTER_DEFAULT);
  /**
   * ENUMERATED, so it must follow BP_OBJECT_TYPES_ENUM. Its last argument, the mappings, sources
   * and targets entry, fills the place where the other options pass a _DEFAULT literal, and it is
   * the third of the group's four entries.
   */
  public final static BridgeOptionLiteral BP_OBJECT_TYPES =
      new BridgeOptionLiteral("Object types", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_OBJECT_TYPES_DESC,
                              BP_OBJECT_TYPES_ENUM, BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS);
  /**
   * The only option typed REPOSITORY_SUBSET in these classes; it takes a _DEFAULT literal like the
   * STRING options.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_SUBSET =
      new BridgeOptionLiteral("Repository subset", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_SUBSET_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_SUBSET_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_REPOSITORY_SUBSET_DEFAULT);
  /**
   * A BOOLEAN switch. I0002, S0003, D0004 to D0006 and W0024 are the messages named for caching.
   */
  public final static BridgeOptionLiteral BP_USE_CACHE =
      new BridgeOptionLiteral("Use cache", BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_USE_CACHE_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_USE_CACHE_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_USE_CACHE_DEFAULT);
  /**
   * Miscellaneous appears as a STRING option in all four classes. Here it takes a _DEFAULT
   * literal, unlike the Developer import's null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterRepositoryImportLiterals.BP_MISCELLANEOUS_NAME, InformaticaPowerCenterRepositoryImportLiterals.BP_MISCELLANEOUS_DESC, InformaticaPowerCenterRepositoryImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_IPCR
  // ==============================================================================================

  public static final MessageLiteral BUILD_XML                           = new MessageLiteral("MBI_IPCR_S0001", InformaticaPowerCenterRepositoryImportLiterals.BUILD_XML, MessageLevel.STATUS);
  /**
   * Codes run from 0001 to 0040 without gaps across levels. The letter matches the MessageLevel as
   * S STATUS, I INFO, D DEBUG, E ERROR and W WARNING, so MBI_IPCR_D0004 is DEBUG and
   * MBI_IPCR_W0014 is WARNING.
   */
  public static final MessageLiteral CACHE_RESULTS                       = new MessageLiteral("MBI_IPCR_I0002", InformaticaPowerCenterRepositoryImportLiterals.CACHE_RESULTS, MessageLevel.INFO);
  public static final MessageLiteral CACHE_XML                           = new MessageLiteral("MBI_IPCR_S0003", InformaticaPowerCenterRepositoryImportLiterals.CACHE_XML, MessageLevel.STATUS);
  /**
   * The three DEBUG entries, D0004 to D0006, are the only DEBUG-level messages in these four
   * classes.
   */
  public static final MessageLiteral DBG_CACHE_READ                      = new MessageLiteral("MBI_IPCR_D0004", InformaticaPowerCenterRepositoryImportLiterals.DBG_CACHE_READ, MessageLevel.DEBUG);
  public static final MessageLiteral DBG_CACHE_STATISTICS                = new MessageLiteral("MBI_IPCR_D0005", InformaticaPowerCenterRepositoryImportLiterals.DBG_CACHE_STATISTICS, MessageLevel.DEBUG);
  public static final MessageLiteral DBG_CACHE_WRITE                     = new MessageLiteral("MBI_IPCR_D0006", InformaticaPowerCenterRepositoryImportLiterals.DBG_CACHE_WRITE, MessageLevel.DEBUG);
  /**
   * Errors E0007 to E0009 sit in the middle of the numbering; the remaining errors, E0032 to
   * E0040, come at the end.
   */
  public static final MessageLiteral ERR_CONNECTION_FAILED               = new MessageLiteral("MBI_IPCR_E0007", InformaticaPowerCenterRepositoryImportLiterals.ERR_CONNECTION_FAILED, MessageLevel.ERROR);
  public static final MessageLiteral ERR_INVALID_CHAR                    = new MessageLiteral("MBI_IPCR_E0008", InformaticaPowerCenterRepositoryImportLiterals.ERR_INVALID_CHAR, MessageLevel.ERROR);
  public static final MessageLiteral ERR_REPOSITORY_ENCODING_MISMATCH    = new MessageLiteral("MBI_IPCR_E0009", InformaticaPowerCenterRepositoryImportLiterals.ERR_REPOSITORY_ENCODING_MISMATCH, MessageLevel.ERROR);
  public static final MessageLiteral FETCHING_REPOSITORY_OBJECTS         = new MessageLiteral("MBI_IPCR_S0010", InformaticaPowerCenterRepositoryImportLiterals.FETCHING_REPOSITORY_OBJECTS, MessageLevel.STATUS);
  public static final MessageLiteral FILE_BRIDGE_CALLED                  = new MessageLiteral("MBI_IPCR_S0011", InformaticaPowerCenterRepositoryImportLiterals.FILE_BRIDGE_CALLED, MessageLevel.STATUS);
  public static final MessageLiteral LIST_FOLDERS                        = new MessageLiteral("MBI_IPCR_S0012", InformaticaPowerCenterRepositoryImportLiterals.LIST_FOLDERS, MessageLevel.STATUS);
  public static final MessageLiteral MSG_ANALYZING_DEPENDENCIES          = new MessageLiteral("MBI_IPCR_S0013", InformaticaPowerCenterRepositoryImportLiterals.MSG_ANALYZING_DEPENDENCIES, MessageLevel.STATUS);
  /**
   * Despite the MSG_ prefix this is WARNING, as W0014 shows. The MSG_ constants here span WARNING,
   * INFO and STATUS.
   */
  public static final MessageLiteral MSG_DUPLICATE_OBJECT                = new MessageLiteral("MBI_IPCR_W0014", InformaticaPowerCenterRepositoryImportLiterals.MSG_DUPLICATE_OBJECT, MessageLevel.WARNING);
  public static final MessageLiteral MSG_LIBRARY_PATH                    = new MessageLiteral("MBI_IPCR_I0015", InformaticaPowerCenterRepositoryImportLiterals.MSG_LIBRARY_PATH, MessageLevel.INFO);
  public static final MessageLiteral MSG_LOG_LINE                        = new MessageLiteral("MBI_IPCR_I0016", InformaticaPowerCenterRepositoryImportLiterals.MSG_LOG_LINE, MessageLevel.INFO);
  public static final MessageLiteral MSG_PASSWORD_ENCRYPTION_COMPLETED   = new MessageLiteral("MBI_IPCR_I0017", InformaticaPowerCenterRepositoryImportLiterals.MSG_PASSWORD_ENCRYPTION_COMPLETED, MessageLevel.INFO);
  /**
   * A failed password encryption is a WARNING, W0018, while the completed counterpart just above
   * is INFO, I0017.
   */
  public static final MessageLiteral MSG_PASSWORD_ENCRYPTION_FAILED      = new MessageLiteral("MBI_IPCR_W0018", InformaticaPowerCenterRepositoryImportLiterals.MSG_PASSWORD_ENCRYPTION_FAILED, MessageLevel.WARNING);
  public static final MessageLiteral MSG_PROCESSING_CONTENT              = new MessageLiteral("MBI_IPCR_S0019", InformaticaPowerCenterRepositoryImportLiterals.MSG_PROCESSING_CONTENT, MessageLevel.STATUS);
  public static final MessageLiteral MSG_PROCESSING_DIRECTORY            = new MessageLiteral("MBI_IPCR_S0020", InformaticaPowerCenterRepositoryImportLiterals.MSG_PROCESSING_DIRECTORY, MessageLevel.STATUS);
  public static final MessageLiteral OBJECTS_EXPORT_STATUS               = new MessageLiteral("MBI_IPCR_S0021", InformaticaPowerCenterRepositoryImportLiterals.OBJECTS_EXPORT_STATUS, MessageLevel.STATUS);
  public static final MessageLiteral OBJECTS_SELECTED                    = new MessageLiteral("MBI_IPCR_S0022", InformaticaPowerCenterRepositoryImportLiterals.OBJECTS_SELECTED, MessageLevel.STATUS);
  /**
   * PMREP_EXPORT_STATISTICS is STATUS, while WRN_PMREP_EXPORT_STATISTICS below is WARNING. These
   * are two codes, S0023 and W0028, bound to different literals that share the same stem.
   */
  public static final MessageLiteral PMREP_EXPORT_STATISTICS             = new MessageLiteral("MBI_IPCR_S0023", InformaticaPowerCenterRepositoryImportLiterals.PMREP_EXPORT_STATISTICS, MessageLevel.STATUS);
  /**
   * The eight WARNING entries W0024 to W0031 form one block, and every code after it is an ERROR.
   */
  public static final MessageLiteral WRN_CACHE_BROKEN                    = new MessageLiteral("MBI_IPCR_W0024", InformaticaPowerCenterRepositoryImportLiterals.WRN_CACHE_BROKEN, MessageLevel.WARNING);
  public static final MessageLiteral WRN_CORRUPTED_PATH                  = new MessageLiteral("MBI_IPCR_W0025", InformaticaPowerCenterRepositoryImportLiterals.WRN_CORRUPTED_PATH, MessageLevel.WARNING);
  public static final MessageLiteral WRN_OBJECT_LIST_IS_EMPTY            = new MessageLiteral("MBI_IPCR_W0026", InformaticaPowerCenterRepositoryImportLiterals.WRN_OBJECT_LIST_IS_EMPTY, MessageLevel.WARNING);
  public static final MessageLiteral WRN_PMREP_ERRORS_FOUND              = new MessageLiteral("MBI_IPCR_W0027", InformaticaPowerCenterRepositoryImportLiterals.WRN_PMREP_ERRORS_FOUND, MessageLevel.WARNING);
  public static final MessageLiteral WRN_PMREP_EXPORT_STATISTICS         = new MessageLiteral("MBI_IPCR_W0028", InformaticaPowerCenterRepositoryImportLiterals.WRN_PMREP_EXPORT_STATISTICS, MessageLevel.WARNING);
  public static final MessageLiteral WRN_PMREP_LOG_FAILURE               = new MessageLiteral("MBI_IPCR_W0029", InformaticaPowerCenterRepositoryImportLiterals.WRN_PMREP_LOG_FAILURE, MessageLevel.WARNING);
  public static final MessageLiteral WRN_PMREP_OUTPUT_ATTEMPT            = new MessageLiteral("MBI_IPCR_W0030", InformaticaPowerCenterRepositoryImportLiterals.WRN_PMREP_OUTPUT_ATTEMPT, MessageLevel.WARNING);
  public static final MessageLiteral WRN_STARTS_OR_ENDS_WITH_SPACE       = new MessageLiteral("MBI_IPCR_W0031", InformaticaPowerCenterRepositoryImportLiterals.WRN_STARTS_OR_ENDS_WITH_SPACE, MessageLevel.WARNING);
  /**
   * E0032 and E0033 are the two messages named for the domain and gateway options: one for having
   * neither and one for having both.
   */
  public static final MessageLiteral ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY  = new MessageLiteral("MBI_IPCR_E0032", InformaticaPowerCenterRepositoryImportLiterals.ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY, MessageLevel.ERROR);
  public static final MessageLiteral ERR_CANNOT_USE_DOAMIN_AND_GATEWAY   = new MessageLiteral("MBI_IPCR_E0033", InformaticaPowerCenterRepositoryImportLiterals.ERR_CANNOT_USE_DOAMIN_AND_GATEWAY, MessageLevel.ERROR);
  public static final MessageLiteral ERR_MUST_SPECIFY_SECURITY_DOMAIN    = new MessageLiteral("MBI_IPCR_E0034", InformaticaPowerCenterRepositoryImportLiterals.ERR_MUST_SPECIFY_SECURITY_DOMAIN, MessageLevel.ERROR);
  public static final MessageLiteral ERR_P_OPTION_MUSTBEDIRECTORY        = new MessageLiteral("MBI_IPCR_E0035", InformaticaPowerCenterRepositoryImportLiterals.ERR_P_OPTION_MUSTBEDIRECTORY, MessageLevel.ERROR);
  public static final MessageLiteral ERR_REPOSITORY_EMPTY                = new MessageLiteral("MBI_IPCR_E0036", InformaticaPowerCenterRepositoryImportLiterals.ERR_REPOSITORY_EMPTY, MessageLevel.ERROR);
  /**
   * The EX_ constants, E0037 to E0040, are ERROR level like the ERR_ ones; the prefix changes
   * neither the level nor the numbering.
   */
  public static final MessageLiteral EX_CANNOT_CREATE_PMREP_SCRIPT       = new MessageLiteral("MBI_IPCR_E0037", InformaticaPowerCenterRepositoryImportLiterals.EX_CANNOT_CREATE_PMREP_SCRIPT, MessageLevel.ERROR);
  public static final MessageLiteral EX_FAILED_TO_EXECUTE_PMREP          = new MessageLiteral("MBI_IPCR_E0038", InformaticaPowerCenterRepositoryImportLiterals.EX_FAILED_TO_EXECUTE_PMREP, MessageLevel.ERROR);
  public static final MessageLiteral EX_NO_EXPORT_FOUND                  = new MessageLiteral("MBI_IPCR_E0039", InformaticaPowerCenterRepositoryImportLiterals.EX_NO_EXPORT_FOUND, MessageLevel.ERROR);
  /**
   * The last code in use is E0040; a message added after it continues the shared count at 0041,
   * whatever its level.
   */
  public static final MessageLiteral EX_REPOSITORY_ENCODING_CHANGED      = new MessageLiteral("MBI_IPCR_E0040", InformaticaPowerCenterRepositoryImportLiterals.EX_REPOSITORY_ENCODING_CHANGED, MessageLevel.ERROR);
}
