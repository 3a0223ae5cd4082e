package unnamed;

/**
 * Stand-in for the UI toolkit's labelled item, the base of ButtonItem: its text, icon, style,
 * focus, visibility and the form it belongs to.
 */
public class LabelItem implements Animated {

    private String text;
    private Picture icon;
    private String styleId;
    private boolean focusable = false;
    private boolean visible = true;
    private boolean sizeDirty = true;
    private boolean dirty = false;
    private boolean dragActivated = false;
    private final ItemStyle style = new ItemStyle();
    private final ItemStyle selectedStyle = new ItemStyle();
    UiForm form;

    public LabelItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        setSizeDirty(true);
        refresh();
    }

    public Picture getIcon() {
        return icon;
    }

    public void setIcon(Picture icon) {
        this.icon = icon;
        setSizeDirty(true);
        checkAnimation();
        refresh();
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return true;
    }

    void setSizeDirty(boolean sizeDirty) {
        this.sizeDirty = sizeDirty;
    }

    /**
     * Registers the item with its form when its icon animates.
     */
    void checkAnimation() {
        if (icon != null && icon.isAnimated() && form != null) {
            form.registerAnimated(this);
        }
    }

    /**
     * Asks for a repaint.
     */
    public void refresh() {
        dirty = true;
    }

    void focusGained() {
    }

    void focusLost() {
    }

    public UiForm getForm() {
        return form;
    }

    protected void onClick() {
    }

    /**
     * Takes focus from whichever item had it, if this item can hold focus.
     */
    public void requestFocus() {
        if (focusable && visible) {
            UiDisplay.getInstance().setFocus(this);
        }
    }

    void setDragActivated(boolean dragActivated) {
        this.dragActivated = dragActivated;
    }

    void resetPointer() {
        dragActivated = false;
    }

    public void stateChanged(int it, int id) {
        refresh();
    }

    public void setTransparency(int transparency) {
        style.setTransparency(transparency);
    }

    public ItemStyle getStyle() {
        return style;
    }

    public ItemStyle getSelectedStyle() {
        return selectedStyle;
    }

    public boolean animate() {
        return icon != null && icon.isAnimated() && icon.animate();
    }
}
