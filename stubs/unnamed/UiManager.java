package unnamed;

/**
 * Stand-in for the UI toolkit's manager: hands out the one renderer.
 */
public class UiManager {

    private static final UiManager instance = new UiManager();
    private final UiRenderer renderer = new UiRenderer();

    public static UiManager getInstance() {
        return instance;
    }

    public UiRenderer getRenderer() {
        return renderer;
    }
}
