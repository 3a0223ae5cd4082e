package unnamed;

public final class SessionState {

    /**
     * A mutable global shared by every class, holding "" until something assigns it.
     */
    public static String token = "";
}
