package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the UI toolkit's graphics context: the MIDP Graphics it draws on.
 */
public class UiGraphics {

    final Graphics graphics;

    public UiGraphics(Graphics graphics) {
        this.graphics = graphics;
    }
}
