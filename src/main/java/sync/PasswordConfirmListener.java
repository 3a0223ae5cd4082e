/*
 * Puts the locally stored password in front of voiding a bet number. On submit, the entry must be
 * non-blank and equal to LocalStorage.loadPassword(). The midlet's current betId and the downline
 * selection's value then go to BetApiClient.voidGroupBetNumber. The history command instead sets
 * resultType to HISTORY and shows the result screen.
 */
package sync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import unnamed.BetApiClient;
import unnamed.LocalStorage;
import unnamed.Selection;

/**
 * Checks the entered password before voiding the selected bet number.
 */
final class PasswordConfirmListener implements CommandListener {

    private final MainMIDlet midlet;

    private final Command submitCommand;
    private final Command historyCommand;

    private final TextField passwordField;

    /**
     * Read only at submit time, so the value current at that moment is sent, not the one at
     * construction.
     */
    private final Selection downline;

    PasswordConfirmListener(MainMIDlet midlet, Command submitCommand, TextField passwordField, Selection downline, Command historyCommand) {
        this.midlet = midlet;
        this.submitCommand = submitCommand;
        this.passwordField = passwordField;
        this.downline = downline;
        this.historyCommand = historyCommand;
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == submitCommand) {
            String password = this.passwordField.getString();
            // Blank input is rejected before the stored password is read. Errors go through
            // showInfoAlert rather than a local Alert.
            if (password == null || password.trim().length() == 0) {
                midlet.showInfoAlert("Password is required.");
                return;
            }
            // Exact, case-sensitive match on the untrimmed entry, even though the blank check
            // trims.
            if (!password.equals(LocalStorage.loadPassword())) {
                midlet.showInfoAlert("Incorrect password.");
                return;
            }
            System.err.println("clicked");
            // betId is whatever the midlet last stored; nothing here checks it before the call.
            String selectedBetId = midlet.betId;

            BetApiClient.voidGroupBetNumber(selectedBetId, this.downline.getValue());
        } else if (command == historyCommand) {
            // resultType is set before the result screen becomes current.
            midlet.resultType = "HISTORY";
            Display.getDisplay(midlet).setCurrent(midlet.resultScreen);
        }
    }
}
