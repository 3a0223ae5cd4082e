/*
 * Fetches the running message on its own thread, stores it in SessionState.runningMessage and
 * shows it in the main menu ticker; a reply whose httpcode is not 200 clears the message.
 */
package unnamed;

import org.json.JSONObject;

import sync.MainMIDlet;

final class RunningMessagesFetcher extends Thread {
	public final void run() {
		try {
			String endpointUrl = UrlConfig.buildUrl("api/Bet/RunningMessages");
			String result = HttpClient.get(endpointUrl, "");
			System.out.println("result" + result);
			JSONObject responseJson = new JSONObject(result);
			if (responseJson.getInt("httpcode") == 200) {
				SessionState.runningMessage = responseJson.getString("Data");
				// The main menu may already be built, its ticker read before this reply came.
				MainMIDlet.getInstance().getMainList().getTicker().setString(SessionState.runningMessage);
			} else {
				SessionState.runningMessage = "";
			}
		} catch (Exception e) {
			// Any failure also leaves an empty message, including an unparsable reply, a missing
			// Data key, or an error from the ticker update after the message was stored.
			SessionState.runningMessage = "";
		}
	}
}
