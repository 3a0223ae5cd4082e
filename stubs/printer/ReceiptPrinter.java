package printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Stand-in for the Bluetooth receipt printer: a device on BlueCove's emulated stack that offers a
 * serial port service (RFCOMM channel 1, the one the app connects to) and appends every byte it
 * receives, control codes included, to a file.
 *
 * Run with BlueCove and bluecove-emu on the class path, after com.intel.bluetooth.rmi.Server:
 * java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost printer.ReceiptPrinter [file]
 * (default printer-out.bin).
 */
public class ReceiptPrinter {

    /** The Serial Port Profile's service class. */
    static final String SERIAL_PORT = "0000110100001000800000805F9B34FB";

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "printer-out.bin";
        LocalDevice device = LocalDevice.getLocalDevice();
        device.setDiscoverable(DiscoveryAgent.GIAC);
        StreamConnectionNotifier service = (StreamConnectionNotifier) Connector.open(
                "btspp://localhost:" + SERIAL_PORT + ";name=ReceiptPrinter");
        System.out.println("Printer " + device.getBluetoothAddress() + " ready, writing to " + file);
        while (true) {
            StreamConnection connection = service.acceptAndOpen();
            InputStream in = connection.openInputStream();
            OutputStream out = new FileOutputStream(file, true);
            byte[] buffer = new byte[256];
            int count;
            try {
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    out.flush();
                }
            } catch (IOException e) {
                // the app closed the connection
            }
            out.close();
            connection.close();
        }
    }
}
