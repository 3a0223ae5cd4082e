/*
 * Types bet rows into the entry screen and works its Option menu: Save, Reset and Load, then
 * Insert Line and Delete Line around the cursor, then Bet. A restart of the MIDlet then shows that
 * the saved rows load again and that Auto Print toggles.
 */
package sync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BetEntryCanvas;

/**
 * The bet entry options change the rows as named; saved lines load again after a restart.
 */
public class BetOptionsTest {

    static BetEntryCanvas option(String name) throws Exception {
        Emulator.fire("Option");
        Emulator.select(name);
        return (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
    }

    /**
     * Joins the first count row texts, each followed by a bar, so six empty rows read "||||||".
     */
    static String rows(BetEntryCanvas entry, int count) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < count; i++) {
            text.append(entry.rows[i].getEntry()).append("|");
        }
        return text.toString();
    }

    @Test
    public void optionsChangeRowsAndSavedLinesSurviveRestart() throws Exception {
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Bet (MYR)");
        BetEntryCanvas entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        Emulator.key(-1);
        Emulator.type("1", "12", "1111#1", "2222#2", "3333#3");
        option("Save");
        option("Reset");
        assertEquals("||||||", rows(entry, 6));
        option("Load");
        assertEquals("1|12|1111#1|2222#2|3333#3||", rows(entry, 6));

        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-2);
        option("Insert Line");
        // Insert Line opened an empty row at index 4, which pushed 3333#3 down a row.
        assertEquals("1|12|1111#1|2222#2||3333#3|", rows(entry, 6));
        Emulator.type("4444#4");
        Emulator.key(-1);
        Emulator.key(-1);
        option("Delete Line");
        // Delete Line removed 2222#2 at index 3, the row reached by the two key -1 presses after
        // typing.
        assertEquals("1|12|1111#1|4444#4|3333#3||", rows(entry, 6));
        option("Insert Line");
        Emulator.key('5');
        Emulator.key('#');
        Emulator.key('5');
        // Keys typed after Insert Line go into the new row, so 5#5 sits at index 4.
        assertEquals("1|12|1111#1|4444#4|5#5|3333#3|", rows(entry, 6));
        option("Delete Line");
        assertEquals("1|12|1111#1|4444#4|3333#3||", rows(entry, 6));
        Emulator.fire("Bet");
        String receipt = ((unnamed.SmsCanvas) Emulator.waitForClass(unnamed.SmsCanvas.class)).getMessage();
        assertEquals(true, receipt.indexOf("1) 1111#1 =2.00\n2) 4444#4 =8.00\n3) 3333#3 =6.00") != -1);

        // The record store files outlast the restart, so Load still finds the rows saved before
        // the edits.
        Emulator.startWithServer();
        Emulator.loginToMainMenu("player1", "player123");
        Emulator.select("Bet (MYR)");
        entry = (BetEntryCanvas) Emulator.waitForClass(BetEntryCanvas.class);
        entry = option("Load");
        assertEquals("1|12|1111#1|2222#2|3333#3||", rows(entry, 6));
        Emulator.fire("Option");
        Emulator.select("(ON) Auto Print");
        Emulator.waitFor("Auto Print Enabled");
        // Each Auto Print entry sets the MIDlet's isAutoPrint flag and shows an alert, which must
        // be dismissed before the list is used again.
        assertEquals(true, Emulator.midlet().isAutoPrint);
        Emulator.dismiss();
        Emulator.select("(OFF) Auto Print");
        Emulator.waitFor("Auto Print Disabled");
        assertEquals(false, Emulator.midlet().isAutoPrint);
        Emulator.dismiss();
        Emulator.select("Back");
        Emulator.waitFor("Main Menu");
    }
}
