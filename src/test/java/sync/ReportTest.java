/*
 * Drives the emulated app, logged in against the test server, through the report screens and
 * checks what they show about the bets the test has just placed. `send` opens a menu form, can set
 * the draw type and waits for the `ReportCanvas` it produces. `field` reads that canvas's private
 * fields, and `back` leaves it through its Option menu. `reportsComputedFromBets` places its one
 * bet first, because every later screen, including Account Statistics and the hosted fallback, is
 * checked against that bet. The outbox property must be set before any SMS is sent.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ReportCanvas;
import unnamed.UrlConfig;

/**
 * The result screens show what the server computes from the bets placed, also
 * through the hosted fallback when the direct address fails; SMS and the phone book from a report.
 */
public class ReportTest {

    /**
     * Reads a private `String` field of the canvas by reflection, because the tests need its
     * title, result text and typed input. A renamed field throws `NoSuchFieldException`, and a
     * field of another type throws `ClassCastException`.
     */
    static String field(ReportCanvas screen, String name) throws Exception {
        java.lang.reflect.Field f = ReportCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(screen);
    }

    /**
     * The form must be titled `form`. A null `drawType` leaves item 4 as the form shows it, while
     * an empty string clears it, as `drawResultPages` does.
     */
    static ReportCanvas send(String menu, String form, String drawType) throws Exception {
        Emulator.select(menu);
        Form f = (Form) Emulator.waitFor(form);
        if (drawType != null) {
            ((TextField) f.get(4)).setString(drawType);
        }
        Emulator.fire("Send");
        return (ReportCanvas) Emulator.waitForClass(ReportCanvas.class);
    }

    /**
     * Leaves the report through its Option menu, since the report canvas is left through its
     * Option menu rather than a Back command.
     */
    static void back() throws Exception {
        Emulator.fire("Option");
        Emulator.select("Back");
    }

    @Test
    public void reportsComputedFromBets() throws Exception {
        // The SMS written from the report goes to this file, and the assertion after sending reads
        // it back through `SmsPhoneBookTest.outbox`.
        File outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("sms.outbox", outbox.getPath());
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        // This bet is the only data the reports below are checked against. The two `back()` calls
        // then leave the receipt and the bet entry screen.
        VoidTest.placeBet("", "12", "1234#1#1", "4321#2");
        back();
        back();
        Emulator.waitFor("Main Menu");

        ReportCanvas report = send("Report", "Report", null);
        assertEquals("Report", field(report, "title"));
        assertTrue(field(report, "resultText").endsWith("Total bets 1 amount 8.00"));
        // Types 7 as the recipient, and key -5 sends it, so the outbox entry starts with "To: 7".
        Emulator.key('7');
        Emulator.key(-5);
        assertTrue(SmsPhoneBookTest.outbox(outbox).startsWith("To: 7\nReport " + LocalDate.now()));
        // Picking a contact returns to the same canvas with the contact's number put into its
        // `input` field.
        Emulator.fire("Option");
        Emulator.select("Search Phone Book");
        Emulator.select("Alice : 0123456789");
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() throws Exception {
                return Emulator.current() instanceof ReportCanvas;
            }
        }, "the report again");
        assertEquals("0123456789", field(report, "input"));
        back();
        Emulator.waitFor("Main Menu");

        // Points the direct address at port 1 on the local host so the request fails and the
        // hosted fallback has to answer.
        java.lang.reflect.Field direct = UrlConfig.class.getDeclaredField("baseUrl");
        direct.setAccessible(true);
        Object serverUrl = direct.get(null);
        direct.set(null, "http://127.0.0.1:1/");
        ReportCanvas hosted = send("Report", "Report", null);
        // The real address is put back before asserting, so the rest of the test talks to the
        // server directly even if the comparison fails.
        direct.set(null, serverUrl);
        // Both paths must give the same text as the first report, which was fetched directly.
        assertEquals(field(report, "resultText"), field(hosted, "resultText"));
        back();
        Emulator.fire("Back");
        Emulator.waitFor("Main Menu");

        ReportCanvas winning = send("Winning", "Winning", "1");
        assertEquals("Winning", field(winning, "title"));
        // The result text is passed as the failure message so a mismatch shows what the server
        // returned. Only the first number of the bet is expected to win.
        assertTrue(field(winning, "resultText"), field(winning, "resultText").indexOf(" 1234 Alpha prize 1\n") != -1);
        assertTrue(field(winning, "resultText").indexOf("4321") == -1);
        back();
        Emulator.fire("Back");

        ReportCanvas statistics = send("Bet Statistics", "Bet Statistics", null);
        assertEquals("Bet Statistics", field(statistics, "title"));
        assertTrue(field(statistics, "resultText").endsWith("\n1234 4.00\n4321 4.00\nNumbers 2 total 8.00"));
        back();
        Emulator.fire("Back");
        Emulator.waitFor("Main Menu");

        Emulator.select("Account Statistics");
        Form account = (Form) Emulator.waitFor("Account Statistics");
        assertTrue(((StringItem) account.get(1)).getText().indexOf("\nOutstanding 8.00\n") != -1);
        Emulator.fire("Back");
        Emulator.waitFor("Main Menu");

        // Submitting the empty form must raise the alert before the text is typed.
        Emulator.select("Means");
        final Form means = (Form) Emulator.waitFor("Means");
        Emulator.fire("Submit");
        Emulator.waitFor("Please enter the text");
        ((TextField) means.get(1)).setString("fish");
        Emulator.fire("Submit");
        // The result is a new form with the same "Means" title, so `waitFor("Means")` could match
        // the input form; the check requires a different screen.
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return Emulator.current() != means && "Means".equals(Emulator.current().getTitle());
            }
        }, "the means result");
        Form result = (Form) Emulator.current();
        assertEquals("01 Fish\n12 Fish pond\n21 Sea fish", ((StringItem) result.get(3)).getText());
        Emulator.fire("Option");
        Emulator.select("Search Phone Book");
        Emulator.select("Bob : 0198765432");
        // The contact picked from the result screen is put into the input form's text field.
        assertEquals("0198765432", ((TextField) ((Form) Emulator.waitFor("Means")).get(1)).getString());
    }

    @Test
    public void drawResultPages() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        // An empty draw type clears the field, and the reply comes back as three pages, with the
        // page number in the title.
        ReportCanvas page = send("Draw Result", "Draw Result", "");
        assertEquals("Draw Result(1/3)", field(page, "title"));
        assertTrue(field(page, "resultText").startsWith("Alpha " + LocalDate.now() + "\nPrize 1: 1234"));
        // Each page turn builds a new canvas, so `waitForNew` is needed to tell it from the old
        // one. Key -4 moves forward a page and key -3 moves back.
        Emulator.key(-4);
        page = (ReportCanvas) Emulator.waitForNew(page);
        assertEquals("Draw Result(2/3)", field(page, "title"));
        Emulator.key(-3);
        page = (ReportCanvas) Emulator.waitForNew(page);
        assertEquals("Draw Result(1/3)", field(page, "title"));
        Emulator.fire("Option");
        // "Next" in the Option menu also turns the page, to the second company's result.
        Emulator.select("Next");
        page = (ReportCanvas) Emulator.waitForNew(page);
        assertTrue(field(page, "resultText").startsWith("Beta "));
    }
}
