package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.Task;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.IOException;

/**
 * This class represents a task that to create the model of one Look in a separate thread
 * or by sequential call. It is to inherit {Task} and overrides the contents of the {internalCall} method.
 * 
 */
public class LookTask extends Task
{
    private MIRMixManager xmiManager;
    private MIRStoreContent content;
    private Look look;
    private ReportImport reportImport;
    private LookmlModel lookmlModel;
    
    private MIMBCacheResourceFile xmiResource;

    /**
     * Constructor.
     *
     * @param look the Look to be modeled
     * @param lookmlModel the LookML model of the Look
     * @param reportImport importer used to build the model
     * @param xmiManager manager used to save the model
     * @param content store content the model is added to
     * @param xmiResource The XMI file into which the model must be written
     */
    public LookTask(Look look, LookmlModel lookmlModel, ReportImport reportImport,
            MIRMixManager xmiManager, MIRStoreContent content, MIMBCacheResourceFile xmiResource)
    {
        this.xmiResource = xmiResource;
        this.reportImport = reportImport;
        this.look = look;
        this.lookmlModel = lookmlModel;
        this.xmiManager = xmiManager;
        this.content = content;
    }

    /**
     * Override method of the Task class. It imports the Look model
     * and saves it in the corresponding XMI file.
     *
     * @return boolean Returns true if model if created.
     */
    public Boolean internalCall()
    {
        // Same flow as the dashboard task: import, save, remove the model from the shared content,
        // then mark the file written.
        try
        {
            success = true;
            displayStartMessage();
            setUseInfoForStatus(true);
            
            MIRStoreModel model = reportImport.importLook(look, lookmlModel);
            Util.setMetadataOrigin(model, ProfileIds.LOOKER__LOOK);
            content.addModel(model);
            // xmiResource is used here without a null check, so a null resource fails the import
            // before the later null check.
            File file = xmiResource.getFile();
            xmiManager.saveModel(content, file);
            // If saving throws, this line is skipped and the model stays in the content.
            content.removeModel();
        }
        catch (MIRException exc)
        {
            success = false;
            exception = exc;
        }
        catch (Exception exc)
        {
            success = false;
            exception = exc;
        }
        finally
        {
            setUseInfoForStatus(false);
        }

        if (isSuccessful())
        {
            if (xmiResource != null)
            {
                try
                {
                    // The file is marked written only after the model was saved without error.
                    xmiResource.setWritten();
                }
                catch (IOException e)
                {
                    exception = e;
                    success = false;
                }
            }
        }

        if (!isSuccessful())
        {
            // Called only on failure, so exception is set when the message is built.
            displayErrorMessage();
        }
        return success;
    }

    /**
     * Display the start message.
     */
    public void displayStartMessage()
    {
        MBI_LOOK.IMPORTING_LOOK.log(new Object[] { look.getTitle(), look.getId()});
    }

    /**
     * Display the error message.
     */
    public void displayErrorMessage()
    {
        // look.getTitle() and exception.getMessage() are logged together; a message may itself be
        // null.
        MBI_LOOK.LOOK_MODEL_ERROR.log(logger, exception, new Object[] { look.getTitle(), exception.getMessage() });
    }
}
