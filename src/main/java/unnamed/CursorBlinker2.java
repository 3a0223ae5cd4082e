package unnamed;

final class CursorBlinker2 implements Runnable {
    private final SmsCanvas canvas;
    CursorBlinker2(SmsCanvas canvas) { this.canvas = canvas; }

    /**
     * Toggles the caret every 500 ms forever. An interrupt only skips one toggle.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(500);
                SmsCanvas.setCursorVisible(canvas, !SmsCanvas.isCursorVisible(canvas));
                canvas.repaint();
            } catch (InterruptedException e) {
            }
        }
    }
}
