package MITI.bridges.cognos.repository.common;

import MITI.messages.MIRModelBridge.BLIB;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A task that executes every half an hour to keep the Cognos session alive.
 */
public class PingerTask implements Runnable {

    /**
     * Fetched only to keep the session alive; the result itself is not used.
     */
    private static final String SEARCH_PATH = "/content";
    /**
     * Static, so only one pinger is active per JVM; calling initialize again replaces these fields
     * without shutting down the earlier scheduler.
     */
    private static ScheduledExecutorService scheduler;
    private static ScheduledFuture<?> scheduledFuture;
    private CognosDriver cognosDriver;

    public PingerTask(CognosDriver cognosDriver) {
        this.cognosDriver = cognosDriver;
    }

    @Override
    public void run() {
        BLIB.DBG_DEBUG.log("Fetching '/content' to keep the session alive...");
        // Failures are already logged inside fetchSingleCognosObject, so a failed ping never
        // throws out of run, which would cancel the periodic schedule.
        Object object = CognosRepositoryUtil.fetchSingleCognosObject(cognosDriver, SEARCH_PATH);
        if (object == null) {
            BLIB.DBG_DEBUG.log("Unable to retrieve '/content'");
        }
    }

    /**
     * Initializes the scheduler that pings Cognos every 30 minutes.
     *
     * @param cognosDriver the CognosDriver instance that has an active session
     */
    public static void initialize(CognosDriver cognosDriver) {

        PingerTask task = new PingerTask(cognosDriver);

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay is zero, so the first ping runs immediately, and then every 30
        // minutes.
        scheduledFuture = scheduler.scheduleAtFixedRate(task, 0, 30, TimeUnit.MINUTES);
    }

    /**
     * Terminates the scheduler, if active.
     */
    public static void terminate() {
        if (scheduledFuture != null) {
            // True interrupts a ping that is in progress.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }

        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

}
