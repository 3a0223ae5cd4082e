package sync;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import betserver.BetServer;

/**
 * Starts MainMIDlet in MicroEmulator, headless and in this JVM, with the descriptor in
 * src/main/jad, and drives it the way a user does: reads the current screen, picks list rows,
 * fires commands and presses keys.
 */
public final class Emulator {

    static final long TIMEOUT = 10000;

    private Emulator() {
    }

    public static MainMIDlet start() throws Exception {
        return start("src/main/jad/MainMIDlet.jad");
    }

    public static MainMIDlet start(String jad) throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "sync.MainMIDlet", "--propertiesjad", jad});
        waitUntil(new Check() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet && current() != null;
            }
        }, "the MIDlet to show its first screen");
        return (MainMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Starts the betting-server stand-in on a free loopback port, then the MIDlet with a copy of
     * the descriptor whose Server-Url points at it.
     */
    public static MainMIDlet startWithServer() throws Exception {
        if (server == null) {
            server = BetServer.start(0, "stubs/betserver.json");
        }
        String jad = new String(Files.readAllBytes(new File("src/main/jad/MainMIDlet.jad").toPath()), "UTF-8");
        File copy = File.createTempFile("MainMIDlet", ".jad");
        copy.deleteOnExit();
        Files.write(copy.toPath(), jad.replaceAll("Server-Url: .*",
                "Server-Url: http://127.0.0.1:" + server.getPort() + "/").getBytes("UTF-8"));
        return start(copy.getPath());
    }

    static BetServer server;

    /** From the language list: English, the login form filled in, Login. */
    public static void login(String user, String password) throws Exception {
        waitFor("1.0.0");
        select("English");
        Form login = (Form) waitFor("login");
        ((TextField) login.get(0)).setString(user);
        ((TextField) login.get(1)).setString(password);
        fire("Login");
    }

    /** Logs in, then OK on the announcement, up to the main menu. */
    public static List loginToMainMenu(String user, String password) throws Exception {
        login(user, password);
        waitFor("Message");
        fire("Ok");
        return (List) waitFor("Main Menu");
    }

    public static MainMIDlet midlet() {
        return (MainMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    public static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits for a screen whose title is title, or an alert whose text is title. */
    public static Displayable waitFor(final String title) throws Exception {
        waitUntil(new Check() {
            public boolean ok() {
                return title.equals(textOf(current()));
            }
        }, "screen '" + title + "', showing '" + textOf(current()) + "'");
        return current();
    }

    static String textOf(Displayable d) {
        if (d instanceof Alert) {
            return ((Alert) d).getString();
        }
        return d == null ? null : d.getTitle();
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitUntil(Check check, String what) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Fires the command labelled label on the current screen. */
    public static void fire(String label) throws Exception {
        Displayable d = current();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on " + textOf(d));
    }

    /** Picks row index of the current list, as the select key does. */
    public static void select(int index) throws Exception {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** Picks the row of the current list whose text is text. */
    public static void select(String text) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(text)) {
                select(i);
                return;
            }
        }
        throw new AssertionError("no row '" + text + "' in " + list.getTitle());
    }

    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }
}
