package unnamed;

/**
 * An activation of a ButtonItem. A listener consumes it to keep it from the form's command
 * dispatch. The menu item, source and pointer position (-1 for a key) are accepted but not
 * stored.
 */
public class ActionEvent {

    private boolean consumed = false;

    public ActionEvent(MenuItem menuItem, Object source, int x, int y) {
    }

    public ActionEvent(Object source, int x, int y) {
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
