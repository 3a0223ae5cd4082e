package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 contact list (not served for MicroEmulator): a PIM list of Contacts.
 */
public interface ContactList extends PIMList {
}
