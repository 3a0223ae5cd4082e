/*
 * Handles the downline-with-balance list. Selecting a row stores the matching entry from the
 * midlet's downlineWithBalance array as the selected downline, and opens the transfer form when
 * the list type is "transfer". A BACK-typed command returns to the main list.
 */
package sync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import unnamed.DownlineWithBalance;

/**
 * Opens the transfer form for the chosen downline with balance.
 */
final class BalanceListListener implements CommandListener {

    private final MainMIDlet midlet;
    private final List list;

    /**
     * Compared case-insensitively; only "transfer" leads to another screen on selection.
     */
    private final String listType;
    BalanceListListener(MainMIDlet midlet, List downlineList, String listType) {
        this.midlet = midlet;
        this.list = downlineList;
        this.listType = listType;
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == List.SELECT_COMMAND) {
            // The row index is used directly as the array index, so the list rows must be in the
            // same order as downlineWithBalance.
            final int selectedItem = list.getSelectedIndex();

            // remember the downline for the selected row
            final DownlineWithBalance selectedDownlineUser = this.midlet.downlineWithBalance[selectedItem];
            this.midlet.selectedDownlineWithBalance = selectedDownlineUser;
            if ("transfer".equalsIgnoreCase(this.listType)) {
                this.midlet.switchDisplayable(null, this.midlet.getTransferForm());
            }
            // For any other list type the selection is still stored, but the current screen stays.
            return;
        }
        // Back pressed?
        if (command.getCommandType() == Command.BACK) {
            this.midlet.switchDisplayable(null, this.midlet.getMainList());
            return;
        }
    }
}
