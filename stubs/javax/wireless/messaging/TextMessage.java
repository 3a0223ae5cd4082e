package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 text message (not served for MicroEmulator): a message with text.
 */
public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String text);
}
