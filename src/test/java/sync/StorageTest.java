package sync;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.BetCustomizeModel;
import unnamed.LocalStorage;

/**
 * The settings LocalStorage keeps in RMS: each store holds one value, the last saved, and reads
 * its default before any save; a saved record leaves its store closed.
 */
public class StorageTest {

    @Test
    public void settingsRoundTripAndKeepTheLastSave() throws Exception {
        Emulator.start();
        Emulator.select("English");
        assertEquals("", LocalStorage.loadPassword());
        assertEquals("", LocalStorage.loadBetData());
        assertEquals("Normal", LocalStorage.loadFontSize());
        assertEquals("", LocalStorage.loadPrinter());

        LocalStorage.savePassword("first");
        LocalStorage.savePassword("second");
        LocalStorage.saveBetData("D1\n#2\n1234#1\n");
        LocalStorage.saveFontSize("Small");
        LocalStorage.saveFontSize("Large");
        LocalStorage.savePrinter("0B1000000000");

        Emulator.start();
        assertEquals("second", LocalStorage.loadPassword());
        assertEquals("D1\n#2\n1234#1\n", LocalStorage.loadBetData());
        assertEquals("Large", LocalStorage.loadFontSize());
        assertEquals("0B1000000000", LocalStorage.loadPrinter());

        BetCustomizeModel.saveRecord("UserName", "player1");
        BetCustomizeModel.saveRecord("UserName", "player2");
        RecordStore.deleteRecordStore("UserName");
    }
}
