/*
 * Shows the three font size choices as an exclusive group, preselects the one matching the stored
 * value, and on save stores the chosen size's fixed row-1 label through LocalStorage before
 * confirming with an alert. Back returns to the screen given to the constructor without saving.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import sync.MainMIDlet;

/**
 * Lets the user pick one of three localized font size labels and saves its English label, the
 * value the printer reads, whatever the language.
 */
public final class FontSizeForm
    extends Form
    implements CommandListener {

    private ChoiceGroup sizeChoice;
    private Command saveCommand;
    private Command backCommand;
    /**
     * The saved value is matched against the English labels, so a size saved in either language
     * is found.
     */
    private String[] sizeOptions = {
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][68],
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][69],
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][70]
    };
    private Display display;
    /**
     * Shown on Back; Save keeps this form current after the alert.
     */
    private Displayable returnScreen;

    public FontSizeForm(Display display, Displayable returnScreen) {
        super(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][37]);
        this.display = display;
        this.returnScreen = returnScreen;

        sizeChoice = new ChoiceGroup(
            BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][67],
            ChoiceGroup.EXCLUSIVE
        );

        for (int i = 0; i < sizeOptions.length; i++) {
            sizeChoice.append(sizeOptions[i], null);
        }

        String saved = LocalStorage.loadFontSize();
        // The saved string is compared with labels row 1 by position, so entries 68 to 70 must
        // keep the same order in both languages. If nothing matches, the group keeps its default
        // selection.
        for (int i = 0; i < sizeOptions.length; i++) {
            if (BilingualStrings.labels[1][68 + i].equals(saved)) {
                sizeChoice.setSelectedIndex(i, true);
                break;
            }
        }

        append(sizeChoice);

        saveCommand = new Command(
            BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][52],
            Command.OK,
            1
        );
        backCommand = new Command(
            BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][5],
            Command.BACK,
            2
        );

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // The visible label, in the current language, is used only for the alert text.
            String selected = sizeChoice.getString(
                sizeChoice.getSelectedIndex()
            );

            // The stored value comes from row 1 at the same index, so it does not depend on the
            // display language.
            LocalStorage.saveFontSize(BilingualStrings.labels[1][68 + sizeChoice.getSelectedIndex()]);

            Alert alert = new Alert(
                "Saved",
                "Font size saved: " + selected,
                null,
                AlertType.INFO
            );
            alert.setTimeout(2000);
            // The alert closes after 2000 ms and returns to this form, not to returnScreen.
            display.setCurrent(alert, this);

        } else if (c == backCommand) {
            display.setCurrent(returnScreen);
        }
    }
}
