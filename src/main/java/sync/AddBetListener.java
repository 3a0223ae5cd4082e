package sync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Opens the add-bet form.
 */
final class AddBetListener implements CommandListener {

    private final MainMIDlet midlet;

    private final Command addBetCommand;

    AddBetListener(MainMIDlet midlet, Command addBetCommand) {
        this.midlet = midlet;

        this.addBetCommand = addBetCommand;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only this exact Command instance is handled. The bet form is shown as it was left, its
        // rows kept.
        if (command == addBetCommand) {
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(midlet.betForm);
        }
    }
}
