/*
 * Drives a bilingual betting client on MIDP. The MIDlet builds its LCDUI screens lazily, routes
 * every user command through commandAction by checking which screen raised it, and hands work to
 * BetApiClient. Replies come back to doCallBackAction as a numeric action code plus a JSON body.
 * startApp must run first, because it registers this object as BetApiClient.callback; the flow
 * then runs through language choice, login (reply 100), announcement (113), current user (114),
 * the optional downline list (115) and finally the main menu. Shared fields carry state between
 * these steps: langType picks the string table, selectedDownlineUser or userInfo picks whose id
 * each request names, and resultType, betReceiptFromPage and pageTypeTag record which flow a
 * result belongs to, so option lists, back commands and follow-up requests lead to the right
 * screen.
 */
package sync;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionEvent;
import unnamed.ActionHandler;
import unnamed.AppInitializer;
import unnamed.BetApiClient;
import unnamed.BetCustomizeModel;
import unnamed.BetEntryCanvas;
import unnamed.BilingualStrings;
import unnamed.BluetoothPrintDiscovery;
import unnamed.CallbackListener;
import unnamed.Company;
import unnamed.DownlineUser;
import unnamed.DownlineWithBalance;
import unnamed.EntryRow;
import unnamed.FontSizeForm;
import unnamed.HttpClient;
import unnamed.LocalStorage;
import unnamed.PageInfo;
import unnamed.PrinterPicker;
import unnamed.ReportCanvas;
import unnamed.SessionState;
import unnamed.Selection;
import unnamed.SmsCanvas;
import unnamed.UserResponse;
import unnamed.UserStatus;

/**
 * One instance is the command listener for almost every screen it builds, so commandAction must
 * tell screens apart by reference before it looks at the command.
 */
public class MainMIDlet extends MIDlet implements CallbackListener, ActionHandler, DiscoveryListener, CommandListener {

    /**
     * Set by pauseApp and cleared at the end of startApp, so a start after a pause skips
     * AppInitializer, string loading and the language screen.
     */
    private boolean paused = false;
    /**
     * Row index into every BilingualStrings table: 0 selects the Chinese texts and the zh-CN
     * locale, 1 the English texts and en-US. It is first derived from the device locale and then
     * overwritten by the language choice, before the login form and later screens read it.
     */
    private int langType = 0;
    /**
     * Copied from the login field when the user submits, and saved under the "UserName" record
     * only after the login reply reports status 200.
     */
    private String userName = "";
    /**
     * Session token from the login reply's "Token" field; handed to HttpClient with the locale,
     * replacing the empty token set during language choice.
     */
    private String token = "";
    /**
     * Replaced as a whole by the parsed reply 114 or 130. Its id is the default user id for every
     * request that names a user, and its currency, name, username and bet type fill the menu and
     * bet-canvas headers.
     */
    public UserResponse userInfo = new UserResponse();
    /**
     * Stays null until reply 115 or 127 fills it; showDownlineSelectionForm treats null as "not
     * loaded yet" and requests the list before showing a picker.
     */
    public DownlineUser[] downlineUsers;
    /**
     * When non-null, its user id replaces userInfo.id in bet, history, report, statistics and
     * company requests, so the logged-in user acts on behalf of that downline.
     */
    public DownlineUser selectedDownlineUser;
    /**
     * Filled by reply 120 and listed with balances by showDownlineSelectionWithAmountForm; the
     * selected entry is the target of a balance transfer and supplies the transfer form's fields.
     */
    public DownlineWithBalance[] downlineWithBalance;
    public DownlineWithBalance selectedDownlineWithBalance;
    /**
     * Flipped by entry 1 of the bet options list; when true, openBetReceipt sends each new receipt
     * text straight to the Bluetooth printer.
     */
    public boolean isAutoPrint = false;
    /**
     * Rebuilt on every showInfo call; entry i of the list shows the contact whose number is
     * element i of contactNumbers, which is how a list selection becomes a phone number.
     */
    private List contactList;
    private Vector contactNumbers;
    public String runningMessage;
    /**
     * Set by the constructor; getInstance, getAppDisplay and the alert helpers read it, so they
     * work only once the MIDlet object exists.
     */
    private static MainMIDlet instance;
    /**
     * Names the flow whose receipt is on screen: getAddBetFormNew sets "BET" and getBetRecordForm
     * sets "HISTORY". It chooses the receipt option list, the receipt header and the flow tag sent
     * with history requests.
     */
    public String betReceiptFromPage = "";
    /**
     * Created with the MIDlet; openBetReceipt recreates it if it is ever null before
     * auto-printing.
     */
    private BluetoothPrintDiscovery printer = new BluetoothPrintDiscovery();
    /**
     * Parsed from reply 124; its three selection vectors supply the choices of the bet
     * customization form.
     */
    private BetCustomizeModel customizeOptions;
    /**
     * Parsed from reply 125; the account status choice is filled from this array in order, so the
     * chosen index maps straight back to the entry whose value is sent.
     */
    private UserStatus[] userStatuses;
    /**
     * Parsed from reply 131 and passed to the winning report and draw result requests, so those
     * forms are only opened after the companies reply has arrived.
     */
    private Company[] companies;
    /**
     * Print command shown on the result form only while a phone number is entered;
     * resultPrintAdded records whether it is attached, so refreshPrintCommand adds or removes it
     * just once.
     */
    private Command resultPrintCommand;
    private boolean resultPrintAdded = false;
    /**
     * Commands are created lazily by their getters and commandAction matches them by reference, so
     * a screen must carry the exact instance stored in these fields for its handler branch to run.
     */
    private Command okCommandForm2;
    private Command backCommand;
    private Command rebuyCommand;
    private Command printCommandForm2;
    private Command exitCommand;
    private Command optionResultCommand;
    private Command printCommand;
    private Command accBackCommand;
    private Command accPrintCommand;
    private Command okBetRecordCommand;
    private Command okReportCommand;
    private Command okGoodBetCommand;
    private Command okScoreCommand;
    private Command okBetStatCommand;
    private Command okAccountCommand;
    private Command okCommand10;
    private Command backCommand6;
    private Command okCommand11;
    private Command okCommand12;
    private Command okLoginCommand;
    private Command exitCommand3;
    private Command okCommandForm3;
    private Command testCommand;
    private Command exitChooseTypeCommand;
    private Command exitCommand5;
    private Command backCommand7;
    private Command backBetRecordCommand;
    private Command optionBetRecordCommand;
    private Command backReportCommand;
    private Command backGoodBetCommand;
    private Command backScoreCommand;
    private Command backBetStatCommand;
    private Command backAccountCommand;
    private Command backCommand14;
    private Command backCommand15;
    private Command backCommand16;
    private Command pageNotFoundBackCommand;
    private Command okMsgCommand;
    private Command selectCommand;
    private Command logoutCommand;
    private Command betOptionsCommand;
    private Command clearBetCommand;
    /**
     * Screens and items are built once by their getters and reused; their labels keep the language
     * that was active when they were first built.
     */
    private Form resultForm;
    private Form accResultForm;
    private StringItem resultText;
    private StringItem accResultText;
    private StringItem resultMsg;
    private StringItem accMsg;
    private Form form2Result;
    private StringItem form2ResultText;
    private StringItem form2Msg;
    private Form loginForm;
    private Form mainMenuForm;
    private Form pageNotFoundForm;
    private StringItem loginMsg;
    private TextField drawTypeField;
    private TextField drawResultDrawType;
    private TextField betStatDrawTypeField;
    private TextField userField;
    private TextField pwdField;
    private Form processForm;
    private Form betProcessForm;
    private StringItem defaultMsg;
    private Alert errorAlert;
    private List mainList;
    private List chooseTypeList;
    private Form betRecordForm;
    private StringItem betLabel;
    private DateField betDate;
    private ChoiceGroup dateTypeChoice;
    private TextField betNumberField;
    private StringItem betRecordMsg;
    private Form reportForm;
    private ChoiceGroup customerChoice;
    private StringItem reportLabel;
    private DateField reportStartDate;
    private StringItem reportEndLabel;
    private DateField reportEndDate;
    private StringItem reportMsg;
    private Form goodBetForm;
    private StringItem goodBetLabel;
    private StringItem drawTypeLabel;
    private StringItem resultDrawType;
    private StringItem betStatDrawType;
    private DateField goodBetDate;
    private StringItem goodBetMsg;
    private StringItem label;
    private DateField goodBetEndDate;
    private Form scoreForm;
    private StringItem scoreLabel;
    private DateField scoreDate;
    private StringItem scoreMsg;
    private Form betReportForm;
    private StringItem betStatMsg;
    private StringItem betStatDateLabel;
    private StringItem label4;
    private DateField betStatStartDate;
    private DateField betStatEndDate;
    private Form accountInfoForm;
    private StringItem accountMsg;
    private TextField pageField;
    private StringItem userAccountLabel;
    private Form msgForm;
    private StringItem msgText;
    private Image chineseLangIcon;
    private Image listIcon5;
    private Image listIcon6;
    private Image listIcon3;
    private Image listIcon4;
    private Image listIcon9;
    private Image listIcon7;
    private Image listIcon8;
    private Image listIcon12;
    private Image listIcon1;
    private Image listIcon2;
    private Image listIcon11;
    private Image listIcon10;
    private Image englishLangIcon;
    private List betRecordOptions;
    private List optionsList;
    private List optionsListResult;
    private List reportOptionsList;
    private List drawResultOptions;
    /**
     * Bet id of the receipt on screen, taken from the reply's Metadata; handleRebuy sends it to
     * fetch that bet's text again.
     */
    String betId;
    /**
     * Page number and page count of the history receipt, kept as the strings read from Metadata
     * "PageNo" and "TotalPage". handleNextPrevious parses them and loadBetHistory reuses the page
     * number after a void.
     */
    private String currentPageNo;
    private String totalPages;
    /**
     * One Selection per entry of the receipt's "BetNumbers" array, in reply order;
     * handleVoidSingleNumberCheck searches it front to back.
     */
    private Vector betNumbers;
    /**
     * Text of the receipt line chosen for a single-number void, supplied from outside through
     * setSelectedVoidSingleNumber.
     */
    private String selectedVoidNumber;
    /**
     * Row index of the focused bet line, supplied through setSelectedBetIndex; insertLine and
     * deleteLine work relative to it.
     */
    private int selectedBetLine;
    /**
     * Screen to go back to after the contact picker closes and after the SMS reply (118) alert
     * times out; set by showInfo.
     */
    private Displayable returnDisplayable;
    /**
     * Screen that info alerts lead to; kept across stacked alerts so a second alert does not try
     * to return to the first one.
     */
    private Displayable infoAlertNext;
    /**
     * Search mode of the last history request: "PAGENO" for the page field, "BETNUMBER" for a
     * bet-number search or "SMS" for a phone search. loadBetHistory sends it again when reloading
     * after a void.
     */
    private String pageTypeTag = "PAGENO";
    /**
     * Tag of the flow whose result is pending or on screen, such as "report", "winning",
     * "draw-result", "bet-statistics", "means", "bet-customize", "acc-mng", "user-setting",
     * "HISTORY" or "BET". Replies 127, 130 and 131 and the report options list branch on it, and
     * getFormResultFromPage hands it out.
     */
    String resultType;
    /**
     * Both canvases are replaced by new instances whenever a matching reply arrives; option lists
     * and the contact picker return to whichever instance is current at that moment.
     */
    SmsCanvas receiptScreen;
    ReportCanvas resultScreen;
    /**
     * Paging metadata of the last draw result reply; handleNextPreviousDrawResult computes the
     * page of the next request from it.
     */
    private PageInfo drawPaging;
    private Form transferForm;
    private TextField transferUserField;
    private TextField transferBalanceField;
    private TextField transferAmountField;
    private TextField transferPasswordField;
    private Command submitTransferCommand;
    private Command cancelTransferCommand;
    private Form meansForm;
    private TextField meansTextField;
    private Command meansSubmitCommand;
    private Command meansBackCommand;
    private List settingList;
    private Command settingBackCommand;
    private Form changePasswordForm;
    private StringItem accountName;
    private TextField oldPasswordField;
    private TextField newPasswordField;
    private TextField confirmPasswordField;
    private Command changePasswordCommand;
    private Command changePasswordBackCommand;
    private Form betCustomizeForm;
    private StringItem customizeTarget;
    private ChoiceGroup betMethodChoice;
    private ChoiceGroup boxFormatChoice;
    private ChoiceGroup betTypeChoice;
    private TextField customizeTextField;
    private Command betCustomizeSaveCommand;
    private Command betCustomizeBackCommand;
    private Form accountManagementForm;
    private TextField accountUserField;
    private TextField accountPasswordField;
    private ChoiceGroup accountChoice;
    private Command accountSaveCommand;
    private Command accountBackCommand;
    private Form userSettingsForm;
    private ChoiceGroup userSettingChoice;
    private Command userSettingSaveCommand;
    private Command userSettingBackCommand;
    private TextField contactNumberField;
    /**
     * The single bet entry canvas: created once and blanked by getAddBetFormNew on every later
     * call, so typed lines last only until the next call to that getter.
     */
    BetEntryCanvas betForm;
    private Command submitExCommand;
    private Command returnMenuExCommand;

