package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 contact (not served for MicroEmulator): a name and telephone numbers.
 */
public interface Contact {

    int NAME = 106;
    int TEL = 115;
    int NAME_GIVEN = 1;

    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);
}
