/*
 * Logs in through the form against the local server and follows the screens to the main menu,
 * checking the announcement, the ticker and whether the user has a downline. BetApiClient's static
 * callback is swapped for a collector to check that two requests sent together each get their own
 * tagged reply, then handed back to the MIDlet. The second test tries a blank password and then a
 * wrong one.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import unnamed.BetApiClient;
import unnamed.CallbackListener;

/**
 * Log in against the server stand-in: the announcement, then the main menu with the running
 * message as its ticker, and requests made at once each get their own reply; an empty field and
 * a wrong password stay at the login form.
 */
public class LoginTest {

    @Test
    public void playerAndAgentReachMainMenuWithRunningMessage() throws Exception {
        Emulator.startWithServer();
        Emulator.login("player1", "player123");
        Form message = (Form) Emulator.waitFor("Message");
        assertEquals("Welcome. Draws close at 19:00 every day.", ((StringItem) message.get(0)).getText());
        Emulator.fire("Ok");
        final List menu = (List) Emulator.waitFor("Main Menu");
        assertEquals("Bet (MYR)", menu.getString(0));
        // The ticker text may arrive after the menu shows, so it is polled for.
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return "Results of today's draws are out after 20:00.".equals(menu.getTicker().getString());
            }
        }, "the running message in the ticker");
        assertEquals(false, Emulator.midlet().userInfo.hasDownline);

        final Vector replies = new Vector();
        BetApiClient.callback = new CallbackListener() {
            public void doCallBackAction(int actionCode, String response) {
                replies.addElement(actionCode + " " + response);
            }
        };
        BetApiClient.getAnnouncement();
        BetApiClient.getAccountStatistic();
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return replies.size() == 2;
            }
        }, "both replies");
        String first = (String) replies.elementAt(0);
        String second = (String) replies.elementAt(1);
        // Replies can arrive in either order, so each is matched by its action code prefix: 113
        // for the announcement, 109 for the account statistics.
        String announcement = first.startsWith("113 ") ? first : second;
        String account = first.startsWith("113 ") ? second : first;
        assertTrue(announcement, announcement.startsWith("113 ") && announcement.indexOf("Welcome.") != -1);
        assertTrue(account, account.startsWith("109 ") && account.indexOf("Outstanding") != -1);
        // The MIDlet gets the callback back so that later replies reach it.
        BetApiClient.callback = Emulator.midlet();

        Emulator.startWithServer();
        Emulator.loginToMainMenu("agent1", "agent123");
        assertEquals(true, Emulator.midlet().userInfo.hasDownline);
        // The agent's downline list has player1 at index 1.
        assertEquals("player1", Emulator.midlet().downlineUsers[1].getUsername());
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysAtLogin() throws Exception {
        Emulator.startWithServer();
        // A password of one space is refused: the form stays and shows the message in item 2.
        Emulator.login("player1", " ");
        Form login = (Form) Emulator.current();
        assertEquals("login", login.getTitle());
        assertEquals("Please enter complete login information", ((StringItem) login.get(2)).getText());

        ((javax.microedition.lcdui.TextField) login.get(1)).setString("wrong");
        Emulator.fire("Login");
        // A wrong password first brings a screen or alert with empty text, then the same login
        // form object returns.
        Emulator.waitFor("");
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return Emulator.current() == Emulator.midlet().getLoginForm();
            }
        }, "the login form again");
        assertSame(login, Emulator.current());
    }
}
