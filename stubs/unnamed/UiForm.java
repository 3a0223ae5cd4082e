package unnamed;

import java.util.Vector;

/**
 * Stand-in for the UI toolkit's form: holds its items, the animated ones among them, and hands a
 * menu item's command to its command handler.
 */
public class UiForm {

    private final Vector items = new Vector();
    private final Vector animated = new Vector();
    private ActionHandler commandHandler;

    public void append(LabelItem item) {
        items.addElement(item);
        item.form = this;
        item.checkAnimation();
    }

    public void setCommandHandler(ActionHandler handler) {
        commandHandler = handler;
    }

    public void registerAnimated(Animated item) {
        if (!animated.contains(item)) {
            animated.addElement(item);
        }
    }

    public void dispatchCommand(MenuItem item, ActionEvent ae) {
        if (commandHandler != null) {
            commandHandler.actionPerformed(ae);
        }
    }
}
