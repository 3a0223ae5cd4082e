package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS service: MicroEmulator's Connector opens "sms://<number>" here, and
 * each text message sent is appended to the outbox file named by the system property sms.outbox
 * (default sms-outbox.txt) as "To: <number>", the text, and a line "----".
 */
public class Connection implements ClosedConnection, MessageConnection {

    private String url;
    private boolean closed = false;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.url = name;
        return connection;
    }

    public Message newMessage(String type) {
        // Only text messages are made here; JSR-120 also supports binary messages, which this stub
        // rejects.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        final String[] fields = {url, null};
        return new TextMessage() {
            public String getAddress() { return fields[0]; }
            public void setAddress(String address) { fields[0] = address; }
            public String getPayloadText() { return fields[1]; }
            public void setPayloadText(String text) { fields[1] = text; }
        };
    }

    public void send(Message message) throws IOException {
        if (closed) {
            throw new IOException("Connection closed");
        }
        String address = message.getAddress();
        String number = address.startsWith("sms://") ? address.substring(6) : address;
        if (number.length() == 0) {
            throw new IllegalArgumentException("No destination number");
        }
        String text = ((TextMessage) message).getPayloadText();
        Writer out = new OutputStreamWriter(
                new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
        try {
            out.write("To: " + number + "\n" + (text == null ? "" : text) + "\n----\n");
        } finally {
            out.close();
        }
    }

    public void close() {
        closed = true;
    }
}
