package unnamed;

/**
 * Stand-in for the UI toolkit's item border: its line width in pixels.
 */
public class ItemBorder {

    public final int width;

    public ItemBorder(int width) {
        this.width = width;
    }
}
