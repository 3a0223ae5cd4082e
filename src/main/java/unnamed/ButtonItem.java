/*
 * A focusable button that tracks a three-way state (focused, pressed, idle) and picks the icon to
 * draw from it. Key and pointer input go through pressed() and then activate(), which sends an
 * ActionEvent to the registered handlers. When the button wraps a MenuItem, that item rides on the
 * event, and unconsumed events also go to the owning form's dispatchCommand.
 */
package unnamed;

/**
 * Selectable element that implements a command button on a Form.
 */
public final class ButtonItem extends LabelItem {

    private ActionDispatcher handler = new ActionDispatcher();
    // 0 = focused, 1 = pressed, 2 = idle
    private int state = 2;
    private MenuItem menuItem;
    /**
     * Alternative icons: primaryItem while pressed, secondaryItem while focused, tertiaryItem
     * while disabled; each falls back to getIcon() when null.
     */
    private Picture primaryItem, secondaryItem, tertiaryItem;

    public ButtonItem() {
        this("");
    }

    private ButtonItem(String label) {
        this(label, null);
    }

    /**
     * The private constructor copies the action picture into the pressed and rollover slots, but
     * resetItems then clears them. A button built from a MenuItem therefore draws only its base
     * icon in every state.
     */
    public ButtonItem(MenuItem item) {
        this(item.getLabel(), item.getAction());
        setActionHandler(item);
        this.menuItem = item;
        setVisible(menuItem.isVisible());
        resetItems();
    }

    private void resetItems() {
        secondaryItem = null;
        setSizeDirty(true);
        checkAnimation();
        refresh();

        tertiaryItem = null;
        setSizeDirty(true);
        checkAnimation();
        refresh();

        primaryItem = null;
        setSizeDirty(true);
        checkAnimation();
        refresh();
    }

    /**
     * The old item is removed from the dispatcher before the new one is added, so a reused button
     * stops notifying the previous item.
     */
    public void setMenuItem(MenuItem newMenuItem) {
        if (menuItem != null) {
            handler.removeListener(menuItem);
        }
        menuItem = newMenuItem;
        setText(menuItem.getLabel());
        setIcon(menuItem.getAction());
        setVisible(menuItem.isVisible());
        resetItems();
        setActionHandler(menuItem);
    }

    private ButtonItem(String label, Picture icon) {
        super(label);
        setStyleId("Button");
        setFocusable(true); // buttons are always focusable
        setIcon(icon);
        primaryItem = icon;
        secondaryItem = icon;
    }

    // a pressed button stays pressed when it gains focus
    final void focusGained() {
        super.focusGained();
        if (state != 1) {
            state = 0;
        }
    }

    final void focusLost() {
        super.focusLost();
        // Dropping to idle also cancels a pending press, so a later pointer release does not
        // activate the button.
        state = 2;
    }

    public Picture getPressedIcon() {
        return primaryItem;
    }

    public Picture getRolloverIcon() {
        return secondaryItem;
    }

    final void checkAnimation() {
        super.checkAnimation();
        // Registers with the form only when some alternative icon animates and a form exists.
        if (((primaryItem != null) && primaryItem.isAnimated()) ||
                ((secondaryItem != null) && secondaryItem.isAnimated()) ||
                ((tertiaryItem != null) && tertiaryItem.isAnimated())) {
            UiForm rf;
            if ((rf = getForm()) != null) {
                rf.registerAnimated((Animated) this);
            }
        }
    }

    public void setActionHandler(ActionHandler handler) {
        this.handler.addListener(handler);
    }

    /**
     * Example: a pressed button (state 1) with no primaryItem returns getIcon(). A focused button
     * (state 0) uses secondaryItem only while the display shows focus on it. Idle always yields
     * the base icon, and a disabled button with tertiaryItem ignores state.
     */
    public Picture getIconForState() {
        Picture item = getIcon();
        if (!isEnabled() &&
                (tertiaryItem != null)) {
            return tertiaryItem;
        }

        switch (state) {
            case 0:
                if (UiDisplay.getInstance().showsFocus(this)) {
                    if ((item = secondaryItem) == null) {
                        item = getIcon();
                    }
                }
                break;
            case 1:
                if ((item = primaryItem) == null) {
                    item = getIcon();
                }
                break;
        }
        return item;
    }

