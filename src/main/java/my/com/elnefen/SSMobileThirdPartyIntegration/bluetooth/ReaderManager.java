/*
 * Keeps one shared manager in front of the configured reader. On first use, getInstance picks the
 * reader from SdkConfig and registers the manager as that reader's callback, so reader events come
 * back through the Callback methods and go on to a single Listener. Every method works through the
 * static instance, so calls through any reference act on the same reader and listener.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

import my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common.ReaderConstants;
import my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common.SdkConfig;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.PrintCommand;

import java.util.List;

import junit.framework.Assert;

/**
 * Process-wide singleton that forwards reader callbacks to one listener; connect, disconnect and
 * the queue operations are handed on to its reader.
 */
public class ReaderManager implements BaseReader.Callback, ReaderOperations, CommandQueue {

    public interface Listener {

        void readerConnected(String address);

        void readerDisconnected(String address);

        void readerConnectionFailed(String address);

        void printerFinishedPrinting(boolean printStatus);
    }

    /*
    Singleton
     */
    private static ReaderManager instance = null;

    private BaseReader reader = null;
    private Listener listener = null;

    protected ReaderManager() {
        // A second construction, such as through a subclass, fails this assertion with an
        // AssertionFailedError.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * The reader type is read once, on the first call, and later changes to SdkConfig do not swap
     * the reader. Only the D200 and D210 types set a reader, and the delegating methods below rely
     * on it being set.
     */
    public static ReaderManager getInstance() {
        if (instance == null) {
            instance = new ReaderManager();
            if (SdkConfig.readerHandlerType == ReaderConstants.ReaderHandlerType.ReaderHandlerTypeD200 ||
                    SdkConfig.readerHandlerType == ReaderConstants.ReaderHandlerType.ReaderHandlerTypeD210) {
                instance.reader = BluetoothReaderConnection.getInstance();
                instance.reader.setCallback(instance);
                instance.listener = null;
            }
        }

        return instance;
    }

    public void setListener(Listener listener) {
        // Replaces any earlier listener, since only one is kept.
        instance.listener = listener;
    }

    public Listener getListener() {
        return instance.listener;
    }

    @Override
    public boolean connect(String macAddr) {
        return instance.reader.connect(macAddr);
    }

    @Override
    public boolean disconnect() {
        return instance.reader.disconnect();
    }

    @Override
    public void readerConnected(String macAddr) {
        // With no listener the event is dropped. Events arrive on the thread of the reader's
        // Handler.
        if (instance.listener != null) {
            instance.listener.readerConnected(macAddr);
        }
    }

    @Override
    public void readerDisconnected(String macAddr) {
        if (instance.listener != null) {
            instance.listener.readerDisconnected(macAddr);
        }
    }

    @Override
    public void readerConnectionFailed(String macAddr) {
        if (instance.listener != null) {
            instance.listener.readerConnectionFailed(macAddr);
        }
    }

    @Override
    public void printerFinishedPrinting(boolean printStatus) {
        if (instance.listener != null) {
            instance.listener.printerFinishedPrinting(printStatus);
        }
    }

    @Override
    public void startJob() {
        // Queue calls pass to the reader unchanged, so its rules apply; for example,
        // getAllCommands returns the reader's copy and an out-of-range removeCommandAt gives
        // false.
        instance.reader.startJob();
    }

    @Override
    public boolean isReaderConnected() {
        return instance.reader.isReaderConnected();
    }

    @Override
    public boolean addCommand(PrintCommand command) {
        return instance.reader.addCommand(command);
    }

    @Override
    public void flushQueue() {
        instance.reader.flushQueue();
    }

    @Override
    public boolean removeCommandAt(int position) {
        return instance.reader.removeCommandAt(position);
    }

    @Override
    public boolean removeCommand(PrintCommand command) {
        return instance.reader.removeCommand(command);
    }

    @Override
    public PrintCommand getCommand(int position) {
        return instance.reader.getCommand(position);
    }

    @Override
    public List<PrintCommand> getCommandsByName(String commandName) {
        return instance.reader.getCommandsByName(commandName);
    }

    @Override
    public List<PrintCommand> getAllCommands() {
        return instance.reader.getAllCommands();
    }

}
