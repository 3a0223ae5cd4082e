package unnamed;

public final class SessionState {

    /**
     * A mutable global shared by every class, holding "" until something assigns it.
     */
    public static String token = "";

    /**
     * The server's running message, shown as the main menu's ticker; "" until it arrives.
     */
    public static String runningMessage = "";
}
