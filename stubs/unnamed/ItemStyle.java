package unnamed;

/**
 * Stand-in for the UI toolkit's item style: the border and the transparency an item is drawn
 * with.
 */
public class ItemStyle {

    private final ItemBorder border = new ItemBorder(1);
    private int transparency = 0;

    public ItemBorder getBorder() {
        return border;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }
}
