package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BluetoothPrinter;
import unnamed.FontSizeForm;
import unnamed.LocalStorage;
import unnamed.SmsCanvas;

/**
 * Pick the printer on the emulated Bluetooth stack, pick the font size (kept
 * across languages), and print a receipt, the account statistics and a report to the printer
 * stand-in; with the printer off, the print fails with the app's alert.
 */
public class PrintTest {

    static File printed;

    @BeforeClass
    public static void startPrinter() throws Exception {
        printed = File.createTempFile("printer", ".bin");
        Emulator.startBluetooth(printed);
    }

    static String printedText() throws Exception {
        return new String(Files.readAllBytes(printed.toPath()), "ISO-8859-1");
    }

    static String waitForPrint(final int from) throws Exception {
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() throws Exception {
                return printedText().length() > from && printedText().endsWith("\f\f\r");
            }
        }, "the printer to receive a print");
        return printedText().substring(from);
    }

    static String colons(String address) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < address.length(); i += 2) {
            text.append(i > 0 ? ":" : "").append(address.substring(i, i + 2));
        }
        return text.toString();
    }

    static Form others(String item) throws Exception {
        Emulator.select("Others");
        Emulator.select(item);
        return (Form) Emulator.waitForClass(Form.class);
    }

    @Test
    public void pickPrinterAndFontThenPrint() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        final Form picker = others("Printer Setting");
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return ((ChoiceGroup) picker.get(0)).size() > 0;
            }
        }, "the printer to be found");
        assertTrue(((ChoiceGroup) picker.get(0)).getString(0).startsWith("EmuDevice"));
        Emulator.fire("Save");
        Emulator.waitFor("Others");
        Thread.sleep(2500);
        assertTrue(((ChoiceGroup) picker.get(0)).getString(0).endsWith(" (" + colons(LocalStorage.loadPrinter()) + ")"));
        Emulator.select("Printing Font Size");
        Form font = (Form) Emulator.waitFor("Printing Font Size");
        ChoiceGroup sizes = (ChoiceGroup) font.get(0);
        assertEquals("Normal", sizes.getString(sizes.getSelectedIndex()));
        sizes.setSelectedIndex(2, true);
        Emulator.fire("Submit");
        Emulator.waitFor("Font size saved: Large");
        Emulator.dismiss();
        Emulator.fire("Back");
        Emulator.select("Printing Font Size");
        sizes = (ChoiceGroup) ((Form) Emulator.waitFor("Printing Font Size")).get(0);
        assertEquals("Large", sizes.getString(sizes.getSelectedIndex()));
        Emulator.start();
        Emulator.select("中文");
        sizes = (ChoiceGroup) new FontSizeForm(Display.getDisplay(Emulator.midlet()), null).get(0);
        assertEquals("大", sizes.getString(sizes.getSelectedIndex()));

        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Account Statistics");
        Emulator.waitFor("Account Statistics");
        Emulator.fire("Print");
        assertEquals("\u001b!0Account\nplayer1\n(Player One)\nBalance\n1000.00\nCredit\nlimit\n2000.00\nOutstanding\n0.00\n"
                + "Downlines 0\n\f\f\r", waitForPrint(0));

        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        LocalStorage.saveFontSize("Small");
        Emulator.select("Bet (MYR)");
        Emulator.fire("Option");
        Emulator.select("(ON) Auto Print");
        Emulator.waitFor("Auto Print Enabled");
        Emulator.dismiss();
        Emulator.select("Back");
        int before = printedText().length();
        SmsCanvas receipt = VoidTest.placeBet("", "1", "1234#1");
        assertEquals("\u001b!\u0000" + receipt.getMessage() + "\n\f\f\r", waitForPrint(before));
        before = printedText().length();
        Emulator.fire("Print");
        assertEquals("\u001b!\u0000" + receipt.getMessage() + "\n\f\f\r", waitForPrint(before));

        Emulator.printer.destroy();
        Emulator.printer.waitFor();
        Emulator.fire("Print");
        Emulator.waitFor("Cannot connect to the printer");
    }

    @Test
    public void printerWrapsAndSetsModePerFontSize() throws Exception {
        Emulator.start();
        String text = "0123456789 abcdefghij klmnopqrstuvwxyz0123456789";
        String[] sizes = {"Small", "Normal", "Large"};
        String[] expected = {
            "\u001b!\u00000123456789 abcdefghij\nklmnopqrstuvwxyz0123456789\n",
            "\u001b!\u00100123456789\nabcdefghij\nklmnopqrstuvwxyz\n0123456789\n",
            "\u001b!00123456789\nabcdefghij\nklmnopqrstuv\nwxyz01234567\n89\n"};
        for (int i = 0; i < sizes.length; i++) {
            LocalStorage.saveFontSize(sizes[i]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BluetoothPrinter.outputStream = new DataOutputStream(out);
            assertTrue(BluetoothPrinter.print(text));
            assertEquals(expected[i] + "\f\f", new String(out.toByteArray(), "ISO-8859-1"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BluetoothPrinter.outputStream = new DataOutputStream(out);
        assertTrue(BluetoothPrinter.print("中文"));
        assertEquals("\u001b!0" + new String("中文".getBytes("GB2312"), "ISO-8859-1") + "\n\f\f",
                new String(out.toByteArray(), "ISO-8859-1"));
    }
}
