package unnamed;

/**
 * Stand-in for the UI toolkit's size: a width and height in pixels.
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
