package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

/**
 * One line for the reader's printer: its text at a position (0 to 7) in a font (0 to 254), under
 * a name the queue can be searched by.
 */
public class PrintCommand {

    private String commandName;
    private int position;
    private int font;
    private String text;

    public PrintCommand(String commandName, int position, int font, String text) {
        this.commandName = commandName;
        this.position = position;
        this.font = font;
        this.text = text;
    }

    public String getCommandName() {
        return commandName;
    }

    public int getPosition() {
        return position;
    }

    public int getFont() {
        return font;
    }

    public String getText() {
        return text;
    }
}
