/*
 * Base for reader connections: keeps an in-memory queue of print commands and relays connection
 * and print events to one Callback. Subclasses raise events through the protected
 * readerConnected-style methods, which post to an Android Handler so the callback runs on the
 * thread that created it. mHandler comes from connect (or from disconnect if still unset) and
 * printerHandler from flushQueue, so those calls must come before the matching events. The base
 * connect and disconnect only set up the handler and return false.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.PrintCommand;

public abstract class BaseReader implements ReaderOperations, CommandQueue {

    public interface Callback {
        void readerConnected(String macAddr);

        void readerDisconnected(String macAddr);

        void readerConnectionFailed(String macAddr);

        void printerFinishedPrinting(boolean printStatus);
    }

    protected BaseReader() {
        this.commands = new ArrayList<>();
    }

    /**
     * May stay null, in which case each notify method drops the event.
     */
    protected Callback callback = null;

    private Handler mHandler = null;
    private Handler printerHandler = null;

    private List<PrintCommand> commands;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean connect(String macAddr) {
        // new Handler() binds to the calling thread's Looper, so connect must run on a thread that
        // has one. Each call redirects connection events to the latest caller's thread.
        mHandler = new Handler();
        return false;
    }

    @Override
    public boolean disconnect() {
        // Keeps an existing handler so events stay on the thread chosen by connect.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return false;
    }

    @Override
    public void startJob() {
        // Discards every queued command, so a new job starts empty.
        commands.clear();
    }

    @Override
    public boolean addCommand(PrintCommand command) {
        return commands != null && commands.add(command);
    }

    @Override
    public void flushQueue() {
        // Creates the handler that printerFinishedPrinting posts to.
        printerHandler = new Handler();
    }

    @Override
    public List<PrintCommand> getAllCommands() {
        if (commands != null) {
            // Returns a copy, so callers can change the list without touching the queue; the
            // commands themselves are shared.
            List<PrintCommand> clonedList = new ArrayList<>();
            clonedList.addAll(commands);
            return clonedList;
        }

        return null;
    }

    @Override
    public boolean removeCommandAt(int position) {
        if (commands != null) {
            try {
                // An out-of-range position returns false instead of throwing, and a stored null
                // element also reports false.
                return commands.remove(position) != null;

            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean removeCommand(PrintCommand command) {
        // Removes only the first command equal to the argument.
        return commands != null && commands.remove(command);
    }

    @Override
    public PrintCommand getCommand(int position) {
        if (commands != null) {
            try {
                return commands.get(position);

            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public List<PrintCommand> getCommandsByName(String commandName) {
        if (commands != null) {
            List<PrintCommand> clonedList = new ArrayList<>();

            for (PrintCommand cmd : commands) {
                // Matching is exact and case-sensitive, and every queued command needs a non-null
                // name because equals is called on it.
                if (cmd.getCommandName().equals(commandName)) {
                    clonedList.add(cmd);
                }
            }

            return clonedList;
        }

        return null;
    }

    protected void readerConnected(final String macAddr) {
        // Needs mHandler, so connect or disconnect must have run first.
        mHandler.post(new Runnable() {
            public void run() {
                notifyReaderConnected(macAddr);
            }
        });
    }

    protected void readerDisconnected(final String macAddr) {
        mHandler.post(new Runnable() {
            public void run() {
                notifyReaderDisconnected(macAddr);
            }
        });
    }

    protected void readerConnectionFailed(final String macAddr) {
        mHandler.post(new Runnable() {
            public void run() {
                notifyReaderConnectionFailed(macAddr);
            }
        });
    }

    protected void printerFinishedPrinting(final boolean printStatus) {
        // Needs printerHandler, so flushQueue must have run first.
        printerHandler.post(new Runnable() {
            public void run() {
                notifyPrinterFinished(printStatus);
            }
        });
    }

    private void notifyPrinterFinished(boolean printStatus) {
        if(callback != null) {
            callback.printerFinishedPrinting(printStatus);
        }
    }

    private void notifyReaderConnected(String macAddr) {
        if (callback != null) {
            callback.readerConnected(macAddr);
        }
    }

    private void notifyReaderConnectionFailed(String macAddr) {
        if (callback != null) {
            callback.readerConnectionFailed(macAddr);
        }
    }

    private void notifyReaderDisconnected(String macAddr) {
        if (callback != null) {
            callback.readerDisconnected(macAddr);
        }
    }
}
