/*
 * Converts one downloaded diagram by configuring an import through the EmbarcaderoErStudio bridge
 * and an export to a multi-model XML directory, then running the inherited task machinery. The
 * caller keeps the task after it finishes to read back its diagram and output directory and merge
 * the result.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

import MITI.MIRException;
import MITI.bridges.concurrent.MIMBTask;
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIREmbarcaderoErStudioRepository.MBI_EERR;

import java.io.File;

class DM1DiagramMIMBTask extends MIMBTask {

    private DM1Diagram dm1Diagram;
    private String bo_importUdps;
    private String bo_importSchemas;
    private String bo_importMappings;
    private File xmiDir;

    DM1DiagramMIMBTask(DM1Diagram dm1Diagram, File xmiDir, String bo_importUdps, String bo_importSchemas, String bo_importMappings) {
        super(null);
        this.dm1Diagram = dm1Diagram;
        this.bo_importUdps = bo_importUdps;
        this.bo_importSchemas = bo_importSchemas;
        this.bo_importMappings = bo_importMappings;
        this.xmiDir = xmiDir;
    }

    /**
     * Requires the diagram's file to be set, which happens only after a successful download. Every
     * model in the file is imported with an empty physical model name, and the three flag options
     * are passed through as received.
     */
    public void prepareParameters() throws MIRException {
        setImportBridge("EmbarcaderoErStudio");
        addImportOption(MBI_EERS.BP_FILE.getParameterId(), dm1Diagram.getFile().getPath());
        addImportOption(MBI_EERS.BP_MODEL_SELECTION.getParameterId(), MBI_EERS.BP_MODEL_SELECTION_ENUM_ALL_MODELS.getId());
        addImportOption(MBI_EERS.BP_PHYSICAL_MODEL_NAME.getParameterId(), "");
        addImportOption(MBI_EERS.BP_IMPORT_UDPS.getParameterId(), bo_importUdps);
        addImportOption(MBI_EERS.BP_IMPORT_OWNER_SCHEMAS.getParameterId(), bo_importSchemas);
        addImportOption(MBI_EERS.BP_IMPORT_MAPPINGS.getParameterId(), bo_importMappings);

        setExportBridge("MetaIntegrationMultiModelXml");
        addExportOption("Directory", xmiDir.getPath());
    }

    @Override
    public Boolean internalCall() {
        return super.internalCall();
    }

    public void displayStartMessage() {
        MBI_EERR.IMPORTING_MODEL.log(dm1Diagram.getName());
    }

    public void displayErrorMessage() {
        // Falls back to an empty message when no exception was recorded, so the log call still
        // gets a string argument.
        String message = exception != null ? exception.getMessage() : "";
        MBI_EERR.COULD_NOT_IMPORT_MODEL.log(exception, dm1Diagram.getName(), message);
    }

    public File getXmiDir() {
        return xmiDir;
    }

    public DM1Diagram getDm1Diagram() {
        return dm1Diagram;
    }

}
