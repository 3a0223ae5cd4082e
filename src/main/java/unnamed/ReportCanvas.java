package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import sync.MainMIDlet;

/**
 * A custom Canvas showing a titled result text as scrollable lines, with a
 * number input field above them.
 */
public final class ReportCanvas extends Canvas implements CommandListener {

    // Bluetooth printing
    private BluetoothPrintDiscovery printDiscovery = new BluetoothPrintDiscovery();

    // SMS sender
    private SmsSender smsSender = new SmsSender();

    // icon drawn in front of the input field
    private Image icon;

    // fonts and sizes
    private Font plainFont;
    private Font boldFont;

    // commands
    private Command reportCommand;
    private Command actionCommand;
    private Command clearCommand;

    // data backing fields

    private String input = "";
    private String title = "";
    private String resultText = "";

    // parsed result lines (viewport)
    private String[] lines = new String[0];

    // selection state (-1 means "no selection")
    private int selectedLine = -1;

    // scroll position: index of first visible line
    private int scrollTop = 0;

    // sms
    private Form sendSmsForm = new Form("Send SMS");

    // used to track cursor blinking (toggled by background thread)
    boolean cursorVisible = true;

    // height of the title header
    private int headerHeight;

    /** Constructs canvas with default font configuration */
    public ReportCanvas() {
        // icon
        try {
            // If loading fails, icon stays null. paint then skips it and uses zero width and
            // height in the layout.
            this.icon = Image.createImage("/res/contact_icon.png");
        } catch (IOException e) {}

        plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Labels are looked up by the current language and fixed slots, so the MIDlet instance
        // must exist before this canvas is built.
        reportCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][15], Command.SCREEN, 1);
        actionCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK, 2);
        clearCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][27], Command.BACK, 3);

        addCommand(reportCommand);
        addCommand(actionCommand);
        addCommand(clearCommand);
        setCommandListener(this);
        
        // The header is the bold font height plus 6 px. paint recomputes the same value as
        // headerH, so both must change together.
        headerHeight = boldFont.getHeight() + 6;

        // start background cursor thread
        new Thread(new CursorBlinker(this)).start();

    }

    /**
     * Paints the title header, the input field and the visible result lines.
     */
    protected void paint(Graphics g) {
        final int w = getWidth();
        final int h = getHeight();

        // clear background — white
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);

        // title header background — blue
        final int headerH = boldFont.getHeight() + 6;
        g.setColor(0, 117, 255);
        g.fillRect(0, 0, w, headerH);

        // title text — white bold centered
        g.setFont(boldFont);
        g.setColor(255, 255, 255);
        // The 6 px padding is split evenly above and below the title. Example: font height 16
        // gives headerH 22 and title y 3.
        g.drawString(title, w / 2, (headerH - boldFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);

        // input area below header
        g.setFont(plainFont);
        // The input box starts 2 px below the header.
        final int headerY = headerHeight + 2; // leave small margin
        final int iconW = icon != null ? icon.getWidth() : 0;
        final int iconH = icon != null ? icon.getHeight() : 0;
        final int fontH = plainFont.getHeight();
        // The row is as tall as the taller of icon and text, so neither is clipped. The box adds 2
        // px above and below. Example: icon 16, font 18 gives lineH 18 and box 22.
        final int lineH = Math.max(iconH, fontH);
        final int selectedBgH = lineH + 4;

        // highlight the input field while no line is selected
        if (selectedLine == -1) {
            g.setColor(224, 224, 255);
            g.fillRect(5, headerY, w - 10, selectedBgH);
        }

        // draw border around the field
        g.setColor(0, 0, 0);
        g.drawRect(5, headerY, w - 10, selectedBgH);

        // vertical center image for this line
        final int imageY = headerY + (selectedBgH - iconH) / 2;

        // x offset: left padding then icon then padding
        final int textX = 5 + iconW + 4 + 2;

        // vertical center text for this line
        final int textY = headerY + (selectedBgH - fontH) / 2;

        // draw icon
        if (icon != null) {
            // The icon x of 9 is the box left (5) plus 4 px, matching 5 + iconW + 4 in textX,
            // which leaves 2 px before the text. Example: a 16 px icon gives textX 27.
            g.drawImage(icon, 9, imageY, Graphics.LEFT | Graphics.TOP);
        }

        // draw text
        g.drawString(input, textX, textY, Graphics.LEFT | Graphics.TOP);

        // draw blinking cursor when no line is selected
        if (selectedLine == -1 && cursorVisible) {
            // The width is measured with plainFont, which must be the font set for drawing the
            // input.
            final int cursorX = textX + plainFont.stringWidth(input);
            g.drawLine(cursorX, textY, cursorX, textY + plainFont.getHeight());
        }

        // prepare line metrics and scrolling window
        int y = headerY + (selectedBgH + 2);
        final int lineHeight = plainFont.getHeight() + 2;
        final int usableHeight = h - y;
        // Integer division drops a partial last line. Example: h 320, y 48, lineHeight 18 gives
        // 272 / 18 = 15 visible lines.
        final int visibleLines = usableHeight / lineHeight;

        // adjust scrollTop so that selected line is visible
        if (selectedLine >= 0) {
            // Scrolls the least needed: a selection above the window becomes its top line, one
            // below becomes its bottom line. Example: 15 visible lines, scrollTop 0, selection 20
            // gives scrollTop 6.
            if (selectedLine < scrollTop) {
                scrollTop = selectedLine;
            } else if (selectedLine >= scrollTop + visibleLines) {
                scrollTop = selectedLine - visibleLines + 1;
            }
        }

        // determine draw range
        final int startIndex = scrollTop;
        // Capped by lines.length so a short result never indexes past the array.
        final int endIndex = Math.min(scrollTop + visibleLines, lines.length);

        // draw each line with proper highlight / color
        for (int i = startIndex; i < endIndex; i++) {
            // Trimming happens only for drawing, and it also strips a trailing '\r' left by split.
            // The stored lines keep their spaces.
            String line = lines[i].trim();

            // highlight selected line
            if (i == selectedLine) {
                g.setColor(255, 204, 0); // Amber
                // The highlight covers only the font height, 2 px less than the line pitch.
                g.fillRect(0, y, w, plainFont.getHeight());
            }

            // Red if "cancelled", black otherwise
            int lineColor = (resultText.toLowerCase().indexOf("cancelled") != -1) ? 0xFF0000 : 0x000000;
            // The test looks at the whole resultText, case-insensitively, so one "cancelled"
            // anywhere turns every line red.
            g.setColor(lineColor);

            g.drawString(line, 5, y, Graphics.LEFT | Graphics.TOP);
            y += lineHeight;
        }
    }

    /**
     * Sets the input text and triggers repaint.
     */
    public void setInput(String userText) {
        // No length cap or selection reset here. Only keyPressed enforces the 20-character limit.
        this.input = userText;
        updateActionCommand();
        repaint();
    }

    /**
     * Sets the result text, splits it into lines and triggers repaint.
     */
    public void setResult(String resultText) {
        // A null or blank result becomes a single "No record found" line. That text is also what
        // SMS and print send.
        if (resultText == null || resultText.trim().length() == 0) {
            this.resultText = "No record found";
            this.lines = new String[]{"No record found"};
            this.selectedLine = -1;
            this.scrollTop = 0;
            repaint();
            return;
        }

        this.resultText = resultText;
        // Splits only on '\n'.
        this.lines = split(resultText, '\n');

        // Each new result clears selection and scroll, so old indexes never point past a shorter
        // list.
        this.selectedLine = -1;
        this.scrollTop = 0;
        repaint();
    }

    /**
     * Update title and repaint.
     *
     * @param title new title
     */
    public void setHeaderTitle(String title) {
        this.title = title;
        repaint();
    }

    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        // append the pressed digit key to the input
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // Relies on KEY_NUM0 to KEY_NUM9 being consecutive codes, so the offset from KEY_NUM0
            // is the digit.
            char digit = (char) ('0' + (keyCode - Canvas.KEY_NUM0));
            // Digits past 20 are dropped silently, but focus still moves back to the input.
            if (input.length() < 20) // cap at 20 chars
            {
                input += digit;
            }
            // typing moves the focus back to the input field
            selectedLine = -1;
            updateActionCommand();
            repaint();
            return;
        }

        // handle UP/DOWN to move selection
        if (gameAction == Canvas.UP) {
            // UP from the input enters the list at line 0, and UP from line 0 returns to the
            // input. With no lines, selection stays -1.
            if (selectedLine == -1 && lines.length > 0) {
                // enter the list at its first line
                selectedLine = 0;
            } else if (selectedLine > 0) {
                selectedLine--;
            } else {
                // move selection back to the input field
                selectedLine = -1;
            }
        } else if (gameAction == Canvas.DOWN) {
            // DOWN stops at the last line without wrapping.
            if (selectedLine == -1 && lines.length > 0) {
                selectedLine = 0;
            } else if (selectedLine < lines.length - 1) {
                selectedLine++;
            }
        } else if (gameAction == Canvas.FIRE) {
            // On the input, FIRE sends an SMS just like the action command. On a selected line
            // FIRE does nothing, whereas the action command prints.
            if (selectedLine == -1) {
                // send the result text by SMS to the entered number
                String toPrint = input;

                StringItem statusItem = new StringItem("Status", "");
                // Every send appends a new status item, so sendSmsForm gains one entry per send.
                sendSmsForm.append(statusItem);

                smsSender.sendSms(toPrint, this.resultText, statusItem);
            }
        } else if (gameAction == Canvas.LEFT) {
            // getFormResultFromPage must not return null. Left and right page only on the
            // draw-result page.
            if (MainMIDlet.getInstance().getFormResultFromPage().equalsIgnoreCase("draw-result")) {
                MainMIDlet.getInstance().handleNextPreviousDrawResult("previous");
            }
        } else if (gameAction == Canvas.RIGHT) {
            if (MainMIDlet.getInstance().getFormResultFromPage().equalsIgnoreCase("draw-result")) {
                MainMIDlet.getInstance().handleNextPreviousDrawResult("next");
            }
        }

        // ensure updateActionCommand reflects current state
        updateActionCommand();
        repaint();
    }

    /**
     * A Command's label cannot change after creation, so it is removed and recreated.
     * commandAction compares against this field, so the new instance still matches.
     */
    private void updateActionCommand() {
        removeCommand(actionCommand);

        if (selectedLine == -1) {
            // Slot 32 is used only while the input is focused and non-empty; every other case uses
            // slot 6.
            if (input.length() > 0) {
                actionCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][32],
                        Command.OK, 2);
            } else {
                actionCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK,
                        2);
            }
        } else {
            actionCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK, 2);
        }

        addCommand(actionCommand);
    }

    /**
     * Split a string into lines by the given delimiter character.
     */
    private String[] split(String text, char delimiter) {
        // Consecutive delimiters give empty strings, and a trailing delimiter adds none. Example:
        // "a\n\nb\n" gives ["a", "", "b"].
        Vector temp = new Vector();
        int start = 0;
        int pos = text.indexOf(delimiter);
        while (pos != -1) {
            temp.addElement(text.substring(start, pos));
            start = pos + 1;
            pos = text.indexOf(delimiter, start);
        }
        if (start < text.length()) {
            temp.addElement(text.substring(start));
        }

        String[] result = new String[temp.size()];
        temp.copyInto(result);
        return result;
    }

    /**
     * Handles the report, action (SMS or Bluetooth print) and clear commands.
     *
     * @param command Command triggered by the user.
     * @param d       Displayable from which the command was issued.
     */
    public void commandAction(Command command, Displayable d) {
        // The draw-result page opens its own options list.
        if (command == reportCommand) {
            if (MainMIDlet.getInstance().getFormResultFromPage().equalsIgnoreCase("draw-result")) {
                Display.getDisplay(MainMIDlet.getInstance())
                        .setCurrent(MainMIDlet.getInstance().getDrawResultReportOptionsList());
            } else {
                Display.getDisplay(MainMIDlet.getInstance()).setCurrent(MainMIDlet.getInstance().getReportOptionsList());
            }
            return;
        }
        if (command == actionCommand) {
            // With the input focused this sends an SMS. With a line selected it prints the whole
            // resultText, not only that line.
            if (selectedLine == -1) {
                // send the result text by SMS to the entered number
                String toPrint = input;

                StringItem statusItem = new StringItem("Status", "");
                sendSmsForm.append(statusItem);

                smsSender.sendSms(toPrint, this.resultText, statusItem);
            } else {
                Display.getDisplay(MainMIDlet.getInstance()).getCurrent();

                // init printer discovery object (cheap)
                if (printDiscovery == null) {
                    printDiscovery = new BluetoothPrintDiscovery();
                }

                printDiscovery.startPrint(resultText);
            }
            return;
        }
        if (command == clearCommand) {
            // Clearing empties the input and refocuses it but keeps the result lines and scroll
            // position.
            input = "";
            selectedLine = -1;
            updateActionCommand();
            repaint();
            return;
        }
    }
}
