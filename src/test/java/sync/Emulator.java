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

    static final long TIMEOUT = 30000;

    private Emulator() {
    }

    public static MainMIDlet start() throws Exception {
        return start("src/main/jad/MainMIDlet.jad");
    }

    /**
     * Record stores are files under a home of this JVM's own, so they outlast a restart of the
     * MIDlet, as on a phone, and start empty in each test class.
     */
    static {
        try {
            System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static MainMIDlet start(String jad) throws Exception {
        final Object previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "sync.MainMIDlet", "--propertiesjad", jad});
        waitUntil(new Check() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet && MIDletBridge.getCurrentMIDlet() != previous
                        && current() != null;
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

    /** The printer stand-in's process, once startBluetooth has run; destroy it to switch it off. */
    static Process printer;

    /**
     * Starts BlueCove's emulated Bluetooth stack on a free port and the receipt-printer stand-in
     * on it, writing to out; this JVM joins the stack as the phone. Both end with this JVM.
     */
    public static void startBluetooth(File out) throws Exception {
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        String port = String.valueOf(free.getLocalPort());
        free.close();
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
        System.setProperty("bluecove.emu.rmiRegistryPort", port);
        String cp = "target/classes" + File.pathSeparator
                + new String(Files.readAllBytes(new File("target/classpath.txt").toPath()), "UTF-8").trim();
        final Process stack = new ProcessBuilder("java", "-cp", cp, "com.intel.bluetooth.rmi.Server", "--port", port)
                .redirectErrorStream(true).start();
        Thread.sleep(1500);
        printer = new ProcessBuilder("java", "-cp", cp, "-Dbluecove.stack=emulator",
                "-Dbluecove.emu.rmiRegistryHost=localhost", "-Dbluecove.emu.rmiRegistryPort=" + port,
                "printer.ReceiptPrinter", out.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                printer.destroy();
                stack.destroy();
            }
        });
        java.io.BufferedReader lines = new java.io.BufferedReader(new java.io.InputStreamReader(printer.getInputStream()));
        String line;
        while ((line = lines.readLine()) != null && line.indexOf(" ready") == -1) {
            System.out.println("printer: " + line);
        }
    }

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

    /** Fires the command labelled label, once a screen that has it shows. */
    public static void fire(final String label) throws Exception {
        final Displayable[] shown = new Displayable[1];
        final Command[] command = new Command[1];
        waitUntil(new Check() {
            public boolean ok() throws Exception {
                shown[0] = current();
                command[0] = commandOf(shown[0], label);
                return command[0] != null;
            }
        }, "a screen with command '" + label + "', showing '" + textOf(current()) + "'");
        onEventThread(command[0], shown[0]);
    }

    /**
     * Hands the command to the screen on the emulator's event thread, as a key press does, then
     * gives a screen change it makes a moment to show.
     */
    static void onEventThread(final Command c, final Displayable d) throws Exception {
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                display().commandAction(c, d);
            }
        });
        settle();
        long end = System.currentTimeMillis() + 500;
        while (running() && current() == d && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    static Command commandOf(Displayable d, String label) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = d == null ? new Vector() : (Vector) getCommands.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                return (Command) commands.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Dismisses the alert shown, as its Done key does; one with a timeout is left to time out,
     * as its timer would bring its next screen back anyway.
     */
    public static void dismiss() throws Exception {
        final Displayable d = current();
        if (d instanceof Alert && ((Alert) d).getTimeout() != Alert.FOREVER) {
            long end = System.currentTimeMillis() + ((Alert) d).getTimeout() + 1000;
            while (current() == d && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        if (current() == d && d instanceof Alert) {
            onEventThread(Alert.DISMISS_COMMAND, d);
        }
        waitUntil(new Check() {
            public boolean ok() {
                return current() != d;
            }
        }, "the alert to close");
    }

    /** Dismisses alerts until a screen that is not one shows. */
    public static void dismissAlerts() throws Exception {
        while (current() instanceof Alert) {
            dismiss();
        }
    }

    /** Picks row index of the current list, as the select key does. */
    public static void select(int index) throws Exception {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        onEventThread(List.SELECT_COMMAND, list);
    }

    /** Picks the row of the current list whose text is text. */
    public static void select(final String text) throws Exception {
        waitUntil(new Check() {
            public boolean ok() {
                return rowOf(current(), text) != -1;
            }
        }, "a list with row '" + text + "', showing '" + textOf(current()) + "'");
        select(rowOf(current(), text));
    }

    static int rowOf(Displayable d, String text) {
        for (int i = 0; d instanceof List && i < ((List) d).size(); i++) {
            if (((List) d).getString(i).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for a screen of the given class. */
    public static Displayable waitForClass(final Class type) throws Exception {
        waitUntil(new Check() {
            public boolean ok() {
                return type.isInstance(current());
            }
        }, type.getName() + ", showing '" + textOf(current()) + "'");
        return current();
    }

    /** Waits for a screen of the same class and title as old, other than old. */
    public static Displayable waitForNew(final Displayable old) throws Exception {
        final String title = old.getTitle();
        waitUntil(new Check() {
            public boolean ok() {
                Displayable d = current();
                return old.getClass().isInstance(d) && d != old && (title == null ? d.getTitle() == null : title.equals(d.getTitle()));
            }
        }, "a new " + old.getClass().getName() + ", showing '" + textOf(current()) + "'");
        return current();
    }

    /** Types each text into a row of the bet entry screen, moving down a row after each. */
    public static void type(String... rows) throws Exception {
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < rows[r].length(); i++) {
                key(rows[r].charAt(i));
            }
            key(-2);
        }
    }

    /** Presses and releases a key, and waits until the screen has handled both. */
    public static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    /**
     * Waits until the emulator's event queue has handled what was put on it so far; a MIDlet that
     * has exited has no queue left to wait for.
     */
    static void settle() throws Exception {
        final java.util.concurrent.CountDownLatch handled = new java.util.concurrent.CountDownLatch(1);
        if (!running()) {
            return;
        }
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        handled.await(2, java.util.concurrent.TimeUnit.SECONDS);
    }
}
