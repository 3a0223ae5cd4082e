package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    public SmsSender() {
    }

    /**
     * lblStatus, when given, is written on both outcomes. The connection is closed on both.
     */
    public static boolean sendSms(String phoneNumber, String text, StringItem lblStatus) {
        MessageConnection messageConnection = null;
        try {
            // The same address opens the connection and addresses the message; with no port given,
            // the connection is a client-mode send.
            String address = "sms://" + phoneNumber;
            messageConnection = (MessageConnection) Connector.open(address);
            TextMessage newMessage = (TextMessage) messageConnection.newMessage("text");
            newMessage.setAddress(address);
            newMessage.setPayloadText(text);
            messageConnection.send(newMessage);
            if (lblStatus != null) {
                lblStatus.setLabel("Send SMS Success!\n");
            }
            return true;
        } catch (Exception e) {
            // Any failure, a refused permission included, sets the fail label and returns false.
            if (lblStatus != null) {
                lblStatus.setLabel("Send SMS Fail!\n");
            }
            return false;
        } finally {
            try {
                if (messageConnection != null) {
                    messageConnection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public final void run() {
        sendSms(null, null, null);
    }
}
