package unnamed;

/**
 * Stand-in for the UI toolkit's picture: an icon of one or more frames; with more than one it
 * animates by stepping through them.
 */
public class Picture {

    private final int frameCount;
    private int frame = 0;

    public Picture(int frameCount) {
        this.frameCount = frameCount;
    }

    public boolean isAnimated() {
        return frameCount > 1;
    }

    public boolean animate() {
        frame = (frame + 1) % frameCount;
        return true;
    }
}
