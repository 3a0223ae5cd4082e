package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the phone book (JSR-75 PIM, not served for MicroEmulator). The contact list is read
 * from the file named by the system property pim.contacts (default stubs/contacts.txt): one
 * contact a line, "given name,number[,number...]"; blank lines and lines starting with # are
 * skipped. A missing file gives an empty list.
 */
public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int listType, int mode) throws PIMException {
        // The mode is ignored here, so any value opens the list; JSR-75 rejects an invalid mode
        // with IllegalArgumentException.
        if (listType != CONTACT_LIST) {
            throw new PIMException("Only the contact list is available");
        }
        final Vector contacts = new Vector();
        String path = System.getProperty("pim.contacts", "stubs/contacts.txt");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#")) {
                        contacts.addElement(parseContact(line));
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no contacts file: an empty phone book
        }
        return new ContactList() {
            public Enumeration items() {
                return contacts.elements();
            }

            // Closing does nothing in this stub and items() still works afterwards, unlike JSR-75,
            // where a closed list throws PIMException.
            public void close() {
            }
        };
    }

    private static Contact parseContact(String line) {
        final Vector fields = new Vector();
        int start = 0;
        int comma;
        while ((comma = line.indexOf(',', start)) != -1) {
            fields.addElement(line.substring(start, comma).trim());
            start = comma + 1;
        }
        fields.addElement(line.substring(start).trim());
        return new Contact() {
            public int countValues(int field) {
                if (field == NAME) {
                    return 1;
                }
                return field == TEL ? fields.size() - 1 : 0;
            }

            public String getString(int field, int index) {
                // A field other than TEL gives IndexOutOfBoundsException here, where JSR-75 throws
                // IllegalArgumentException for an invalid field.
                if (field != TEL || index < 0 || index >= fields.size() - 1) {
                    throw new IndexOutOfBoundsException("No value " + index + " for field " + field);
                }
                return (String) fields.elementAt(index + 1);
            }

            public String[] getStringArray(int field, int index) {
                if (field != NAME || index != 0) {
                    throw new IndexOutOfBoundsException("No value " + index + " for field " + field);
                }
                String[] name = new String[NAME_GIVEN + 1];
                name[NAME_GIVEN] = (String) fields.elementAt(0);
                return name;
            }
        };
    }
}
