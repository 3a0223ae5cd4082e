/*
 * Blinks an SmsCanvas caret from a thread of its own: each cycle flips the canvas's shared
 * cursorVisible flag, then asks the canvas to repaint.
 */
package unnamed;

final class SmsCursorBlinker implements Runnable {
    private final SmsCanvas canvas;
    SmsCursorBlinker(SmsCanvas canvas) { this.canvas = canvas; }

    /**
     * Toggles the caret every 500 ms until the thread is interrupted.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(500);
                canvas.cursorVisible = !canvas.cursorVisible;
                canvas.repaint();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
