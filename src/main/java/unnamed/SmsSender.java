package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    public SmsSender() {
    }

    /**
     * str is the destination number and str2 the text. lblStatus is written on both outcomes, so
     * it must not be null.
     */
    public static boolean sendSms(String str, String str2, StringItem lblStatus) {
        try {
            String str3 = "sms://" + str;
            MessageConnection messageConnection = (MessageConnection) Connector.open(str3);
            TextMessage newMessage = (TextMessage) messageConnection.newMessage("text");
            newMessage.setAddress(str3);
            newMessage.setPayloadText(str2);
            messageConnection.send(newMessage);
            messageConnection.close();
            lblStatus.setLabel("Send SMS Success!\n");
            return true;
        } catch (Exception e) {
            lblStatus.setLabel("Send SMS Fail!\n");
            return false;
        }
    }

    public final void run() {
        sendSms(null, null, null);
    }
}
