/*
 * Reads and writes one slot of a BetEntryCanvas's entries array by a fixed index, with no bounds
 * check of its own.
 */
package unnamed;

public final class EntryRow {
    private BetEntryCanvas cb;
    private int index;

    public EntryRow(BetEntryCanvas cb, int index) {
        this.cb = cb;
        this.index = index;
    }

    public final void setEntry(String text) {
        cb.entries[index] = text;
    }

    public final String getEntry() {
        return cb.entries[index];
    }
}
