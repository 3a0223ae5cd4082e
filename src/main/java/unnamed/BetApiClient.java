package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.json.JSONException;
import org.json.JSONObject;

import sync.MainMIDlet;

/**
 * BetApiClient is a utility class that provides static methods for making API calls to the betting service.
 * Each request is run asynchronously on a new thread by a BetApiClient of its own.
 */
public final class BetApiClient implements Runnable {

	/**
	 * Selects the endpoint in run() and is handed back to the callback so responses can be told
	 * apart. Pairs 114/130 and 115/127 reach the same endpoint with different codes.
	 */
	private static int actionCode;

	/**
	 * Holds a query string for the GET cases and a JSON body for the POST cases. It is copied
	 * into the request when its BetApiClient is made, before the thread starts.
	 */
	private static String requestData;

	/**
	 * Must be set before any request. run() calls it unconditionally, so a null listener throws on
	 * the worker thread.
	 */
	public static CallbackListener callback;
	// Path segment used by the void group bet number endpoint
	private static String groupBetPathId = "";

	/**
	 * This request's own copies of the static fields above, taken when it is made, so a request
	 * made right after it cannot change them before its thread runs.
	 */
	private final int requestActionCode = actionCode;
	private final String requestBody = requestData;
	private final String requestGroupBetPathId = groupBetPathId;

