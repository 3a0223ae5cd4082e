package javax.microedition.pim;

import java.util.Enumeration;

/**
 * Stand-in for the JSR-75 PIM list (not served for MicroEmulator): its items, and close.
 */
public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
