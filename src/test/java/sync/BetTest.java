/*
 * Places bets on the server through the entry screen and checks the receipt text. It also checks
 * that an empty or malformed entry only brings an alert, and renders a receipt offscreen to see
 * how empty lines are laid out.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BetEntryCanvas;
import unnamed.SmsCanvas;

/**
 * Rows typed on the bet entry screen are placed on the server, and its receipt for exactly
 * those rows is shown; an invalid row gives the app's alert and places nothing.
 */
public class BetTest {

    @Test
    public void playerBetShowsServerReceipt() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Bet (MYR)");
        BetEntryCanvas entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.key(-1);
        Emulator.type("", "12", "1234#1#2", "5678#3");
        // Row 0 is left empty, so the second typed text lands at index 1.
        assertEquals("12", entry.entries[1]);
        Emulator.fire("Bet");
        SmsCanvas receipt = (SmsCanvas) Emulator.waitForClass(SmsCanvas.class);
        String text = receipt.getMessage();
        assertTrue(text, text.indexOf("Draw " + java.time.LocalDate.now() + " Alpha,Beta") != -1);
        assertTrue(text, text.indexOf("1) 1234#1#2 =6.00") != -1);
        assertTrue(text, text.indexOf("2) 5678#3 =6.00") != -1);
        // The total is the sum of the two bet lines, 6.00 + 6.00.
        assertTrue(text, text.endsWith("Total 12.00"));
    }

    @Test
    public void invalidRowGivesAlertAndPlacesNothing() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Bet (MYR)");
        BetEntryCanvas entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.fire("Bet");
        Emulator.waitFor("Please enter at least one valid bet.");
        Emulator.dismiss();
        Emulator.key(-1);
        Emulator.type("", "1", "1234#1", "#1");
        Emulator.fire("Bet");
        Emulator.waitFor("Invalid bet on line 4: #1");
        Emulator.dismiss();
        // The refused bet keeps the same entry canvas and its rows.
        assertSame(entry, Emulator.current());
        assertEquals("1|1234#1|#1", entry.entries[1] + "|" + entry.entries[2] + "|" + entry.entries[3]);
        Emulator.key(-1);
        Emulator.fire("Clear");
        Emulator.fire("Clear");
        Emulator.type("", "1#1#1#1#1#1#1#1#1#1");
        Emulator.fire("Bet");
        // The ten parts go past the limit of 8 that the alert names.
        Emulator.waitFor("Invalid: Bet on line 5 has more than 8 parts: 1#1#1#1#1#1#1#1#1#1");
        // None of the attempts reached the server's bet count.
        assertEquals(0, Emulator.server.betCount());
    }

    /** The lowest pixel row where the receipt screen draws black, its text colour. */
    static int lowestTextRow(String message) throws Exception {
        SmsCanvas receipt = new SmsCanvas();
        receipt.setMessage(message);
        Image screen = Image.createImage(receipt.getWidth(), receipt.getHeight());
        // paint is reached through reflection and draws onto the Graphics of an offscreen image of
        // the canvas's size.
        java.lang.reflect.Method paint = SmsCanvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(receipt, screen.getGraphics());
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        // Scanning from the last pixel backward, the first black one lies on the lowest text row,
        // and its index divided by the width gives that row: index 4805 on a 240-wide image is row
        // 20. With no black pixel the result is -1.
        for (int i = pixels.length - 1; i >= 0; i--) {
            if ((pixels[i] & 0xFFFFFF) == 0) {
                return i / screen.getWidth();
            }
        }
        return -1;
    }

    @Test
    public void emptyReceiptLineTakesItsRow() throws Exception {
        Emulator.start();
        // The empty line between a and b must push b down a row, so the text ends lower.
        assertTrue(lowestTextRow("a\n\nb") > lowestTextRow("a\nb"));
    }

}
