/*
 * Shows a scrolling list of 50 bet entry rows under two heading lines and lets the user type
 * digits, '#' and '*' into the highlighted row. Key presses and commands change the shared entries
 * array and the selection, then repaint, and paint works out how many rows fit and scrolls to keep
 * the selection in view. Each selection move is reported to MainMIDlet through
 * setSelectedBetIndex, and the OK and item commands hand off to its placeBet and betOption.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sync.MainMIDlet;

public final class BetEntryCanvas
    extends Canvas
    implements CommandListener {


    /**
     * Holds one EntryRow per slot, built in the constructor; it must be at least as long as
     * entries, since that loop fills both by the same index.
     */
    public EntryRow[] rows = new EntryRow[50];


    public Heading messageHeader;
    public Heading userHeader;


    public final String[] entries = new String[50];
    private int selectedRow = 0;
    /**
     * Index of the first row drawn; scrollToSelection keeps selectedRow within topRow to topRow +
     * visibleRows - 1.
     */
    private int topRow = 0;
    private int rowHeight = 20;
    /**
     * Rows that fit below the headings, recomputed on each paint; until the first paint, scrolling
     * assumes 10.
     */
    private int visibleRows = 10;


    /**
     * Command labels are looked up in the language active when the canvas is built, so a later
     * language change does not relabel them.
     */
    private final Command betOptionCommand = new Command(
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][15],
        Command.ITEM,
        1
    );

    private final Command placeBetCommand = new Command(
        BilingualStrings.menuItems[MainMIDlet.getInstance().getLangType()][0],
        Command.OK,
        2
    );

    private final Command backspaceCommand = new Command(
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][27],
        Command.BACK,
        3
    );


    public BetEntryCanvas() {
        messageHeader = new Heading("MSG");
        userHeader = new Heading("USER");


        setCommandListener(this);
        addCommand(betOptionCommand);
        addCommand(backspaceCommand);
        addCommand(placeBetCommand);


        for (int i = 0; i < entries.length; i++) {
            entries[i] = "";
            rows[i] = new EntryRow(this, i);
        }
    }


    protected final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        rowHeight = 20;

        Font f = g.getFont();
        int fh = f.getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);

        g.setColor(0x000000);
        int y = 0;
        g.drawString(
            messageHeader.getText(),
            5,
            y + (rowHeight - fh) / 2,
            Graphics.LEFT | Graphics.TOP
        );
        y += rowHeight;

        g.setColor(0x0075FF);
        g.fillRect(0, y, w, rowHeight);

        g.setColor(0x000000);
        g.drawString(
            userHeader.getText(),
            5,
            y + (rowHeight - fh) / 2,
            Graphics.LEFT | Graphics.TOP
        );
        y += rowHeight;

        // Example: a 240-pixel-high screen leaves 200 pixels below the two 20-pixel headings, so
        // 10 rows fit.
        visibleRows = (h - y) / rowHeight;
        scrollToSelection();

        for (
            int i = topRow;
            i < topRow + visibleRows && i < entries.length;
            i++
        ) {
            int rowY = y + (i - topRow) * rowHeight;

            if (i == selectedRow) {
                g.setColor(0xADD8E6);
                g.fillRect(0, rowY, w, rowHeight);
            }


            g.setColor(0x000000);
            String prefix = "";
            if (i == 0) {
                prefix = "D";
            } else if (i == 1) {
                prefix = "#";
            }

            // Drop leading characters until the text fits the row width
            String text = prefix + entries[i];
            // Keeping at least one character ends the loop on very narrow screens, and dropping
            // from the front keeps the most recently typed digits visible.
            while (
                f.stringWidth(text) > w - 10
                && text.length() > 1
            ) {
                text = text.substring(1);
            }
            g.drawString(
                text,
                5,
                rowY + (rowHeight - fh) / 2,
                Graphics.LEFT | Graphics.TOP
            );
        }
    }

    protected final void keyPressed(int keyCode) {
        char key = (char) keyCode;
        getGameAction(keyCode);

        if (
            (key >= '0' && key <= '9')
            || (key == '#')
            || (key == '*')
        ) {
            entries[selectedRow] += key;
            scrollToSelection();
            repaint();
            return;
        }

        // Raw handset key codes: -1 moves up, -2 moves down
        if (keyCode == -1) {
            // Movement stops at the first and last rows; only a real move repaints and notifies
            // MainMIDlet.
            if (selectedRow > 0) {
                selectedRow--;
                scrollToSelection();
                repaint();
                MainMIDlet.getInstance().setSelectedBetIndex(selectedRow);
            }
        } else if (keyCode == -2) {
            if (selectedRow < entries.length - 1) {
                selectedRow++;
                scrollToSelection();
                repaint();
                MainMIDlet.getInstance().setSelectedBetIndex(selectedRow);
            }
        }
    }

    /**
     * Changes topRow only when the selection is off screen. Example: selectedRow 12, topRow 0 and
     * visibleRows 10 give topRow 3, so rows 3 to 12 show with the selection last.
     */
    private void scrollToSelection() {
        if (selectedRow < topRow) {
            topRow = selectedRow;
        } else if (selectedRow >= topRow + visibleRows) {
            topRow = selectedRow - visibleRows + 1;
            if (topRow < 0) {
                topRow = 0;
            }
        }
    }


    public final void commandAction(Command c, Displayable d) {
        // Removes the last character of the selected row, leaves an empty row as it is, and
        // repaints either way.
        if (c == backspaceCommand) {
            String entry = entries[selectedRow];
            if (entry.length() > 0) {
                entries[selectedRow] = entry.substring(0, entry.length() - 1);
            }
            repaint();
        } else if (c == placeBetCommand) {
            MainMIDlet.getInstance().placeBet();
        } else if (c == betOptionCommand) {
            MainMIDlet.getInstance().betOption();
        }
    }

    public final void setSelectedRow(int index) {
        if (index >= 0 && index < entries.length) {
            selectedRow = index;
            scrollToSelection();
            repaint();
            MainMIDlet.getInstance().setSelectedBetIndex(selectedRow);
        }
    }

    /**
     * Copies at most 50 strings, and rows past the end of data keep their previous text. Selection
     * and scroll both return to the first row.
     */
    public final void setEntries(String[] data) {
        for (int i = 0; i < data.length && i < entries.length; i++) {
            entries[i] = data[i];
        }
        selectedRow = 0;
        topRow = 0;
        repaint();
        MainMIDlet.getInstance().setSelectedBetIndex(selectedRow);
    }

    /**
     * Replaces the whole text of the selected row, where a key press only appends to it.
     */
    public final void setSelectedEntry(String value) {
        if (selectedRow >= 0 && selectedRow < entries.length) {
            entries[selectedRow] = value;
            repaint();
        }
    }
}