    public MainMIDlet() {
        // Stored before anything else so the static getters can reach the MIDlet as soon as it
        // exists.
        instance = this;
        try {
            // Loads an image from the JAR; a failure is only printed and construction carries on.
            Image.createImage("/res/1.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static MainMIDlet getInstance() {
        return instance;
    }

    public int getLangType() {
        return this.langType;
    }

    /**
     * Stores the text searched by handleVoidSingleNumberCheck; any bet number label contained in
     * this text counts as a match.
     */
    public void setSelectedVoidSingleNumber(String selectedVoidNumber) {
        this.selectedVoidNumber = selectedVoidNumber;
    }

    /**
     * Stores the focused row so the options list can insert or delete relative to it after the
     * canvas loses focus.
     */
    public void setSelectedBetIndex(int index) {
        this.selectedBetLine = index;
    }

    /**
     * Reads the static instance, so it must not be called before the constructor has run.
     */
    public static Display getAppDisplay() {
        return Display.getDisplay(instance);
    }

    /**
     * Hands out resultType, the flow tag of the current result, for example "HISTORY" while a
     * history receipt is shown.
     */
    public String getFormResultFromPage() {
        return resultType;
    }

    public void startMIDlet() {
        // The first screen is always the language list; choosing an entry leads to the login form.
        switchDisplayable(null, getChooseTypeList());
    }

    public void resumeMIDlet() {
    }

    /**
     * With an alert, the Display shows the alert first and moves to nextDisplayable once it is
     * dismissed or times out; without one the next screen is shown at once, and exitMIDlet passes
     * null here to clear the screen.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public void showMainMenu() {
        // Both requests go out before any reply; the placeholder form stays up until reply 114 (or
        // 115 for a user with downlines) calls onUserInfoLoaded.
        BetApiClient.fetchRunningMessages();
        // The placeholder form is built once and reused on every later return to the menu.
        if (mainMenuForm == null) {
            mainMenuForm = new Form(BilingualStrings.labels[langType][21]);
            mainMenuForm.append(BilingualStrings.labels[langType][22]);
        }
        switchDisplayable(null, mainMenuForm);

        BetApiClient.getCurrentUser();
    }

    /**
     * Shares the object lock with getMainList, so resetting the menu here and rebuilding it there
     * cannot interleave.
     */
    public synchronized void onUserInfoLoaded(UserResponse userInfo) {

        this.userInfo = userInfo;
        // Dropping the cached menu forces getMainList to rebuild it, so entry 0 picks up the new
        // currency and the ticker the current running message.
        mainList = null;
        switchDisplayable(null, getMainList());
    }

    /**
     * Picks a branch by comparing displayable with each stored screen, then compares the command.
     * Option lists are matched by selected index and test command type 3, which is Command.CANCEL,
     * the type of the Cancel command each of them carries.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == chooseTypeList) {
            if (command == List.SELECT_COMMAND) {
                chooseTypeFormAction();
            } else if (command == exitChooseTypeCommand) {
                exitMIDlet();
            }
        } else if (displayable == loginForm) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == okLoginCommand) {
                // Clears any earlier message before validating, so a stale error does not stay
                // under a new attempt.
                loginMsg.setText("");
                String user = userField.getString().trim();
                String pwd = pwdField.getString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // shows the missing-input message without sending anything.
                if (user.equals("") || pwd.equals("")) {
                    loginMsg.setText(BilingualStrings.loginMessages[langType][1]);
                } else {
                    userName = getTextFieldUser().getString();
                    // The password is stored locally before the request; transfer and
                    // change-password later compare typed passwords against this stored copy.
                    LocalStorage.savePassword(pwd);
                    // The login reply arrives as code 100; the processing form covers the wait.
                    BetApiClient.login(user, pwd);
                    switchDisplayable(null, getProcessForm());
                }
            }
        } else if (displayable == mainList) {
            if (command == List.SELECT_COMMAND) {
                mainFormAction();
            } else if (command == selectCommand) {
                mainFormAction();
            } else if (command == logoutCommand) {
                // ask for confirmation before logging out
                List mainMenu = getMainList();
                // A fresh confirmation alert is built each time; ExitBackListener receives both
                // commands and the main list, so "no" can return to the menu.
                Alert exitPrompt = new Alert(
                        BilingualStrings.labels[langType][63],
                        BilingualStrings.labels[langType][64],
                        null,
                        AlertType.CONFIRMATION);
                // FOREVER keeps the prompt up until one of the two commands is chosen.
                exitPrompt.setTimeout(Alert.FOREVER);
                Command yesCommand = new Command(BilingualStrings.labels[langType][65], Command.OK, 1);
                Command noCommand = new Command(BilingualStrings.labels[langType][66], Command.BACK, 2);
                exitPrompt.addCommand(yesCommand);
                exitPrompt.addCommand(noCommand);
                ExitBackListener yesNoListener = new ExitBackListener(this, yesCommand, noCommand, mainMenu);
                exitPrompt.setCommandListener(yesNoListener);
                Display d = Display.getDisplay(this);
                d.setCurrent(exitPrompt);
            } else if (command == exitCommand5) {
                exitMIDlet();
            }
        } else if (displayable == msgForm) {
            if (command == okMsgCommand) {
                showMainMenu();
            }
        } else if (displayable == processForm) {
            if (command == exitCommand3) {
                // Leaving the processing form goes to the login form when no user info is held,
                // otherwise back to the main menu.
                if (userInfo == null) {
                    switchDisplayable(null, getLoginForm());
                } else {
                    switchDisplayable(null, getMainList());
                }
            }
        } else if (displayable == betProcessForm) {
            if (command == exitCommand3) {
                // From the bet processing form the exit command returns to the bet entry canvas
                // with its lines intact.
                switchDisplayable(null, betForm);
            }
        } else if (displayable == betRecordForm) {
            if (command == backBetRecordCommand) {
                // With downlines, back reopens the downline picker for the history flow instead of
                // the menu.
                if (userInfo.hasDownline) {
                    showDownlineSelectionForm("HISTORY");
                } else {
                    switchDisplayable(null, getMainList());
                }
            } else if (command == okBetRecordCommand) {
                // A plain search resets the mode, so a later reload after a void repeats a page
                // search rather than a number or phone search.
                pageTypeTag = "PAGENO";
                String selectedDate = BetCustomizeModel.formatDate(betDate.getDate());

                System.out.println("Date:" + selectedDate);

                // The selected index of the two-entry date-type choice is sent as the text "0" or
                // "1".
                String dateType = String.valueOf(getDateTypeChoice().getSelectedIndex());
                String currentPageNo;
                // The page field's trimmed text is sent in all three number slots; a blank field
                // sends empty strings.
                if (((currentPageNo = getBetNumberField().getString().trim()) == null)
                        || "".equals(currentPageNo)) {
                    currentPageNo = "";
                }

                // Uses the chosen downline's id when one is selected, otherwise the logged-in
                // user's id; the processing form stays up until the history reply opens a receipt.
                BetApiClient.getBetHistory(
                        selectedDate, dateType,
                        currentPageNo, currentPageNo, currentPageNo,
                        selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id,
                        "HISTORY",
                        "PAGENO");

                switchDisplayable(null, getProcessForm());
            } else if (command == optionBetRecordCommand) {
                // If errorAlert has never been built it is null and the options list is shown
                // directly; otherwise the error alert is shown first and leads to the options
                // list.
                switchDisplayable(errorAlert, getBetRecordOptions());
            }
        } else if (displayable == betRecordOptions) {
            System.out.println(command.getCommandType() + " == 3");
            // Cancel on the bet record options returns to the bet record form without searching.
            if (command.getCommandType() == 3) {
                Display.getDisplay(this).setCurrent(betRecordForm);
                return;
            }
            // Indices follow the order in getBetRecordOptions: 0 searches by the number in the
            // field, 1 searches by phone number.
            int selected = betRecordOptions.getSelectedIndex();
            String formatedDate = BetCustomizeModel.formatDate(betDate.getDate());
            String dateType = String.valueOf(getDateTypeChoice().getSelectedIndex());
            String betNumber = getBetNumberField().getString().trim();
            switch (selected) {
                case 0:
                    pageTypeTag = "BETNUMBER";
                    // A blank field is sent as empty strings in all three slots, so the search
                    // then depends only on date and date type.
                    if (betNumber == null || "".equals(betNumber)) {
                        betNumber = "";
                    }
                    BetApiClient.getBetHistory(
                            formatedDate, dateType,
                            betNumber, betNumber, betNumber,
                            selectedDownlineUser != null
                                    ? selectedDownlineUser.getUserId()
                                    : userInfo.id,
                            "HISTORY",
                            "BETNUMBER"
                    );

                    switchDisplayable(null, getProcessForm());
                    break;

                case 1:
                    pageTypeTag = "SMS";
                    // The phone search needs a number: a blank field shows a 3-second error alert
                    // and sends nothing.
                    if (betNumber == null || "".equals(betNumber)) {
                        showAlertWithTime("Enter mobile number");
                        return;
                    }
                    // For the phone search only the second slot carries the number; the first and
                    // third are null.
                    BetApiClient.getBetHistory(
                            formatedDate, dateType,
                            null, betNumber, null,
                            selectedDownlineUser != null
                                    ? selectedDownlineUser.getUserId()
                                    : userInfo.id,
                            "HISTORY",
                            "SMS"
                    );

                    switchDisplayable(null, getProcessForm());
                    break;

                default:
                    break;
            }
        } else if (displayable == betReportForm) {
            if (command == backBetStatCommand) {
                // Without downlines back goes to the menu; with downlines it reopens the picker
                // for the statistics flow.
                if (!userInfo.hasDownline) {
                    switchDisplayable(null, getMainList());
                } else {
                    showDownlineSelectionForm("bet-statistics");
                }
            } else if (command == okBetStatCommand) {
                // Only the start date is read; the statistics request takes a single date.
                String selectedDate = BetCustomizeModel.formatDate(getBetStatStartDate().getDate());

                BetApiClient.getBetStatistic(selectedDate, selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id);
                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == resultForm) {
            // Both the Print command and the contact-dependent print command print the same result
            // text.
            if (command == printCommand || command == resultPrintCommand) {
                // The alert is shown first and its text set afterwards; because the same instance
                // stays on screen, the new text appears.
                switchDisplayable(null, getErrorAlert());
                getErrorAlert().setString("准备打印 Ready to Print ");
                printer.startPrint(resultText.getText());
            } else if (command == optionResultCommand) {
                switchDisplayable(null, getReportOptionsList());
            }
        } else if (displayable == accResultForm) {
            if (command == accPrintCommand) {
                switchDisplayable(null, getErrorAlert());
                getErrorAlert().setString("准备打印 Ready to Print ");
                printer.startPrint(accResultText.getText());
            } else if (command == accBackCommand) {
                Display.getDisplay(this).setCurrent(mainList);
            }
        } else if (displayable == form2Result) {
            if (command == backCommand) {
                switchDisplayable(null, getMainList());
            } else if (command == printCommandForm2) {
                switchDisplayable(null, getErrorAlert());
                getErrorAlert().setString("准备打印 Ready to Print ");
            } else if (command == rebuyCommand) {
                // Rebuy from form2Result: the receipt text is copied into the bet canvas line by
                // line.
                BetEntryCanvas rebuyForm = getAddBetFormNew();
                // Rows 2 to 29 are blanked before copying so no earlier line survives among the
                // copied ones.
                for (int lineNo = 2; lineNo < 30; lineNo++) {
                    rebuyForm.rows[lineNo].setEntry("");
                }
                String receiptText = getStringItemForm2Result().getText();

                String[] lines = BetCustomizeModel.splitByString(receiptText, "\n");
                for (int i = 1; i < lines.length; i++) {
                    rebuyForm.rows[i].setEntry(lines[i]);
                }
                rebuyForm.repaint();
                this.getDisplay().setCurrent(rebuyForm);
            }
        } else if (displayable == goodBetForm) {
            if (command == backGoodBetCommand) {
                if (!userInfo.hasDownline) {
                    switchDisplayable(null, getMainList());
                } else {
                    showDownlineSelectionForm("winning");
                }
            } else if (command == okGoodBetCommand) {
                // The same date is sent as start and end, so the winning report covers one day;
                // companies come from the reply 131 that led to this form.
                String selectedDate = BetCustomizeModel.formatDate(getGoodBetDate().getDate());
                String drawType = drawTypeField.getString().trim();
                String customerId = String.valueOf(customerChoice.getSelectedIndex());

                BetApiClient.getWinningReports(selectedDate, selectedDate, drawType,
                        selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id,
                        companies
                );

                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == reportForm) {
            if (command == backReportCommand) {
                if (userInfo.hasDownline) {
                    showDownlineSelectionForm("report");
                } else {
                    switchDisplayable(null, getMainList());
                }
            } else if (command == okReportCommand) {
                // Start and end dates are formatted separately and sent together with an empty
                // customer id.
                String startDate = BetCustomizeModel.formatDate(getReportStartDate().getDate());
                String endDate = BetCustomizeModel.formatDate(getReportEndDate().getDate());
                String custId = "";

                BetApiClient.getReports(startDate, endDate, custId, selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id);

                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == scoreForm) {
            if (command == backScoreCommand) {
                switchDisplayable(null, getMainList());
            } else if (command == okScoreCommand) {
                // Draw results are always requested from page 1; later pages come from
                // handleNextPreviousDrawResult.
                String formatedDate = BetCustomizeModel.formatDate(getScoreDate().getDate());
                String drawType = drawResultDrawType.getString().trim();

                BetApiClient.getDrawResults(formatedDate, drawType, companies, 1, 1);

                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == pageNotFoundForm && command == pageNotFoundBackCommand) {
            switchDisplayable(null, getMainList());
        } else if (displayable == optionsList) {
            System.out.println(command.getCommandType() + " == 3");
            // Cancel on the bet options returns to the bet canvas unchanged.
            if (command.getCommandType() == 3) {
                Display.getDisplay(this).setCurrent(betForm);
                return;
            }
            int index = optionsList.getSelectedIndex();

            // Cases follow the eight entries appended in getOptionsList, in order.
            switch (index) {
                case 0:
                    // Entry 0 leaves the bet canvas: to the downline picker for users with
                    // downlines, otherwise to the menu.
                    if (userInfo.hasDownline) {
                        showDownlineSelectionForm(betReceiptFromPage);
                    } else {
                        switchDisplayable(null, getMainList());
                    }
                    break;

                case 1: {
                    // toggle auto print
                    String current = optionsList.getString(1);
                    if (current.equals(BilingualStrings.labels[langType][16])) {
                        isAutoPrint = false;
                        optionsList.set(
                                1,
                                BilingualStrings.labels[langType][17],
                                null);
                        showInfoAlert(BilingualStrings.labels[langType][24]);
                    } else {
                        isAutoPrint = true;
                        optionsList.set(
                                1,
                                BilingualStrings.labels[langType][16],
                                null);
                        showInfoAlert(BilingualStrings.labels[langType][23]);
                    }
                    break;
                }

                case 2:
                    saveBetData();
                    break;

                case 3:
                    loadBetData();
                    break;

                case 4:
                    insertLine();
                    break;

                case 5:
                    deleteLine();
                    break;
                case 6:
                    showInfo("BET");
                    break;
                case 7:
                    clearBetLines();
                    break;
                default:
                    break;
            }
        } else if (displayable == optionsListResult) {
            System.out.println(command.getCommandType() + " == 3");
            // Cancel returns to the receipt canvas and marks the flow as HISTORY so the contact
            // picker and options refer to the receipt.
            if (command.getCommandType() == 3) {
                resultType = "HISTORY";
                switchDisplayable(null, receiptScreen);
                return;
            }
            int index = optionsListResult.getSelectedIndex();
            System.out.println("selected Index: " + index);
            // The entries differ by flow, so one index means different actions; these cases follow
            // the order getOptionsListResult used for each flow.
            if (betReceiptFromPage.equalsIgnoreCase("BET")) {
                switch (index) {
                    case 0:
                        // Entry 0 of the bet receipt options opens a blank bet canvas for a new
                        // bet.
                        switchDisplayable(null, getAddBetFormNew());
                        break;
                    case 1:
                        // Void entire bill
                        showVoidableForm();
                        break;

                    case 2:
                        // Void single number
                        handleVoidSingleNumberCheck();
                        break;

                    case 3:
                        // Send SMS
                        showInfo("HISTORY");
                        break;

                    default:
                        break;
                }

            } else if (betReceiptFromPage.equalsIgnoreCase("HISTORY")) {
                switch (index) {
                    case 0:
                        // Entry 0 of the history options steps to another page through
                        // handleNextPrevious.
                        handleNextPrevious("next");
                        break;
                    case 1:
                        // Clearing the field before returning means the next search starts without
                        // a page or bet number.
                        betNumberField.setString("");
                        switchDisplayable(null, getBetRecordForm());
                        break;
                    case 2:
                        // Rebuy sends the current bet id; reply 119 fills the bet canvas with the
                        // returned bet text.
                        handleRebuy();
                        break;
                    case 3:
                        // Void entire bill
                        showVoidableForm();
                        break;

                    case 4:
                        // Void single number
                        handleVoidSingleNumberCheck();
                        break;

                    case 5:
                        // Send SMS
                        showInfo("HISTORY");
                        break;

                    default:
                        break;
                }
            } else {
                // For any other tag the receipt options only lead back to the menu.
                switchDisplayable(null, getMainList());
            }
        } else if (displayable == contactList) {
            // The picker's Back and Select commands are new objects on each showInfo call, so they
            // are matched by type rather than by reference.
            if (command.getCommandType() == Command.BACK) {
                Display.getDisplay(this).setCurrent(returnDisplayable);
                return;
            } else if (command == List.SELECT_COMMAND || command.getCommandType() == Command.OK) {
                try {
                    int selectedIndex = contactList.getSelectedIndex();
                    // Guards against an empty list and against a selection with no stored number.
                    if (selectedIndex >= 0 && contactNumbers != null && selectedIndex < contactNumbers.size()) {
                        String phoneNumber = (String) contactNumbers.elementAt(selectedIndex);
                        if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                            // The number is written into every screen that has been built,
                            // whichever of them opened the picker.
                            if (getBetNumberField() != null) {
                                getBetNumberField().setString(phoneNumber);
                            }
                            if (receiptScreen != null) {
                                resultType = "HISTORY";
                                receiptScreen.setPhoneNumber(phoneNumber);
                            }
                            if (contactNumberField != null) {
                                contactNumberField.setString(phoneNumber);
                                refreshPrintCommand();
                            }
                            if (betForm != null) {
                                // This assignment comes after the receipt one, so resultType ends
                                // as "BET" whenever the bet canvas exists.
                                resultType = "BET";
                                betForm.setSelectedEntry(phoneNumber);
                            }
                            if (resultScreen != null) {
                                resultScreen.setInput(phoneNumber);
                            }
                        }
                        // Returns to the screen recorded by showInfo even when the chosen
                        // contact's number is blank.
                        Display.getDisplay(this).setCurrent(returnDisplayable);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    Display.getDisplay(this).setCurrent(returnDisplayable);
                }
            }
        } else if (displayable instanceof Alert) {
            if (command.getCommandType() == Command.OK) {
                showInfoAlert("Number selected!");
            } else if (command.getCommandType() == Command.CANCEL) {
                Display.getDisplay(this).setCurrent(contactList);
            }
        } else if (displayable == reportOptionsList) {
            System.out.println(command.getCommandType() + " == 3");
            // Cancel on the report options returns to the current result canvas.
            if (command.getCommandType() == 3) {
                switchDisplayable(null, resultScreen);
                return;
            }
            int selectedIndex = reportOptionsList.getSelectedIndex();
            System.out.println("selected Index:" + selectedIndex);
            switch (selectedIndex) {
                case 0:
                    // Entry 0 goes back to the input form of the flow named by resultType; for
                    // example "winning" reopens the winning report form, while account statistics
                    // and unknown tags return to the menu.
                    if (resultType.equalsIgnoreCase("report")) {
                        switchDisplayable(null, getReportForm());
                    } else if (resultType.equalsIgnoreCase("winning")) {
                        switchDisplayable(null, getGoodBetForm());
                    } else if (resultType.equalsIgnoreCase("draw-result")) {
                        switchDisplayable(null, getScoreForm());
                    } else if (resultType.equalsIgnoreCase("bet-statistics")) {
                        switchDisplayable(null, getBetReportForm());
                    } else if (resultType.equalsIgnoreCase("acc-statistics")) {
                        switchDisplayable(null, getMainList());
                    } else if (resultType.equalsIgnoreCase("means")) {
                        switchDisplayable(null, getMeansForm());
                    } else {
                        switchDisplayable(null, getMainList());
                    }
                    break;

                case 1:
                    // Send SMS
                    showInfo(resultType);
                    break;

                default:
                    break;
            }
        } else if (displayable == drawResultOptions) {
            System.out.println(command.getCommandType() + " == 3");
            // Cancel on the draw result options returns to the result canvas.
            if (command.getCommandType() == 3) {
                switchDisplayable(null, resultScreen);
                return;
            }
            int selectedIndex = drawResultOptions.getSelectedIndex();
            System.out.println("selected Index:" + selectedIndex);
            switch (selectedIndex) {
                case 0:
                    // Entry 0 asks for the next page; nothing changes when the paging data says
                    // there is no next page.
                    handleNextPreviousDrawResult("next");
                    break;
                case 1:
                    if (resultType.equalsIgnoreCase("draw-result")) {
                        switchDisplayable(null, getScoreForm());
                    }
                    break;

                case 2:
                    // Send SMS
                    showInfo("draw-result");
                    break;

                default:
                    break;
            }
        } else if (displayable == transferForm) {
            if (command == cancelTransferCommand) {
                // Cancel goes back to the balance picker, which still holds the balances from the
                // last reply 120.
                showDownlineSelectionWithAmountForm("transfer");
            } else if (command == submitTransferCommand) {
                // Checks run in order: amount present, amount parses as a double (for example
                // "12.5" becomes 12.5), password present, and password equal to the one stored at
                // login. Each failure shows a 2-second warning that returns to the transfer form
                // and sends nothing.
                String password = transferPasswordField.getString().trim();
                String amount = transferAmountField.getString().trim();
                if (amount == null
                        || amount.equals("")) {
                    Alert alert = new Alert("Validation",
                            "Amount is required.",
                            null,
                            AlertType.WARNING);
                    alert.setTimeout(2000);
                    Display display = Display.getDisplay(this);
                    display.setCurrent(alert, transferForm);
                    return;
                }
                double balance;
                try {
                    balance = Double.parseDouble(amount);
                } catch (Exception e) {
                    Alert alert = new Alert("Validation",
                            "Invalid amount format.",
                            null,
                            AlertType.WARNING);
                    alert.setTimeout(2000);
                    Display display = Display.getDisplay(this);
                    display.setCurrent(alert, transferForm);
                    return;
                }
                if (password == null
                        || password.equals("")) {
                    Alert alert = new Alert("Validation",
                            "Password is required.",
                            null,
                            AlertType.WARNING);
                    alert.setTimeout(2000);
                    Display display = Display.getDisplay(this);
                    display.setCurrent(alert, transferForm);
                    return;
                } else if (!password.equals(LocalStorage.loadPassword())) {
                    Alert alert = new Alert("Validation",
                            "Passowrd is inccorect.",
                            null,
                            AlertType.WARNING);
                    alert.setTimeout(2000);
                    Display display = Display.getDisplay(this);
                    display.setCurrent(alert, transferForm);
                    return;
                }
                // Only after every check passes does the adjustment go out, for the downline
                // picked from the balance list.
                BetApiClient.adjustBalance(selectedDownlineWithBalance.getUserId(), balance, password);
                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == meansForm) {
            if (command == meansBackCommand) {
                switchDisplayable(null, getMainList());
            } else if (command == meansSubmitCommand) {
                String means = meansTextField.getString().trim();
                // A blank search text shows an info alert and sends nothing.
                if (means.equals("")) {
                    showInfoAlert("Please enter the text");
                } else {
                    BetApiClient.searchMeans(means);
                    switchDisplayable(null, getProcessForm());
                }
            }
        } else if (displayable == settingList) {
            if (command == settingBackCommand) {
                switchDisplayable(null, getMainList());
            } else if (command == List.SELECT_COMMAND) {
                int selectedIndex = settingList.getSelectedIndex();

                // Cases follow the six entries appended in getSettingList, in order.
                switch (selectedIndex) {
                    case 0:
                        // Bluetooth printer
                        showBluetoothPrinterForm();
                        break;
                    case 1:
                        // Font Size
                        showFontsizeForm();
                        break;
                    case 2:
                        // Change Password
                        switchDisplayable(null, getChangePasswordForm());
                        break;
                    case 3:
                        // Assign Bet Customization
                        showDownlineSelectionForm("bet-customize");
                        break;
                    case 4:
                        // Account Management
                        showDownlineSelectionForm("acc-mng");
                        break;
                    case 5:
                        // User Setting
                        switchDisplayable(null, getUserSettingsForm());
                        break;
                    default:
                        break;
                }
            }
        } else if (displayable == changePasswordForm) {
            if (command == changePasswordBackCommand) {
                switchDisplayable(null, getSettingList());
            } else if (command == changePasswordCommand) {
                // All three fields are required, the old password must equal the one stored at
                // login, and new and confirmation must match; each failure shows its inputErrors
                // message and stops before any request.
                String oldPassword = oldPasswordField.getString().trim();
                String newPassword = newPasswordField.getString().trim();
                String confirmPassword = confirmPasswordField.getString().trim();
                if (oldPassword.equals("")
                        || newPassword.equals("")
                        || confirmPassword.equals("")) {
                    showInfoAlert(BilingualStrings.inputErrors[langType][6]);
                    return;
                }
                if (!oldPassword.equals(LocalStorage.loadPassword())) {
                    showInfoAlert(BilingualStrings.inputErrors[langType][7]);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    showInfoAlert(BilingualStrings.inputErrors[langType][8]);
                    return;
                }
                String userName = userInfo.username;
                // The processing form waits for reply 123, which shows the result and returns to
                // the settings list.
                BetApiClient.changePassword(
                        oldPassword,
                        newPassword
                );
                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == betCustomizeForm) {
            if (command == betCustomizeBackCommand) {
                showDownlineSelectionForm("bet-customize");
            } else if (command == betCustomizeSaveCommand) {
                // Each choice's visible text, not its index, is sent; the form preselected the
                // downline's current values.
                int index1 = betMethodChoice.getSelectedIndex();
                String betMethod = betMethodChoice.getString(index1);

                int index2 = boxFormatChoice.getSelectedIndex();
                String boxFormat = boxFormatChoice.getString(index2);

                int index3 = betTypeChoice.getSelectedIndex();
                String betType = betTypeChoice.getString(index3);
                // The password-style field at the bottom of the form is sent as the last argument.
                String description = customizeTextField.getString();

                BetApiClient.setUserBetCustomization(
                        selectedDownlineUser.getUserId(),
                        betMethod, boxFormat, betType, description);

                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == accountManagementForm) {
            if (command == accountBackCommand) {
                showDownlineSelectionForm("acc-mng");
            } else if (command == accountSaveCommand) {
                // The same password is sent as new and confirmation value; the status comes from
                // userStatuses at the chosen index, which lines up because the choice was filled
                // from that array in order.
                String memberName = selectedDownlineUser.getUsername();
                String password = accountPasswordField.getString();
                BetApiClient.changeDownlinePassword(memberName,
                        password,
                        password,
                        userStatuses[accountChoice.getSelectedIndex()].value);

                switchDisplayable(null, getProcessForm());
            }
        } else if (displayable == userSettingsForm) {
            if (command == userSettingBackCommand) {
                switchDisplayable(null, getSettingList());
            } else if (command == userSettingSaveCommand) {
                // The user settings form has a single box, so index 0 is the only setting read.
                boolean isVoidable = userSettingChoice.isSelected(0);

                BetApiClient.setVoidSingleNumber(isVoidable);
                switchDisplayable(null, getProcessForm());
            }
        }
    }

    /**
     * Stores the 50 rows as one text, each row followed by "\n"; row 0 gets a "D" prefix and row 1
     * a "#" prefix. For example rows "0101", "A", "12#1" begin the text "D0101\n#A\n12#1\n",
     * followed by one "\n" per remaining blank row. Any failure is only printed and the screen is
     * left as it was.
     */
    public void saveBetData() {
        try {
            String[] lines = new String[50];
            String commaSeparate = "";

            for (int i = 0; i < 50; i++) {
                String line = betForm.rows[i].getEntry().trim();
                if (i == 0) {
                    lines[i] = "D" + line;
                } else if (i == 1) {
                    lines[i] = "#" + line;
                } else {
                    lines[i] = line;
                }
                commaSeparate = commaSeparate + lines[i] + "\n";
            }
            LocalStorage.saveBetData(commaSeparate);

            Display.getDisplay(this).setCurrent(betForm);
        } catch (Exception e) {
            System.out.println("sync.MainMIDlet.saveBetData() " + e.getMessage());
        }
    }

    /**
     * Restores text written by saveBetData through BetCustomizeModel.parseLines; when nothing was
     * saved or the canvas was never built, nothing changes.
     */
    public void loadBetData() {
        try {
            String saved = LocalStorage.loadBetData();
            if (saved != null && betForm != null) {
                String[] lines = BetCustomizeModel.parseLines(saved);
                betForm.setEntries(lines);
                Display.getDisplay(this).setCurrent(betForm);
            }
        } catch (Exception e) {
            System.out.println("sync.MainMIDlet.loadBetData(): " + e.getMessage());
        }
    }

    /**
     * Opens an empty row just below the focused one by moving later rows down one place, then
     * focuses the new row.
     */
    public void insertLine() {
        try {
            System.out.println("sync.MainMIDlet.insertLine(): " + selectedBetLine);
            int selected = selectedBetLine;
            // index 0 is D, 1 is #; the last line cannot be followed by a new one
            if (selected < 2 || selected >= 49) {
                System.out.println("Insert not allowed at index " + selected);
                return;
            }

            // The new row always goes directly under the selected one.
            int newIndex = selected + 1;

            // Find last non-empty line index
            int lastNonEmpty = -1;
            // Searches upward from row 49 for the last filled row at or below the new position; -1
            // means everything there is blank, so nothing needs to move.
            for (int i = 49; i >= newIndex; i--) {
                String val = betForm.rows[i].getEntry();
                if (val != null && val.trim().length() > 0) {
                    lastNonEmpty = i;
                    break;
                }
            }

            // Shift down lines below the selected line by 1 until last non-empty
            if (lastNonEmpty != -1 && lastNonEmpty < 49) {
                // Worked example: selected 3 gives newIndex 4; with row 6 the last filled one, the
                // loop copies row 6 into 7, 5 into 6 and 4 into 5, after which row 4 is cleared.
                for (int i = lastNonEmpty + 1; i > newIndex; i--) {
                    String above = betForm.rows[i - 1].getEntry();
                    betForm.rows[i].setEntry(above);
                }
            }

            // The new row is blanked whether or not anything moved.
            betForm.rows[newIndex].setEntry("");

            // Move focus to new inserted line
            betForm.setSelectedRow(newIndex);

            betForm.repaint();
            Display.getDisplay(this).setCurrent(betForm);

        } catch (Exception e) {
            System.out.println("sync.MainMIDlet.insertLine(): " + e.getMessage());
        }
    }

    /**
     * Removes the focused row by moving the canvas's entries up by one. For example index 3 with
     * 50 entries: entries[3] takes entries[4], and so on until entries[48] takes entries[49]; then
     * entries[49] becomes "" and row 49 gets a new EntryRow.
     */
    public void deleteLine() {
        try {
            System.out.println("sync.MainMIDlet.deleteLine(): " + selectedBetLine);
            int index = selectedBetLine;

            // Validate: cannot delete index 0 (D) or index 1 (#)
            if (index <= 1) {
                System.out.println("Cannot delete index " + index + " (protected)");
                return;
            }

            // Shift up all entries from index to end
            for (int i = index; i < betForm.entries.length - 1; i++) {
                betForm.entries[i] = betForm.entries[i + 1];
            }

            // Clear the last row after shifting
            int lastIndex = betForm.entries.length - 1;
            betForm.entries[lastIndex] = "";
            // A fresh EntryRow for the last index goes with the blanked last entry.
            betForm.rows[lastIndex] = new EntryRow(betForm, lastIndex);

            betForm.repaint();
            Display.getDisplay(this).setCurrent(betForm);

        } catch (Exception ex) {
            System.out.println("sync.MainMIDlet.deleteLine(): " + ex.getMessage());
        }
    }

    public void handleRebuy() {
        // The reply handled as code 119 fills the bet canvas with the returned bet text.
        BetApiClient.getMobileBetString(betId);
    }

    /**
     * Shows the bet options list; cancelling it returns to betForm.
     */
    public void betOption() {
        Display betform = Display.getDisplay(this);
        betform.setCurrent(getOptionsList());
    }

    /**
     * Leaves the bet screens: users without downlines go to the menu, others to the downline
     * picker tagged with the current flow.
     */
    public void backBet() {
        System.out.println("backBet");

        if (!userInfo.hasDownline) {
            switchDisplayable(null, getMainList());
        } else {
            showDownlineSelectionForm(betReceiptFromPage);
        }
    }

    /**
     * Builds the 50 lines the same way as saveBetData (row 0 with "D", row 1 with "#"), validates
     * them and submits only when every check passes.
     */
    public void placeBet() {
        String[] lines = new String[50];
        boolean isvalid = true;
        int betLineCount = 0;
        for (int i = 0; i < lines.length; i++) {
            switch (i) {
                case 0:
                    lines[i] = "D" + betForm.rows[i].getEntry().trim();
                    break;
                case 1:
                    lines[i] = "#" + betForm.rows[i].getEntry().trim();
                    break;
                default:
                    lines[i] = betForm.rows[i].getEntry().trim();
                    break;

            }

            // Counts filled lines from row 2 on; rows 0 and 1 always carry a prefix and never
            // count.
            if (i > 1 && !lines[i].equals("")) {
                betLineCount++;
            }
        }

        // Validation starts after row 2: blank rows and row 2 itself are skipped.
        for (int i = 2; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.equals("") || i == 2) {
                continue;
            }
            // A line shorter than 3 characters that starts with "#" is rejected, for example "#5".
            if (line.length() < 3 && lines[i].startsWith("#")) {
                isvalid = false;
                showAlertWithTime("Invalid bet on line " + (i + 1) + ": " + lines[i]);
            }
            // Counts the non-empty "#"-separated parts and subtracts one: "1234#1#2" has 3 parts
            // and counts as 2, allowed; ten non-empty parts count as 9 and exceed the limit of 8.
            String[] parts = BetCustomizeModel.splitByChar(lines[i], '#');
            int validPartCount = 0;
            for (int j = 0; j < parts.length; j++) {
                if (parts[j].trim().length() > 0) {
                    validPartCount++;
                }
            }
            validPartCount = validPartCount - 1;
            boolean exceeds = validPartCount > 8;
            if (exceeds) {
                isvalid = false;
                // Every failed line raises its own alert and a later alert replaces an earlier
                // one, so only the last problem found stays on screen.
                showAlertWithTime("Invalid: Bet on line " + (i + 1) + " has more than 8 parts: " + lines[i]);
            }

        }
        // At least one filled row from row 2 on is required before anything is sent.
        if (betLineCount == 0) {
            isvalid = false;
            showAlertWithTime("Please enter at least one valid bet.");
        }
        if (isvalid) {
            String username = selectedDownlineUser != null
                    ? selectedDownlineUser.getUsername()
                    : userInfo.name;
            // All 50 lines are sent, blanks included, for the chosen downline or the logged-in
            // user.
            BetApiClient.placeBet(lines,
                    selectedDownlineUser != null
                    ? selectedDownlineUser.getUserId()
                    : userInfo.id);

            // The bet processing form waits for reply 101; its exit command returns to the canvas.
            switchDisplayable(null, getBetProcessForm());
        }
    }

    /**
     * Shows a 3-second error alert whose next screen is always the bet canvas; the Exit command is
     * handled by AddBetListener.
     */
    public void showAlertWithTime(String message) {

        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        alert.setTimeout(3000);
        Command cancelCommand = new Command("Exit", Command.EXIT, 1);
        alert.addCommand(cancelCommand);
        AddBetListener betListener = new AddBetListener(this, cancelCommand);
        alert.setCommandListener(betListener);
        Display.getDisplay(MainMIDlet.getInstance()).setCurrent(alert, betForm);
    }

    /**
     * Password form for voiding a whole bill; PasswordListener receives the submit command, the
     * field and the cancel command and does the rest.
     */
    public void showVoidableForm() {
        Form form = new Form("Void Page");
        TextField passwordField = new TextField("Enter Password:", "", 20, TextField.PASSWORD);
        form.append(passwordField);
        Command voidCommand = new Command("Submit", Command.OK, 1);
        Command backCommand = new Command("Cancel", Command.BACK, 1);
        form.addCommand(voidCommand);
        form.addCommand(backCommand);
        PasswordListener passwordListener = new PasswordListener(this, voidCommand, passwordField, backCommand);
        form.setCommandListener(passwordListener);
        Display.getDisplay(this).setCurrent(form);
    }

    /**
     * Password form for voiding one number; shows the number's label, and PasswordConfirmListener
     * also receives the Selection so it knows which number to void.
     */
    public void showSingleVoidableForm(Selection voidable) {

        Form form = new Form("Void Single Number");
        StringItem label = new StringItem("Number:", voidable.getLabel());
        form.append(label);

        TextField passwordField = new TextField("Enter Password:", "", 20, TextField.PASSWORD);
        form.append(passwordField);
        Command voidCommand = new Command("Submit", Command.OK, 1);
        Command backCommand = new Command("Cancel", Command.BACK, 1);
        form.addCommand(voidCommand);
        form.addCommand(backCommand);
        PasswordConfirmListener confirmListener = new PasswordConfirmListener(this, voidCommand, passwordField, voidable, backCommand);
        form.setCommandListener(confirmListener);
        Display.getDisplay(this).setCurrent(form);
    }

    public void handleVoidSingleNumberCheck() {
        // find the bet number matching the selected line and offer to void it
        if (selectedVoidNumber != null && betNumbers != null && betNumbers.size() > 0) {
            // A bet number matches when its label appears anywhere in the selected text, for
            // example text "1234 B1" contains label "1234". The first match in reply order
            // decides, and its isSelected() result chooses between the password form and the
            // not-voidable message.
            for (int i = 0; i < betNumbers.size(); i++) {
                Selection selection = (Selection) betNumbers.elementAt(i);
                System.err.println("BetNumber" + selection.getLabel() + " selectedVoidSingleNumber:" + selectedVoidNumber);
                if (selectedVoidNumber != null && selection.getLabel()
                        != null && selectedVoidNumber.indexOf(selection.getLabel()) != -1) {

                    if (selection.isSelected()) {
                        showSingleVoidableForm(selection);
                    } else {
                        showInfoAlert("This bet number is not voidable.");
                    }

                    return;
                }
            }
            // Some bet numbers exist but none of their labels occurs in the selected text.
            showInfoAlert("Select voidable number");
        } else {
            // Either no line was selected or the receipt carried no bet numbers.
            showInfoAlert("Bet number not found.");
        }
    }

    /**
     * Pages through a history receipt. "next" moves to a lower page number and "previous" to a
     * higher one: with current "3" and total "5", next asks for page 2 and previous for page 4.
     * From page 1 next, or from the last page previous, only shows the receipt again.
     */
    public void handleNextPrevious(String nextOrPrevious) {
        try {
            // With totalPages null the receipt is shown, and Integer.parseInt(null) below then
            // throws, so the catch shows the receipt again and no request is sent.
            if (totalPages == null) {
                resultType = "HISTORY";
                Display.getDisplay(this).setCurrent(receiptScreen);
            }

            String selectedDate = BetCustomizeModel.formatDate(betDate.getDate());
            System.out.println("Date:" + selectedDate);
            String dateType = String.valueOf(getDateTypeChoice().getSelectedIndex());
            String currentPageNoValue = currentPageNo;
            int totalPages = Integer.parseInt(this.totalPages);
            int currenPageNo;
            try {
                currenPageNo = Integer.parseInt(currentPageNoValue);
            } catch (NumberFormatException e) {
                // A page number that does not parse becomes 0, which "next" cannot step down from.
                currenPageNo = 0;
            }

            if ("next".equals(nextOrPrevious)) {
                if (currenPageNo > 1) {
                    --currenPageNo;
                } else {
                    resultType = "HISTORY";
                    Display.getDisplay(this).setCurrent(receiptScreen);
                    return;
                }
            } else if ("previous".equals(nextOrPrevious)) {
                if (currenPageNo < totalPages) {
                    ++currenPageNo;
                } else {
                    resultType = "HISTORY";
                    Display.getDisplay(this).setCurrent(receiptScreen);
                    return;
                }
            }

            if (totalPages < currenPageNo) {
                resultType = "HISTORY";
                Display.getDisplay(this).setCurrent(receiptScreen);
                return;
            }

            String targetPageNo = String.valueOf(currenPageNo);
            // The new page number is written to the field, so a later plain search from the form
            // starts at that page.
            getBetNumberField().setString(targetPageNo);
            // Sent with the current flow tag and the mode "pageItem"; pageTypeTag is left
            // unchanged.
            BetApiClient.getBetHistory(
                    selectedDate, dateType,
                    targetPageNo, targetPageNo, targetPageNo,
                    selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id,
                    betReceiptFromPage,
                    "pageItem"
            );
            switchDisplayable(null, getProcessForm());

        } catch (Exception e) {
            System.out.println("sync.MainMIDlet.handleNextPrevious(): " + e.getMessage());
            resultType = "HISTORY";
            Display.getDisplay(this).setCurrent(receiptScreen);
        }
    }

    /**
     * Pages through draw results using drawPaging. Without paging data, or with a single page, it
     * returns without changing the screen. With page 2 of 3, next asks for page 3 and previous for
     * page 1; on page 3 of 3, next returns at once.
     */
    public void handleNextPreviousDrawResult(String nextOrPrevious) {
        if (drawPaging == null) {
            return;
        }
        if (drawPaging.getTotalPages() == 1) {
            return;
        }
        String formatedDate = BetCustomizeModel
                .formatDate(getScoreDate().getDate());
        System.out.println("Date:" + formatedDate);
        String drawType = drawResultDrawType.getString().trim();
        int targetPageNo = drawPaging.getCurrentPage();
        if ("next".equals(nextOrPrevious)) {
            if (targetPageNo >= drawPaging.getTotalPages()) {
                return;
            }
            ++targetPageNo;
        } else if ("previous".equals(nextOrPrevious)) {
            if (targetPageNo <= 1) {
                return;
            }
            targetPageNo--;
        }
        if (drawPaging.getTotalPages() < targetPageNo) {
            resultType = "draw-result";
            Display.getDisplay(this).setCurrent(resultScreen);
        }

        // Uses the date and draw type currently in the draw result form together with the new page
        // number.
        BetApiClient.getDrawResults(formatedDate, drawType, companies, targetPageNo, 1);
        switchDisplayable(null, getProcessForm());
    }

    /**
     * Shows the phone contact picker; the chosen number is passed back to the screen given by returnTo.
     */
    private void showInfo(String returnTo) {
        // Report, winning, bet statistics and draw results all return to the result canvas and
        // "means" to resultForm; an unrecognised tag keeps the previous return screen, and null
        // uses the screen currently shown.
        if (returnTo != null) {
            if (returnTo.equalsIgnoreCase("HISTORY")) {
                returnDisplayable = receiptScreen;
            } else if (returnTo.equalsIgnoreCase("BET")) {
                returnDisplayable = betForm;
            } else if (returnTo.equalsIgnoreCase("draw-result")) {
                returnDisplayable = resultScreen;
            } else if (returnTo.equalsIgnoreCase("report")) {
                returnDisplayable = resultScreen;
            } else if (returnTo.equalsIgnoreCase("winning")) {
                returnDisplayable = resultScreen;
            } else if (returnTo.equalsIgnoreCase("bet-statistics")) {
                returnDisplayable = resultScreen;
            } else if (returnTo.equalsIgnoreCase("means")) {
                returnDisplayable = resultForm;
            }
        } else {
            returnDisplayable = Display.getDisplay(this).getCurrent();
        }

        contactNumbers = new Vector();
        contactList = new List("Select Contact", List.IMPLICIT);
        boolean realDataFound = false;

        try {
            PIM pim = PIM.getInstance();
            ContactList contacts = null;

            try {
                // Opened read-only; a denied permission raises SecurityException and gets its own
                // message, and any other failure a generic one, leaving contacts null.
                contacts = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                System.out.println("Opened ContactList: " + (contacts != null));
            } catch (SecurityException se) {
                showInfoAlert("App needs contact access permission.");
            } catch (Exception e) {
                showInfoAlert("Could not open contact list.");
            }

            if (contacts != null) {
                try {
                    Enumeration items = contacts.items();
                    while (items.hasMoreElements()) {
                        Contact contact = (Contact) items.nextElement();

                        // Only contacts with at least one phone number are listed, each with its
                        // first number and its given name, or "Unknown" when there is none.
                        if (contact.countValues(Contact.TEL) > 0) {
                            String phone = contact.getString(Contact.TEL, 0);
                            String[] names = contact.getStringArray(Contact.NAME, 0);
                            // The name array is indexed by Contact.NAME_GIVEN, so the given-name
                            // slot is read directly.
                            String name = (names != null && names.length > 0 && names[Contact.NAME_GIVEN] != null)
                                    ? names[Contact.NAME_GIVEN] : "Unknown";

                            contactList.append(name + " : " + phone, null);
                            contactNumbers.addElement(phone);
                            realDataFound = true;
                        }
                    }
                } finally {
                    // The contact list is closed in finally even when reading an entry fails.
                    contacts.close();
                }
            }
        } catch (Exception e) {
            showInfoAlert("PIM error: " + e.getMessage());
        }

        // Dummy fallback only if no real contacts found
        if (!realDataFound) {
            // The sample entries keep the list and the number vector aligned in the same order as
            // real contacts.
            contactList.append("John Doe : 1234567890", null);
            contactList.append("Jane Smith : 9876543210", null);
            contactNumbers.addElement("1234567890");
            contactNumbers.addElement("9876543210");

            showInfoAlert("Showing dummy contacts. Make sure real contacts are in phone memory.");
        }

        // New command objects each time; commandAction handles them by type, OK or BACK.
        contactList.addCommand(new Command("Select", Command.OK, 1));
        contactList.addCommand(new Command("Back", Command.BACK, 2));
        contactList.setCommandListener(this);
        Display.getDisplay(this).setCurrent(contactList);
    }

    /**
     * Blanks all 50 rows, then getAddBetFormNew blanks them again, refocuses row 1 and marks the
     * flow as "BET".
     */
    private void clearBetLines() {
        for (int i = 0; i < 50; i++) {
            betForm.rows[i].setEntry("");
        }
        Display.getDisplay(this).setCurrent(getAddBetFormNew());
    }

    void showInfoAlert(String msg) {
        // Info alerts last 2 seconds and then go to infoAlertNext.
        Alert a = new Alert("Info", msg, null, AlertType.INFO);
        a.setTimeout(2000);
        Display display = Display.getDisplay(MainMIDlet.getInstance());
        // An alert cannot be the next screen: one raised over another info alert goes where that
        // one was going.
        if (!(display.getCurrent() instanceof Alert)) {
            infoAlertNext = display.getCurrent();
        }
        Display.getDisplay(this).setCurrent(a, infoAlertNext);
    }

    /**
     * Built once; the two entries are indices 0 (bet number search) and 1 (phone search) in
     * commandAction.
     */
    public List getBetRecordOptions() {
        if (betRecordOptions == null) {
            betRecordOptions = new List(BilingualStrings.labels[langType][15], List.IMPLICIT);
            betRecordOptions.append(BilingualStrings.labels[langType][31], null);
            betRecordOptions.append(BilingualStrings.labels[langType][32], null);
            betRecordOptions.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            betRecordOptions.setCommandListener(this);
        }
        return betRecordOptions;
    }

    /**
     * Eight entries whose order is the case order in commandAction: 0 back, 1 auto print toggle, 2
     * save, 3 load, 4 insert line, 5 delete line, 6 contacts, 7 clear. The toggle label reflects
     * isAutoPrint when the list is first built and is relabelled in place afterwards.
     */
    public List getOptionsList() {
        if (optionsList == null) {
            optionsList = new List(BilingualStrings.labels[langType][15], List.IMPLICIT);
            optionsList.append(BilingualStrings.labels[langType][5], null);
            optionsList.append(isAutoPrint ? BilingualStrings.labels[langType][16] : BilingualStrings.labels[langType][17], null);
            optionsList.append(BilingualStrings.labels[langType][75], null);
            optionsList.append(BilingualStrings.labels[langType][76], null);
            optionsList.append(BilingualStrings.labels[langType][77], null);
            optionsList.append(BilingualStrings.labels[langType][78], null);
            optionsList.append(BilingualStrings.labels[langType][18], null);
            optionsList.append(BilingualStrings.labels[langType][19], null);
            optionsList.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            optionsList.setCommandListener(this);
        }
        return optionsList;
    }

    /**
     * Built once; entry 0 returns to the flow's input form and entry 1 opens the contact picker.
     */
    public List getReportOptionsList() {
        if (reportOptionsList == null) {
            reportOptionsList = new List("", List.IMPLICIT);
            reportOptionsList.append(BilingualStrings.labels[langType][5], null);
            reportOptionsList.append(BilingualStrings.labels[langType][34], null);
            reportOptionsList.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            reportOptionsList.setCommandListener(this);
        }
        return reportOptionsList;
    }

    /**
     * Built once; entries are 0 next page, 1 back to the draw result form, 2 contact picker.
     */
    public List getDrawResultReportOptionsList() {
        if (drawResultOptions == null) {
            drawResultOptions = new List("", List.IMPLICIT);
            drawResultOptions.append(BilingualStrings.labels[langType][29], null);
            drawResultOptions.append(BilingualStrings.labels[langType][5], null);
            drawResultOptions.append(BilingualStrings.labels[langType][34], null);
            drawResultOptions.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            drawResultOptions.setCommandListener(this);
        }
        return drawResultOptions;
    }

    /**
     * Builds a new options list for the receipt; its entries depend on whether it came from a bet or the history.
     */
    public List getOptionsListResult() {
        // A new list is made on each call so its entries always match the current flow; with any
        // other tag the list made last time is returned, or null if none was ever made.
        if (betReceiptFromPage.equalsIgnoreCase("BET")) {
            optionsListResult = new List("", List.IMPLICIT);
            optionsListResult.append(BilingualStrings.labels[langType][5], null);
            optionsListResult.append(BilingualStrings.labels[langType][25], null);
            optionsListResult.append(BilingualStrings.labels[langType][26], null);
            optionsListResult.append(BilingualStrings.labels[langType][18], null);
            optionsListResult.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            optionsListResult.setCommandListener(this);
        } else if (betReceiptFromPage.equals("HISTORY")) {
            optionsListResult = new List("", List.IMPLICIT);
            optionsListResult.append(BilingualStrings.labels[langType][29], null);
            optionsListResult.append(BilingualStrings.labels[langType][5], null);
            optionsListResult.append(BilingualStrings.labels[langType][30], null);
            optionsListResult.append(BilingualStrings.labels[langType][25], null);
            optionsListResult.append(BilingualStrings.labels[langType][26], null);
            optionsListResult.append(BilingualStrings.labels[langType][18], null);
            optionsListResult.addCommand(new Command(BilingualStrings.labels[langType][20], Command.CANCEL, 1));
            optionsListResult.setCommandListener(this);
        }
        return optionsListResult;
    }

    /**
     * Parses the reply body as JSON and branches on the action code; unknown codes are ignored.
     * Most branches treat status 200 and any 4xx as a reply carrying its own message and read
     * "exception" for other statuses; the & between the two comparisons acts like && here because
     * both sides are plain booleans.
     */
    public void doCallBackAction(int actionCode, String responseMsg) {
        try {
            JSONObject messages = new JSONObject(responseMsg);
            int respStatus;
            switch (actionCode) {
                case 100: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200) {
                        // Login succeeded: the token goes to HttpClient with the locale of the
                        // chosen language, the username is saved and the announcement is requested
                        // next.
                        token = messages.getString("Token");
                        String betType = messages.getString("BetType");
                        if (langType == 0) {
                            HttpClient.setCredentials(token, "zh-CN");
                        } else {
                            HttpClient.setCredentials(token, "en-US");
                        }
                        BetCustomizeModel.saveRecord("UserName", userName);
                        BetApiClient.getAnnouncement();
                    } else {
                        // Any non-200 login status returns to the login form with message 0.
                        switchDisplayable(null, getLoginForm());
                        loginMsg.setText(BilingualStrings.loginMessages[langType][0]);
                    }
                    break;
                }
                case 101: {
                    respStatus = messages.getInt("httpcode");
                    // Bet reply: a status that is neither 200 nor 4xx, say 503, shows a generic
                    // error with the code; a 4xx whose message is not "Bet accepted." shows that
                    // message; anything else, including 200, opens the receipt. Both error alerts
                    // lead back to the bet canvas.
                    if (respStatus != 200 && !((respStatus >= 400) & (respStatus < 500))) {
                        Alert a = new Alert("Error");
                        a.setString(BilingualStrings.inputErrors[langType][5] + " http code=" + respStatus);
                        a.setTimeout(Alert.FOREVER);
                        switchDisplayable(a, betForm);
                    } else if (respStatus != 200 && !messages.getString("Message").equalsIgnoreCase("Bet accepted.")) {
                        Alert a = new Alert("Error");
                        a.setString(messages.getString("Message"));
                        a.setTimeout(Alert.FOREVER);
                        switchDisplayable(a, betForm);
                    } else {
                        openBetReceipt(messages);
                    }
                    break;
                }
                case 104: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        // "Bet not found" still lands on a receipt screen, an empty one titled
                        // with label 79, so the history options remain reachable.
                        if (msg.equalsIgnoreCase("Bet not found")) {
                            receiptScreen = new SmsCanvas();
                            receiptScreen.setHeaderTitle(BilingualStrings.labels[langType][79]);
                            receiptScreen.showNoRecord();
                            resultType = "HISTORY";
                            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(receiptScreen);
                        } else {
                            openBetReceipt(messages);
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 105: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String data = messages.getString("TextData");
                        if (data == null) {
                            data = "No Record";
                        }
                        // A new canvas is made each time and resultType set to "report", so the
                        // report options lead back to the report form.
                        resultScreen = new ReportCanvas();
                        resultScreen.setHeaderTitle(BilingualStrings.menuItems[langType][2]);
                        resultScreen.setResult(data);
                        resultType = "report";
                        Display.getDisplay(MainMIDlet.getInstance())
                                .setCurrent(resultScreen);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 106: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String data = messages.getString("TextData");
                        if (data == null || "".equals(data)) {
                            data = "No Records Found";
                        }
                        // Same pattern as the report, tagged "winning"; an empty text shows "No
                        // Records Found".
                        resultScreen = new ReportCanvas();
                        resultScreen.setHeaderTitle(BilingualStrings.menuItems[langType][3]);
                        resultScreen.setResult(data);
                        resultType = "winning";
                        Display.getDisplay(MainMIDlet.getInstance())
                                .setCurrent(resultScreen);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 107: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        // Only the exact success message, ignoring case, counts as results; any
                        // other message is shown in an alert that leads to the draw result form.
                        if (msg.equalsIgnoreCase("Successfully retrieved draw results")) {
                            String data = messages.getString("TextData");
                            if (data == null || "".equals(data)) {
                                data = "No Records Found";
                            }
                            resultScreen = new ReportCanvas();
                            JSONObject metaData = messages.getJSONObject("Metadata");
                            // The title shows the page as "(current/total)", for example "(2/5)";
                            // when the metadata yields no paging data the screen is not changed.
                            drawPaging = PageInfo.parse(metaData);
                            if (drawPaging != null) {
                                resultScreen.setHeaderTitle(BilingualStrings.menuItems[langType][4] + "("
                                        + drawPaging.getCurrentPage() + "/"
                                        + drawPaging.getTotalPages() + ")");
                                resultScreen.setResult(data);
                                switchDisplayable(null, resultScreen);
                            }
                        } else {
                            Alert a = new Alert("Error");
                            a.setString(messages.getString("Message"));
                            a.setTimeout(Alert.FOREVER);
                            switchDisplayable(a, scoreForm);
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                        switchDisplayable(null, scoreForm);
                    }
                    break;
                }
                case 108: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String data = messages.getString("TextData");
                        if (data == null || "".equals(data)) {
                            data = "No Records Found";
                        }
                        // Same pattern as the report, tagged "bet-statistics".
                        resultScreen = new ReportCanvas();
                        resultScreen.setHeaderTitle(BilingualStrings.menuItems[langType][5]);
                        resultScreen.setResult(data);
                        resultType = "bet-statistics";
                        Display.getDisplay(MainMIDlet.getInstance())
                                .setCurrent(resultScreen);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 109: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String data = messages.getString("TextData");
                        if (data == null || "".equals(data)) {
                            data = "No Records Found";
                        }
                        // Account statistics go to accResultForm instead of a canvas, so they have
                        // their own back and print commands.
                        getAccResultText().setText(data);

                        getAccResultForm().setTitle(BilingualStrings.menuItems[langType][6]);
                        switchDisplayable(null, getAccResultForm());
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 113: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200) {
                        // The announcement text fills msgForm; its OK command calls showMainMenu,
                        // which asks for the current user.
                        String text = messages.getString("Data");
                        getStringItemMsg().setText(text);
                        switchDisplayable(null, getMsgForm());
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 114: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Downlines are requested only for users that have them; others go
                        // straight to the menu.
                        this.userInfo = UserResponse.parse(messages);
                        LocalStorage.saveUserName(userInfo.username);
                        if (this.userInfo.hasDownline) {
                            BetApiClient.getDownlines();
                        } else {
                            onUserInfoLoaded(this.userInfo);
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 115: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // With the downlines stored, the menu is built for the same user info.
                        this.downlineUsers = DownlineUser.parseAll(messages);
                        System.out.println("Downline:==" + this.downlineUsers);
                        onUserInfoLoaded(this.userInfo);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 116: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // After a successful void the history is reloaded at the stored page,
                        // since no metadata is passed.
                        if (messages.getString("Message").equals("Bet voided successfully")) {
                            loadBetHistory(null);
                        } else {
                            showInfoAlert(messages.getString("Message"));
                        }
                    } else {
                        showInfoAlert(messages.getString("Message"));
                    }
                    break;
                }
                case 117: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Loads history at the page named in this reply's Metadata.
                        loadBetHistory(messages);
                    } else {
                        showInfoAlert(messages.getString("Message"));
                    }
                    break;
                }
                case 118: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200) {
                        // Both outcomes show a 3-second alert and return to returnDisplayable; a
                        // missing "Message" falls back to the default text.
                        String successMessage = messages.optString("Message", "SMS Sent Successfully.");
                        Alert alert = new Alert("Success");
                        alert.setString("SMS Sent: " + successMessage);
                        alert.setTimeout(3000);
                        alert.setType(AlertType.INFO);
                        Display.getDisplay(this).setCurrent(alert, returnDisplayable);
                    } else {
                        String failureMessage = messages.optString("Message", "SMS sending failed.");
                        Alert alert = new Alert("Failed");
                        alert.setString("SMS Failed: " + failureMessage);
                        alert.setTimeout(3000);
                        alert.setType(AlertType.ERROR);
                        Display.getDisplay(this).setCurrent(alert, returnDisplayable);
                    }
                    break;
                }
                case 119: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // getAddBetFormNew blanks the canvas and marks the flow "BET" before the
                        // headers and the returned lines are filled in; any other message is shown
                        // and the receipt reappears.
                        if (messages.getString("Message").equals("Mobile Bet String for the Bet Id")) {
                            BetEntryCanvas addBetFormNew = getAddBetFormNew();
                            addBetFormNew.messageHeader.setEntry(
                                    BilingualStrings.menuItems[langType][0] + "-("
                                    + userInfo.currency + ")-" + userInfo.betType);
                            addBetFormNew.userHeader.setEntry(
                                    userInfo.username + "-" + userInfo.name);
                            System.out.println(receiptScreen.getMessage());
                            String rebuyMsg = messages.getString("Data");
                            addBetFormNew.setEntries(BetCustomizeModel.parseLines(rebuyMsg));
                            Display.getDisplay(this).setCurrent(addBetFormNew);
                        } else {
                            showInfoAlert(messages.getString("Message"));
                            resultType = "HISTORY";
                            Display.getDisplay(this)
                                    .setCurrent(receiptScreen);
                        }
                    } else {
                        showInfoAlert(messages.getString("Message"));
                    }
                    break;
                }
                case 120: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // The balances list feeds the transfer picker.
                        this.downlineWithBalance = DownlineWithBalance.parseAll(messages);
                        System.out.println("Downline:==" + this.downlineWithBalance);
                        showDownlineSelectionWithAmountForm("transfer");
                    } else {
                        showInfoAlert(messages.getString("Message"));
                    }
                    break;
                }
                case 121: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // The transfer result is shown and the balances are requested again, so
                        // the picker that follows shows updated amounts.
                        showAlertWithTime(messages.getString("Message"));
                        BetApiClient.getDownlinesWithBalance();
                        switchDisplayable(null, getProcessForm());
                    } else {
                        showInfoAlert(messages.getString("Message"));
                    }
                    break;
                }
                case 122: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String data = messages.getString("TextData");
                        if (data == null || "".equals(data)) {
                            data = "No Records Found";
                        }
                        // getResultForm also clears its phone field and refreshes the print
                        // command before the search text is shown.
                        getResultText().setText(data);
                        getResultForm().setTitle("Means");
                        switchDisplayable(null, getResultForm());
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 123: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                        alert.setTimeout(2000);
                        // The password-change result is shown for 2 seconds, then the settings
                        // list.
                        Display.getDisplay(this).setCurrent(alert, getSettingList());
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 124: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Without parsed options the picker for bet customization is shown again
                        // instead of the form.
                        this.customizeOptions = BetCustomizeModel.parseFrom(messages);
                        if (this.customizeOptions != null) {
                            switchDisplayable(null, getBetCustomizeForm());
                        } else {
                            showDownlineSelectionForm("bet-customize");
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 125: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Without parsed statuses the picker for account management is shown again
                        // instead of the form.
                        userStatuses = UserStatus.parseAll(messages);
                        if (userStatuses != null) {
                            switchDisplayable(null, getAccountManagementForm());
                        } else {
                            showDownlineSelectionForm("acc-mng");
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 126: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        // On "Successfully changed." the downline list is fetched again, and reply
                        // 127 reopens the picker for resultType, which getBetCustomizeForm set to
                        // "bet-customize". Other messages are shown over the customization form.
                        if (msg.equalsIgnoreCase("Successfully changed.")) {
                            Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                            alert.setTimeout(2000);
                            BetApiClient.getDownlinesWithSelf();
                            switchDisplayable(null, getProcessForm());
                            return;
                        }
                        Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert, betCustomizeForm);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 127: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Reopens the picker for whichever of the two settings flows requested the
                        // list; other tags leave the processing form up.
                        this.downlineUsers = DownlineUser.parseAll(messages);
                        if (resultType.equalsIgnoreCase("bet-customize")) {
                            showDownlineSelectionForm("bet-customize");
                        } else if (resultType.equalsIgnoreCase("acc-mng")) {
                            showDownlineSelectionForm("acc-mng");
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 128: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        // Same as reply 126 but for account management, returning to
                        // accountManagementForm on other messages.
                        if (msg.equalsIgnoreCase("Successfully changed.")) {
                            Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                            alert.setTimeout(2000);
                            BetApiClient.getDownlinesWithSelf();
                            switchDisplayable(null, getProcessForm());
                            return;
                        }
                        Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert, accountManagementForm);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 129: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        String msg = messages.getString("Message");
                        // On success the user details are fetched again; reply 130 then sees
                        // resultType "user-setting" and returns to the settings list.
                        if (msg.equalsIgnoreCase("Successfully changed.")) {
                            Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                            alert.setTimeout(2000);
                            BetApiClient.getCurrentUserDetails();
                            switchDisplayable(null, getProcessForm());
                            return;
                        }
                        Alert alert = new Alert("Info", msg, null, AlertType.INFO);
                        alert.setTimeout(2000);
                        Display.getDisplay(this).setCurrent(alert, userSettingsForm);
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 130: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Stores the refreshed user and returns to settings or to the menu
                        // depending on the flow tag.
                        this.userInfo = UserResponse.parse(messages);
                        LocalStorage.saveUserName(userInfo.username);
                        if (resultType.equalsIgnoreCase("user-setting")) {
                            switchDisplayable(null, getSettingList());
                        } else {
                            switchDisplayable(null, getMainList());
                        }
                    } else {
                        showInfoAlert(messages.getString("exception"));
                    }
                    break;
                }
                case 131: {
                    respStatus = messages.getInt("httpcode");
                    if (respStatus == 200 || ((respStatus >= 400) & (respStatus < 500))) {
                        // Routes by the flow that asked for companies: draw results open their
                        // form, while winning reports and statistics open their form or, for users
                        // with downlines, the picker.
                        companies = Company.parseCompanies(messages);
                        if (resultType.equalsIgnoreCase("draw-result")) {
                            switchDisplayable(null, getScoreForm());
                        } else if (resultType.equalsIgnoreCase("winning")) {
                            if (!userInfo.hasDownline) {
                                switchDisplayable(null, getGoodBetForm());
                            } else {
                                showDownlineSelectionForm("winning");
                            }
                        } else if (resultType.equalsIgnoreCase("bet-statistics")) {
                            if (!userInfo.hasDownline) {
                                switchDisplayable(null, getBetReportForm());
                            } else {
                                showDownlineSelectionForm("bet-statistics");
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            try {
                JSONObject jmessage = new JSONObject(responseMsg);
                if (jmessage.has("Message") && jmessage.getString("Message") != null) {
                    getErrorAlert().setString("Message:\n" + jmessage.getString("Message"));
                    switchDisplayable(null, getErrorAlert());
                } else {
                    getErrorAlert().setString("Message:\n" + jmessage.getString("Message"));
                    switchDisplayable(null, getErrorAlert());
                }
            } catch (Exception ex1) {
                System.out.println(ex1.getMessage());
                getErrorAlert().setString("Unable to process");
                switchDisplayable(null, getLoginForm());
            }
        }
    }

    /**
     * Repeats the history request: the page comes from Metadata "PageNo" when metadata is given,
     * otherwise from the stored currentPageNo. Date and date type come from the history form only
     * in the HISTORY flow once betDate exists; otherwise today and date type "1" are used, so
     * voiding a just-placed bet reloads today's records.
     */
    public void loadBetHistory(JSONObject messages) {
        try {
            String nextPageNo;
            if (messages != null) {
                JSONObject metaData = messages.getJSONObject("Metadata");
                nextPageNo = String.valueOf(metaData.getInt("PageNo"));
            } else {
                nextPageNo = currentPageNo;
            }
            String dateType = "1";
            String selectedDate = BetCustomizeModel.formatDate(new Date());
            // getDateTypeChoice builds its item on demand, so the betDate check is what tells
            // whether the history form's fields were ever made.
            if (getDateTypeChoice() != null
                    && betDate != null
                    && betReceiptFromPage.equalsIgnoreCase("HISTORY")) {
                dateType = String.valueOf(getDateTypeChoice().getSelectedIndex());
                selectedDate = BetCustomizeModel.formatDate(betDate.getDate());
            }
            BetApiClient.getBetHistory(
                    selectedDate,
                    dateType,
                    nextPageNo,
                    nextPageNo,
                    nextPageNo,
                    selectedDownlineUser != null
                            ? selectedDownlineUser.getUserId()
                            : userInfo.id,
                    betReceiptFromPage,
                    pageTypeTag);
            switchDisplayable(null, getProcessForm());
        } catch (JSONException ex) {
            getErrorAlert().setString("Message:\nUnable to load");
            switchDisplayable(null, getErrorAlert());
        }
    }

    /**
     * Turns a bet or history reply into the receipt canvas: "Data" is the receipt text, Metadata
     * supplies bet id, page, page count and the bet numbers used for single-number voids.
     */
    public void openBetReceipt(JSONObject messages) {
        try {
            String data = messages.getString("Data");

            JSONObject metaData;

            // The assignment inside the condition keeps metaData for the checks below; it is null
            // when the reply has no Metadata.
            if ((metaData = messages.optJSONObject("Metadata")) != null && metaData.has("BetId")) {
                betId = metaData.optString("BetId");
                System.out.println("Extracted BetId: " + betId);
            }

            if (metaData != null && metaData.has("PageNo")) {
                currentPageNo = metaData.optString("PageNo");
                System.out.println("Extracted currentBetpageNumber: " + currentPageNo);
            }

            if (metaData != null && metaData.has("TotalPage")) {
                totalPages = metaData.optString("TotalPage");
                System.out.println("Extracted TotalPage: " + totalPages);
            }

            // With Metadata absent, metaData is null and this call throws NullPointerException,
            // which is not a JSONException and so reaches the caller's catch.
            JSONArray betNumbersJson = metaData.getJSONArray("BetNumbers");

            betNumbers = new Vector();

            for (int i = 0; i < betNumbersJson.length(); i++) {
                JSONObject betNumber = betNumbersJson.getJSONObject(i);

                // Missing fields default to -1, "" and false.
                int sequence = betNumber.optInt("Sequence", -1);
                String id = betNumber.optString("Id", "");
                String groupBetNumberId = betNumber.optString("GroupBetNumberId", "");
                String number = betNumber.optString("Number", "");
                boolean isVoidable = betNumber.optBoolean("isVoidable", false);

                Selection selection = new Selection(
                        sequence,
                        id,
                        groupBetNumberId,
                        number,
                        isVoidable
                );

                betNumbers.addElement(selection);
            }

            // The same text goes into resultForm's item, so printing from that form prints this
            // receipt.
            getResultText().setText(data);

            this.receiptScreen = new SmsCanvas();
            receiptScreen.setMessage(data);

            if (betReceiptFromPage.equalsIgnoreCase("BET")) {

                receiptScreen.setHeaderTitle(BilingualStrings.labels[langType][48] + "(" + userInfo.currency + ")");

            } else if (betReceiptFromPage.equalsIgnoreCase("HISTORY")) {
                // A history receipt with more than one page shows "(current/total)" in its title,
                // for example "(2/7)"; a single page uses the plain receipt title with the
                // currency.
                if (!totalPages.equalsIgnoreCase("1")) {
                    receiptScreen.setHeaderTitle(BilingualStrings.menuItems[langType][1] + "(" + currentPageNo + "/" + totalPages + ")");
                } else {
                    receiptScreen.setHeaderTitle(BilingualStrings.labels[langType][48] + "(" + userInfo.currency + ")");
                }
            }

            // Marks the flow so the receipt options' cancel and the contact picker refer back to
            // this receipt.
            resultType = "HISTORY";

            // With auto print on, the receipt text is printed as soon as it arrives, before the
            // screen changes.
            if (isAutoPrint) {
                if (printer == null) {
                    printer = new BluetoothPrintDiscovery();
                }
                printer.startPrint(data);
            }
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(receiptScreen);
        } catch (JSONException ex) {
            System.err.println(ex.getMessage());
        }
    }

    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command(BilingualStrings.exitButton[langType][0], Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * Built on first use after the language choice, so its labels follow the chosen langType; the
     * same instance, with whatever was typed, is reused after a failed login.
     */
    public Form getLoginForm() {
        if (loginForm == null) {
            loginForm = new Form(BilingualStrings.loginAction[langType][0], new Item[]{getTextFieldUser(), getTextFieldPwd(), getLoginMsg()});
            loginForm.addCommand(getExitCommand());
            loginForm.addCommand(getOkCommandLogin());
            loginForm.setCommandListener(this);
        }
        return loginForm;
    }

    /**
     * Shared wait screen shown after most requests; the matching reply replaces it.
     */
    public Form getProcessForm() {
        if (processForm == null) {
            processForm = new Form("", new Item[]{getDefaultMsg()});
            processForm.setCommandListener(this);
        }
        return processForm;
    }

    /**
     * Shown while a bet is being placed; reply 101 replaces it with a receipt or an error alert.
     */
    public Form getBetProcessForm() {
        if (betProcessForm == null) {
            StringItem processing = new StringItem("Bet", "Processing....");
            betProcessForm = new Form("", new Item[]{processing});
        }
        return betProcessForm;
    }

    public Command getBackCommand6() {
        if (backCommand6 == null) {
            backCommand6 = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand6;
    }

    public Command getOkCommandLogin() {
        if (okLoginCommand == null) {
            okLoginCommand = new Command(BilingualStrings.loginButton[langType][0], Command.OK, 9);
        }
        return okLoginCommand;
    }

    public Command getExitCommand3() {
        if (exitCommand3 == null) {
            exitCommand3 = new Command(BilingualStrings.exitButton[langType][0], Command.EXIT, 0);
        }
        return exitCommand3;
    }

    /**
     * Ten entries; mainFormAction recognises a choice by comparing its label with the same
     * strings, so labels built here must match those built there. Entry 0 includes the currency,
     * and the ticker takes SessionState.runningMessage as it is when the list is built.
     */
    public synchronized List getMainList() {
        if (mainList == null) {
            mainList = new List(BilingualStrings.labels[langType][28], List.IMPLICIT);
            mainList.append(BilingualStrings.menuItems[langType][0] + " (" + userInfo.currency + ")", getListIcon1());
            mainList.append(BilingualStrings.menuItems[langType][1], getListIcon4());
            mainList.append(BilingualStrings.menuItems[langType][2], getListIcon5());
            mainList.append(BilingualStrings.menuItems[langType][3], getListIcon6());
            mainList.append(BilingualStrings.menuItems[langType][4], getListIcon7());
            mainList.append(BilingualStrings.menuItems[langType][5], getListIcon8());
            mainList.append(BilingualStrings.menuItems[langType][6], getListIcon9());
            mainList.append(BilingualStrings.menuItems[langType][7], getListIcon9());
            mainList.append(BilingualStrings.menuItems[langType][8], getListIcon9());
            mainList.append(BilingualStrings.menuItems[langType][9], getListIcon9());
            mainList.addCommand(getLogoutCommand());
            mainList.setCommandListener(this);
            // Entry 0 starts highlighted.
            mainList.setSelectedFlags(new boolean[]{true, false, false, false, false, false, false, false, false, false});
            Ticker newTicker = new Ticker(SessionState.runningMessage);
            mainList.setTicker(newTicker);
        }
        return mainList;
    }

    public Command getSelectCommand() {
        if (selectCommand == null) {
            selectCommand = new Command(BilingualStrings.selectButton[langType][0], Command.OK, 1);
        }
        return selectCommand;
    }

    public Command getLogoutCommand() {
        if (logoutCommand == null) {
            logoutCommand = new Command(BilingualStrings.logoutButton[langType][0], Command.BACK, 2);
        }
        return logoutCommand;
    }

    public void showDownlineSelectionForm(String from) {
        if (downlineUsers == null) {
            // not loaded for a user without downlines: the reply (127) shows this list
            resultType = from;
            BetApiClient.getDownlinesWithSelf();
            switchDisplayable(null, getProcessForm());
            return;
        }

        // Each entry reads "username (name)"; DownlineListListener receives the list and the flow
        // tag and acts on the choice.
        List selectionList = new List(BilingualStrings.labels[langType][14], List.IMPLICIT);
        int startIdx = 0;
        // account management skips the first entry
        if ("acc-mng".equalsIgnoreCase(from)) {
            // In this mode list index i shows downlineUsers[i + 1].
            startIdx = 1;
        }
        for (int i = startIdx; i < downlineUsers.length; i++) {
            DownlineUser user = downlineUsers[i];
            selectionList.append(user.getUsername() + " (" + user.getName() + ")", null);
        }

        selectionList.addCommand(new Command(BilingualStrings.labels[langType][5], Command.BACK, 1));
        selectionList.setCommandListener(new DownlineListListener(this, selectionList, from));
        switchDisplayable(null, selectionList);
    }

    /**
     * Requires downlineWithBalance from reply 120; each entry reads "username (name)-(balance)",
     * and BalanceListListener acts on the choice.
     */
    public void showDownlineSelectionWithAmountForm(String from) {

        List selectionList = new List(BilingualStrings.labels[langType][14], List.IMPLICIT);
        for (int i = 0; i < downlineWithBalance.length; i++) {
            DownlineWithBalance user = downlineWithBalance[i];
            selectionList.append(user.getUsername() + " (" + user.getName() + ")-(" + user.getBalance() + ")", null);
        }

        selectionList.addCommand(new Command(BilingualStrings.labels[langType][5], Command.BACK, 1));
        selectionList.setCommandListener(new BalanceListListener(this, selectionList, from));
        switchDisplayable(null, selectionList);
    }

    /**
     * First use fills the fields from selectedDownlineWithBalance, which must already be set;
     * later uses refresh user and balance and clear amount and password so no earlier entry
     * carries over.
     */
    public Form getTransferForm() {
        if (transferForm == null) {
            transferForm = new Form(BilingualStrings.labels[langType][50]);
            transferUserField = new TextField("", selectedDownlineWithBalance.getUsername(), 20, TextField.UNEDITABLE);
            transferBalanceField = new TextField("", String.valueOf(selectedDownlineWithBalance.getBalance()), 20, TextField.UNEDITABLE);
            transferAmountField = new TextField(BilingualStrings.labels[langType][51], "", 10, TextField.NUMERIC);
            transferPasswordField = new TextField(BilingualStrings.passwordLabel[langType][0], "", 20, TextField.PASSWORD);
            submitTransferCommand = new Command(BilingualStrings.labels[langType][52], Command.OK, 1);
            cancelTransferCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
            transferForm.append(transferUserField);
            transferForm.append(transferBalanceField);
            transferForm.append(transferAmountField);
            transferForm.append(transferPasswordField);
            transferForm.addCommand(submitTransferCommand);
            transferForm.addCommand(cancelTransferCommand);
            transferForm.setCommandListener(this);
        } else {
            transferUserField.setString(selectedDownlineWithBalance.getUsername());
            transferBalanceField.setString(String.valueOf(selectedDownlineWithBalance.getBalance()));
            transferAmountField.setString("");
            transferPasswordField.setString("");
        }
        return transferForm;
    }

    /**
     * Tags the flow as "means" on every call, so the report options' back path reopens this form.
     */
    public Form getMeansForm() {
        resultType = "means";
        if (meansForm == null) {
            meansForm = new Form(BilingualStrings.menuItems[langType][8]);
            meansTextField = new TextField("", "", 30, TextField.ANY);
            meansSubmitCommand = new Command(BilingualStrings.labels[langType][52], Command.OK, 1);
            meansBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
            meansForm.append(BilingualStrings.labels[langType][53]);
            meansForm.append(meansTextField);
            meansForm.addCommand(meansSubmitCommand);
            meansForm.addCommand(meansBackCommand);
            meansForm.setCommandListener(this);
        }
        return meansForm;
    }

    public void showBluetoothPrinterForm() {
        PrinterPicker picker = new PrinterPicker();
        Display.getDisplay(this).setCurrent(picker);
    }

    public void showFontsizeForm() {
        // The font size form receives the settings list as the screen to return to.
        FontSizeForm fontSizeForm = new FontSizeForm(Display.getDisplay(this), getSettingList());
        Display.getDisplay(this).setCurrent(fontSizeForm);
    }

    /**
     * The title is replaced by the settings menu label; entry order is the case order in
     * commandAction: printer, font size, change password, bet customization, account management,
     * user setting.
     */
    public List getSettingList() {
        if (settingList == null) {
            settingList = new List(BilingualStrings.labels[langType][48], List.IMPLICIT);
            settingList.setTitle(BilingualStrings.menuItems[langType][9]);
            settingList.append(BilingualStrings.labels[langType][36], null);
            settingList.append(BilingualStrings.labels[langType][37], null);
            settingList.append(BilingualStrings.labels[langType][38], null);
            settingList.append(BilingualStrings.labels[langType][39], null);
            settingList.append(BilingualStrings.labels[langType][40], null);
            settingList.append(BilingualStrings.labels[langType][41], null);
            settingBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
            settingList.addCommand(settingBackCommand);
            settingList.setCommandListener(this);
        }
        return settingList;
    }

    /**
     * The account name is captured when the form is first built and kept afterwards.
     */
    public Form getChangePasswordForm() {
        if (changePasswordForm == null) {
            changePasswordForm = new Form(BilingualStrings.labels[langType][42]);
            accountName = new StringItem(BilingualStrings.labels[langType][43] + ": ", userInfo.username);
            oldPasswordField = new TextField(BilingualStrings.labels[langType][44], "", 20, TextField.PASSWORD);
            newPasswordField = new TextField(BilingualStrings.labels[langType][45], "", 20, TextField.PASSWORD);
            confirmPasswordField = new TextField(BilingualStrings.labels[langType][46], "", 20, TextField.PASSWORD);
            changePasswordCommand = new Command(BilingualStrings.labels[langType][47], Command.OK, 1);
            changePasswordBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
            changePasswordForm.append(accountName);
            changePasswordForm.append(oldPasswordField);
            changePasswordForm.append(newPasswordField);
            changePasswordForm.append(confirmPasswordField);
            changePasswordForm.addCommand(changePasswordCommand);
            changePasswordForm.addCommand(changePasswordBackCommand);
            changePasswordForm.setCommandListener(this);
        }
        return changePasswordForm;
    }

    /**
     * Rebuilt on every call from customizeOptions and selectedDownlineUser, which must both be
     * set. An option equal to the downline's current value is preselected; when none matches, the
     * popup choice keeps its first element selected.
     */
    public Form getBetCustomizeForm() {
        resultType = "bet-customize";
        betCustomizeForm = new Form(BilingualStrings.labels[langType][54]);
        String target = selectedDownlineUser.getName() + " (" + selectedDownlineUser.getUsername() + ")";
        customizeTarget = new StringItem(BilingualStrings.userLabel[langType][0], target);
        StringItem betMethodLabel = new StringItem(BilingualStrings.labels[langType][55], "");
        betMethodChoice = new ChoiceGroup("", Choice.POPUP);
        for (int i = 0; i < customizeOptions.betMethodSelections.size(); i++) {
            String option = (String) customizeOptions.betMethodSelections.elementAt(i);
            betMethodChoice.append(option, null);
            if (option.equals(selectedDownlineUser.getBetMethod())) {
                betMethodChoice.setSelectedIndex(i, true);
            }
        }
        StringItem boxFormatLabel = new StringItem(BilingualStrings.labels[langType][57], "");
        boxFormatChoice = new ChoiceGroup("", Choice.POPUP);
        for (int i = 0; i < customizeOptions.boxFormatSelections.size(); i++) {
            String option = (String) customizeOptions.boxFormatSelections.elementAt(i);
            boxFormatChoice.append(option, null);
            if (option.equals(selectedDownlineUser.getBoxFormat())) {
                boxFormatChoice.setSelectedIndex(i, true);
            }
        }
        StringItem betTypeLabel = new StringItem(BilingualStrings.labels[langType][56], "");
        betTypeChoice = new ChoiceGroup("", Choice.POPUP);
        for (int i = 0; i < customizeOptions.betTypeSelections.size(); i++) {
            String option = (String) customizeOptions.betTypeSelections.elementAt(i);
            betTypeChoice.append(option, null);
            if (option.equals(selectedDownlineUser.getBetType())) {
                betTypeChoice.setSelectedIndex(i, true);
            }
        }
        customizeTextField = new TextField(BilingualStrings.passwordLabel[langType][0], "", 20, TextField.PASSWORD);
        betCustomizeSaveCommand = new Command(BilingualStrings.labels[langType][52], Command.OK, 1);
        betCustomizeBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        betCustomizeForm.append(customizeTarget);
        betCustomizeForm.append(betMethodLabel);
        betCustomizeForm.append(betMethodChoice);
        betCustomizeForm.append(boxFormatLabel);
        betCustomizeForm.append(boxFormatChoice);
        betCustomizeForm.append(betTypeLabel);
        betCustomizeForm.append(betTypeChoice);
        betCustomizeForm.append(customizeTextField);
        betCustomizeForm.addCommand(betCustomizeSaveCommand);
        betCustomizeForm.addCommand(betCustomizeBackCommand);
        betCustomizeForm.setCommandListener(this);
        return betCustomizeForm;
    }

    /**
     * Rebuilt on every call for the selected downline; the status whose name equals the downline's
     * status, ignoring case, is preselected.
     */
    public Form getAccountManagementForm() {
        resultType = "acc-mng";
        accountManagementForm = new Form(BilingualStrings.labels[langType][58]);
        accountUserField = new TextField(BilingualStrings.labels[langType][61], selectedDownlineUser.getUsername(), 30, TextField.UNEDITABLE);
        accountPasswordField = new TextField(BilingualStrings.labels[langType][59], "", 30, TextField.PASSWORD);
        StringItem statusLabel = new StringItem(BilingualStrings.labels[langType][60], "");
        accountChoice = new ChoiceGroup("", Choice.POPUP);
        for (int i = 0; i < userStatuses.length; i++) {
            String statusName = userStatuses[i].name;
            accountChoice.append(statusName, null);
            if (statusName.equalsIgnoreCase(selectedDownlineUser.getStatus())) {
                accountChoice.setSelectedIndex(i, true);
            }
        }
        accountSaveCommand = new Command(BilingualStrings.labels[langType][52], Command.OK, 1);
        accountBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        accountManagementForm.append(accountUserField);
        accountManagementForm.append(accountPasswordField);
        accountManagementForm.append(statusLabel);
        accountManagementForm.append(accountChoice);
        accountManagementForm.addCommand(accountSaveCommand);
        accountManagementForm.addCommand(accountBackCommand);
        accountManagementForm.setCommandListener(this);
        return accountManagementForm;
    }

    /**
     * Rebuilt on every call; its single box mirrors userInfo.voidSingleNumber, and the tag
     * "user-setting" makes reply 130 return to the settings list.
     */
    public Form getUserSettingsForm() {
        resultType = "user-setting";
        userSettingsForm = new Form(BilingualStrings.labels[langType][41]);
        userSettingChoice = new ChoiceGroup("", Choice.MULTIPLE);
        userSettingChoice.append(BilingualStrings.labels[langType][62], null);
        if (userInfo.voidSingleNumber) {
            userSettingChoice.setSelectedIndex(0, true);
        }
        userSettingSaveCommand = new Command(BilingualStrings.labels[langType][52], Command.OK, 1);
        userSettingBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        userSettingsForm.append(userSettingChoice);
        userSettingsForm.addCommand(userSettingSaveCommand);
        userSettingsForm.addCommand(userSettingBackCommand);
        userSettingsForm.setCommandListener(this);
        return userSettingsForm;
    }

    /**
     * The header combines the logged-in user's currency with the downline's bet type; each
     * getAddBetFormNew call here blanks the rows again, so the canvas opens empty.
     */
    public void showAddBetFormForDownline(DownlineUser user) {
        getAddBetFormNew().messageHeader.setEntry(
                BilingualStrings.menuItems[langType][0] + "-(" + userInfo.currency + ")-" + user.getBetType());
        getAddBetFormNew().userHeader.setEntry(user.getUsername() + "-" + user.getName());
        getAddBetFormNew().repaint();
        Display.getDisplay(this).setCurrent(getAddBetFormNew());
    }

    public Form getPageNotFoundForm() {
        if (pageNotFoundForm == null) {
            pageNotFoundForm = new Form("Page Not Found");
            pageNotFoundForm.append("The page you are looking for was not found.");
            pageNotFoundForm.addCommand(getPageNotFoundBackCommand());
            pageNotFoundForm.setCommandListener(this);
        }
        return pageNotFoundForm;
    }

    /**
     * Matches the selected label against the menu strings. Winning reports, draw results and
     * statistics first request companies, and reply 131 opens the form the tag names; account
     * statistics answer as reply 109 and the transfer tag leads through reply 120 to the balance
     * picker.
     */
    public void mainFormAction() {
        String selected = getMainList().getString(getMainList().getSelectedIndex());
        System.out.println(selected);
        if (selected == null) {
            return;
        }
        // Users without downlines get the bet canvas with their own headers; others pick a
        // downline first.
        if (selected.equals(BilingualStrings.menuItems[langType][0] + " (" + userInfo.currency + ")")) {
            if (!userInfo.hasDownline) {
                getAddBetFormNew().messageHeader.setEntry(
                        BilingualStrings.menuItems[langType][0] + "-(" + userInfo.currency + ")-" + userInfo.betType);
                getAddBetFormNew().userHeader.setEntry(userInfo.username + "-" + userInfo.name);
                getAddBetFormNew().repaint();
                getDisplay().setCurrent(getAddBetFormNew());
            } else {
                showDownlineSelectionForm("bet");
            }
        } else if (selected.equals(BilingualStrings.menuItems[langType][1])) {
            if (!userInfo.hasDownline) {
                switchDisplayable(null, getBetRecordForm());
            } else {
                showDownlineSelectionForm("history");
            }
        } else if (selected.equals(BilingualStrings.menuItems[langType][2])) {
            resultType = "report";
            if (!userInfo.hasDownline) {
                switchDisplayable(null, getReportForm());
            } else {
                showDownlineSelectionForm("report");
            }
        } else if (selected.equals(BilingualStrings.menuItems[langType][3])) {
            resultType = "winning";
            BetApiClient.getCompanies(selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id);
            switchDisplayable(null, getProcessForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][4])) {
            BetApiClient.getCompanies(selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id);
            resultType = "draw-result";
            switchDisplayable(null, getProcessForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][5])) {
            resultType = "bet-statistics";
            BetApiClient.getCompanies(selectedDownlineUser != null ? selectedDownlineUser.getUserId() : userInfo.id);
            switchDisplayable(null, getProcessForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][6])) {
            resultType = "acc-statistics";
            BetApiClient.getAccountStatistic();
            switchDisplayable(null, getProcessForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][7])) {
            resultType = "transer";
            BetApiClient.getDownlinesWithBalance();
            switchDisplayable(null, getProcessForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][8])) {
            resultType = "means";
            switchDisplayable(null, getMeansForm());
        } else if (selected.equals(BilingualStrings.menuItems[langType][9])) {
            resultType = "others";
            switchDisplayable(null, getSettingList());
        } else {
            // Reached only when the selected label matches none of the menu strings.
            switchDisplayable(null, getPageNotFoundForm());
        }
    }

    public TextField getTextFieldUser() {
        if (userField == null) {
            userField = new TextField(BilingualStrings.userLabel[langType][0], "demo_user", 32, TextField.ANY);
        }
        return userField;
    }

    public TextField getTextFieldDrawType() {
        if (drawTypeField == null) {
            drawTypeField = new TextField(BilingualStrings.userLabel[langType][35], "", 32, TextField.NUMERIC);
        }
        return drawTypeField;
    }

    public TextField getDrawResultTextFieldDrawType() {
        if (drawResultDrawType == null) {
            drawResultDrawType = new TextField(BilingualStrings.userLabel[langType][35], "", 32, TextField.NUMERIC);
        }
        return drawResultDrawType;
    }

    public TextField getBetStatisticTextFieldDrawType() {
        if (betStatDrawTypeField == null) {
            betStatDrawTypeField = new TextField(BilingualStrings.userLabel[langType][35], "", 32, TextField.NUMERIC);
        }
        return betStatDrawTypeField;
    }

    public TextField getTextFieldPwd() {
        if (pwdField == null) {
            pwdField = new TextField(BilingualStrings.passwordLabel[langType][0], "PASSWORD_PLACEHOLDER", 32, TextField.PASSWORD);
        }
        return pwdField;
    }

    public StringItem getDefaultMsg() {
        if (defaultMsg == null) {
            defaultMsg = new StringItem("", BilingualStrings.processingMessage[langType][0]);
        }
        return defaultMsg;
    }

    /**
     * Sets langType from the device locale as a side effect: a locale starting with "zh" selects
     * Chinese, anything else English.
     */
    public Command getExitChooseTypeCommand() {
        if (exitChooseTypeCommand == null) {
            String locale = System.getProperty("microedition.locale");
            langType = 1; // Default: English
            if (locale != null && locale.startsWith("zh")) {
                langType = 0; // Chinese if system locale is zh
            }
            exitChooseTypeCommand = new Command(langType == 0 ? BilingualStrings.exitButton[0][0] : "Exit", Command.EXIT, 0);
        }
        return exitChooseTypeCommand;
    }

    public List getChooseTypeList() {
        if (chooseTypeList == null) {
            // The list title is the MIDlet-Version property, or "1.0.0" when it is absent.
            String version = this.getAppProperty("MIDlet-Version");
            chooseTypeList = new List((version == null) ? "1.0.0" : version, List.IMPLICIT);

            langType = 1; // Default: English
            String locale = System.getProperty("microedition.locale");
            if (locale != null && locale.startsWith("zh")) {
                langType = 0; // Chinese if system locale is zh
            }
            chooseTypeList.append("中文", getChineseLangIcon());
            chooseTypeList.append("English", getEnglishLangIcon());

            chooseTypeList.addCommand(getExitChooseTypeCommand());
            chooseTypeList.setCommandListener(this);
            chooseTypeList.setSelectedFlags(new boolean[]{false, false});
        }
        return chooseTypeList;
    }

    /**
     * Sets langType from the chosen label and sends an empty token with the matching locale before
     * the login form is built.
     */
    public void chooseTypeFormAction() {
        String type = getChooseTypeList().getString(getChooseTypeList().getSelectedIndex());
        System.out.println(type);
        if (type != null) {
            if (type.equals("中文")) {
                langType = 0;
            } else if (type.equals("English")) {
                langType = 1;
            }
        }
        try {
            if (langType == 0) {
                HttpClient.setCredentials("", "zh-CN");
            } else {
                HttpClient.setCredentials("", "en-US");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        switchDisplayable(null, getLoginForm());
    }

    /**
     * Marks the flow as "HISTORY" on every call; on reuse the title is cleared instead of rebuilt.
     */
    public Form getBetRecordForm() {
        betReceiptFromPage = "HISTORY";
        if (betRecordForm == null) {
            // customerChoice is shared: each form builder that runs its first-build branch
            // replaces it, so it refers to the group of whichever of these forms was built last.
            customerChoice = new ChoiceGroup("", Choice.POPUP, new String[]{userInfo.currency}, null);
            betRecordForm = new Form(BilingualStrings.menuItems[langType][1],
                    new Item[]{getBetRecordMsg(), getBetLabel(), getBetDate(), getDateTypeChoice(), customerChoice, getBetNumberField()}
            );
            betRecordForm.setTitle(BilingualStrings.menuItems[langType][1]);
            betRecordForm.addCommand(getOptionBetRecord());
            betRecordForm.addCommand(getBackBetRecordCommand());
            betRecordForm.addCommand(getOkBetRecordCommand());
            betRecordForm.setCommandListener(this);
        } else {
            betRecordForm.setTitle("");
        }
        return betRecordForm;
    }

    /**
     * Tags the flow as "report" on every call so the result and options lead back here.
     */
    public Form getReportForm() {
        resultType = "report";
        if (reportForm == null) {
            customerChoice = new ChoiceGroup("", Choice.POPUP, new String[]{userInfo.currency}, null);
            reportForm = new Form(BilingualStrings.menuItems[langType][2],
                    new Item[]{getReportMsg(), getReportLabel(), getReportStartDate(), getReportEndLabel(), getReportEndDate(), customerChoice});
            reportForm.addCommand(getBackReportCommand());
            reportForm.addCommand(getOkReportCommand());
            reportForm.setCommandListener(this);
        }
        return reportForm;
    }

    /**
     * Tags the flow as "winning" on every call; items are appended in display order.
     */
    public Form getGoodBetForm() {
        resultType = "winning";
        if (goodBetForm == null) {
            goodBetForm = new Form(BilingualStrings.menuItems[langType][3]);
            if (getGoodBetMsg() != null) {
                goodBetForm.append(getGoodBetMsg());
            }
            if (getGoodBetLabel() != null) {
                goodBetForm.append(getGoodBetLabel());
            }
            if (getGoodBetDate() != null) {
                goodBetForm.append(getGoodBetDate());
            }
            if (getDrawTypeLabel() != null) {
                goodBetForm.append(getDrawTypeLabel());
            }
            if (getTextFieldDrawType() != null) {
                goodBetForm.append(getTextFieldDrawType());
            }
            customerChoice = new ChoiceGroup("", Choice.POPUP, new String[]{userInfo.currency}, null);
            goodBetForm.append(customerChoice);
            goodBetForm.addCommand(getBackGoodBetCommand());
            goodBetForm.addCommand(getOkGoodBetCommand());
            goodBetForm.setCommandListener(this);
        }
        return goodBetForm;
    }

    /**
     * Tags the flow as "draw-result"; on reuse the draw type field is cleared so each visit starts
     * without a draw type.
     */
    public Form getScoreForm() {
        resultType = "draw-result";
        if (scoreForm == null) {

            StringItem msgItem = getScoreMsg();
            StringItem scoreItem = getScoreLabel();
            DateField dateField = getScoreDate();
            StringItem drawTypeItem = getResultDrawType();
            TextField drawTypeField = getDrawResultTextFieldDrawType();

            if (msgItem == null || scoreItem == null || dateField == null || drawTypeItem == null || drawTypeField == null) {
                System.out.println("One or more form items are null!");
            }

            scoreForm = new Form(
                    BilingualStrings.menuItems[langType][4],
                    new Item[]{
                        msgItem,
                        scoreItem,
                        dateField,
                        drawTypeItem,
                        drawTypeField
                    }
            );

            scoreForm.addCommand(getBackScoreCommand());
            scoreForm.addCommand(getOkScoreCommand());
            scoreForm.setCommandListener(this);

        } else {
            if (drawResultDrawType != null) {
                drawResultDrawType.setString("");
            }
        }
        return scoreForm;
    }

    /**
     * Tags the flow as "bet-statistics"; only a start date is offered.
     */
    public Form getBetReportForm() {
        resultType = "bet-statistics";
        if (betReportForm == null) {
            betReportForm = new Form(BilingualStrings.menuItems[langType][5]);
            if (getBetStatMsg() != null) {
                betReportForm.append(getBetStatMsg());
            }
            if (getBetStatDateLabel() != null) {
                betReportForm.append(getBetStatDateLabel());
            }
            if (getBetStatStartDate() != null) {
                betReportForm.append(getBetStatStartDate());
            }
            customerChoice = new ChoiceGroup("", Choice.POPUP, new String[]{userInfo.currency}, null);
            betReportForm.append(customerChoice);
            betReportForm.addCommand(getBackBetStatCommand());
            betReportForm.addCommand(getOkBetStatCommand());
            betReportForm.setCommandListener(this);
        }
        return betReportForm;
    }

    public Form getAccountInfoForm() {
        if (accountInfoForm == null) {
            accountInfoForm = new Form(BilingualStrings.menuItems[langType][6],
                    new Item[]{getAccountMsg(), getUserAccountLabel(), getPageField()});

            accountInfoForm.addCommand(getBackAccountCommand());
            accountInfoForm.addCommand(getOkAccountCommand());
            accountInfoForm.setCommandListener(this);
        }
        return accountInfoForm;
    }

    public Command getExitCommand5() {
        if (exitCommand5 == null) {
            exitCommand5 = new Command(BilingualStrings.exitButton[langType][0], Command.EXIT, 0);
        }
        return exitCommand5;
    }

    public Command getBackCommand7() {
        if (backCommand7 == null) {
            backCommand7 = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand7;
    }

    public Command getOptionBetRecord() {
        if (optionBetRecordCommand == null) {
            optionBetRecordCommand = new Command(BilingualStrings.labels[langType][15], Command.SCREEN, 0);
        }
        return optionBetRecordCommand;
    }

    public Command getBackBetRecordCommand() {
        if (backBetRecordCommand == null) {
            backBetRecordCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 3);
        }
        return backBetRecordCommand;
    }

    public Command getBackReportCommand() {
        if (backReportCommand == null) {
            backReportCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backReportCommand;
    }

    public Command getBackGoodBetCommand() {
        if (backGoodBetCommand == null) {
            backGoodBetCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backGoodBetCommand;
    }

    public Command getBackScoreCommand() {
        if (backScoreCommand == null) {
            backScoreCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backScoreCommand;
    }

    public Command getBackBetStatCommand() {
        if (backBetStatCommand == null) {
            backBetStatCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backBetStatCommand;
    }

    public Command getPageNotFoundBackCommand() {
        if (pageNotFoundBackCommand == null) {
            pageNotFoundBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return pageNotFoundBackCommand;
    }

    public Command getBackAccountCommand() {
        if (backAccountCommand == null) {
            backAccountCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backAccountCommand;
    }

    public Command getBackCommand14() {
        if (backCommand14 == null) {
            backCommand14 = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand14;
    }

    public Command getBackCommand15() {
        if (backCommand15 == null) {
            backCommand15 = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand15;
    }

    public Command getBackCommand16() {
        if (backCommand16 == null) {
            backCommand16 = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand16;
    }

    public Form getMsgForm() {
        if (msgForm == null) {
            msgForm = new Form(BilingualStrings.labels[langType][8], new Item[]{getStringItemMsg()});
            msgForm.addCommand(getOkMsgCommand());
            msgForm.setCommandListener(this);
        }
        return msgForm;
    }

    public StringItem getStringItemMsg() {
        if (msgText == null) {
            msgText = new StringItem("", "");
        }
        return msgText;
    }

    public Command getOkMsgCommand() {
        if (okMsgCommand == null) {
            okMsgCommand = new Command(BilingualStrings.okButton[langType][0], Command.OK, 0);
        }
        return okMsgCommand;
    }

    /**
     * Each icon getter loads its image once; a load failure leaves the field null, and List.append
     * accepts a null image, so the entry then shows text only.
     */
    public Image getChineseLangIcon() {
        if (chineseLangIcon == null) {
            try {
                chineseLangIcon = Image.createImage("/res/lang0.png");
            } catch (IOException e) {
            }
        }
        return chineseLangIcon;
    }

    public Image getListIcon5() {
        if (listIcon5 == null) {
            try {
                listIcon5 = Image.createImage("/res/list1 (5).png");
            } catch (IOException e) {
            }
        }
        return listIcon5;
    }

    public Image getListIcon6() {
        if (listIcon6 == null) {
            try {
                listIcon6 = Image.createImage("/res/list1 (6).png");
            } catch (IOException e) {
            }
        }
        return listIcon6;
    }

    public Image getListIcon3() {
        if (listIcon3 == null) {
            try {
                listIcon3 = Image.createImage("/res/list1 (3).png");
            } catch (IOException e) {
            }
        }
        return listIcon3;
    }

    public Image getListIcon4() {
        if (listIcon4 == null) {
            try {
                listIcon4 = Image.createImage("/res/list1 (4).png");
            } catch (IOException e) {
            }
        }
        return listIcon4;
    }

    public Image getListIcon9() {
        if (listIcon9 == null) {
            try {
                listIcon9 = Image.createImage("/res/list1 (9).png");
            } catch (IOException e) {
            }
        }
        return listIcon9;
    }

    public Image getListIcon7() {
        if (listIcon7 == null) {
            try {
                listIcon7 = Image.createImage("/res/list1 (7).png");
            } catch (IOException e) {
            }
        }
        return listIcon7;
    }

    public Image getListIcon8() {
        if (listIcon8 == null) {
            try {
                listIcon8 = Image.createImage("/res/list1 (8).png");
            } catch (IOException e) {
            }
        }
        return listIcon8;
    }

    public Image getListIcon12() {
        if (listIcon12 == null) {
            try {
                listIcon12 = Image.createImage("/res/list1 (12).png");
            } catch (IOException e) {
            }
        }
        return listIcon12;
    }

    public Image getListIcon1() {
        if (listIcon1 == null) {
            try {
                listIcon1 = Image.createImage("/res/list1 (1).png");
            } catch (IOException e) {
            }
        }
        return listIcon1;
    }

    public Image getListIcon2() {
        if (listIcon2 == null) {
            try {
                listIcon2 = Image.createImage("/res/list1 (2).png");
            } catch (IOException e) {
            }
        }
        return listIcon2;
    }

    public Image getListIcon11() {
        if (listIcon11 == null) {
            try {
                listIcon11 = Image.createImage("/res/list1 (11).png");
            } catch (IOException e) {
            }
        }
        return listIcon11;
    }

    public Image getListIcon10() {
        if (listIcon10 == null) {
            try {
                listIcon10 = Image.createImage("/res/list1 (10).png");
            } catch (IOException e) {
            }
        }
        return listIcon10;
    }

    public Image getEnglishLangIcon() {
        if (englishLangIcon == null) {
            try {
                englishLangIcon = Image.createImage("/res/lang1.png");
            } catch (IOException e) {
            }
        }
        return englishLangIcon;
    }

    public Command getOkCommandForm2() {
        if (okCommandForm2 == null) {
            okCommandForm2 = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okCommandForm2;
    }

    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return backCommand;
    }

    public Command getRebuyCommand() {
        if (rebuyCommand == null) {
            rebuyCommand = new Command(BilingualStrings.labels[langType][9], Command.ITEM, 0);
        }
        return rebuyCommand;
    }

    public Command getItemCommandForm2Print() {
        if (printCommandForm2 == null) {
            printCommandForm2 = new Command(BilingualStrings.labels[langType][6], Command.ITEM, 0);
        }
        return printCommandForm2;
    }

    public Command getOptionResultCommand() {
        if (optionResultCommand == null) {
            optionResultCommand = new Command(BilingualStrings.labels[langType][15], Command.SCREEN, 2);
        }
        return optionResultCommand;
    }

    public Command getPrintCommand() {
        if (printCommand == null) {
            printCommand = new Command(BilingualStrings.labels[langType][6], Command.ITEM, 1);
        }
        return printCommand;
    }

    public Command getAccBackCommand() {
        if (accBackCommand == null) {
            accBackCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 0);
        }
        return accBackCommand;
    }

    public Command getAccPrintCommand() {
        if (accPrintCommand == null) {
            accPrintCommand = new Command(BilingualStrings.labels[langType][6], Command.OK, 2);
        }
        return accPrintCommand;
    }

    public Command getOkBetRecordCommand() {
        if (okBetRecordCommand == null) {
            okBetRecordCommand = new Command(BilingualStrings.labels[langType][33], Command.OK, 2);
        }
        return okBetRecordCommand;
    }

    public Command getOkReportCommand() {
        if (okReportCommand == null) {
            okReportCommand = new Command(BilingualStrings.labels[langType][1], Command.OK, 2);
        }
        return okReportCommand;
    }

    public Command getOkGoodBetCommand() {
        if (okGoodBetCommand == null) {
            okGoodBetCommand = new Command(BilingualStrings.labels[langType][1], Command.OK, 2);
        }
        return okGoodBetCommand;
    }

    public Command getOkScoreCommand() {
        if (okScoreCommand == null) {
            okScoreCommand = new Command(BilingualStrings.labels[langType][1], Command.OK, 2);
        }
        return okScoreCommand;
    }

    public Command getOkBetStatCommand() {
        if (okBetStatCommand == null) {
            okBetStatCommand = new Command(BilingualStrings.labels[langType][1], Command.OK, 2);
        }
        return okBetStatCommand;
    }

    public Command getOkAccountCommand() {
        if (okAccountCommand == null) {
            okAccountCommand = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okAccountCommand;
    }

    public Command getOkCommandForm10() {
        if (okCommand10 == null) {
            okCommand10 = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okCommand10;
    }

    public Command getOkCommandForm11() {
        if (okCommand11 == null) {
            okCommand11 = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okCommand11;
    }

    public Command getOkCommandForm12() {
        if (okCommand12 == null) {
            okCommand12 = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okCommand12;
    }

    public StringItem getBetLabel() {
        if (betLabel == null) {
            betLabel = new StringItem("", BilingualStrings.labels[langType][0]);
        }
        return betLabel;
    }

    public DateField getBetDate() {
        if (betDate == null) {
            betDate = new DateField("", DateField.DATE);
            betDate.setDate(new Date(System.currentTimeMillis()));
        }
        return betDate;
    }

    public ChoiceGroup getDateTypeChoice() {
        if (dateTypeChoice == null) {
            dateTypeChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
            dateTypeChoice.append(BilingualStrings.dateLabels[langType][0], null);
            dateTypeChoice.append(BilingualStrings.dateLabels[langType][1], null);
            dateTypeChoice.setSelectedFlags(new boolean[]{true, false});
        }
        return dateTypeChoice;
    }

    /**
     * One field serves as page number, bet number or phone number depending on which command reads
     * it; NUMERIC input only.
     */
    public TextField getBetNumberField() {
        if (betNumberField == null) {
            betNumberField = new TextField(BilingualStrings.pageLabels[langType][1], "", 32, TextField.NUMERIC);
        }
        return betNumberField;
    }

    public StringItem getReportLabel() {
        if (reportLabel == null) {
            reportLabel = new StringItem("", BilingualStrings.labels[langType][2]);
        }
        return reportLabel;
    }

    public DateField getReportStartDate() {
        if (reportStartDate == null) {
            reportStartDate = new DateField("", DateField.DATE);
            reportStartDate.setDate(new Date(System.currentTimeMillis()));
        }
        return reportStartDate;
    }

    public StringItem getReportEndLabel() {
        if (reportEndLabel == null) {
            reportEndLabel = new StringItem("", BilingualStrings.labels[langType][3]);
        }
        return reportEndLabel;
    }

    public DateField getReportEndDate() {
        if (reportEndDate == null) {
            reportEndDate = new DateField("", DateField.DATE);
            reportEndDate.setDate(new Date(System.currentTimeMillis()));
        }
        return reportEndDate;
    }

    public StringItem getDrawTypeLabel() {
        if (drawTypeLabel == null) {
            drawTypeLabel = new StringItem("", BilingualStrings.labels[langType][35]);
        }
        return drawTypeLabel;
    }

    public StringItem getResultDrawType() {
        if (resultDrawType == null) {
            resultDrawType = new StringItem("", BilingualStrings.labels[langType][35]);
        }
        return resultDrawType;
    }

    public StringItem getBetStatDrawType() {
        if (betStatDrawType == null) {
            betStatDrawType = new StringItem("", BilingualStrings.labels[langType][35]);
        }
        return betStatDrawType;
    }

    public StringItem getGoodBetLabel() {
        if (goodBetLabel == null) {
            goodBetLabel = new StringItem("", BilingualStrings.dateLabels[langType][1]);
        }
        return goodBetLabel;
    }

    public DateField getGoodBetDate() {
        if (goodBetDate == null) {
            goodBetDate = new DateField("", DateField.DATE);
            goodBetDate.setDate(new Date(System.currentTimeMillis()));
        }
        return goodBetDate;
    }

    public StringItem getScoreLabel() {
        if (scoreLabel == null) {
            scoreLabel = new StringItem("", BilingualStrings.dateLabels[langType][1]);
        }
        return scoreLabel;
    }

    public DateField getScoreDate() {
        if (scoreDate == null) {
            scoreDate = new DateField("", DateField.DATE);
            scoreDate.setDate(new Date(System.currentTimeMillis()));
        }
        return scoreDate;
    }

    /**
     * Built once; the contact icon may be null when its image is missing. Each later call clears
     * the phone field, and refreshPrintCommand then matches the print command to that field.
     */
    public Form getResultForm() {
        if (resultForm == null) {
            Image image = null;
            try {
                image = Image.createImage("/contact_icon.png");
            } catch (IOException e) {
            }
            ImageItem contactIcon = new ImageItem(null, image, ImageItem.LAYOUT_DEFAULT, "Contact Icon");
            contactNumberField = new TextField(BilingualStrings.labels[langType][49], "", 15, TextField.PHONENUMBER);
            Item[] items = {contactIcon, contactNumberField, getResultMsg(), getResultText()};
            resultForm = new Form(BilingualStrings.labels[langType][10], items);
            resultForm.addCommand(getOptionResultCommand());
            resultForm.addCommand(getPrintCommand());
            resultForm.setCommandListener(this);
        } else if (contactNumberField != null) {
            contactNumberField.setString("");
        }
        refreshPrintCommand();
        return resultForm;
    }

    /**
     * Shows the print command on the result form only while a contact number is entered.
     */
    private void refreshPrintCommand() {
        if (resultForm != null && contactNumberField != null) {
            // The field is read only when this runs, from getResultForm and after a contact pick;
            // typing a number alone does not add the command.
            String number = contactNumberField.getString().trim();
            if (resultPrintCommand == null) {
                resultPrintCommand = new Command(BilingualStrings.labels[langType][6], Command.OK, 2);
            }
            if (number.length() > 0) {
                if (!resultPrintAdded) {
                    resultForm.addCommand(resultPrintCommand);
                    resultPrintAdded = true;
                }
            } else if (resultPrintAdded) {
                resultForm.removeCommand(resultPrintCommand);
                resultPrintAdded = false;
            }
        }
    }

    public Form getAccResultForm() {
        if (accResultForm == null) {
            Item[] items = {getAccMsg(), getAccResultText()};
            accResultForm = new Form(BilingualStrings.labels[langType][10], items);
            accResultForm.addCommand(getAccBackCommand());
            accResultForm.addCommand(getAccPrintCommand());
            accResultForm.setCommandListener(this);
        }
        return accResultForm;
    }

    public StringItem getResultText() {
        if (resultText == null) {
            resultText = new StringItem("",
                    "1111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111");
        }
        return resultText;
    }

    public StringItem getAccResultText() {
        if (accResultText == null) {
            accResultText = new StringItem("",
                    "1111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111");
        }
        return accResultText;
    }

    /**
     * One list entry per line of the input, in order.
     */
    public List createListFromInput(String input) {
        List list = new List("Result List", List.IMPLICIT);
        String[] lines = splitByNewLine(input);
        for (int i = 0; i < lines.length; i++) {
            list.append(lines[i], null);
        }
        return list;
    }

    /**
     * Counts newlines to size the array, then cuts at each one; "a\nb\n" gives "a", "b" and "",
     * and an empty string gives a single empty string.
     */
    public static String[] splitByNewLine(String input) {
        int count = 1;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '\n') {
                count++;
            }
        }
        String[] lines = new String[count];
        int start = 0;
        int index = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '\n') {
                lines[index++] = input.substring(start, i);
                start = i + 1;
            }
        }
        lines[index] = input.substring(start);
        return lines;
    }

    /**
     * Built once with back, rebuy and print commands; rebuy copies its text into the bet canvas.
     */
    public Form getForm2Result() {
        if (form2Result == null) {
            form2Result = new Form(BilingualStrings.labels[langType][11], new Item[]{getStringItemForm2Msg(), getStringItemForm2Result()});
            form2Result.addCommand(getBackCommand());
            form2Result.addCommand(getRebuyCommand());
            form2Result.addCommand(getItemCommandForm2Print());
            form2Result.setCommandListener(this);
        }
        return form2Result;
    }

    public StringItem getStringItemForm2Result() {
        if (form2ResultText == null) {
            form2ResultText = new StringItem("", "", Item.PLAIN);
        }
        return form2ResultText;
    }

    public StringItem getLoginMsg() {
        if (loginMsg == null) {
            loginMsg = new StringItem("", "");
        }
        return loginMsg;
    }

    /**
     * One alert reused everywhere with FOREVER timeout, so callers change its text and show it
     * again.
     */
    public Alert getErrorAlert() {
        if (errorAlert == null) {
            errorAlert = new Alert(BilingualStrings.labels[langType][12]);
            errorAlert.setTimeout(Alert.FOREVER);
        }
        return errorAlert;
    }

    public Command getOkCommandForm3() {
        if (okCommandForm3 == null) {
            okCommandForm3 = new Command(BilingualStrings.labels[langType][1], Command.OK, 0);
        }
        return okCommandForm3;
    }

    public StringItem getBetRecordMsg() {
        if (betRecordMsg == null) {
            betRecordMsg = new StringItem("", "");
        }
        return betRecordMsg;
    }

    public StringItem getReportMsg() {
        if (reportMsg == null) {
            reportMsg = new StringItem("", "");
        }
        return reportMsg;
    }

    public StringItem getGoodBetMsg() {
        if (goodBetMsg == null) {
            goodBetMsg = new StringItem("", "");
        }
        return goodBetMsg;
    }

    public StringItem getScoreMsg() {
        if (scoreMsg == null) {
            scoreMsg = new StringItem("", "");
        }
        return scoreMsg;
    }

    public StringItem getBetStatMsg() {
        if (betStatMsg == null) {
            betStatMsg = new StringItem("", "");
        }
        return betStatMsg;
    }

    public StringItem getBetStatDateLabel() {
        if (betStatDateLabel == null) {
            betStatDateLabel = new StringItem("", BilingualStrings.dateLabels[langType][1]);
        }
        return betStatDateLabel;
    }

    public StringItem getStringItem4() {
        if (label4 == null) {
            label4 = new StringItem("", BilingualStrings.labels[langType][3]);
        }
        return label4;
    }

    public DateField getBetStatStartDate() {
        if (betStatStartDate == null) {
            betStatStartDate = new DateField("", DateField.DATE);
            betStatStartDate.setDate(new Date(System.currentTimeMillis()));
        }
        return betStatStartDate;
    }

    public DateField getBetStatEndDate() {
        if (betStatEndDate == null) {
            betStatEndDate = new DateField("", DateField.DATE);
            betStatEndDate.setDate(new Date(System.currentTimeMillis()));
        }
        return betStatEndDate;
    }

    public StringItem getAccountMsg() {
        if (accountMsg == null) {
            accountMsg = new StringItem("", "");
        }
        return accountMsg;
    }

    /**
     * Starts at page "1".
     */
    public TextField getPageField() {
        if (pageField == null) {
            pageField = new TextField(BilingualStrings.pageLabels[langType][0], "1", 32, TextField.ANY);
        }
        return pageField;
    }

    public StringItem getUserAccountLabel() {
        if (userAccountLabel == null) {
            userAccountLabel = new StringItem(BilingualStrings.labels[langType][4], "");
        }
        return userAccountLabel;
    }

    public StringItem getStringItemForm2Msg() {
        if (form2Msg == null) {
            form2Msg = new StringItem("", "");
        }
        return form2Msg;
    }

    public Command getItemCommandTest() {
        if (testCommand == null) {
            testCommand = new Command(BilingualStrings.labels[langType][13], Command.OK, 0);
        }
        return testCommand;
    }

    public StringItem getStringItem5() {
        if (label == null) {
            label = new StringItem("", BilingualStrings.labels[langType][3]);
        }
        return label;
    }

    public DateField getGoodBetEndDate() {
        if (goodBetEndDate == null) {
            goodBetEndDate = new DateField("", DateField.DATE);
            goodBetEndDate.setDate(new Date(System.currentTimeMillis()));
        }
        return goodBetEndDate;
    }

    public StringItem getResultMsg() {
        if (resultMsg == null) {
            resultMsg = new StringItem("", "");
        }
        return resultMsg;
    }

    public StringItem getAccMsg() {
        if (accMsg == null) {
            accMsg = new StringItem("", "");
        }
        return accMsg;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Clears the screen, then notifies the platform; destroyApp does no cleanup of its own.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The callback is registered on every start, including after a pause, before any request can
     * be sent.
     */
    public void startApp() {
        BetApiClient.callback = this;
        if (paused) {
            resumeMIDlet();
        } else {
            AppInitializer.initialize(this);
            BilingualStrings.populate();
            startMIDlet();
        }
        paused = false;
    }

    public void pauseApp() {
        paused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    public Command getBetOptionsCommand() {
        if (betOptionsCommand == null) {
            betOptionsCommand = new Command(BilingualStrings.labels[langType][15], Command.SCREEN, 1);
        }
        return betOptionsCommand;
    }

    public Command getClearBetCommand() {
        if (clearBetCommand == null) {
            clearBetCommand = new Command(BilingualStrings.labels[langType][27], Command.BACK, 1);
        }
        return clearBetCommand;
    }

    /**
     * Returns the bet entry screen, cleared and with the first entry line selected.
     */
    public BetEntryCanvas getAddBetFormNew() {
        // Marks the flow as "BET" on every call, so any caller that only wants the canvas also
        // switches the flow.
        betReceiptFromPage = "BET";
        if (betForm == null) {
            betForm = new BetEntryCanvas();
        } else {
            for (int i = 0; i < betForm.rows.length; i++) {
                betForm.rows[i].setEntry("");
            }
            betForm.setSelectedRow(1);
        }
        return betForm;
    }

    public Command getItemCommandSubmitEx() {
        if (submitExCommand == null) {
            submitExCommand = new Command(BilingualStrings.menuItems[langType][0], Command.SCREEN, 1);
        }
        return submitExCommand;
    }

    public Command getItemCommandReturnMenuEx() {
        if (returnMenuExCommand == null) {
            returnMenuExCommand = new Command(BilingualStrings.labels[langType][5], Command.BACK, 1);
        }
        return returnMenuExCommand;
    }

    /**
     * Service discovery callbacks required by DiscoveryListener; they do nothing here.
     */
    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
    }

    public void serviceSearchCompleted(int transID, int respCode) {
    }

    public void inquiryCompleted(int discType) {
    }

    /**
     * Throws UnsupportedOperationException if it is ever invoked.
     */
    public void actionPerformed(ActionEvent event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws UnsupportedOperationException if a device discovery reaches this object.
     */
    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass btClass) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
