/*
 * Logs progress messages from a subscriber at debug level. start schedules this task on a named
 * timer with secondsWait, and each run of internalCall asks the subscriber for a message about
 * subject id. setNotificationContext must be called before stop, which logs a final message and
 * detaches the subscriber so that later runs log nothing.
 */
package MITI.bridges.oracle.odi.common;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.thread.SimpleTask;
import MITI.util.thread.SimpleTimer;

public class ProgressNotifier extends SimpleTask {
    public interface IProgressNotifier
    {
        String getProgressMessage(int subjectId);
    }

    private int id, secondsWait;

    private String timerName;

    private IProgressNotifier subscriber = null;

    public ProgressNotifier(int _id, int _secondsWait, String _timerName) {
        id = _id;
        secondsWait = _secondsWait;
        timerName = _timerName;
    }

    private void updateSubscriber() {
        if (subscriber != null)
            logMessage(subscriber.getProgressMessage(id));
    }

    private void logMessage(String _message) {
        // Null or empty messages are dropped, so a subscriber can return either to stay silent.
        if (_message != null && !_message.isEmpty())
            BLIB.DBG_DEBUG.log(new Object[] {_message});
    }

    public void setNotificationContext(IProgressNotifier _context) {
        subscriber = _context;
    }

    public void start()
    {
        SimpleTimer notifier = new SimpleTimer(timerName);
        notifier.schedule(this, secondsWait);
    }
    
    public void stop() {
        logMessage(subscriber.getProgressMessage(id));

        subscriber = null;
    }

    @Override
    protected Boolean
            internalCall() throws Exception {
        updateSubscriber();
        return true;
    }
}
