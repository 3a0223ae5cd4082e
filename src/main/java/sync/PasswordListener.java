/*
 * Applies the same password gate as the bet-number screen, but for a whole bet. A blank or
 * non-matching entry shows an error Alert over the current screen. A match sends the midlet's
 * betId to BetApiClient.voidBet. The history command sets resultType to HISTORY and shows the
 * result screen.
 */
package sync;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import unnamed.BetApiClient;
import unnamed.LocalStorage;

/**
 * Checks the entered password before voiding the selected bet.
 */
final class PasswordListener implements CommandListener {

    private final MainMIDlet midlet;

    private final Command submitCommand;
    private final Command historyCommand;

    private final TextField passwordField;

    PasswordListener(MainMIDlet midlet, Command submitCommand, TextField passwordField, Command historyCommand) {
        this.midlet = midlet;
        this.submitCommand = submitCommand;
        this.passwordField = passwordField;
        this.historyCommand = historyCommand;
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == submitCommand) {
            String password = this.passwordField.getString();
            if (password == null || password.trim().length() == 0) {
                Alert alert = new Alert("Error", "Password is required.", null, AlertType.ERROR);
                // Passing the password screen as the next displayable brings it back once the
                // alert is dismissed, so the user can retry.
                Display.getDisplay(midlet).setCurrent(alert, displayable);
                return;
            }
            // Compares the untrimmed entry, so "abc " does not match a stored "abc".
            if (!password.equals(LocalStorage.loadPassword())) {
                Alert alert = new Alert("Error", "Incorrect password.", null, AlertType.ERROR);
                Display.getDisplay(midlet).setCurrent(alert, displayable);
                return;
            }
            System.err.println("clicked");
            String selectedBetId = midlet.betId;

            BetApiClient.voidBet(selectedBetId);
            // Stops a submit from reaching the history check below.
            return;
        }
        if (command == historyCommand) {
            midlet.resultType = "HISTORY";
            Display.getDisplay(midlet).setCurrent(midlet.resultScreen);
        }
    }
}
