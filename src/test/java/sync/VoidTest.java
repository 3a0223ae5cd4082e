/*
 * Voids a bet from its receipt and checks the password screen before each void. `placeBet` opens
 * bet entry, types the given rows and returns the receipt. It is shared with the print, report and
 * SMS tests. `submitPassword` walks a password form through an empty, a wrong and then the right
 * password and returns the receipt rebuilt after the void. The test voids a whole page first, then
 * a single number of a second bet. It then tries the voided line again and a line that holds no
 * number.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.BetEntryCanvas;
import unnamed.SmsCanvas;

/**
 * Void a whole bet, then one number of another, from the receipt's options, behind
 * the password checks.
 */
public class VoidTest {

    /**
     * Key -1 is pressed before typing the rows. Each argument is one row, and the first is often
     * empty.
     */
    static SmsCanvas placeBet(String... rows) throws Exception {
        Emulator.select("Bet (MYR)");
        Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.key(-1);
        Emulator.type(rows);
        Emulator.fire("Bet");
        return (SmsCanvas) Emulator.waitForClass(SmsCanvas.class);
    }

    /**
     * The password is taken from the form's last item, so the same steps fit both void forms
     * whatever their item count. The void is done when a receipt other than `receipt` is shown.
     */
    static SmsCanvas submitPassword(String title, SmsCanvas receipt) throws Exception {
        Form form = (Form) Emulator.waitFor(title);
        Emulator.fire("Submit");
        Emulator.waitFor("Password is required.");
        Emulator.dismiss();
        Emulator.waitFor(title);
        ((TextField) form.get(form.size() - 1)).setString("wrong");
        Emulator.fire("Submit");
        Emulator.waitFor("Incorrect password.");
        Emulator.dismiss();
        Emulator.waitFor(title);
        ((TextField) form.get(form.size() - 1)).setString("player123");
        Emulator.fire("Submit");
        return (SmsCanvas) Emulator.waitForNew(receipt);
    }

    @Test
    public void voidPageThenVoidNumber() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        SmsCanvas receipt = placeBet("", "1", "1234#1", "5678#2");
        Emulator.fire("Option");
        Emulator.select("Void Page");
        receipt = submitPassword("Void Page", receipt);
        // The whole bet is marked cancelled in the first line of the new receipt.
        assertTrue(receipt.getMessage(), receipt.getMessage().startsWith("Bet 1001 player1 cancelled\n"));

        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.waitFor("Main Menu");
        receipt = placeBet("", "2", "1234#1", "5678#2");
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.fire("Option");
        Emulator.select("Void Number");
        receipt = submitPassword("Void Single Number", receipt);
        assertTrue(receipt.getMessage(), receipt.getMessage().indexOf("1) 1234#1 =1.00 cancelled\n2) 5678#2 =2.00\n") != -1);

        // The same moves now land on the line already cancelled, so the app refuses it.
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.fire("Option");
        Emulator.select("Void Number");
        Emulator.waitFor("This bet number is not voidable.");

        Emulator.dismiss();
        Emulator.fire("Cancel");
        // After three presses of key -1 the selection holds no bet number. The app asks for one
        // and offers a list of voidable numbers.
        for (int i = 0; i < 3; i++) {
            Emulator.key(-1);
        }
        Emulator.fire("Option");
        Emulator.select("Void Number");
        Emulator.waitFor("Select voidable number");
        Emulator.dismiss();
        Emulator.waitForClass(List.class);
    }
}
