/*
 * An immutable choice entry with a value, a label and a selected flag; the constructor stores only
 * these three and ignores seq and code.
 */
package unnamed;

public final class Selection {
    private String value; 
    private String label;
    private boolean selected;

    public Selection(int seq, String code, String value, String label, boolean selected) {
        this.value = value;
        this.label = label;
        this.selected = selected;
    }

    // Getters
    public final String getValue() { return value; }
    public final String getLabel() { return label; }
    public final boolean isSelected() { return selected; }

}
