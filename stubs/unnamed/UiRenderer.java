package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the UI toolkit's renderer: draws a button as its label in a box, filled while it
 * is pressed, and sizes it to the label.
 */
public class UiRenderer {

    private static final int PADDING = 4;

    public void drawButton(UiGraphics g, ButtonItem button) {
        Size size = getButtonSize(button);
        Graphics graphics = g.graphics;
        graphics.setColor(button.isPressed() ? 0x0075FF : 0xFFFFFF);
        graphics.fillRect(0, 0, size.width, size.height);
        graphics.setColor(0x000000);
        graphics.drawRect(0, 0, size.width - 1, size.height - 1);
        graphics.drawString(button.getText(), PADDING, PADDING, Graphics.LEFT | Graphics.TOP);
    }

    public Size getButtonSize(ButtonItem button) {
        Font font = Font.getDefaultFont();
        return new Size(font.stringWidth(button.getText()) + 2 * PADDING, font.getHeight() + 2 * PADDING);
    }
}
