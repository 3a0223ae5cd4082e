/*
 * Prints a text message to a Bluetooth printer. It prefers a printer address saved earlier and
 * otherwise takes the first device that a general inquiry reports. startPrint records the current
 * screen and the padded message, then either prints at once through printToDevice or starts
 * discovery, which the deviceDiscovered and inquiryCompleted callbacks finish. A successful print
 * saves the device address through LocalStorage, and each outcome is reported with a timed alert
 * that returns to the starting screen.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sync.MainMIDlet;

public final class BluetoothPrintDiscovery implements DiscoveryListener {
    /**
     * Set only when an inquiry starts; deviceDiscovered uses it to cancel that inquiry.
     */
    private DiscoveryAgent discoveryAgent;
    private String message = "";  
    /**
     * Holds the first device an inquiry reports. Once it is set, later reports and the no-device
     * warning are skipped for this instance.
     */
    private RemoteDevice foundDevice = null;
    // The screen the print was started from, which the result alert returns to.
    private Displayable returnScreen;
    
    public final void startPrint(String msg) {
        this.returnScreen = Display.getDisplay(MainMIDlet.getInstance()).getCurrent();
        this.message = "\n" + msg + "\n\n";
        try {
            // 如果有儲存的印表機，則不查找藍牙設備 直接使用已儲存印表機
            String printMac = LocalStorage.loadPrinter();
            // If the saved printer is known but printing to it throws, the outer handler shows a
            // Print Error and no inquiry starts; an unknown saved address falls through to
            // discovery.
            if (printMac != null && printMac.length() > 0) {
                RemoteDevice savedDevice = findDevice(printMac);
                if (savedDevice != null) {
                    printToDevice(savedDevice);
                    return;
                }
            }
            
            try {                            
                discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
                // GIAC finds any discoverable device, so the first one to answer is printed to.
                discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

                Alert alert = new Alert("Bluetooth", 
                        "Searching for Bluetooth devices...", null, AlertType.INFO);
                alert.setTimeout(3000); // auto close after 3 seconds

                Display.getDisplay(MainMIDlet.getInstance()).setCurrent(alert);

            } catch (Exception e) {
                showAlert("Bluetooth Error", e.getMessage(), AlertType.ERROR);
            }
        } catch (Exception e) {
            showAlert("Print Error", e.getMessage(), AlertType.ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Throws IOException when connecting fails or the print reports failure. The nested finally
     * blocks close the connection even when a stream close throws. Only a successful print stores
     * the address and shows the confirmation.
     */
    private void printToDevice(RemoteDevice device) throws IOException {
        if (BluetoothPrinter.connect(device) != 0) {
            throw new IOException("Cannot connect to the printer");
        }
        boolean printed = BluetoothPrinter.print(message);
        // Control code 4 sends a carriage return after the text and its form feeds.
        BluetoothPrinter.sendControlCode(4);
        try {
            BluetoothPrinter.outputStream.close();
        } finally {
            try {
                BluetoothPrinter.inputStream.close();
            } finally {
                BluetoothPrinter.connection.close();
            }
        }
        // A failed print is reported, and the printer is not saved.
        if (!printed) {
            throw new IOException("Printing failed");
        }
      
        // 儲存印表機
        String deviceName;
        String deviceMac;
        try {
            deviceName = device.getFriendlyName(false);
        } catch (Exception e) {
            deviceName = "Unknown Device";
        }
        deviceMac = device.getBluetoothAddress();
        LocalStorage.savePrinter(deviceMac);
        showAlert("Done", "Printed to: " + deviceName, AlertType.CONFIRMATION);
    }

    public final void deviceDiscovered(RemoteDevice dev, DeviceClass deviceClass) {
        if (foundDevice == null) {
            foundDevice = dev;  // 記錄到 class 裡面
            try {
                // Cancelling first stops further device reports while this one is printed to.
                discoveryAgent.cancelInquiry(this);
                printToDevice(foundDevice);
            } catch (Exception e) {
                showAlert("Print Failed", "Failed to connect and print.", AlertType.ERROR);
                e.printStackTrace();
            }
        }
    }

    public final void servicesDiscovered(int transID, ServiceRecord[] records) {}

    public final void serviceSearchCompleted(int transID, int respCode) {}

    public final void inquiryCompleted(int discType) {
        if (foundDevice == null) {
            showAlert("No Devices", "No Bluetooth printer found.", AlertType.WARNING);
        }
    }

    // 用 retrieveDevices 取回之前配對或已找到的裝置，來尋找已配對的印表機
    private RemoteDevice findDevice(String targetAddress) {
        try {
            LocalDevice localDevice = LocalDevice.getLocalDevice();
            DiscoveryAgent discoveryAgent =  localDevice.getDiscoveryAgent();
            RemoteDevice[] devices = discoveryAgent.retrieveDevices(DiscoveryAgent.PREKNOWN);

            // PREKNOWN covers paired or trusted devices; when it returns none, the results cached
            // from earlier inquiries are tried.
            if (devices == null) {
                // 再試快取已找過的
                devices = discoveryAgent.retrieveDevices(DiscoveryAgent.CACHED);
            }

            if (devices != null) {
                // 格式化 MAC（去掉冒號、大寫）
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < targetAddress.length(); i++) {
                    char c = targetAddress.charAt(i);
                    if (c != ':') sb.append(c);
                }
                // JSR-82 gives addresses as 12 hex digits with no separators, so colons are
                // removed before the case-insensitive compare. Any exception yields null, and the
                // caller then falls back to discovery.
                String cleaned = sb.toString().toUpperCase();
                for (int i = 0; i < devices.length; i++) {
                    if (devices[i].getBluetoothAddress().equalsIgnoreCase(cleaned)) {
                        return devices[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
  
    /**
     * The alert closes after 3 seconds and then returns to returnScreen when that is a normal
     * screen.
     */
    private void showAlert(String title, String text, AlertType type) {
        Alert alert = new Alert(title, text, null, type);
        alert.setTimeout(3000); // auto close after 3 seconds
        // Shown over another alert (such as "Ready to Print"), it would return to that alert.
        if (returnScreen == null || returnScreen instanceof Alert) {
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(alert);
        } else {
            Display.getDisplay(MainMIDlet.getInstance()).setCurrent(alert, returnScreen);
        }
    }
}
