/*
 * Declares, as static constants, the parameters and messages of the Oracle BI Publisher import,
 * with texts from OracleBIPublisherImportLiterals. Two FILE parameters take a data model file and
 * a data sources file, both with defaults from the literals class, while the free-form parameter
 * defaults to null. The messages mix two FATAL errors, STATUS progress notices and several
 * WARNINGs. prefix() returns the fixed key string for this set.
 */
package MITI.messages.MIROracleBIPublisher;

import MITI.literals.OracleBIPublisherImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Oracle BI Publisher import parameters and message codes to texts held in
 * OracleBIPublisherImportLiterals.
 */
public class MBI_OBIP
{
  private static final String PREFIX = "OracleBIPublisherImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DATAMODEL_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              OracleBIPublisherImportLiterals.BP_DATAMODEL_FILE_NAME,
                              OracleBIPublisherImportLiterals.BP_DATAMODEL_FILE_DESC,
                              OracleBIPublisherImportLiterals.BP_DATAMODEL_FILE_DEFAULT);

  /**
   * Second FILE option; its identifier "DataSources" differs from the data model option's "File".
   */
  public final static BridgeOptionLiteral BP_DATASOURCES_FILE =
      new BridgeOptionLiteral("DataSources",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              OracleBIPublisherImportLiterals.BP_DATASOURCES_FILE_NAME,
                              OracleBIPublisherImportLiterals.BP_DATASOURCES_FILE_DESC,
                              OracleBIPublisherImportLiterals.BP_DATASOURCES_FILE_DEFAULT);

  /**
   * Unlike both FILE options, it passes null as its default rather than a literals-class text.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleBIPublisherImportLiterals.BP_MISCELLANEOUS_NAME,
                              OracleBIPublisherImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_OBIP
  // ==============================================================================================

  public static final MessageLiteral UNABLE_TO_OPEN_INPUT_FILE      = new MessageLiteral("MBI_OBIP_F0001", OracleBIPublisherImportLiterals.UNABLE_TO_OPEN_INPUT_FILE     , MessageLevel.FATAL);
  /**
   * Codes number messages in declaration order across levels, with the letter following the level:
   * F, S or W. For example, PARSING_FILE is third and STATUS, which gives S0003.
   */
  public static final MessageLiteral INVALID_FILE_FORMAT            = new MessageLiteral("MBI_OBIP_F0002", OracleBIPublisherImportLiterals.INVALID_FILE_FORMAT           , MessageLevel.FATAL);
  public static final MessageLiteral PARSING_FILE                   = new MessageLiteral("MBI_OBIP_S0003", OracleBIPublisherImportLiterals.PARSING_FILE                  , MessageLevel.STATUS);
  public static final MessageLiteral DATASOURCE_TYPE_NOT_SUPPORTED  = new MessageLiteral("MBI_OBIP_W0004", OracleBIPublisherImportLiterals.DATASOURCE_TYPE_NOT_SUPPORTED , MessageLevel.WARNING);
  public static final MessageLiteral DATASOURCES_FILE_NOT_SPECIFIED = new MessageLiteral("MBI_OBIP_W0005", OracleBIPublisherImportLiterals.DATASOURCES_FILE_NOT_SPECIFIED, MessageLevel.WARNING);
  public static final MessageLiteral DATASOURCE_NOT_FOUND           = new MessageLiteral("MBI_OBIP_W0006", OracleBIPublisherImportLiterals.DATASOURCE_NOT_FOUND          , MessageLevel.WARNING);
  public static final MessageLiteral UNKNOWN_JDBC_DRIVER            = new MessageLiteral("MBI_OBIP_W0007", OracleBIPublisherImportLiterals.UNKNOWN_JDBC_DRIVER           , MessageLevel.WARNING);
  public static final MessageLiteral UNKNOWN_DATASET                = new MessageLiteral("MBI_OBIP_W0008", OracleBIPublisherImportLiterals.UNKNOWN_DATASET               , MessageLevel.WARNING);
  public static final MessageLiteral UNKNOWN_GROUP                  = new MessageLiteral("MBI_OBIP_W0009", OracleBIPublisherImportLiterals.UNKNOWN_GROUP                 , MessageLevel.WARNING);
  /**
   * STATUS again after the warnings; numbering continues at 0010 rather than restarting for each
   * level.
   */
  public static final MessageLiteral PROCESSING_DATASET             = new MessageLiteral("MBI_OBIP_S0010", OracleBIPublisherImportLiterals.PROCESSING_DATASET            , MessageLevel.STATUS);
  public static final MessageLiteral PROCESSING_VALUESET            = new MessageLiteral("MBI_OBIP_S0011", OracleBIPublisherImportLiterals.PROCESSING_VALUESET           , MessageLevel.STATUS);
}