	// API: {0}/api/Account/ChangePassword
	public static void changePassword(String oldPassword, String newPassword) {
		try {
			actionCode = 123;
			requestData = "";

			// If JSONObject.put throws, no thread is started and the callback never fires for this
			// call.
			JSONObject body = new JSONObject();
			body.put("OldPassword", oldPassword);
			body.put("NewPassword", newPassword);
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves bet customization settings.
	 */
	public static void getBetCustomizationSettings() {

		actionCode = 124;
		// API: {0}/api/Bet/BetCustomizationSettings

		requestData = "";
		requestData += "ResponseType=";
		requestData += "Json";
		(new Thread(new BetApiClient())).start();
	}

	public static void getDownlinesWithStatuses() {
		actionCode = 125;
		// API: {0}/api/Account/DownlinesWithStatuses
		requestData = "";
		requestData += "ResponseType=";
		requestData += "Json";
		(new Thread(new BetApiClient())).start();
	}

	/**
	 * Parameters go out under different keys: allowSingleNumber as BetMethod, allowCompleteDrawBox
	 * as BoxFormat, autoVoidForBonusNumber as BetType.
	 */
	public static void setUserBetCustomization(String userId,
			String allowSingleNumber, String allowCompleteDrawBox,
			String autoVoidForBonusNumber, String password) {
		try {
			actionCode = 126;
			// API: {0}/api/Bet/UserBetCustomiationSetting
			requestData = "";
			JSONObject body = new JSONObject();
			body.put("UserId", userId);
			body.put("BetMethod",
					allowSingleNumber);
			body.put("BoxFormat",
					allowCompleteDrawBox);
			body.put("BetType",
					autoVoidForBonusNumber);
			body.put("Password", password);
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the password of a downline User.
	 * Needed to access the /api/Account/DownlineChangePassword endpoint.
	 */
	public static void changeDownlinePassword(String userId,
			String password, String rePassword, String actionPassword) {
		try {
			actionCode = 128;
			requestData = "";
			JSONObject body = new JSONObject();
			// Keys differ from parameter names: userId is sent as Username, password as
			// OldPassword, rePassword as NewPassword, actionPassword as Status.
			body.put("Username", userId);
			body.put("OldPassword", password);
			body.put("NewPassword", rePassword);
			body.put("Status", actionPassword);
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Needed to access the /api/Account/SetVoidSingleNumber endpoint.
	public static void setVoidSingleNumber(boolean value) {
		try {
			actionCode = 129;
			requestData = "";
			JSONObject body = new JSONObject();
			body.put("VoidSingleNumber", value);
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Needed to access the /api/Bet/Companies endpoint.
	public static void getCompanies(String userId) {
		actionCode = 131;
		// API: {0}/api/Bet/Companies

		requestData = "";
		requestData += "userId=";
		requestData += userId;
		(new Thread(new BetApiClient())).start();
	}

	/**
	 * Runs the API call in the background. Sends the API result using the callback method.
	 * It runs in a separate thread to avoid blocking the UI.
	 */
	public final void run() {
		// this request's values, under the names the cases below read
		int actionCode = requestActionCode;
		String requestData = requestBody;
		String groupBetPathId = requestGroupBetPathId;

		String apiResult = "";

		try {

			// Each case tries the direct URL first and retries through HostedHttpClient with
			// domain and ipBaseUrl on any exception. An exception from the retry reaches the outer
			// catch. An unmatched code sends nothing, and the callback still receives an empty
			// apiResult.
			switch (actionCode) {
				/**
				 * Login API call. Method: POST. Endpoint: /api/Auth/Login.
				 */
				case 100: {

					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Auth/Login"), 
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain, 
							"api/Auth/Login",
							UrlConfig.ipBaseUrl, 
							requestData
						);
					}
					break;
				}
				case 101: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Bet/PlaceBet"), 
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain, 
							"api/Bet/PlaceBet",
							UrlConfig.ipBaseUrl, 
							requestData
						);
					}
					break;
				}

				case 104: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/BetHistory"), 
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain, 
							"api/Bet/BetHistory",
							UrlConfig.ipBaseUrl, 
							requestData
						);
					}
					break;
				}

				case 105: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/Reports"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/Reports",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 106: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/WinningReports"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/WinningReports",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 107: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/DrawResults"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/DrawResults",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 108: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/BetStatistic"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/BetStatistic",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 109: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/AccountStatistic"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/AccountStatistic",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 113: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/Announcement"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/Announcement",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 114: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Auth/me"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Auth/me",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 115: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/Downlines"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/Downlines",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 116: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Bet/VoidBet"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Bet/VoidBet",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 117: {
					// Built from groupBetPathId as set by voidGroupBetNumber, e.g. "42" gives
					// "api/Bet/42/VoidGroupBetNumber".
					String apiUrl = "api/Bet/" + groupBetPathId + "/VoidGroupBetNumber";
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl(apiUrl),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							apiUrl,
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 118: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Bet/SendSMS"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Bet/SendSMS",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 119: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/MobileBetString"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/MobileBetString",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 120: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Account/DownlinesWithBalance"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Account/DownlinesWithBalance",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 121: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Account/AdjustBalance"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Account/AdjustBalance",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 122: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/SearchMeans"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/SearchMeans",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 123: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Account/ChangePassword"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Account/ChangePassword",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 124: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/BetCustomizationSettings"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/BetCustomizationSettings",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 125: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Account/DownlinesWithStatuses"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Account/DownlinesWithStatuses",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 126: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Bet/UserBetCustomiationSetting"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Bet/UserBetCustomiationSetting",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}
				// Same endpoint and query as 115; the separate code lets the callback route the
				// result elsewhere.
				case 127: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/Downlines"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/Downlines",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}
				case 128: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Account/DownlineChangePassword"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Account/DownlineChangePassword",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}

				case 129: {
					try {
						apiResult = HttpClient.post(
							UrlConfig.buildUrl("api/Account/SetVoidSingleNumber"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.post(
							UrlConfig.domain,
							"api/Account/SetVoidSingleNumber",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}
				// Same endpoint as 114; only the code returned to the callback differs.
				case 130: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Auth/me"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Auth/me",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}
				case 131: {
					try {
						apiResult = HttpClient.get(
							UrlConfig.buildUrl("api/Bet/Companies"),
							requestData
						);
					} catch (Exception e) {
						apiResult = HostedHttpClient.get(
							UrlConfig.domain,
							"api/Bet/Companies",
							UrlConfig.ipBaseUrl,
							requestData
						);
					}
					break;
				}
			}

		} catch (Exception e) {
			try {
				// apiResult holds only what was assigned before the failure. If that parses and
				// has Message, it is copied under "http-exception".
				JSONObject errorObject = new JSONObject(apiResult);
				String error = errorObject.getString("Message");
				errorObject.put("http-exception", error);
				apiResult = errorObject.toString();
			} catch (Exception e1) {
				// Used when the previous result cannot be turned into JSON; carries the request's
				// own failure.
				apiResult = "{\"error\":\"" + e.getMessage() + "\"}";
			}
		}
		System.out.println(apiResult);
		// The callback gets this request's own action code. It runs on the UI event thread, so it
		// comes after the screen change of the command that started this request, however fast
		// the reply.
		final int code = actionCode;
		final String result = apiResult;
		Display.getDisplay(MainMIDlet.getInstance()).callSerially(new Runnable() {
			public void run() {
				callback.doCallBackAction(code, result);
			}
		});
	}

	/**
	 * Logs in the user to the application using the provided username and password.
	 * Calls the login API and sends the result using the callback.
	 */
	public static void login(String username, String password) {

		try {
			actionCode = 100;
			requestData = "";

			JSONObject body = new JSONObject();
			body.put("Username", username);
			body.put("Password", password);
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the bet request to the place bet API.
	 * Joins the non-empty bet lines and prepares user data.
	 * Sends the API call to the server using the worker thread.
	 */
	public static void placeBet(String[] betItems, String userId) {
		try {
			actionCode = 101;
			requestData = "";

			JSONObject body = new JSONObject();

			String betRequest = "";

			// Reads exactly betItems[0..29]. A shorter array or a null element throws an unchecked
			// exception that the JSONException catch does not handle.
			for (int i = 0; i < 30; i++) {
				if (!betItems[i].trim().equals("")) {
					betRequest = betRequest + betItems[i];
					betRequest += "\n";
				}
			}

			// Drops the trailing newline: items "A", " ", "B" give "A\nB". All blank items give
			// an empty request.
			body.put("BetRequest", betRequest.length() > 0 ? betRequest.substring(0, betRequest.length() - 1) : betRequest);

			// Token is the current time in milliseconds as a decimal string, so two bets placed in
			// the same millisecond share a token.
			long timestamp = System.currentTimeMillis();
			String token = timestamp + "";

			body.put("IdempotencyToken", token);
			body.put("UserId", userId);
			body.put("ResponseType", "Json");
			requestData = body.toString();

			(new Thread(new BetApiClient())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves bet history from the server.
	 * Adds filters like date, page number, and search type to the request.
	 * Make the API call using the appropriate parameters.
	 */


	public static void getBetHistory(String betDate, String forYR, String pageNo, String phoneNumber, String betNumber,
			String userId, String filter, String searchType) {

		System.out.println("pageNo:" + pageNo);

		actionCode = 104;
		requestData = "";

		// Only "0" filters by DrawDate; any other value, including null, filters by BetDate.
		if ("0".equals(forYR)) {
			requestData += "DrawDate=";
			requestData += betDate;
			requestData += "&";
		} else {
			requestData += "BetDate=";
			requestData += betDate;
			requestData += "&";
		}

		// searchType must be non-null. Matching is case-insensitive, in the order SMS, BETNUMBER,
		// pageItem; anything else sends PageNo only when pageNo is non-empty.
		if (searchType.equalsIgnoreCase("SMS")) {
			requestData += "PhoneNumber=";
			requestData += phoneNumber;
			requestData += "&";
		} else if (searchType.equalsIgnoreCase("BETNUMBER")) {
			requestData += "BetNumber=";
			requestData += betNumber;
			requestData += "&";
		} else if (searchType.equalsIgnoreCase("pageItem")) {
			requestData += "PageItemNo=";
			requestData += pageNo;
			requestData += "&";
		} else {
			if (pageNo != null && !"".equals(pageNo)) {
				// filter must be non-null whenever this branch runs.
				if (filter.equalsIgnoreCase("BET")) {
					requestData += "PageNo=";
				} else if (filter.equalsIgnoreCase("HISTORY")) {
					requestData += "PageNo=";
				} else {
					requestData += "PageNo=";
				}
				requestData += pageNo;
				requestData += "&";
			}
		}

		// UserId and ResponseType always close the string, so it never ends in "&". Example: forYR
		// "0", searchType "SMS" gives "DrawDate=d&PhoneNumber=p&UserId=u&ResponseType=Json".
		requestData += "UserId=";
		requestData += userId;
		requestData += "&";
		requestData += "ResponseType=";
		requestData += "Json";

		System.out.println(requestData);

		(new Thread(new BetApiClient())).start();
	}

	/**
	 * Retrieves reports for a specified date range and company IDs.
	 * Adds the necessary query parameters to the request.
	 */
	public static void getReports(String strFDate, String strTDate, String companyIds,
			String userId) {
		actionCode = 105;
		// API: {0}/api/Bet/Reports

		requestData = "";
		requestData += "FromDate=";
		requestData += strFDate;
		requestData += "&";

		requestData += "ToDate=";
		requestData += strTDate;
		requestData += "&";

		requestData += "UserId=";
		requestData += userId;
		requestData += "&";

		requestData += "CompanyIds=";
		requestData += companyIds;
		requestData += "&";

		requestData += "ResponseType=";
		// This endpoint asks for Text, not Json.
		requestData += "Text";

		(new Thread(new BetApiClient())).start();
	}

	// API Address: GET {0}/api/Bet/WinningReports
	/**
	 * Retrieves winning reports for a date range and the companies selected by the draw type.
	 */
	public static void getWinningReports(String fromDate, String toDate, String companyIds,
			String userId, Company[] companiesArray) {

		System.out.println("drawType:" + companyIds); // Log input companyIds

		// Parse company IDs from input
		String[] companyIdArray = null;
		// Null or empty input leaves companyIdArray null, so no CompanyIds parameter is sent here.
		if (companyIds != null && !"".equals(companyIds)) {
			companyIdArray = parseCompanyIds(companyIds);
		}

		actionCode = 106;

		// Build request parameters
		StringBuffer reqBuffer = new StringBuffer();
		reqBuffer.append("FromDate=").append(fromDate);
		reqBuffer.append("&");
		reqBuffer.append("ToDate=").append(toDate);
		reqBuffer.append("&");
		reqBuffer.append("UserId=").append(userId);
		reqBuffer.append("&");

		// Add company IDs to request
		if (companyIdArray != null && companyIdArray.length > 0) {
			for (int i = 0; i < companyIdArray.length; i++) {
				try {
					// Entries are sequence numbers mapped to company IDs via companiesArray, which
					// must be non-null. Unmatched numbers are skipped. A non-numeric entry throws
					// NumberFormatException, is logged, and the loop continues. Example: "1,3"
					// with only seq 1 known gives one "CompanyIds=<id of seq 1>&".
					int companySeq = Integer.parseInt(companyIdArray[i].trim());

					// Find company by sequence
					for (int j = 0; j < companiesArray.length; j++) {
						if (companiesArray[j].getCompanySeq() == companySeq) {
							reqBuffer.append("CompanyIds=")
									.append(companiesArray[j].getCompanyId());
							reqBuffer.append("&");
							break;
						}
					}

				} catch (Exception e) {
					// Log any errors in parsing or matching
					System.out.println("Error parsing company sequence: " + e.getMessage());
				}
			}
		}

		// Set response type
		reqBuffer.append("ResponseType=")
				.append("Text");

		requestData = reqBuffer.toString();

		// Start API call in worker thread
		(new Thread(new BetApiClient())).start();
	}

	/**
	 * Parses the company IDs from input, skipping "0" entries.
	 * Accepts a string input and returns an array of company IDs.
	 * It supports both comma-separated and character-based formats.
	 */
	private static String[] parseCompanyIds(String companyIds) {

		String[] result = new String[0];

		if (companyIds != null && companyIds.length() > 0) {

			// Container to hold company IDs
			Vector companyIdVector = new Vector();

			// Check if the input is comma-separated
			boolean isCommaSeparated = (companyIds.indexOf(',') >= 0);

			// With a comma, whole trimmed tokens are kept, so "12,3" yields "12" and "3". Without
			// one, each digit is its own entry: "123" yields "1","2","3", and "102" yields
			// "1","2". Non-digits are dropped only in the per-character mode; in comma mode they
			// survive and later fail parseInt.
			if (isCommaSeparated) {
				// Split by comma and add to vector, excluding "0" or empty values
				String[] splitIds = BetCustomizeModel.splitByChar(companyIds, ',');
				for (int i = 0; i < splitIds.length; i++) {
					String id = splitIds[i].trim();
					if (!"0".equals(id) && id.length() > 0) {
						companyIdVector.addElement(id);
					}
				}
			} else {
				// Handle non-comma separated input by iterating through characters
				for (int i = 0; i < companyIds.length(); i++) {
					char ch = companyIds.charAt(i);
					if (ch != '0' && Character.isDigit(ch)) {
						companyIdVector.addElement(String.valueOf(ch));
					}
				}
			}

			// Convert vector to array
			result = new String[companyIdVector.size()];
			// Never returns null. Input made only of "0" entries yields a zero-length array.
			companyIdVector.copyInto(result);
		}

		// Log the result
		System.out.println("getCompanyIdsFromDrawType():" + result);

		return result;
	}

	// Method: GET
	// Endpoint: /api/Bet/DrawResults
	// Retrieves draw results based on the provided draw date, draw type, company details
	// and page number. Constructs the request parameters, adds company IDs if specified,
	// and makes an asynchronous API call.

	public static void getDrawResults(String strDrawDate, String companyIds,
			Company[] companiesArray, int pageNo, int pageSize) {

		System.out.println("drawType:" + companyIds); // Log the draw type

		// Initialize array to hold company IDs
		String[] companyIdArray = null;
		if (companyIds != null && !"".equals(companyIds)) {
			// Parsed before actionCode is set; parsing touches no shared fields.
			companyIdArray = parseCompanyIds(companyIds); // Parse company IDs from drawType
		}

		// Build the request parameters
		actionCode = 107;
		StringBuffer reqBuffer = new StringBuffer();
		reqBuffer.append("DrawDate=").append(strDrawDate);
		reqBuffer.append("&");

		// Add company IDs to the request parameters if available
		if (companyIdArray != null && companyIdArray.length > 0) {
			for (int i = 0; i < companyIdArray.length; i++) {
				try {
					int companySeq = Integer.parseInt(companyIdArray[i].trim());

					// Find and add the matching company ID
					for (int j = 0; j < companiesArray.length; j++) {
						if (companiesArray[j].getCompanySeq() == companySeq) {
							reqBuffer.append("CompanyIds=")
									.append(companiesArray[j].getCompanyId());
							reqBuffer.append("&");
							break;
						}
					}

				} catch (Exception e) {
					System.out.println("Error parsing company sequence: " + e.getMessage());
				}
			}
		} else {
			// If no company IDs are provided, add all available company IDs
			for (int i = 0; i < companiesArray.length; i++) {
				// Reached when the input is null, empty or all "0". Every known company is then
				// sent, unlike getWinningReports, which sends none in that case.
				reqBuffer.append("CompanyIds=")
						.append(companiesArray[i].getCompanyId());
				reqBuffer.append("&");
			}
		}

		// Add pagination and response type parameters
		reqBuffer.append("PageNumber=").append(pageNo);
		reqBuffer.append("&");
		reqBuffer.append("PageSize=").append(pageSize);
		reqBuffer.append("&");
		reqBuffer.append("ResponseType=")
				.append("Text");
		requestData = reqBuffer.toString();

		// Start a new thread for the API call
		(new Thread(new BetApiClient())).start();
	}

	// Method: GET
	// Endpoint: /api/Bet/BetStatistic
	// Retrieves bet statistics for the specified date and user. Constructs the request parameters
	// and makes an asynchronous API call.
	public static void getBetStatistic(String strDate, String userId) {
		actionCode = 108; // Set the action code for this API call

		// Build the request parameters
		StringBuffer reqBuffer = new StringBuffer();
		reqBuffer.append("Date=").append(strDate); // Add date parameter
		reqBuffer.append("&");
		reqBuffer.append("UserId=").append(userId); // Add user ID parameter
		reqBuffer.append("&");
		reqBuffer.append("ResponseType=")
				.append("Text"); // Add response type parameter

		requestData = reqBuffer.toString(); // Assign request data string

		// Start a new thread for the API call
		(new Thread(new BetApiClient())).start();
	}

	// Method: GET
	// Endpoint: /api/Bet/AccountStatistic
	// Retrieves account statistics. Constructs the request parameters
	// and makes an asynchronous API call.

	public static void getAccountStatistic() {
		actionCode = 109;

		requestData = "";
		requestData += "ResponseType=";
		requestData += "Text";

		(new Thread(new BetApiClient())).start();
	}

	// Method: GET
	// Endpoint: /api/Bet/Announcement
	// Retrieves announcements from the server.
	public static void getAnnouncement() {

		actionCode = 113;
		// API: {0}/api/Bet/Announcement

		requestData = "";
		(new Thread(new BetApiClient())).start();
	}

	// Method: GET
	// Endpoint: /api/Auth/me
	// Retrieves the current user's information.
	public static void getCurrentUser() {

		actionCode = 114;
		// API: {0}/api/Auth/me

		requestData = "";
		(new Thread(new BetApiClient())).start();
	}
	// Method: GET
	// Endpoint: /api/Auth/me
	// Retrieves the current user's details with a separate action code for the callback.

	public static void getCurrentUserDetails() {
		// Same endpoint as getCurrentUser; code 130 lets the callback handle the reply separately.
		actionCode = 130;
		requestData = "";
		// Start the API call in a new thread
		(new Thread(new BetApiClient())).start();
	}

	// Method: GET
	// Endpoint: /api/Bet/Downlines
	// Retrieves downline information and sends the request to the server.
	// Constructs request parameters (includeMyself=true) and makes an asynchronous API call.

	public static void getDownlines() {

		actionCode = 115;
		// API: {0}/api/Bet/Downlines

		requestData = "";
		requestData += "includeMyself=";
		requestData += "true";
		(new Thread(new BetApiClient())).start();
	}

	public static void getDownlinesWithSelf() {

		// Identical request to getDownlines; only the action code 127 differs.
		actionCode = 127;
		// API: {0}/api/Bet/Downlines

		requestData = "";
		requestData += "includeMyself=";
		requestData += "true";
		(new Thread(new BetApiClient())).start();
	}

	// Method: POST
	// Endpoint: /api/Bet/VoidBet
	// Prepares a JSON request to void a bet and sends it to the server.
	// Constructs the request body with the provided 'BetId' and response type.
	// Makes an asynchronous API call to process the void bet request.
	public static void voidBet(String strBetId) {
		actionCode = 116;

		JSONObject body = new JSONObject();
		// On JSONException the request is still sent with whatever keys were added, unlike the
		// methods that skip the send.
		try {
			body.put("BetId", strBetId);
			body.put("ResponseType", "Json");
		} catch (JSONException e) {
			// Handle potential JSON exception
			System.out.println(e.getMessage());
		}

		requestData = "";

		requestData = body.toString();

		(new Thread(new BetApiClient())).start();
	}

	// Method: POST
	// Endpoint: /api/Bet/[groupBetId]/VoidGroupBetNumber
	// Prepares a request to void a specific bet number within a group and sends it to the server.
	// Constructs the JSON request body with the provided 'GroupBetNumberId' and response type.
	// Sets the path for the group bet request and makes an asynchronous API call to process it.
	public static void voidGroupBetNumber(String groupBetId, String groupBetNumberId) {
		actionCode = 117;

		JSONObject body = new JSONObject();
		try {
			body.put("GroupBetNumberId", groupBetNumberId);
			body.put("ResponseType", "Json");
		} catch (JSONException e) {
			// Handle potential JSON exception
			System.out.println(e.getMessage());
		}

		// Must be assigned before the thread starts; case 117 builds the path from it.
		groupBetPathId = groupBetId;
		requestData = "";

		requestData = body.toString();

		(new Thread(new BetApiClient())).start();
	}


	// Fetches the latest running messages.
	// Starts a new thread to handle the API call.
	// Avoids blocking the main thread by running it in the background.
	public static void fetchRunningMessages() {

		(new RunningMessagesFetcher()).start();
	}

	// Fetches the mobile bet string based on the provided bet ID.
	// Constructs the request data with the 'BetId' parameter.
	// Starts a new thread to perform the asynchronous API call.
	public static void getMobileBetString(String strBetId) {
		actionCode = 119;

		requestData = "";
		requestData += "BetId=";
		requestData += strBetId;
		(new Thread(new BetApiClient())).start();
	}

	// Retrieves information about downlines, including balance details.
	// Sets the action code and starts a new thread to perform the API call.
	public static void getDownlinesWithBalance() {

		actionCode = 120;

		// API: {0}/api/Account/DownlinesWithBalance
		requestData = "";

		(new Thread(new BetApiClient())).start();
	}
	public static void adjustBalance(String downlineUserId, double amount, String password) {
		actionCode = 121;
		requestData = "";

		JSONObject request = new JSONObject();
		try {
			request.put("DownlineUserId", downlineUserId);
			// Sent as a JSON number, not a string.
			request.put("Amount", amount);
			request.put("Password", password);
		} catch (JSONException e) {
			System.out.println("JSON Error: " + e.getMessage());
		}

		requestData = request.toString();
		(new Thread(new BetApiClient())).start();
	}

	public static void searchMeans(String query) {
		actionCode = 122;
		requestData = "";
		requestData += "Keyword=";
		// The keyword is appended exactly as given.
		requestData += query;
		requestData += "&";
		requestData += "ResponseType=";
		requestData += "Text";

		(new Thread(new BetApiClient())).start();
	}
}
