/*
 * Holds one changeable text string; getText returns what the constructor or the latest setEntry
 * stored.
 */
package unnamed;

public final class Heading {

    private String text;

    public Heading(String initialText) {
        this.text = initialText;
    }

    public final String getText() {
        return text;
    }

    public final void setEntry(String newText) {
        this.text = newText;
    }
}
