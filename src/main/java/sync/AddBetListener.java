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
        // Only this exact Command instance is handled. The form is fetched from the MIDlet on
        // every press.
        if (command == addBetCommand) {
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(midlet.getAddBetFormNew());
        }
    }
}
