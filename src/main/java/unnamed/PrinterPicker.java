/*
 * Lets the user choose a Bluetooth printer and saves its address through LocalStorage. Building
 * the form records the screen shown at that moment as the one to return to, lists known devices,
 * then starts an inquiry whose deviceDiscovered callbacks add more; addDevice skips repeated
 * addresses and preselects the saved printer. The devices Vector and the choice group grow
 * together, so a choice index is also a Vector index. Choosing a device or going back cancels the
 * inquiry and returns to the recorded screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import sync.MainMIDlet;

public final class PrinterPicker
    extends Form
    implements DiscoveryListener, CommandListener {

    private Command okCommand = new Command(
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][75],
        Command.OK,
        1
    );
    private Command backCommand = new Command(
        BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][5],
        Command.BACK,
        1
    );

    /**
     * Status and error text is appended to the form, not to this group, so its entries stay
     * one-to-one with devices.
     */
    private ChoiceGroup deviceList;
    private Vector devices = new Vector();
    private DiscoveryAgent discoveryAgent;
    /**
     * Set once per instance, so startInquiry is called at most once.
     */
    private boolean inquiryStarted = false;
    private String selectedAddress = "";

    private Displayable previousScreen;

    public PrinterPicker() {
        super(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][72]);

        deviceList = new ChoiceGroup(
            BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][73],
            ChoiceGroup.EXCLUSIVE
        );

        append(deviceList);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);

        // Taken at construction, so the form must be built while the screen to return to is
        // current.
        previousScreen = Display
            .getDisplay(MainMIDlet.getInstance())
            .getCurrent();

        selectedAddress = LocalStorage.loadPrinter();

        loadPairedDevices();
        startDiscovery();
    }

    private void loadPairedDevices() {
        try {
            discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            // PREKNOWN gives paired or trusted devices; CACHED, devices found by earlier
            // inquiries, is tried only when that returns null.
            RemoteDevice[] paired =
                discoveryAgent.retrieveDevices(DiscoveryAgent.PREKNOWN);

            if (paired == null) {
                paired =
                    discoveryAgent.retrieveDevices(DiscoveryAgent.CACHED);
            }

            if (paired != null) {
                for (int i = 0; i < paired.length; i++) {
                    addDevice(paired[i]);
                }
            }
        } catch (Exception e) {
            // A failure is shown as text on the form, and discovery is still attempted afterwards.
            append("Error loading paired devices: " + e.getMessage());
        }
    }

    private void startDiscovery() {
        try {
            if (discoveryAgent == null) {
                discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            }
            if (!inquiryStarted) {
                inquiryStarted = true;
                discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
                // The searching notice appears only once startInquiry has returned without an
                // exception.
                append(BilingualStrings.labels[MainMIDlet.getInstance().getLangType()][71]);
            }
        } catch (Exception e) {
            append("Discovery error: " + e.toString());
        }
    }

    public final void deviceDiscovered(RemoteDevice rd, DeviceClass dc) {
        addDevice(rd);
    }

    private void addDevice(RemoteDevice rd) {
        try {
            boolean exists = false;
            // Linear search by address, since the known list and the inquiry can both report the
            // same device.
            for (int i = 0; i < devices.size(); i++) {
                RemoteDevice d = (RemoteDevice) devices.elementAt(i);
                if (d.getBluetoothAddress()
                    .equals(rd.getBluetoothAddress())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                String addr = rd.getBluetoothAddress();
                String name = "Unknown";
                try {
                    // false lets the stack return a cached name instead of asking the device; any
                    // failure falls back to Unknown.
                    name = rd.getFriendlyName(false);
                } catch (IOException io) {
                    name = "Unknown";
                } catch (Exception e) {
                    name = "Unknown";
                }
                String label = name + " (" + formatAddress(addr) + ")";

                devices.addElement(rd);
                deviceList.append(label, null);

                // The saved address may carry colons while getBluetoothAddress returns bare hex
                // digits, so colons are removed and case is ignored before comparing.
                if (addr.equalsIgnoreCase(stripColons(selectedAddress))) {
                    deviceList.setSelectedIndex(deviceList.size() - 1, true);
                }
            }
        } catch (Exception e) {
            System.out.println("Device add error: " + e.getMessage());
        }
    }

    /**
     * Appends the same status line whatever discType reports, whether the inquiry completed, was
     * cancelled or failed.
     */
    public final void inquiryCompleted(int discType) {
        String statusMessage = BilingualStrings.labels[
            MainMIDlet.getInstance().getLangType()
        ][74];

        append(statusMessage);
    }

    public final void servicesDiscovered(int id, ServiceRecord[] records) {}
    public final void serviceSearchCompleted(int id, int response) {}

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand || c == List.SELECT_COMMAND) {
            int index = deviceList.getSelectedIndex();
            // Does nothing when no device is listed, since getSelectedIndex then returns -1.
            if (index >= 0 && index < devices.size()) {
                RemoteDevice rd = (RemoteDevice) devices.elementAt(index);
                stopDiscovery();
                try {
                    selectedAddress = rd.getBluetoothAddress();
                    String friendlyName;
                    try {
                        friendlyName = rd.getFriendlyName(false);
                    } catch (Exception e) {
                        friendlyName = "Unknown";
                    }
                    // The address is saved without colons, in the form getBluetoothAddress
                    // returns.
                    LocalStorage.savePrinter(selectedAddress);

                    // The alert is then shown over the previous screen and returns to it after two
                    // seconds; if building it fails, the previous screen set here is already
                    // current.
                    Display.getDisplay(MainMIDlet.getInstance()).setCurrent(previousScreen);
                    try {
                        Alert alert = new Alert("Selected");
                        alert.setString("Selected Printer:\n" + friendlyName);
                        alert.setType(AlertType.INFO);
                        alert.setTimeout(2000);

                        Display.getDisplay(MainMIDlet.getInstance()).setCurrent(alert, previousScreen);
                    } catch (Exception ae) {
                        System.out.println("Alert display failed: " + ae.getMessage());
                    }
                } catch (Exception e) {
                    System.out.println("Printer selection failed: " + e.getMessage());
                    // Any other failure still leaves the picker and returns to the previous
                    // screen.
                    Display.getDisplay(MainMIDlet.getInstance()).setCurrent(previousScreen);
                }
            }
        } else if (c == backCommand) {
            // Back leaves without saving, so the earlier stored printer stays.
            stopDiscovery();
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(previousScreen);
        }
    }

    /**
     * Cancels a running inquiry when the form is left, so the next picker can start its own.
     */
    private void stopDiscovery() {
        if (discoveryAgent != null) {
            discoveryAgent.cancelInquiry(this);
        }
    }

    /**
     * Example: 01:23:45:67:89:AB becomes 0123456789AB.
     */
    private static String stripColons(String addr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < addr.length(); i++) {
            char c = addr.charAt(i);
            if (c != ':') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // Inserts a colon between each pair of hex digits
    private static String formatAddress(String addr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < addr.length(); i += 2) {
            sb.append(addr.substring(i, i + 2));
            if (i < addr.length() - 2) {
                sb.append(":");
            }
        }
        return sb.toString();
    }
}
