/*
 * Logs in, then answers the logout question both ways. No brings back the very same main menu
 * object, and Yes ends the MIDlet, which is polled for until running turns false.
 */
package sync;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Logout asks to confirm; No returns to the main menu, Yes exits the MIDlet.
 */
public class LogoutTest {

    @Test
    public void noReturnsToMenuYesExits() throws Exception {
        Emulator.startWithServer();
        List menu = Emulator.loginToMainMenu("player1", "player123");
        Emulator.fire("Logout");
        Emulator.waitFor("Are you sure you want to log out?");
        Emulator.fire("No");
        assertSame(menu, Emulator.waitFor("Main Menu"));

        Emulator.fire("Logout");
        Emulator.waitFor("Are you sure you want to log out?");
        Emulator.fire("Yes");
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return !Emulator.running();
            }
        }, "the MIDlet to exit");
    }
}
