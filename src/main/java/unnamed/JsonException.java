package unnamed;

/**
 * Thrown by JsonObject and JsonArray when text does not parse or a key or index does not hold a
 * value of the asked type.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
