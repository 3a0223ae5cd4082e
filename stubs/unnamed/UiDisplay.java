package unnamed;

/**
 * Stand-in for the UI toolkit's display: keeps the focused item, maps key codes to MIDP game
 * actions and plays press feedback.
 */
public class UiDisplay {

    private static final UiDisplay instance = new UiDisplay();
    private LabelItem focused;
    private final boolean feedbackEnabled = false;

    public static UiDisplay getInstance() {
        return instance;
    }

    /**
     * Moves focus to item: the item that had it loses it first.
     */
    void setFocus(LabelItem item) {
        if (focused == item) {
            return;
        }
        LabelItem previous = focused;
        focused = item;
        if (previous != null) {
            previous.focusLost();
        }
        if (item != null) {
            item.focusGained();
        }
    }

    public boolean showsFocus(LabelItem item) {
        return item != null && focused == item;
    }

    /**
     * The MIDP game action of a key: the handset's arrow and select keys or keypad 2, 4, 5, 6, 8;
     * 0 for any other key.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: case '2': return 1;  // UP
            case -2: case '8': return 6;  // DOWN
            case -3: case '4': return 2;  // LEFT
            case -4: case '6': return 5;  // RIGHT
            case -5: case '5': return 8;  // FIRE
            default: return 0;
        }
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    /**
     * This host has no vibration or sound for a press; feedback stays off.
     */
    public void playFeedback(String name) {
    }
}
