/*
 * Keeps small settings on the device in MIDP record stores, one store per setting: user name, bet
 * data, password, font size and printer. Each save opens its store (creating it if needed), writes
 * a single value and closes it. Each load reopens the store and returns the stored text, or a
 * fallback when nothing has been saved. Record store errors are printed or ignored rather than
 * thrown. Only the printer value is also kept in memory between calls.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import sync.MainMIDlet;

public final class LocalStorage {
    /**
     * An empty string means the printer has not been loaded yet. loadPrinter reads the store while
     * this stays empty, so a saved empty name causes a store read on every load.
     */
    private static String printerCache = "";

    public static void saveUserName(String userName) {
        try {
            RecordStore rs = RecordStore.openRecordStore("UserNameStore", true);
            byte[] data = userName.getBytes("UTF-8");
            // Each of these stores holds at most one record. The first record added to a MIDP
            // store gets id 1, so overwriting id 1 replaces the value and the store never grows.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveBetData(String betDataStr) {
        try {
            RecordStore rs = RecordStore.openRecordStore("betData", true);
            byte[] data = betDataStr.getBytes("UTF-8");
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string when nothing has been saved, since opening with true creates an
     * empty store instead of failing.
     */
    public static String loadBetData() {
        try {
            RecordStore rs = RecordStore.openRecordStore("betData", true);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                rs.closeRecordStore();
                return new String(data, "UTF-8");
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static void savePassword(String password) {
        try {
            RecordStore rs = RecordStore.openRecordStore("PasswordStore", true);
            byte[] data = password.getBytes("UTF-8");
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String loadPassword() {
        try {
            RecordStore rs = RecordStore.openRecordStore("PasswordStore", true);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                rs.closeRecordStore();
                return new String(data, "UTF-8");
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static void saveFontSize(String fontSize) {
        try {
            RecordStore rs = RecordStore.openRecordStore("FontSizeStore", true);
            // Unlike the other savers, this clears every record and adds a fresh one, so the new
            // record gets a higher id each time. loadFontSize therefore takes whichever record the
            // enumeration yields first instead of assuming id 1.
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                rs.deleteRecord(id);
            }
            byte[] data = fontSize.getBytes("UTF-8");
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String loadFontSize() {
        try {
            RecordStore rs = RecordStore.openRecordStore("FontSizeStore", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] data = rs.getRecord(id);
                rs.closeRecordStore();
                return new String(data, "UTF-8");
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Default font size text for the current language
        return BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][69];
    }

    public static void savePrinter(String printer) {
        // The cache is set before the store write, so if the write fails, loadPrinter still
        // returns the new value for the rest of this run.
        printerCache = printer;
        try {
            String data = printer;
            RecordStore recordStore = RecordStore.openRecordStore("Printer", true);
            // Uses the platform default encoding here and in loadPrinter, where the other settings
            // use UTF-8, so both sides must keep using the same encoding.
            byte[] dataBytes = data.getBytes();
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, dataBytes, 0, dataBytes.length);
            } else {
                recordStore.addRecord(dataBytes, 0, dataBytes.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static String loadPrinter() {
        if (!"".equals(printerCache)) {
            return printerCache;
        }

        try {
            RecordStore recordStore = RecordStore.openRecordStore("Printer", true);
            if (recordStore.getNumRecords() > 0) {
                byte[] data = recordStore.getRecord(1);
                printerCache = new String(data);
            }
            recordStore.closeRecordStore();
        } catch (Exception e2) {
        }
        return printerCache;
    }
}
