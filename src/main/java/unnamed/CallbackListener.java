package unnamed;

/**
 * Receives the reply of each BetApiClient request on its worker thread, with the request's
 * action code.
 */
public interface CallbackListener {

    void doCallBackAction(int actionCode, String response);
}
