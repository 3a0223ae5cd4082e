/*
 * Runs the settings screens under Others against the test server and checks that each saved change
 * shows up when the screen or the app is opened again. `change` fills the three password fields,
 * fires Update, waits for the expected alert and dismisses it. It returns the same form, so the
 * calls can follow one another on one screen. The password test logs in once more afterwards to
 * prove that only the new password is accepted from then on. The agent test reopens the customize
 * form after each submit to read back what the server stored.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * From Others: change password, bet customize and account management for a downline,
 * and the user settings; each saved on the server.
 */
public class SettingsTest {

    /**
     * Items 1 to 3 must be the current, new and confirm fields. Any alert other than `message`
     * makes the wait fail.
     */
    static Form change(Form form, String current, String next, String confirm, String message) throws Exception {
        ((TextField) form.get(1)).setString(current);
        ((TextField) form.get(2)).setString(next);
        ((TextField) form.get(3)).setString(confirm);
        Emulator.fire("Update");
        Emulator.waitFor(message);
        Emulator.dismiss();
        return form;
    }

    @Test
    public void changePasswordChecksThenNextLoginNeedsIt() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Others");
        Emulator.select("Change Password");
        Form form = (Form) Emulator.waitFor("Change Password");
        // The three bad inputs come first and none of them may change the password. The fourth
        // call changes it to "new1".
        change(form, "player123", "", "new1", "All fields are required");
        change(form, "wrong", "new1", "new1", "Current password is incorrect");
        change(form, "player123", "new1", "new2", "New and Confirm Password must match");
        change(form, "player123", "new1", "new1", "Password changed successfully.");

        // After a restart the old password has to be refused. Refusal is recognised by the login
        // form staying current with no user id set.
        Emulator.startWithServer();
        Emulator.login("player1", "player123");
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return Emulator.current() == Emulator.midlet().getLoginForm() && Emulator.midlet().userInfo.id == null;
            }
        }, "the login to be refused");
        ((TextField) Emulator.midlet().getLoginForm().get(1)).setString("new1");
        Emulator.fire("Login");
        Emulator.waitFor("Message");
    }

    @Test
    public void agentCustomizesAndManagesDownline() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("agent1", "agent123");
        Emulator.select("Others");
        Emulator.select("Bet Customize");
        Emulator.select("player1 (Player One)");
        // Item 2 is the bet method and item 7 the agent's password. A wrong password gives an
        // alert and then the same form, checked with `assertSame`.
        Form form = (Form) Emulator.waitFor("Bet Customization setting");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        ((TextField) form.get(7)).setString("wrong");
        Emulator.fire("Submit");
        Emulator.waitFor("Incorrect password.");
        Emulator.dismiss();
        assertSame(form, Emulator.waitFor("Bet Customization setting"));
        // Reopening builds a new form that still shows "Big-Small", which proves the rejected
        // submit saved nothing.
        Emulator.fire("Back");
        Emulator.select("player1 (Player One)");
        form = (Form) Emulator.waitForNew(form);
        ChoiceGroup method = (ChoiceGroup) form.get(2);
        assertEquals("Big-Small", method.getString(method.getSelectedIndex()));
        method.setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(4)).setSelectedIndex(2, true);
        ((ChoiceGroup) form.get(6)).setSelectedIndex(1, true);
        ((TextField) form.get(7)).setString("agent123");
        // With the right password the submit goes back to the downline list, and reopening it
        // shows the three choices made. Indexes 1, 2 and 1 read back as "Big-Only", "No-Box" and
        // "3D".
        Emulator.fire("Submit");
        Emulator.select("player1 (Player One)");
        form = (Form) Emulator.waitForNew(form);
        assertEquals("Big-Only", ((ChoiceGroup) form.get(2)).getString(((ChoiceGroup) form.get(2)).getSelectedIndex()));
        assertEquals("No-Box", ((ChoiceGroup) form.get(4)).getString(((ChoiceGroup) form.get(4)).getSelectedIndex()));
        assertEquals("3D", ((ChoiceGroup) form.get(6)).getString(((ChoiceGroup) form.get(6)).getSelectedIndex()));
        Emulator.fire("Back");
        Emulator.fire("Back");
        Emulator.waitFor("Main Menu");

        Emulator.select("Others");
        Emulator.select("Account Management");
        List downlines = (List) Emulator.waitFor("Select Downline");
        assertEquals("player1 (Player One)", downlines.getString(0));
        Emulator.select("player2 (Player Two)");
        // Item 1 takes the downline's new password and item 3 a choice set to its first entry.
        // Submitting brings back a new downline list.
        form = (Form) Emulator.waitFor("Account Management");
        ((TextField) form.get(1)).setString("fresh2");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        Emulator.fire("Submit");
        Emulator.waitForNew(downlines);

        // Logging in as the downline with "fresh2" proves the agent's change reached the server.
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player2", "fresh2");
    }

    @Test
    public void userSettingsToggleVoidSingleNumber() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player2", "player234");
        Emulator.select("Others");
        Emulator.select("User Settings");
        Form form = (Form) Emulator.waitFor("User Settings");
        ChoiceGroup choice = (ChoiceGroup) form.get(0);
        assertTrue(choice.isSelected(0));
        // Clearing the first check box and submitting updates `userInfo.voidSingleNumber` at once.
        // Reopening the screen shows it still cleared.
        choice.setSelectedIndex(0, false);
        Emulator.fire("Submit");
        Emulator.waitFor("Others");
        assertFalse(Emulator.midlet().userInfo.voidSingleNumber);
        Emulator.select("User Settings");
        form = (Form) Emulator.waitForNew(form);
        assertFalse(((ChoiceGroup) form.get(0)).isSelected(0));

        Emulator.fire("Back");
        Emulator.select("Bet Customize");
        // For this user, Bet Customize lists the user itself first.
        List self = (List) Emulator.waitFor("Select Downline");
        assertEquals("player2 (Player Two)", self.getString(0));
    }
}
