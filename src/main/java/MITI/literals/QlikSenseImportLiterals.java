/*
 * Holds the progress, warning and error texts of the Qlik Sense import, each a TextLiteral keyed
 * by a lowercase name on one private collection instance. Every text carries numbered
 * placeholders, which callers fill by position with file, source or request details.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The literal collection for the 'QlikSenseImport' plug-in.
 */
public class QlikSenseImportLiterals extends TextLiteralCollection
{
    /**
     * Private: the one instance is the static COLLECTION, whose name QlikSenseImport matches the
     * plug-in.
     */
    private QlikSenseImportLiterals()
    {
        super("QlikSenseImport");
    }

    /**
     * Must stay above every literal: static fields are set in source order.
     */
    private static TextLiteralCollection COLLECTION = new QlikSenseImportLiterals();


    public static final TextLiteral FILE_IMPORT_ERROR = COLLECTION.new TextLiteral(
                       "file_import_error",//$NON-NLS-1$
                       "Cannot import {0}.");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_FILE = COLLECTION.new TextLiteral(
                       "importing_file",//$NON-NLS-1$
                       "Importing {0}");//$NON-NLS-1$

    public static final TextLiteral MODEL_SOURCE_MISSING = COLLECTION.new TextLiteral(
                       "model_source_missing",//$NON-NLS-1$
                       "The source {0} is not among the imported apps and data sets.");//$NON-NLS-1$

    public static final TextLiteral MODIFICATION_TIME_MISSING = COLLECTION.new TextLiteral(
                       "modification_time_missing",//$NON-NLS-1$
                       "{0} has no modification time: it is imported again on every run.");//$NON-NLS-1$

    public static final TextLiteral PROCESSING_MODEL_SOURCE = COLLECTION.new TextLiteral(
                       "processing_model_source",//$NON-NLS-1$
                       "{0} reads {1}");//$NON-NLS-1$

    /**
     * Takes three values by position: whoever answered as {0}, the answer as {1}, then the detail
     * shown after the colon as {2}.
     */
    public static final TextLiteral REQUEST_FAILED = COLLECTION.new TextLiteral(
                       "request_failed",//$NON-NLS-1$
                       "{0} answered {1}: {2}");//$NON-NLS-1$

    public static final TextLiteral RESPONSE_NOT_SAVED = COLLECTION.new TextLiteral(
                       "response_not_saved",//$NON-NLS-1$
                       "No saved response for {0} in {1}.");//$NON-NLS-1$

    public static final TextLiteral LINEAGE_NOT_AVAILABLE = COLLECTION.new TextLiteral(
                       "lineage_not_available",//$NON-NLS-1$
                       "The load lineage of {0} cannot be read: {1}");//$NON-NLS-1$
}
