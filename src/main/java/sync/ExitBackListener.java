/*
 * Handles two specific Command instances. The exit command closes the MIDlet through exitMIDlet,
 * and the back command shows the Displayable given at construction.
 */
package sync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Exits the MIDlet or returns to the previous screen.
 */
final class ExitBackListener implements CommandListener {

    private final MainMIDlet midlet;

    private final Command exitCommand;
    private final Command backCommand;

    /**
     * Fixed when the listener is built, so back always returns to this screen however the current
     * one was reached.
     */
    private final Displayable previous;

    ExitBackListener(MainMIDlet midlet, Command exit, Command back, Displayable previous) {
        this.midlet = midlet;

        this.exitCommand = exit;
        this.backCommand = back;

        this.previous = previous;
    }

    public void commandAction(Command command, Displayable displayable) {

        // Handle Exit
        if (command == exitCommand) {
            midlet.exitMIDlet();
            return;
        }

        // Handle Back
        if (command == backCommand) {
            Display.getDisplay(midlet).setCurrent(previous);
            return;
        }
    }
}
