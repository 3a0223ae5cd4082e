package unnamed;

import java.util.Vector;

/**
 * Hands an ActionEvent to each registered ActionHandler in the order they were added.
 */
public class ActionDispatcher {

    private final Vector listeners = new Vector();

    public void addListener(ActionHandler listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(ActionHandler listener) {
        listeners.removeElement(listener);
    }

    public void dispatch(ActionEvent ae) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionHandler) listeners.elementAt(i)).actionPerformed(ae);
        }
    }
}
