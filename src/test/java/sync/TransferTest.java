/*
 * An agent transfers to a downline while each validation alert is checked in turn. Then a valid
 * transfer of 150 turns the shown balance of 500.0 into 650.0 in the refreshed list. `submit`
 * fills the amount (item 2) and password (item 3), waits for the given alert, dismisses it and
 * waits to be back on "Transfer Details". So a rejected request must always return to the form.
 */
package sync;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The agent transfers to a downline; each of the app's checks stops a bad request, and a
 * good one changes the balance shown in the refreshed list.
 */
public class TransferTest {

    /**
     * Used only for rejected requests, because it needs an alert and the return to the form.
     */
    static void submit(Form form, String amount, String password, String alert) throws Exception {
        ((TextField) form.get(2)).setString(amount);
        ((TextField) form.get(3)).setString(password);
        Emulator.fire("Submit");
        Emulator.waitFor(alert);
        Emulator.dismiss();
        Emulator.waitFor("Transfer Details");
    }

    @Test
    public void transferChecksThenMovesBalance() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("agent1", "agent123");
        Emulator.select("Transfer");
        Emulator.select("player2 (Player Two)-(500.0)");
        Form form = (Form) Emulator.waitFor("Transfer Details");
        assertEquals("player2", ((TextField) form.get(0)).getString());
        // The order is empty amount, malformed amount, empty password, then wrong password. The
        // alert texts are matched exactly as the app shows them.
        submit(form, "", "agent123", "Amount is required.");
        submit(form, "-", "agent123", "Invalid amount format.");
        submit(form, "150", "", "Password is required.");
        submit(form, "150", "agent", "Passowrd is inccorect.");
        ((TextField) form.get(2)).setString("150");
        ((TextField) form.get(3)).setString("agent123");
        // A good transfer goes straight back to the list, whose label now shows 500.0 + 150 =
        // 650.0. Item 1 of the reopened form shows the same balance.
        Emulator.fire("Submit");
        Emulator.select("player2 (Player Two)-(650.0)");
        assertEquals("650.0", ((TextField) ((Form) Emulator.waitFor("Transfer Details")).get(1)).getString());
        Emulator.fire("Back");
        List list = (List) Emulator.waitFor("Select Downline");
        assertEquals("player1 (Player One)-(1000.0)", list.getString(0));
    }
}
