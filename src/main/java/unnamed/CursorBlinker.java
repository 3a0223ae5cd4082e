package unnamed;

/**
 * Background thread class that toggles cursorVisible between true/false
 * every 500 ms and requests repaint.
 */
final class CursorBlinker implements Runnable {

    private final ReportCanvas canvas;

    // constructor accepting canvas instance
    CursorBlinker(ReportCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Runs until the thread is interrupted.
        while (true) {
            try {
                Thread.sleep(500);
                // toggle visibility and request repaint
                canvas.cursorVisible = !canvas.cursorVisible;
                canvas.repaint();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
