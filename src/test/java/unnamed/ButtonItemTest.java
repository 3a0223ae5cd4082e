/*
 * A `ButtonItem` wraps a `MenuItem`, and the item's action and then the form's command handler run
 * only when the button is released while it is still focused. `calls` records each handler in the
 * order it runs. `Item` logs its label and can consume the event, and `setUp` gives a new form
 * whose handler logs "form". `button` appends each button to that form, which is how the dispatch
 * reaches the handler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * A ButtonItem built for a MenuItem runs the item's action, then the form's command
 * dispatch unless the action consumed the event.
 */
public class ButtonItemTest {

    /**
     * Holds the handler log, so tests can assert both how many handlers ran and in what order.
     */
    private final Vector calls = new Vector();
    private final Picture icon = new Picture(1);
    private UiForm form;

    private class Item extends MenuItem {
        private final boolean consume;

        Item(String label, boolean consume) {
            super(label, icon);
            this.consume = consume;
        }

        /**
         * Consuming the event here is what keeps the form handler from running.
         */
        public void actionPerformed(ActionEvent ae) {
            calls.addElement("item " + getLabel());
            if (consume) {
                ae.consume();
            }
        }
    }

    @Before
    public void setUp() {
        form = new UiForm();
        form.setCommandHandler(new ActionHandler() {
            public void actionPerformed(ActionEvent ae) {
                calls.addElement("form");
            }
        });
    }

    private ButtonItem button(String label, boolean consume) {
        ButtonItem button = new ButtonItem(new Item(label, consume));
        form.append(button);
        return button;
    }

    @Test
    public void fireKeyRunsItemThenForm() {
        ButtonItem ok = button("OK", false);
        // Key -2 is not a trigger, so nothing runs.
        ok.keyPressed(-2);
        ok.keyReleased(-2);
        assertEquals(0, calls.size());

        ok.keyPressed(-5);
        // While pressed, the button shows the item's icon, the same instance.
        assertSame(icon, ok.getIconForState());
        // The item runs first and the form second, each once.
        ok.keyReleased(-5);
        assertEquals("item OK", calls.elementAt(0));
        assertEquals("form", calls.elementAt(1));
        assertEquals(2, calls.size());
    }

    @Test
    public void consumedEventNeverReachesForm() {
        ButtonItem ok = button("OK", true);
        // The pointer path behaves like the key path. Because the item consumes the event, only
        // the item's entry is logged.
        ok.pointerPressed(3, 3);
        ok.pointerReleased(3, 3);
        assertEquals(1, calls.size());
        assertEquals("item OK", calls.elementAt(0));
    }

    @Test
    public void pointerReleaseAfterFocusMovedDoesNothing() {
        ButtonItem ok = button("OK", false);
        ButtonItem cancel = button("Cancel", false);
        ok.pointerPressed(3, 3);
        // Focus moves away between press and release, so the release of the first button is
        // ignored.
        cancel.requestFocus();
        ok.pointerReleased(3, 3);
        assertEquals(0, calls.size());

        cancel.pointerPressed(3, 3);
        cancel.pointerReleased(3, 3);
        assertEquals("item Cancel", calls.elementAt(0));
        assertEquals("form", calls.elementAt(1));
    }
}
