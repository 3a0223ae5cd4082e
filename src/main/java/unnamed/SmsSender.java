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
     * str is the destination number and str2 the text. lblStatus, when given, is written on both
     * outcomes. The connection is closed on both.
     */
    public static boolean sendSms(String str, String str2, StringItem lblStatus) {
        MessageConnection messageConnection = null;
        try {
            String str3 = "sms://" + str;
            messageConnection = (MessageConnection) Connector.open(str3);
            TextMessage newMessage = (TextMessage) messageConnection.newMessage("text");
            newMessage.setAddress(str3);
            newMessage.setPayloadText(str2);
            messageConnection.send(newMessage);
            if (lblStatus != null) {
                lblStatus.setLabel("Send SMS Success!\n");
            }
            return true;
        } catch (Exception e) {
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
