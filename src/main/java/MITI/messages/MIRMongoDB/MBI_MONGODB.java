/*
 * Declares, as static constants, the connection and scope parameters and the eight messages of the
 * MongoDB import, each bound to a text in MongoDbImportLiterals. Every parameter passes null as
 * its default, so none carries a preset value; the password uses the PASSWORD option type and the
 * rest are STRING. The messages are one DEBUG, one ERROR and six WARNINGs. prefix() returns the
 * fixed key string for this set.
 */
package MITI.messages.MIRMongoDB;

import MITI.literals.MongoDbImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the MongoDB import bridge's parameters and messages to the texts in MongoDbImportLiterals.
 */
public class MBI_MONGODB
{
  private static final String PREFIX = "MongoDbImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_MONGODB_OVERRIDE_URL =
      new BridgeOptionLiteral("Connection string",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_OVERRIDE_URL_NAME,
                              MongoDbImportLiterals.BP_MONGODB_OVERRIDE_URL_DESC,
                              null);

  /**
   * The identifier passed is "Host", which differs from the field name, as "Connection string"
   * does for the option above.
   */
  public final static BridgeOptionLiteral BP_MONGODB_URL =
      new BridgeOptionLiteral("Host",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_URL_NAME,
                              MongoDbImportLiterals.BP_MONGODB_URL_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MONGODB_USER =
      new BridgeOptionLiteral("User",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_USER_NAME,
                              MongoDbImportLiterals.BP_MONGODB_USER_DESC,
                              null);

  /**
   * The only option here of type PASSWORD, and the only field without MONGODB in its name.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              MongoDbImportLiterals.BP_PASSWORD_NAME,
                              MongoDbImportLiterals.BP_PASSWORD_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MONGODB_REPLICA =
      new BridgeOptionLiteral("Replica set",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_REPLICA_NAME,
                              MongoDbImportLiterals.BP_MONGODB_REPLICA_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MONGODB_AUTHDATABASE =
      new BridgeOptionLiteral("Authentication database",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_AUTHDATABASE_NAME,
                              MongoDbImportLiterals.BP_MONGODB_AUTHDATABASE_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MONGODB_DATABASE =
      new BridgeOptionLiteral("Databases",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_DATABASE_NAME,
                              MongoDbImportLiterals.BP_MONGODB_DATABASE_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MONGODB_COLLECTIONS =
      new BridgeOptionLiteral("Collections",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_COLLECTIONS_NAME,
                              MongoDbImportLiterals.BP_MONGODB_COLLECTIONS_DESC,
                              null);

  /**
   * Unlike the Miscellaneous options of the other bridges in this document, this field and its
   * literal keys carry the MONGODB prefix, and its default is null.
   */
  public final static BridgeOptionLiteral BP_MONGODB_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MongoDbImportLiterals.BP_MONGODB_MISCELLANEOUS_NAME,
                              MongoDbImportLiterals.BP_MONGODB_MISCELLANEOUS_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                          MBI_MONGODB
  // ==============================================================================================

  public static final MessageLiteral DBG_CONNECTED                                   = new MessageLiteral("MBI_MONGODB_D0001", MongoDbImportLiterals.DBG_CONNECTED                                  , MessageLevel.DEBUG);
  /**
   * Code letters follow the level (D, E, W), and the four-digit number counts across levels, so
   * this ERROR is 0002 after the DEBUG 0001. The level is ERROR although the name starts with MSG.
   */
  public static final MessageLiteral MSG_CONNECTION_FAILED                           = new MessageLiteral("MBI_MONGODB_E0002", MongoDbImportLiterals.MSG_CONNECTION_FAILED                          , MessageLevel.ERROR);
  /**
   * WARNING level despite the MSG prefix; the W in the code follows the level, not the name.
   */
  public static final MessageLiteral MSG_SCHEMAS_LIST_LOAD_FAILED                    = new MessageLiteral("MBI_MONGODB_W0003", MongoDbImportLiterals.MSG_SCHEMAS_LIST_LOAD_FAILED                   , MessageLevel.WARNING);
  public static final MessageLiteral WRN_DOWNLOAD_DB_FAILED                          = new MessageLiteral("MBI_MONGODB_W0004", MongoDbImportLiterals.WRN_DOWNLOAD_DB_FAILED                         , MessageLevel.WARNING);
  public static final MessageLiteral WRN_DOWNLOAD_COLLECTION_FAILED                  = new MessageLiteral("MBI_MONGODB_W0005", MongoDbImportLiterals.WRN_DOWNLOAD_COLLECTION_FAILED                 , MessageLevel.WARNING);
  public static final MessageLiteral WRN_VALIDATOR_FILE_CREATION_FAILED              = new MessageLiteral("MBI_MONGODB_W0006", MongoDbImportLiterals.WRN_VALIDATOR_FILE_CREATION_FAILED             , MessageLevel.WARNING);
  public static final MessageLiteral WRN_VALIDATORS_TEMPORARY_FOLDER_CREATION_FAILED = new MessageLiteral("MBI_MONGODB_W0007", MongoDbImportLiterals.WRN_VALIDATORS_TEMPORARY_FOLDER_CREATION_FAILED, MessageLevel.WARNING);
  /**
   * Highest number in the class, so a new message would take 0009 with the letter of its level.
   */
  public static final MessageLiteral WRN_VALIDATORS_TEMPORARY_FOLDER_REMOVING_FAILED = new MessageLiteral("MBI_MONGODB_W0008", MongoDbImportLiterals.WRN_VALIDATORS_TEMPORARY_FOLDER_REMOVING_FAILED, MessageLevel.WARNING);
}
