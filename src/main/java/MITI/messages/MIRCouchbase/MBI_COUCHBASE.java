/*
 * Declares two INFO-level message constants for the document loader import, each pairing a fixed
 * code with a text from CouchbaseImportLiterals.
 */
package MITI.messages.MIRCouchbase;

import MITI.literals.CouchbaseImportLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the messages of the Couchbase document loader to the texts in CouchbaseImportLiterals.
 */
public class MBI_COUCHBASE
{
  /**
   * The literals class name minus its "Literals" suffix, returned by prefix().
   */
  private static final String PREFIX = "CouchbaseImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // MESSAGES                                                                        MBI_COUCHBASE
  // ==============================================================================================

  public static final MessageLiteral MSG_CONNECTING_TO_SERVER = new MessageLiteral("MBI_COUCHBASE_I0001", CouchbaseImportLiterals.MSG_CONNECTING_TO_SERVER, MessageLevel.INFO);
  public static final MessageLiteral MSG_LOADING              = new MessageLiteral("MBI_COUCHBASE_I0002", CouchbaseImportLiterals.MSG_LOADING             , MessageLevel.INFO);
}
