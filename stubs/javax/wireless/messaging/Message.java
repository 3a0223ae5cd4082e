package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 message (not served for MicroEmulator): its address.
 */
public interface Message {

    String getAddress();

    void setAddress(String address);
}
