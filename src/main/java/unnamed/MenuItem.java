package unnamed;

/**
 * A labelled menu item with an optional picture and a numeric type.
 */
public class MenuItem implements ActionHandler {

    private String label;
    private Picture action;
    private int type;

    private boolean visible = true;
    private boolean enabled = true;

    public MenuItem(String label) {
        this.label = label;
    }

    public MenuItem(String label, Picture action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Creates a menu-item with the given numeric type.
     */
    public MenuItem(String label, int type) {
        this.label = label;
        // The other constructors leave type at 0.
        this.type = type;
    }

    /**
     * Returns the type of the menu-item.
     */
    public final int getType() {
        return type;
    }

    /**
     * Returns the label for the menu-item. This is the text that is
     * shown on the menu. 
     */
    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Picture getAction() {
        return action;
    }

    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof MenuItem))
            return false;
        // When the other label is null, this label must be null too. Pictures compare by identity,
        // and classes must match exactly, so a subclass never equals a base item.
        boolean objSet = ((MenuItem) o).label == null;

        return (objSet ? ((o != null) &&
                o.getClass() == getClass() &&
                (label == null) &&
                (((MenuItem) o).action == action) &&
                (((MenuItem) o).type == type)) :
                ((o != null) &&
                        o.getClass() == getClass() &&
                        ((MenuItem) o).label.equals(label) &&
                        (((MenuItem) o).action == action) &&
                        (((MenuItem) o).type == type)));
    }

    public int hashCode() {
        // Uses only class and type, which equal items share. Items differing only in label or
        // picture collide.
        return getClass().hashCode() + type;
    }

    /**
     * Does nothing, so dispatch to a plain MenuItem has no effect unless a subclass overrides
     * this.
     */
    public void actionPerformed(ActionEvent ae) {
    }

    final void disable(boolean flag) {
        enabled = !flag;
    }

    final boolean isEnabled() {
        return enabled;
    }

    public final boolean isVisible() {
        return visible;
    }
}
