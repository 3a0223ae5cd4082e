package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * One connection and its streams are held in static fields. connect must have set them before
 * print or sendControlCode write to outputStream.
 */
public final class BluetoothPrinter {
    public static StreamConnection connection = null;
    public static DataInputStream inputStream = null;
    public static DataOutputStream outputStream = null;

    /**
     * Opens RFCOMM channel 1 on the device. Returns 0 once connected, or -1 when the device cannot
     * be reached; the fields are then left as they were and must not be used.
     */
    public static int connect(RemoteDevice device) {
        String url;
        String address = device.getBluetoothAddress();
        
        
        url = "btspp://" + address + ":1";

        try {
            connection = (StreamConnection) Connector.open(url);
            
            if (inputStream != null) {
                inputStream = null;
            }
            
            if (outputStream != null) {
                 outputStream = null;
            }
            
           inputStream = connection.openDataInputStream();
           outputStream = connection.openDataOutputStream();      
        } catch (IOException e) {
            return -1;
        } 

        return 0;
    }
    
    /**
     * Prints the text to the Bluetooth printer, wrapping lines to a width
     * that depends on the saved font size.
     */
    public static boolean print(String str) {
        try {
            // Any other saved value sends no mode command and keeps the 32-character width.
            String fontSize = LocalStorage.loadFontSize();
            
            if ("Small".equals(fontSize)) {
               BluetoothPrinter.setFontMode(2, 0); 
            } else if ("Normal".equals(fontSize)) {
               BluetoothPrinter.setFontMode(2, 16); 
            } else if ("Large".equals(fontSize)) {
               BluetoothPrinter.setFontMode(2, 48); 
            }
            
            // Characters per printed line for the font size
            int lineWidth = 32;

            if ("Normal".equals(fontSize)) {
                lineWidth = 16;
            } else if ("Large".equals(fontSize)) {
                lineWidth = 12;
            }

            int start = 0;
            int len = str.length();

            while (start < len) {
                // End of the current input line
                int end = str.indexOf('\n', start);
                if (end == -1){
                    end = len;
                }               
                String line = str.substring(start, end);
                // Example with width 16: "hello world again" (17 chars) has its last space in
                // range at 11, so it prints "hello world" and then "again".
                int p = lineWidth;
                String rest = line;
                int total = line.length();
                int i = 0;

                while (i < total) {
                    int cut = Math.min(i + p, total);

                    // Find the last space within the printable width
                    int lastSpace = -1;
                    for (int j = i; j < cut; j++) {
                        char c = rest.charAt(j);
                        if (c == ' ') lastSpace = j;
                    }

                    // Break at that space when the line continues
                    if (cut < total && lastSpace > i) {
                        cut = lastSpace;
                    }

                    String sub = rest.substring(i, cut).trim();

                    // Encode as GB2312 bytes for the printer
                    String text = new String(sub.getBytes("gb2312"), "ISO-8859-1");
                    byte[] bytes = text.getBytes("ISO-8859-1");

                    outputStream.write(bytes);
                    outputStream.write('\n');

                    // nextpos
                    i = (cut == i) ? i + p : cut;

                    // Skip spaces at the beginning of the next line to avoid staggered characters
                    while (i < total && rest.charAt(i) == ' ') {
                        i++;
                    }
                }

                // nextstart
                start = end + 1;
            }

            outputStream.flush();

            // Two form feeds after the text
            BluetoothPrinter.sendControlCode(2);

            BluetoothPrinter.sendControlCode(2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
    * Sends a single control command to the printer
    */
    public static boolean sendControlCode(int code) {
        // Codes outside 0 to 6 leave command null.
        byte[] command = null;
        switch (code) {
            case 0:
                // ESC @ is the ESC/POS initialize command.
                command = new byte[] {0x1B, 0x40};
                break;
            case 1:
                command = new byte[] {0x00};
                break;
            case 2:
                // form feed: feed and print
                command = new byte[] {0x0C};
                break;
            case 3:
                // return and jump one line
                command = new byte[] {0x0A};
                break;
            case 4:
                // return
                command = new byte[] {0x0D};
                break;
            case 5:
                // tab
                command = new byte[] {0x09};
                break;
            case 6:
                // ESC 2 is the ESC/POS default line spacing command.
                command = new byte[] {0x1B, 0x32};
                break;
        }
        
        return writeBytes(command);
    }
    
    /**
     * Sets the print mode (0x00-0xFF)
     */
    private static boolean setFontMode(int k, int v) {
        byte[] command = new byte[3];
        command[0] = 0x1B;
        command[1] = 0x21;  
        command[2] = (byte) v;

        return writeBytes(command);
    }
    
    /**
     * Returns true even after a caught IOException, so the result never signals a failed write.
     */
    private static boolean writeBytes(byte[] dataArray) {
        try {         
            outputStream.write(dataArray);          
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return true;
    }
}
