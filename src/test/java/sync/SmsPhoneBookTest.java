/*
 * Sends a bet receipt by SMS and fills numbers from the phone book. `outbox` reads the SMS file
 * the emulator writes, where each message is "To: number", the text and a "----" line. The receipt
 * test deletes the temporary file first so that the first read holds only its own message. The
 * second test points `pim.contacts` at an empty file to force the app's own contact list, then
 * clears the property afterwards.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.BetEntryCanvas;
import unnamed.SmsCanvas;

/**
 * The receipt goes by SMS to a typed number or a phone-book contact; the phone book
 * fills the number of the screen it returns to, and falls back to the app's own list when the
 * phone has no contacts.
 */
public class SmsPhoneBookTest {

    /**
     * Gives "" when no SMS has been written yet, so an absent file compares like an empty one.
     */
    static String outbox(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void receiptBySmsToTypedNumberAndToContact() throws Exception {
        File outbox = File.createTempFile("outbox", ".txt");
        // The file is deleted so the first `assertEquals` sees exactly one message.
        outbox.delete();
        System.setProperty("sms.outbox", outbox.getPath());
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        SmsCanvas receipt = VoidTest.placeBet("", "1", "1234#1");
        // The typed digits become the recipient.
        Emulator.key('0');
        Emulator.key('1');
        Emulator.key('9');
        Emulator.fire("SMS");
        assertEquals("To: 019\n" + receipt.getMessage() + "\n----\n", outbox(outbox));

        Emulator.fire("Option");
        Emulator.select("Search Phone Number");
        Emulator.select("Bob : 0198765432");
        // The phone book returns to the same receipt screen, and key -5 then sends to the picked
        // number. The new message is appended, which is why `endsWith` is used.
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return Emulator.current() == Emulator.midlet().receiptScreen;
            }
        }, "the receipt again");
        Emulator.key(-5);
        assertTrue(outbox(outbox).endsWith("To: 0198765432\n" + receipt.getMessage() + "\n----\n"));
    }

    @Test
    public void phoneBookFillsBetRowOrFallsBack() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Bet (MYR)");
        BetEntryCanvas entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        // Moves to the bet row that the contact's number fills, which is row 2 per the assertion
        // below.
        Emulator.key(-2);
        Emulator.fire("Option");
        Emulator.select("Search Phone Number");
        Emulator.select("Alice : 0123456789");
        assertSame(entry, Emulator.waitForClass(BetEntryCanvas.class));
        assertEquals("0123456789", entry.rows[2].getEntry());

        // An empty contacts file makes the picker fall back to the app's own list, which offers
        // the "John Doe" entry.
        File empty = File.createTempFile("contacts", ".txt");
        System.setProperty("pim.contacts", empty.getPath());
        Emulator.fire("Option");
        Emulator.select("Search Phone Number");
        Emulator.select("John Doe : 1234567890");
        Emulator.waitForClass(BetEntryCanvas.class);
        assertEquals("1234567890", entry.rows[2].getEntry());
        System.clearProperty("pim.contacts");
    }
}
