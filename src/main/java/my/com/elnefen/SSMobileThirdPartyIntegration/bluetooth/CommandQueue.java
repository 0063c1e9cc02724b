package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

import java.util.List;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.PrintCommand;

/**
 * A print job: the queue of print commands and the sending of it.
 */
public interface CommandQueue {

    void startJob();

    boolean addCommand(PrintCommand command);

    void flushQueue();

    List<PrintCommand> getAllCommands();

    boolean removeCommandAt(int position);

    boolean removeCommand(PrintCommand command);

    PrintCommand getCommand(int position);

    List<PrintCommand> getCommandsByName(String commandName);
}
