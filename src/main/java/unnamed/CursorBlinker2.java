package unnamed;

final class CursorBlinker2 implements Runnable {
    private final SmsCanvas canvas;
    CursorBlinker2(SmsCanvas canvas) { this.canvas = canvas; }

    /**
     * Toggles the caret every 500 ms until the thread is interrupted.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(500);
                SmsCanvas.setCursorVisible(canvas, !SmsCanvas.isCursorVisible(canvas));
                canvas.repaint();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
