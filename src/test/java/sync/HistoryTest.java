/*
 * Places two bets for a downline as the agent, then walks the Bet History pages by keys and by
 * Next, finds a bet by its number and re-buys it. A second test finds a player's bet by phone
 * number. Page numbers are read from SmsCanvas's private title field, and waitForNew tells each
 * new page apart.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.BetEntryCanvas;
import unnamed.SmsCanvas;

/**
 * As the agent, for a downline: bet history by page (keys and Next), by bet number and
 * by phone number, then re-buy from a history page.
 */
public class HistoryTest {

    /**
     * Reads the canvas's private title field by reflection, where the page numbers appear.
     */
    static String header(SmsCanvas receipt) throws Exception {
        java.lang.reflect.Field title = SmsCanvas.class.getDeclaredField("title");
        title.setAccessible(true);
        return (String) title.get(receipt);
    }

    /**
     * Picks the downline from the current list, types the rows after a key -1 press, and returns
     * the receipt shown for the bet.
     */
    static SmsCanvas betFor(String downline, String... rows) throws Exception {
        Emulator.select(downline);
        Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.key(-1);
        Emulator.type(rows);
        Emulator.fire("Bet");
        return (SmsCanvas) Emulator.waitForClass(SmsCanvas.class);
    }

    @Test
    public void historyPagesSearchesAndRebuy() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("agent1", "agent123");
        Emulator.select("Bet (MYR)");
        SmsCanvas receipt = betFor("player2 (Player Two)", "", "1", "1234#1");
        assertEquals("Recipt(MYR)", header(receipt));
        // Option then Back twice goes from the receipt to the entry screen and on to the downline
        // list for the next bet.
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.fire("Option");
        Emulator.select("Back");
        betFor("player2 (Player Two)", "", "2", "5678#2");
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.fire("Back");
        Emulator.select("Bet History");
        Emulator.select("player2 (Player Two)");
        Emulator.waitFor("Bet History");
        Emulator.fire("PageNo");
        receipt = (SmsCanvas) Emulator.waitForNew(receipt);
        // PageNo opens the last of the two pages, which holds the second bet, 5678#2.
        assertEquals("Bet History(2/2)", header(receipt));
        assertTrue(receipt.getMessage().indexOf("1) 5678#2") != -1);
        // The first receipt line of the second bet is kept so the bet can be looked up by number
        // later.
        String secondBet = receipt.getMessage().substring(0, receipt.getMessage().indexOf('\n'));

        Emulator.key(-4);
        receipt = (SmsCanvas) Emulator.waitForNew(receipt);
        assertEquals("Bet History(1/2)", header(receipt));
        Emulator.key(-3);
        receipt = (SmsCanvas) Emulator.waitForNew(receipt);
        assertEquals("Bet History(2/2)", header(receipt));
        Emulator.key(-3);
        Thread.sleep(500);
        // Key -3 on the last page brings no new page, so the same canvas is still current after
        // half a second.
        assertSame(receipt, Emulator.current());
        Emulator.fire("Option");
        Emulator.select("Next");
        receipt = (SmsCanvas) Emulator.waitForNew(receipt);
        // Next from the last page wraps round to page 1.
        assertEquals("Bet History(1/2)", header(receipt));

        Emulator.fire("Option");
        Emulator.select("Back");
        Form form = (Form) Emulator.waitForClass(Form.class);
        TextField number = (TextField) form.get(5);
        // The bet number is the part of the receipt's first line from index 4 up to " player2",
        // typed into field 5 of the search form.
        number.setString(secondBet.substring(4, secondBet.indexOf(" player2")));
        Emulator.fire("Option");
        Emulator.select("Bet Number");
        receipt = (SmsCanvas) Emulator.waitForNew(receipt);
        assertTrue(receipt.getMessage().startsWith(secondBet));

        Emulator.fire("Option");
        Emulator.select("Re-buy");
        BetEntryCanvas entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        assertEquals("", entry.rows[0].getEntry());
        assertEquals("2", entry.rows[1].getEntry());
        // Re-buy refills the entry rows with what was typed for the second bet.
        assertEquals("5678#2", entry.rows[2].getEntry());
    }

    @Test
    public void phoneSearch() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        VoidTest.placeBet("", "1", "1234#1");
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.select("Bet History");
        Form form = (Form) Emulator.waitFor("Bet History");
        Emulator.fire("Option");
        Emulator.select("SMS");
        // With the phone field still empty, SMS brings only this alert.
        Emulator.waitFor("Enter mobile number");
        Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.fire("Option");
        Emulator.select("Back");
        Emulator.select("Bet History");
        Emulator.waitFor("");
        ((TextField) form.get(5)).setString("0122000002");
        Emulator.fire("Option");
        Emulator.select("SMS");
        SmsCanvas receipt = (SmsCanvas) Emulator.waitForClass(SmsCanvas.class);
        // The found receipt names player1 at the end of a line.
        assertTrue(receipt.getMessage().indexOf(" player1\n") != -1);
    }
}