    public void pressed() {
        state = 1;
        refresh();
    }

    public void released() {
        activate(-1, -1);
    }

    /**
     * x and y are -1 for key and programmatic activation. The state returns to focused before
     * handlers run, and refresh comes last.
     */
    private void activate(int x, int y) {
        state = 0;
        onClick();
        if (menuItem != null) {
            ActionEvent ae = new ActionEvent(menuItem, this, x, y);
            handler.dispatch(ae);

            if (!ae.isConsumed()) {
                UiForm rf;
                if ((rf = getForm()) != null) {
                    rf.dispatchCommand(menuItem, ae);
                }
            }
        } else {
            handler.dispatch(new ActionEvent(this, x, y));
        }

        UiDisplay im = UiDisplay.getInstance();
        if (im.isFeedbackEnabled()) {
            im.playFeedback("press");
        }
        refresh();
    }

    public void keyPressed(int mask) {
        UiDisplay interpreter = UiDisplay.getInstance();

        // game action 8 triggers the button
        if (interpreter.getGameAction(mask) == 8) {
            pressed();
        }
    }

    public void keyReleased(int mask) {
        // The press happens on key down and activation on key up of the same game action, so the
        // pressed look shows while the key is held.
        if (UiDisplay.getInstance().getGameAction(mask) == 8) {
            activate(-1, -1);
        }
    }

    public void keyRepeated(int oldMask) {}

    protected void performClick() {
        pressed();
        activate(-1, -1);
    }

    protected boolean isInteractive() {
        return true;
    }

    public void pointerDragged(int[] x, int[] y) {
        resetPointer();
    }

    public void pointerHover(int[] x, int[] y) {
        resetPointer();
    }

    public void pointerPressed(int x, int y) {
        requestFocus();
        setDragActivated(false);
        pressed();
    }

    public void pointerReleased(int x, int y) {
        // Activates only if the press began here and was not cancelled in between by focus loss or
        // a state change.
        if (state == 1) {
            activate(x, y);
        }
    }

    protected final void restoreState() {
        state = UiDisplay.getInstance().showsFocus(this) ? 0 : 2;
        refresh();
    }

    /**
     * Matches the state to whether focus is shown, repainting the focused case only on an actual
     * change.
     */
    public void stateChanged(int it, int id) {
        if (UiDisplay.getInstance().showsFocus(this)) {
            if (state != 0) {
                state = 0;
                refresh();
            }
        } else {
            state = 2;
            refresh();
        }
        super.stateChanged(it, id);
    }

    public void paint(UiGraphics listener) {
        UiManager.getInstance().getRenderer().drawButton(listener, this);
    }

    protected Size calcPreferredSize() {
        return UiManager.getInstance().getRenderer().getButtonSize(this);
    }

    protected ItemBorder getBorder() {
        return getStyle().getBorder();
    }

    final boolean isPressed() {
        return state == 1;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setTransparency(int transparency) {
        super.setTransparency(transparency);
        getSelectedStyle().setTransparency(transparency);
    }

    public boolean animate() {
        boolean dirtied = super.animate();
        // A disabled button with a tertiary icon animates only that icon. Otherwise only the
        // current state's icon animates, and idle animates none. The && chain keeps the superclass
        // result.
        if (isEnabled() || (tertiaryItem == null)) {
            switch (state) {
                case 0:
                    dirtied = (secondaryItem != null) &&
                            secondaryItem.isAnimated() &&
                            secondaryItem.animate() || dirtied;
                    break;
                case 1:
                    dirtied = (primaryItem != null) &&
                            primaryItem.isAnimated() &&
                            primaryItem.animate() || dirtied;
                    break;
            }
        } else {
            dirtied = tertiaryItem.isAnimated() &&
                    tertiaryItem.animate() || dirtied;
        }
        return dirtied;
    }
}
