/*
 * Sends a selection in a downline-user list to the screen for that list's purpose. The chosen
 * DownlineUser is stored on the midlet, and the list type then picks either the add-bet form or
 * one of several report forms. For "bet-customize" and "acc-mng" it instead starts a BetApiClient
 * request and shows the process form. Back, and any unknown list type, lead to the main list.
 */
package sync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import unnamed.BetApiClient;
import unnamed.DownlineUser;

/**
 * Opens the screen for the chosen downline user, depending on the list type.
 */
final class DownlineListListener implements CommandListener {

    private final MainMIDlet midlet;
    private final List list;

    /**
     * Compared case-insensitively against each known type; it also decides the row-to-array
     * offset.
     */
    private final String listType;
    DownlineListListener(MainMIDlet midlet, List downlineList, String listType) {
        this.midlet = midlet;
        this.list = downlineList;
        this.listType = listType;
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == List.SELECT_COMMAND) {
            final int selectedItem = list.getSelectedIndex();

            // the acc-mng list does not show the first user
            final int index = "acc-mng".equalsIgnoreCase(this.listType) ? selectedItem + 1 : selectedItem;
            // Example: selecting row 0 of an acc-mng list reads downlineUsers[1], while every
            // other list reads downlineUsers[0]. The list rows must match the array order after
            // that offset.
            final DownlineUser selectedDownlineUser = this.midlet.downlineUsers[index];
            this.midlet.selectedDownlineUser = selectedDownlineUser;
            if ("bet".equalsIgnoreCase(this.listType)) {
                this.midlet.showAddBetFormForDownline(selectedDownlineUser);
            } else if ("history".equalsIgnoreCase(this.listType)) {
                this.midlet.switchDisplayable(null, this.midlet.getBetRecordForm());
            } else if ("report".equalsIgnoreCase(this.listType)) {
                this.midlet.switchDisplayable(null, this.midlet.getReportForm());
            } else if ("winning".equalsIgnoreCase(this.listType)) {
                this.midlet.switchDisplayable(null, this.midlet.getGoodBetForm());
            } else if ("bet-statistics".equalsIgnoreCase(this.listType)) {
                this.midlet.switchDisplayable(null, this.midlet.getBetReportForm());
            } else if ("bet-customize".equalsIgnoreCase(this.listType)) {
                // The request is issued first and the process form shown after it; nothing here
                // reads a result from the call.
                BetApiClient.getBetCustomizationSettings();
                this.midlet.switchDisplayable(null, this.midlet.getProcessForm());
            } else if ("acc-mng".equalsIgnoreCase(this.listType)) {
                BetApiClient.getDownlinesWithStatuses();
                this.midlet.switchDisplayable(null, this.midlet.getProcessForm());
            } else {
                this.midlet.switchDisplayable(null, this.midlet.getMainList());
            }
            return;
        }
        // Back pressed?
        if (command.getCommandType() == Command.BACK) {
            // Only the command type is checked, so any BACK-typed command on this list returns to
            // the main list.
            this.midlet.switchDisplayable(null, this.midlet.getMainList());
            return;
        }
    }
}
