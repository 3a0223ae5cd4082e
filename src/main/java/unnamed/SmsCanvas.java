/*
 * Draws a phone-number entry box above a scrollable, word-wrapped view of a multi-line message,
 * and lets the user send that message by SMS or print it. setMessage splits the text on newlines
 * into logical lines; paint wraps each line to the screen width, maps every wrapped row back to
 * its logical line, and scrolls so the selected line's rows stay on screen. keyPressed and
 * commandAction share selectedIndex, phoneNumber and scrollOffset, then call updateCommands to
 * swap the OK command label and repaint. A blinker thread started in the constructor is handed
 * this canvas and drives the caret through cursorVisible.
 */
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

public final class SmsCanvas extends Canvas implements CommandListener {
    private Image contactIcon;
    private Command optionsCommand;
    private Command primaryCommand;
    private Command clearCommand;
    private Form smsForm;
    private String phoneNumber = "";
    private String messageText = "";
    /**
     * Logical message lines from setMessage. The array is empty until a message is set, so UP and
     * DOWN cannot leave the phone box before then.
     */
    private String[] lines = new String[0];
    private Font normalFont;
    private Font boldFont;
    /**
     * -1 means the phone-number box has focus; 0 to lines.length-1 selects a logical line, not a
     * wrapped row.
     */
    private int selectedIndex = -1;
    /**
     * Counted in wrapped rows, not logical lines. paint adjusts it and it persists between paints;
     * setMessage and showNoRecord reset it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Package-private so the blinker can toggle it; paint draws the caret only when this is true
     * and the phone box has focus.
     */
    boolean cursorVisible = true;
    private String title = "";
    private BluetoothPrintDiscovery printDiscovery = new BluetoothPrintDiscovery();
    private SmsSender smsSender = new SmsSender();

