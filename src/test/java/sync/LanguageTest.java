/*
 * Starts the MIDlet twice to try both languages. The list shows 中文 above English, and each choice
 * opens a login form labelled in that language. Exit ends the MIDlet.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The language list, titled with MIDlet-Version, leads to the login form in the chosen
 * language; Exit leaves the MIDlet.
 */
public class LanguageTest {

    @Test
    public void languageListLeadsToLoginFormInThatLanguageAndExitExits() throws Exception {
        Emulator.start();
        List languages = (List) Emulator.waitFor("1.0.0");
        assertEquals("中文", languages.getString(0));
        assertEquals("English", languages.getString(1));

        Emulator.select("中文");
        Form login = (Form) Emulator.waitFor("登入");
        assertEquals("用户", ((TextField) login.get(0)).getLabel());

        // A fresh start is needed to reach the language list again.
        Emulator.start();
        Emulator.waitFor("1.0.0");
        Emulator.select("English");
        login = (Form) Emulator.waitFor("login");
        assertEquals("password:", ((TextField) login.get(1)).getLabel());

        Emulator.fire("Exit");
        // The exit may come after fire returns, so running is polled until it turns false.
        Emulator.waitUntil(new Emulator.Check() {
            public boolean ok() {
                return !Emulator.running();
            }
        }, "the MIDlet to exit");
        assertFalse(Emulator.running());
    }
}
