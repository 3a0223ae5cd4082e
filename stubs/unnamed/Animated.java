package unnamed;

/**
 * Stand-in for the UI toolkit's animation hook: an element that a form steps each frame.
 */
public interface Animated {

    /**
     * Steps one frame; true when something changed and needs painting.
     */
    boolean animate();
}