    public SmsCanvas() {
        smsForm = new Form("Send SMS");
        try {
            contactIcon = Image.createImage("/res/contact_icon.png");
        } catch (IOException e) {
            // The icon stays null and is simply not drawn
        }

        normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Labels come from BilingualStrings.labels, indexed by MainMIDlet's language type and a
        // fixed entry. primaryCommand is later replaced by updateCommands, so commandAction
        // compares against whatever the field currently holds.
        optionsCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][15], Command.SCREEN, 1);
        primaryCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK, 2);
        clearCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][27], Command.BACK, 3);
        addCommand(optionsCommand);
        addCommand(primaryCommand);
        addCommand(clearCommand);
        setCommandListener(this);

        boldFont.getHeight();

        // Blinking cursor thread
        Thread cursorThread = new Thread(new SmsCursorBlinker(this));
        // The blinker thread runs until interrupted; it toggles cursorVisible and repaints this
        // canvas.
        cursorThread.start();
    }

    protected final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // Clear background
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);

        // Header bar
        int headerHeight = boldFont.getHeight() + 6;
        g.setColor(0, 117, 255);
        g.fillRect(0, 0, w, headerHeight);
        g.setFont(boldFont);
        g.setColor(255, 255, 255);
        g.drawString(title, w / 2, (headerHeight - boldFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);

        // Draw phone input field and icon
        g.setFont(normalFont);
        int startY = headerHeight + 2;
        int iconW = contactIcon != null ? contactIcon.getWidth() : 0;
        int iconH = contactIcon != null ? contactIcon.getHeight() : 0;
        int fontH = normalFont.getHeight();
        int fieldW = w - 10;
        // The field fits the taller of icon and text plus 4 px. For example, a 16 px icon and a 14
        // px font give 20 px, with the icon 2 px and the text 3 px below the field top.
        int fieldH = Math.max(iconH, fontH) + 4;
        if (this.selectedIndex == -1) {
            g.setColor(224, 224, 255);
            g.fillRect(5, startY, fieldW, fieldH);
        }

        g.setColor(0, 0, 0);
        g.drawRect(5, startY, fieldW, fieldH);

        int iconY = startY + (fieldH - iconH) / 2;
        // The icon is drawn at x = 9, 4 px inside the field, and ends at 9 + iconW, so the number
        // starts 2 px to its right. Without an icon the number starts at x = 11.
        int phoneX = 5 + iconW + 4 + 2;
        int phoneY = startY + (fieldH - fontH) / 2;

        if (contactIcon != null) {
            g.drawImage(contactIcon, 9, iconY, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(phoneNumber, phoneX, phoneY, Graphics.TOP | Graphics.LEFT);

        if (this.selectedIndex == -1 && this.cursorVisible) {
            int cursorX = phoneX + normalFont.stringWidth(phoneNumber);
            g.drawLine(cursorX, phoneY, cursorX, phoneY + normalFont.getHeight());
        }

        // Prepare multi-line message rendering
        int y = startY + fieldH + 2;
        int lineH = normalFont.getHeight() + 2;
        int listH = h - y;
        // Integer division of the remaining height by the row height. For example, 200 px with 16
        // px rows gives 12 rows.
        int maxLines = listH / lineH;

        // wrappedLines holds display rows. linePointers holds, at the same index, the logical line
        // each row came from, so a selected line can be found as a run of rows.
        Vector wrappedLines = new Vector();
        Vector linePointers = new Vector();
        for (int li = 0; li < lines.length; li++) {
            Vector segs = wrapText(lines[li], w - 10, normalFont);
            for (int si = 0; si < segs.size(); si++) {
                wrappedLines.addElement(segs.elementAt(si));
                linePointers.addElement(new Integer(li));
            }
        }

        // Find selectedWrapStart and blockHeight
        int selectedWrapStart = -1;
        int blockWrapCount = 0;
        // A line's rows are contiguous, so the loop stops at the first row after the run. When
        // selectedIndex is -1 no row matches and selectedWrapStart stays -1.
        for (int si = 0; si < linePointers.size(); si++) {
            int logical = ((Integer) linePointers.elementAt(si)).intValue();
            if (logical == selectedIndex) {
                if (selectedWrapStart == -1) selectedWrapStart = si;
                blockWrapCount++;
            } else if (selectedWrapStart != -1) {
                break;
            }
        }

        // Auto-scroll so highlighted block is visible
        if (selectedIndex >= 0) {
            if (selectedWrapStart < this.scrollOffset) {
                this.scrollOffset = selectedWrapStart;
            } else if (selectedWrapStart + blockWrapCount >
                    this.scrollOffset + maxLines) {
                this.scrollOffset = selectedWrapStart + blockWrapCount - maxLines;
            }
        }

        // Draw visible wrapped lines with highlighting
        int endIdx = Math.min(this.scrollOffset + maxLines, wrappedLines.size());
        int drawY = y;
        for (int si = this.scrollOffset; si < endIdx; si++) {
            String seg = (String) wrappedLines.elementAt(si);
            int logical = ((Integer) linePointers.elementAt(si)).intValue();
            // Highlight entire block
            if (si == selectedWrapStart) {
                g.setColor(255, 204, 0);
                g.fillRect(0, drawY, w, lineH * blockWrapCount);
            }
            // If the text contains the word "cancelled", draw in red; otherwise, black.
            if (messageText.toLowerCase().indexOf("cancelled") != -1) {
                g.setColor(0xFF0000); // red
            } else {
                g.setColor(0x000000); // black
            }
            // Word-wrap each segment further if needed
            int x = 5;
            int pos = 0;
            while (pos < seg.length()) {
                int take = 1;
                while (pos + take <= seg.length() &&
                        normalFont.stringWidth(seg.substring(pos, pos + take)) <= fieldW) {
                    take++;
                }
                // take grows until the prefix is too wide or runs past the end, then backs off by
                // one. It is forced to at least 1 so pos always advances.
                if (--take <= 0) take = 1;
                g.drawString(seg.substring(pos, pos + take), x, drawY,
                        Graphics.TOP | Graphics.LEFT);
                pos += take;
                drawY += lineH;
            }
            // An empty row draws nothing but still takes its line.
            if (seg.length() == 0) {
                drawY += lineH;
            }
        }
    }

    /**
     * Greedy fill: whole space-terminated tokens are appended while the buffer plus the next token
     * fits maxW; otherwise the buffer is flushed as a row. For example, if "ab cd" is too wide but
     * "ab " fits, the rows are "ab " and "cd". Null, empty or all-space text yields a single empty
     * row, so blank lines still take a row.
     */
    private Vector wrapText(String text, int maxW, Font f) {
        Vector result = new Vector();
        if (text == null || text.trim().length() == 0) {
            result.addElement("");
            return result;
        }

        String[] tokens = splitWords(text);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < tokens.length; i++) {
            String w = tokens[i];
            // Check width with new token included
            if (f.stringWidth(buf.toString() + w) > maxW) {
                if (buf.length() > 0) {
                    result.addElement(buf.toString());
                    buf = new StringBuffer();
                }
                // If the word itself is too wide, break it character by character
                while (f.stringWidth(w) > maxW) {
                    int take = 1;
                    while (take <= w.length() &&
                            f.stringWidth(w.substring(0, take)) <= maxW) {
                        take++;
                    }
                    if (--take <= 0) take = 1;
                    result.addElement(w.substring(0, take));
                    w = w.substring(take);
                }
                buf.append(w);
            } else {
                buf.append(w);
            }
        }
        if (buf.length() > 0) {
            result.addElement(buf.toString());
        }
        return result;
    }

    // Splits a string into an array where each token is a word (including trailing spaces).
    private static String[] splitWords(String s) {
        Vector tmp = new Vector();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(c);
            if (c == ' ') {
                tmp.addElement(sb.toString());
                sb.setLength(0);
            }
        }
        if (sb.length() > 0) {
            tmp.addElement(sb.toString());
        }
        String[] arr = new String[tmp.size()];
        for (int i = 0; i < tmp.size(); i++) {
            arr[i] = (String) tmp.elementAt(i);
        }
        return arr;
    }

    /**
     * Focus is left unchanged here. The 20-character limit applies only to digits typed in
     * keyPressed.
     */
    public final void setPhoneNumber(String pn) {
        this.phoneNumber = pn;
        updateCommands();
        repaint();
    }

    /**
     * A trailing newline adds no empty last line, but consecutive newlines keep empty lines. For
     * example, "a\n\nb\n" gives "a", "" and "b". messageText keeps the original text, newlines
     * included, for sending and printing.
     */
    public final void setMessage(String msg) {
        if (msg != null && msg.trim().length() != 0) {
            this.messageText = msg;
            // Split message into lines on newline characters
            String s = msg;
            Vector vec = new Vector();
            int start = 0;
            int idx = s.indexOf('\n');
            while (idx != -1) {
                vec.addElement(s.substring(start, idx));
                start = idx + 1;
                idx = s.indexOf('\n', start);
            }
            if (start < s.length()) {
                vec.addElement(s.substring(start));
            }
            String[] arr = new String[vec.size()];
            vec.copyInto(arr);
            this.lines = arr;
            this.selectedIndex = -1;
            this.scrollOffset = 0;
            repaint();
        } else {
            showNoRecord();
        }
    }

    public final String getMessage() {
        return this.messageText;
    }

    // Text shown in the drawn header bar
    public final void setHeaderTitle(String t) {
        this.title = t;
        repaint();
    }

    /**
     * Digits are checked by raw key code before game actions, so keys a device also maps to game
     * actions (commonly 2, 4, 6 and 8) are taken as digits.
     */
    protected final void keyPressed(int keyCode) {
        int act = getGameAction(keyCode);
        // Digit keys should update the phone number
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // KEY_NUM0 equals the code of '0', so for example KEY_NUM7 gives digit 7 and the
            // character '7'. Past 20 characters, digits are ignored but still return focus to the
            // box.
            int digit = keyCode - KEY_NUM0;
            char digitChar = (char) (0x30 + digit);
            if (this.phoneNumber.length() < 20) {
                this.phoneNumber = this.phoneNumber + digitChar;
            }
            // Also, reset selection so typing digits always applies to the mobile box
            this.selectedIndex = -1;
            updateCommands();
            repaint();
            return;
        }
        if (act == UP) {
            if(selectedIndex == -1 && lines.length > 0) {
                selectedIndex = 0;
            } else if (selectedIndex > 0) {
                selectedIndex--;
                MainMIDlet.getInstance().setSelectedVoidSingleNumber(lines[selectedIndex]);
            } else {
                // Moving up from the first line moves to the phone number box
                selectedIndex = -1;
            }
        } else if (act == DOWN) {
			// DOWN stops at the last line, and each move hands the newly selected line to
			// MainMIDlet.
			if (selectedIndex == -1 && lines.length > 0) {
				selectedIndex = 0;
                MainMIDlet.getInstance().setSelectedVoidSingleNumber(lines[selectedIndex]);
            } else if (selectedIndex < lines.length - 1) {
				selectedIndex++;
				MainMIDlet.getInstance().setSelectedVoidSingleNumber(lines[selectedIndex]);
			}
        } // Handle fire or center button for submitting
        else if (act == FIRE) {
            if (selectedIndex == -1) {
                // When the mobile number box is active, include the status item in smsForm
                StringItem statusItem = new StringItem("Status", "");
                // Each FIRE press in the box appends another status item to smsForm.
                smsForm.append(statusItem);
                // Send the SMS using the dedicated sender helper, passing the statusItem
                smsSender.sendSms(phoneNumber, messageText, statusItem);
            } else {
                // If a line is selected then handle accordingly
                if (selectedIndex >= 0 && selectedIndex < lines.length) {
                    String line = lines[selectedIndex];
                    // Unlike paint, this test looks only at the selected line.
                    if (line.toLowerCase().indexOf("cancelled") != -1) {
                        // If the line contains "cancelled", do nothing on fire.
                    } else {
                        MainMIDlet.getInstance().setSelectedVoidSingleNumber(line);
                    }
                }
            }
        } // Left/right keys move to the previous/next record
        else if (act == LEFT) {
            MainMIDlet.getInstance().handleNextPrevious("previous");
        } else if (act == RIGHT) {
            MainMIDlet.getInstance().handleNextPrevious("next");
        }
        // Every non-digit key, including unhandled ones, rebuilds the commands and repaints.
        updateCommands();
        repaint();
    }

    // Update the primary command label based on selection state
    private void updateCommands() {
        // A Command's label cannot be changed, so the OK command is removed and a new one added.
        // Entry 32 is used when the box has focus and holds a number; otherwise entry 6, as in the
        // constructor.
        removeCommand(primaryCommand);
        if (this.selectedIndex == -1) { // Mobile number box is active
            if (this.phoneNumber.length() > 0) {
                primaryCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][32], Command.OK, 2);
            } else {
                primaryCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK, 2);
            }
        } else { // A line is selected
            primaryCommand = new Command(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][6], Command.OK, 2);
        }
        addCommand(primaryCommand);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == optionsCommand) {
            // Navigate to options screen
            MainMIDlet mainMIDlet = MainMIDlet.getInstance();
            Display display = Display.getDisplay(mainMIDlet);
            display.setCurrent(mainMIDlet.getOptionsListResult());
        } else if (cmd == primaryCommand) {
            // With a line selected, the whole messageText is printed, not just that line.
            if (selectedIndex != -1) {
                // "Print" action: call Bluetooth Print Discovery screen.
                if (printDiscovery == null) {
                    printDiscovery = new BluetoothPrintDiscovery();
                }
                printDiscovery.startPrint(messageText);
			} else {
                // Add status item
                StringItem statusItem = new StringItem("Status", "");
                // The status item is appended before the empty-number check, so the print path
                // also adds one.
                smsForm.append(statusItem);
                // "Send SMS" action: use the dedicated sender helper
                if (phoneNumber.length() <= 0){
                    if (printDiscovery == null) {
                        printDiscovery = new BluetoothPrintDiscovery();
                    }
                    printDiscovery.startPrint(messageText);
                    return;
                }
                smsSender.sendSms(phoneNumber, messageText, statusItem);
            }
        } else if (cmd == clearCommand) {
            // Clear the phone number
            this.phoneNumber = "";
            this.selectedIndex = -1;
            updateCommands();
            repaint();
        }
    }

    /**
     * Replaces the content with one placeholder line, which can still be selected like any other
     * line.
     */
    public final void showNoRecord() {
        this.messageText = "No record found";
        this.lines = new String[]{ "No record found" };
        this.selectedIndex = -1;
        this.scrollOffset = 0;
        repaint();
    }
}
