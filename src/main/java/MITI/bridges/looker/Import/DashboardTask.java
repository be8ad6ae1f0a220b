/*
 * Imports one Looker dashboard into a model and writes it to its cache file as a concurrent Task.
 * The constructor only stores its inputs; internalCall builds the model through
 * reportImport.importDashboard, marks its metadata origin as a dashboard, adds it to content,
 * saves content to the file of xmiResource, then removes the model again. Any exception sets the
 * result to false and is kept in the inherited exception field. Only after a successful save is
 * the resource marked written, and a failure there also flips the result. Failures are logged
 * once, at the end.
 */
package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.Task;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.IOException;

public class DashboardTask extends Task
{
    private MIRMixManager xmiManager;
    private MIRStoreContent content;
    private Dashboard dashboard;
    private ReportImport reportImport;
    private LookmlModel lookmlModel;
    
    private MIMBCacheResourceFile xmiResource;

    public DashboardTask(Dashboard dashboard, LookmlModel lookmlModel, ReportImport reportImport,
            MIRMixManager xmiManager, MIRStoreContent content, MIMBCacheResourceFile xmiResource)
    {
        this.xmiResource = xmiResource;
        this.reportImport = reportImport;
        this.dashboard = dashboard;
        this.lookmlModel = lookmlModel;
        this.xmiManager = xmiManager;
        this.content = content;
    }

    public Boolean internalCall()
    {
        try
        {
            // Starts true so that only a caught exception, or a failure to mark the resource
            // written, can turn it false.
            success = true;
            displayStartMessage();
            setUseInfoForStatus(true);
            
            MIRStoreModel model = reportImport.importDashboard(dashboard, lookmlModel);
            Util.setMetadataOrigin(model, ProfileIds.LOOKER__DASHBOARD);
            content.addModel(model);
            File file = xmiResource.getFile();
            xmiManager.saveModel(content, file);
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
            // Runs on both outcomes so the status flag set before the import is reset.
            setUseInfoForStatus(false);
        }

        if (isSuccessful())
        {
            if (xmiResource != null)
            {
                try
                {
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
            displayErrorMessage();
        }
        return success;
    }

    public void displayStartMessage()
    {
        MBI_LOOK.IMPORTING_DASHBOARD.log(new Object[] { dashboard.getTitle(), dashboard.getId()});
    }

    public void displayErrorMessage()
    {
        // Reached only after a failure, which in internalCall always sets exception, so its
        // message is logged after the title.
        MBI_LOOK.DASHBOARD_MODEL_ERROR.log(logger, exception, new Object[] { dashboard.getTitle(), exception.getMessage() });
    }
}
