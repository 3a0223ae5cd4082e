/*
 * Holds three lists of bet option strings read from a server JSON reply, plus static helpers: a
 * one-value persistent store write, two string splitters, a date formatter and a bet-line cleaner.
 * parseFrom fills a fresh model's vectors from the "Data" object. The helpers share no state
 * except recordId, which only saveRecord writes. parseLines relies on splitByChar, and formatDate
 * relies on padTwoDigits.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class BetCustomizeModel {

    /**
     * Each vector holds the String entries of the matching JSON array, in array order; parseFrom
     * is the only code here that fills them.
     */
    public Vector betMethodSelections = new Vector();
    public Vector boxFormatSelections = new Vector();
    public Vector betTypeSelections = new Vector();

    /**
     * Static, so one value is shared by every call; only saveRecord sets it, to the ID of the
     * record it overwrites.
     */
    private static int recordId = 0;

    /**
     * Writes val as the store's single value: an empty store gets a new record, otherwise the
     * first enumerated record is overwritten. Returns false if opening, encoding or writing
     * throws, and true otherwise; the store is closed either way.
     */
    public static boolean saveRecord(String name, String val) {
        //初始化recordStore = null
        RecordStore recordStore = null;
        RecordEnumeration enumeration = null;
        try {
            // 開啟或建立名稱為name的記錄表
            recordStore = RecordStore.openRecordStore(name, true);

            // 如果記錄表記錄數為0，則新增一筆記錄
            if (recordStore.getNumRecords() <= 0) {
                // 將string型別轉換為byte陣列，編碼為UTF-8
                byte[] data = val.getBytes("UTF-8");
                // 新增記錄：data陣列、起始偏移值0、data陣列長度
                recordStore.addRecord(data, 0, data.length);
            } // 如果記錄表記錄數不為0，則取得記錄ID並更新該記錄
            else {
                // 枚舉recordStore中的記錄，按照記錄在表中的預設順序
                enumeration = recordStore.enumerateRecords(null, null, true);
                // 獲取下一條記錄的ID
                recordId = enumeration.nextRecordId();

                // 將string型別轉換為byte陣列，編碼為UTF-8
                byte[] data = val.getBytes("UTF-8");
                // 更新記錄：recordId、data陣列、起始偏移值0、data陣列長度
                recordStore.setRecord(recordId, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // 釋放枚舉並關閉記錄表，成功或失敗都一樣
            if (enumeration != null) {
                enumeration.destroy();
            }
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Splits strIn at every occurrence of str, growing the result array by one slot per piece.
     * Example: "a--b--" with "--" gives ["a","b",""], and input with no separator gives one
     * element holding the whole string.
     */
    public static String[] splitByString(String strIn, String str) {

        String[] retVals = null;
        String[] swap = null;
        String strTemp = strIn;

        int ix = 0;
        int p = 0;
        int L = str.length();
        boolean bEndWithStr = strTemp.endsWith(str);

        while ((ix = strTemp.indexOf(str)) >= 0) {
            if (p > 0) {
                swap = retVals;
            }
            p++;
            retVals = new String[p];
            if (p > 1) {
                for (int i = 0; i < swap.length; i++) {
                    retVals[i] = swap[i];
                }
            }
            retVals[p - 1] = strTemp.substring(0, ix);
            strTemp = strTemp.substring(ix + L);
        }
        // The length test holds for any string, so this branch always runs and appends the
        // remainder, even when it is empty.
        if ((strTemp.length() >= 0) || (bEndWithStr)) {
            if (p > 0) {
                swap = retVals;
            }
            p++;
            retVals = new String[p];
            if (p > 1) {
                for (int i = 0; i < swap.length; i++) {
                    retVals[i] = swap[i];

                }
            }
            retVals[p - 1] = strTemp;
        }
        return retVals;
    }

    /**
     * Returns the date part only, as year-month-day joined by hyphens, in the default time zone.
     * Calendar.MONTH counts from zero, so a raw value of 2 becomes "03".
     */
    public static String formatDate(Date dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Months are 0-based
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        String yearStr = padTwoDigits(year);
        String monthStr = padTwoDigits(month);
        String dayStr = padTwoDigits(day);
        String hourStr = padTwoDigits(hour);
        String minuteStr = padTwoDigits(minute);
        String secondStr = padTwoDigits(second);

        return yearStr + "-"  + monthStr + "-" + dayStr;
    }

    /**
     * Adds one leading zero below 10, so 7 gives "07", while 12 or a four-digit year come back
     * unchanged.
     */
    public static String padTwoDigits(int num) {
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    /**
     * Splits on newlines, then cleans the first two lines: a first line starting with D or a
     * second starting with # is cut to the digits after that marker, and all other lines pass
     * through. Example: "D1-2 3\n#4a5\nX" gives ["123","45","X"].
     */
    public static String[] parseLines(String betLines) {
        String blLines[] = splitByChar(betLines, '\n');
        String[] retLines = new String[blLines.length];
        for (int i = 0; i < blLines.length; i++) {
            if (i == 0 && blLines[i].startsWith("D")) {
                retLines[i] = extractDigits(blLines[i].substring(1));
            } else if (i == 1 && blLines[i].startsWith("#")) {
                retLines[i] = extractDigits(blLines[i].substring(1));
            } else {
                retLines[i] = blLines[i];
            }
        }

        return retLines;
    }

    /**
     * Keeps the characters 0-9 in order and drops all others; input with no digits yields an empty
     * string.
     */
    private static String extractDigits(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps every empty piece, including a trailing one: "a,,b," with ',' gives ["a","","b",""],
     * and an empty input gives a single empty string.
     */
    public static String[] splitByChar(String input, char delimiter) {
        Vector vect = new Vector();
        int start = 0;
        int end;

        while ((end = input.indexOf(delimiter, start)) != -1) {
            vect.addElement(input.substring(start, end));
            start = end + 1;
        }

        if (start <= input.length()) {
            vect.addElement(input.substring(start));
        }

        String[] result = new String[vect.size()];
        for (int i = 0; i < vect.size(); i++) {
            result[i] = (String) vect.elementAt(i);
        }

        return result;
    }

    /**
     * Parses JSON body { "Data": { ... }, ... } into a BetCustomizeModel instance.
     */
    public static BetCustomizeModel parseFrom(JSONObject root) {
        // A parse failure is logged, and the partly filled model is returned: arrays read before
        // the failure keep their entries and the rest stay empty. A root without "Data" yields an
        // empty model.
        BetCustomizeModel result = new BetCustomizeModel();
        try {
            if (root.has("Data")) {
                JSONObject data = root.getJSONObject("Data");

                JSONArray arr;

                // The arrays are read in this fixed order, so a missing BetMethodSelections leaves
                // all three vectors empty.
                arr = data.getJSONArray("BetMethodSelections");
                for (int i = 0; i < arr.length(); i++) {
                    result.betMethodSelections.addElement(arr.getString(i));
                }

                arr = data.getJSONArray("BoxFormatSelections");
                for (int i = 0; i < arr.length(); i++) {
                    result.boxFormatSelections.addElement(arr.getString(i));
                }

                arr = data.getJSONArray("BetTypeSelections");
                for (int i = 0; i < arr.length(); i++) {
                    result.betTypeSelections.addElement(arr.getString(i));
                }

            }
        } catch (Exception ex) {
            System.out.println("BetCustomizeModel parsing error: " + ex.getMessage());
        }
        return result;
    }

}
