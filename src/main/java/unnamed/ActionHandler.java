package unnamed;

/**
 * Listens for the actions a ButtonItem dispatches.
 */
public interface ActionHandler {

    void actionPerformed(ActionEvent ae);
}
