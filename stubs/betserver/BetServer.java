package betserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the betting server the app talks to: a plain HTTP server on a loopback port that
 * answers the app's API paths from state kept in memory, seeded from a data file
 * (stubs/betserver.json: users and passwords, companies, draw results by days ago, meanings).
 * Bets placed are kept, listed in history, voided, and counted in the reports; transfers move
 * balances; password and setting changes hold until the server stops.
 *
 * Run: java -cp target/classes:... betserver.BetServer [port, default 8765] [data file].
 */
public class BetServer implements HttpHandler {

    private final JSONObject seed;
    private final Vector users = new Vector();
    private final Hashtable tokens = new Hashtable();
    private final Vector bets = new Vector();
    private int nextId = 1001;
    private HttpServer http;

    /** A request the server will not take: the HTTP status and the Message sent with it. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Bet {
        String id;
        JSONObject user;
        String betDate;
        String drawDate;
        String request;
        Vector companies = new Vector();
        Vector numbers = new Vector();
        boolean voided;
    }

    private static class BetNumber {
        String id;
        String groupId;
        String number;
        String amounts;
        double total;
        boolean voided;
    }

    public BetServer(String dataFile) throws IOException {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        JSONArray seeded = seed.getJSONArray("Users");
        JSONObject defaults = seed.getJSONObject("UserDefaults");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject user = new JSONObject(defaults.toString());
            JSONObject given = seeded.getJSONObject(i);
            for (String key : given.keySet()) {
                user.put(key, given.get(key));
            }
            users.addElement(user);
        }
    }

    public static BetServer start(int port, String dataFile) throws IOException {
        BetServer server = new BetServer(dataFile);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** How many bets the server holds. */
    public synchronized int betCount() {
        return bets.size();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BetServer server = start(port, args.length > 1 ? args[1] : "stubs/betserver.json");
        System.out.println("Bet server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            synchronized (this) {
                reply = answer(exchange);
            }
        } catch (Refused r) {
            status = r.status;
            reply = new JSONObject().put("Message", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = new JSONObject().put("Message", "Bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(HttpExchange exchange) throws IOException, Refused {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        Hashtable query = parseQuery(exchange.getRequestURI().getRawQuery());
        JSONObject body = new JSONObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            String text = readAll(exchange.getRequestBody());
            body = text.trim().length() == 0 ? body : new JSONObject(text);
        }
        if (path.equals("api/Auth/Login")) {
            return login(body);
        }
        JSONObject caller = caller(exchange);
        if (path.startsWith("api/Bet/") && path.endsWith("/VoidGroupBetNumber")) {
            String betId = path.substring("api/Bet/".length(), path.length() - "/VoidGroupBetNumber".length());
            return voidNumber(caller, betId, body.getString("GroupBetNumberId"));
        }
        if (path.equals("api/Bet/Announcement")) {
            return new JSONObject().put("Data", seed.getString("Announcement"));
        } else if (path.equals("api/Bet/RunningMessages")) {
            return new JSONObject().put("Data", seed.getString("RunningMessage"));
        } else if (path.equals("api/Auth/me")) {
            return me(caller);
        } else if (path.equals("api/Bet/Downlines")) {
            return downlines(caller, "true".equals(param(query, "includeMyself")));
        } else if (path.equals("api/Bet/PlaceBet")) {
            return placeBet(caller, body);
        } else if (path.equals("api/Bet/BetHistory")) {
            return history(caller, query);
        } else if (path.equals("api/Bet/VoidBet")) {
            return voidBet(caller, body.getString("BetId"));
        } else if (path.equals("api/Bet/MobileBetString")) {
            Bet bet = findBet(caller, param(query, "BetId"));
            return new JSONObject().put("Message", "Mobile Bet String for the Bet Id").put("Data", bet.request);
        } else if (path.equals("api/Bet/Companies")) {
            JSONArray data = new JSONArray();
            JSONArray companies = seed.getJSONArray("Companies");
            for (int i = 0; i < companies.length(); i++) {
                data.put(new JSONObject(companies.getJSONObject(i).toString()).put("CompanyImage", JSONObject.NULL));
            }
            return new JSONObject().put("Data", data);
        } else if (path.equals("api/Bet/Reports")) {
            return text(report(user(caller, param(query, "UserId")), param(query, "FromDate"), param(query, "ToDate")));
        } else if (path.equals("api/Bet/WinningReports")) {
            return text(winnings(user(caller, param(query, "UserId")), param(query, "FromDate"),
                    param(query, "ToDate"), (Vector) query.get("CompanyIds")));
        } else if (path.equals("api/Bet/DrawResults")) {
            return drawResults(param(query, "DrawDate"), (Vector) query.get("CompanyIds"),
                    Integer.parseInt(param(query, "PageNumber")));
        } else if (path.equals("api/Bet/BetStatistic")) {
            return text(statistic(user(caller, param(query, "UserId")), param(query, "Date")));
        } else if (path.equals("api/Bet/AccountStatistic")) {
            return text(account(caller));
        } else if (path.equals("api/Bet/SearchMeans")) {
            return text(means(param(query, "Keyword")));
        } else if (path.equals("api/Account/DownlinesWithBalance")) {
            return downlinesWithBalance(caller);
        } else if (path.equals("api/Account/AdjustBalance")) {
            return adjustBalance(caller, body);
        } else if (path.equals("api/Account/ChangePassword")) {
            if (!caller.getString("Password").equals(body.getString("OldPassword"))) {
                return message("Current password is incorrect");
            }
            if (body.getString("NewPassword").length() == 0) {
                return message("New password is required");
            }
            caller.put("Password", body.getString("NewPassword"));
            return message("Password changed successfully.");
        } else if (path.equals("api/Bet/BetCustomizationSettings")) {
            return new JSONObject().put("Data", new JSONObject()
                    .put("BetMethodSelections", seed.getJSONArray("BetMethodSelections"))
                    .put("BoxFormatSelections", seed.getJSONArray("BoxFormatSelections"))
                    .put("BetTypeSelections", seed.getJSONArray("BetTypeSelections")));
        } else if (path.equals("api/Bet/UserBetCustomiationSetting")) {
            return customize(caller, body);
        } else if (path.equals("api/Account/DownlinesWithStatuses")) {
            return new JSONObject().put("Data", new JSONObject().put("UserStatuses", seed.getJSONArray("UserStatuses")));
        } else if (path.equals("api/Account/DownlineChangePassword")) {
            return changeDownline(caller, body);
        } else if (path.equals("api/Account/SetVoidSingleNumber")) {
            caller.put("VoidSingleNumber", body.getBoolean("VoidSingleNumber"));
            return message("Successfully changed.");
        }
        throw new Refused(404, "No such path: " + path);
    }

    private JSONObject login(JSONObject body) throws Refused {
        JSONObject user = byName(body.optString("Username"));
        if (user == null || !user.getString("Password").equals(body.optString("Password"))) {
            throw new Refused(401, "Invalid username or password");
        }
        if (!"Active".equals(user.getString("Status"))) {
            throw new Refused(401, "Account is " + user.getString("Status"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return new JSONObject().put("Token", token).put("BetType", user.getString("BetType"));
    }

    private JSONObject caller(HttpExchange exchange) throws Refused {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject user = auth != null && auth.startsWith("Bearer ") ? (JSONObject) tokens.get(auth.substring(7)) : null;
        if (user == null) {
            throw new Refused(401, "Unauthorized");
        }
        return user;
    }

    private JSONObject me(JSONObject user) {
        JSONObject me = new JSONObject();
        me.put("Share", false).put("UseBackendSms", false).put("DrawFormat", user.getString("DrawFormat"));
        me.put("AvailableBetTypes", seed.getJSONArray("BetTypeSelections"));
        me.put("VoidSingleNumber", user.getBoolean("VoidSingleNumber"));
        me.put("MultiTransfer", hasDownline(user)).put("Role", user.getString("Role"));
        me.put("Name", user.getString("Name")).put("Username", user.getString("Username"));
        me.put("Currency", user.getString("Currency")).put("BetMethod", user.getString("BetMethod"));
        me.put("SmsService", "").put("Bet", true);
        int outstanding = (int) outstanding(user);
        me.put("Outstanding", outstanding).put("CreditLimit", user.getInt("CreditLimit"));
        me.put("Credit", user.getInt("CreditLimit") - outstanding);
        me.put("Phone", user.getString("PhoneNumber")).put("BetType", user.getString("BetType"));
        me.put("Status", user.getString("Status")).put("BoxFormat", user.getString("BoxFormat"));
        me.put("Id", user.getString("Id")).put("Fight", false).put("Email", JSONObject.NULL);
        me.put("HasDownline", hasDownline(user));
        return me;
    }

    private JSONObject downlines(JSONObject caller, boolean includeMyself) {
        Vector list = downlinesOf(caller);
        if (includeMyself) {
            list.insertElementAt(caller, 0);
        }
        JSONArray data = new JSONArray();
        String[] keys = {"Username", "DrawFormat", "PhoneNumber", "Name", "BetMethod", "Status", "BetType", "BoxFormat"};
        for (int i = 0; i < list.size(); i++) {
            JSONObject user = (JSONObject) list.elementAt(i);
            JSONObject entry = new JSONObject().put("UserId", user.getString("Id"));
            for (int k = 0; k < keys.length; k++) {
                entry.put(keys[k], user.get(keys[k]));
            }
            data.put(entry);
        }
        return new JSONObject().put("Data", data);
    }

    /**
     * Takes the app's bet lines: "D" and the draw day (D today, D1 tomorrow ... D4), "#" and the
     * company sequence digits, then bet lines "number#amount#amount..."; a later "#" line changes
     * the companies for the lines after it. Each line costs the sum of its amounts per company.
     */
    private JSONObject placeBet(JSONObject caller, JSONObject body) throws Refused {
        JSONObject owner = user(caller, body.getString("UserId"));
        String[] lines = body.getString("BetRequest").split("\n");
        if (lines.length < 2 || !lines[0].startsWith("D") || !lines[1].startsWith("#")) {
            throw new Refused(400, "The first line must start with D and the second with #");
        }
        String day = lines[0].substring(1);
        if (!day.matches("[0-4]?")) {
            throw new Refused(400, "The first line must be D, D1, D2, D3 or D4");
        }
        Bet bet = new Bet();
        bet.id = String.valueOf(nextId++);
        bet.user = owner;
        bet.betDate = LocalDate.now().toString();
        bet.drawDate = LocalDate.now().plusDays(day.length() == 0 ? 0 : Integer.parseInt(day)).toString();
        bet.request = body.getString("BetRequest");
        Vector companies = companies(lines[1]);
        double total = 0;
        for (int i = 2; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                continue;
            }
            if (line.startsWith("#")) {
                companies = companies(line);
                continue;
            }
            String[] parts = line.split("#", -1);
            if (!parts[0].matches("[0-9]{2,5}") || parts.length < 2) {
                throw new Refused(400, "Line " + (i + 1) + " is not number#amount: " + line);
            }
            BetNumber number = new BetNumber();
            number.id = "N" + nextId++;
            number.groupId = "G" + nextId++;
            number.number = parts[0];
            number.amounts = line.substring(parts[0].length());
            double sum = 0;
            for (int p = 1; p < parts.length; p++) {
                sum += parts[p].length() == 0 ? 0 : Double.parseDouble(parts[p]);
            }
            number.total = sum * companies.size();
            total += number.total;
            bet.numbers.addElement(number);
            for (int c = 0; c < companies.size(); c++) {
                if (!bet.companies.contains(companies.elementAt(c))) {
                    bet.companies.addElement(companies.elementAt(c));
                }
            }
        }
        if (bet.numbers.size() == 0 || total <= 0) {
            throw new Refused(400, "Please enter at least one bet");
        }
        if (outstanding(owner) + total > owner.getDouble("CreditLimit")) {
            throw new Refused(400, "Credit limit exceeded");
        }
        bets.addElement(bet);
        return page(bet, "Bet accepted.");
    }

    private Vector companies(String line) throws Refused {
        Vector found = new Vector();
        JSONArray companies = seed.getJSONArray("Companies");
        for (int i = 1; i < line.length(); i++) {
            for (int c = 0; c < companies.length(); c++) {
                JSONObject company = companies.getJSONObject(c);
                if (company.getInt("CompanySeq") == line.charAt(i) - '0' && !found.contains(company.getString("CompanyName"))) {
                    found.addElement(company.getString("CompanyName"));
                }
            }
        }
        if (found.size() == 0) {
            throw new Refused(400, "No company for " + line);
        }
        return found;
    }

    /** A bet as one history page: its receipt, and its place among its owner's bets that day. */
    private JSONObject page(Bet bet, String message) {
        Vector sameDay = betsOf(bet.user, "BetDate", bet.betDate);
        JSONArray numbers = new JSONArray();
        for (int i = 0; i < bet.numbers.size(); i++) {
            BetNumber n = (BetNumber) bet.numbers.elementAt(i);
            numbers.put(new JSONObject().put("Sequence", i + 1).put("Id", n.id).put("GroupBetNumberId", n.groupId)
                    .put("Number", n.number)
                    .put("isVoidable", !bet.voided && !n.voided && bet.user.getBoolean("VoidSingleNumber")));
        }
        JSONObject meta = new JSONObject().put("BetId", bet.id).put("PageNo", sameDay.indexOf(bet) + 1)
                .put("TotalPage", sameDay.size()).put("BetNumbers", numbers);
        return new JSONObject().put("Message", message).put("Data", receipt(bet)).put("Metadata", meta);
    }

    private String receipt(Bet bet) {
        StringBuffer text = new StringBuffer();
        text.append("Bet ").append(bet.id).append(" ").append(bet.user.getString("Username"));
        text.append(bet.voided ? " cancelled\n" : "\n");
        text.append("Bet date ").append(bet.betDate).append("\n");
        text.append("Draw ").append(bet.drawDate).append(" ").append(join(bet.companies)).append("\n");
        double total = 0;
        for (int i = 0; i < bet.numbers.size(); i++) {
            BetNumber n = (BetNumber) bet.numbers.elementAt(i);
            text.append(i + 1).append(") ").append(n.number).append(n.amounts).append(" =").append(money(n.total));
            text.append(bet.voided || n.voided ? " cancelled\n" : "\n");
            total += bet.voided || n.voided ? 0 : n.total;
        }
        text.append("Total ").append(money(total));
        return text.toString();
    }

    private JSONObject history(JSONObject caller, Hashtable query) throws Refused {
        JSONObject owner = user(caller, param(query, "UserId"));
        boolean byDraw = param(query, "DrawDate") != null;
        Vector list = betsOf(owner, byDraw ? "DrawDate" : "BetDate", param(query, byDraw ? "DrawDate" : "BetDate"));
        String phone = param(query, "PhoneNumber");
        String betNumber = param(query, "BetNumber");
        String pageNo = param(query, "PageItemNo") != null ? param(query, "PageItemNo") : param(query, "PageNo");
        int page = list.size();
        if (phone != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!phone.equals(((Bet) list.elementAt(i)).user.getString("PhoneNumber"))) {
                    list.removeElementAt(i);
                }
            }
            page = list.size();
        } else if (betNumber != null) {
            page = 0;
            for (int i = 0; i < list.size(); i++) {
                if (((Bet) list.elementAt(i)).id.equals(betNumber)) {
                    page = i + 1;
                }
            }
        } else if (pageNo != null && pageNo.length() > 0) {
            page = Integer.parseInt(pageNo);
        }
        if (page < 1 || page > list.size()) {
            return message("Bet not found");
        }
        JSONObject reply = page((Bet) list.elementAt(page - 1), "Bet found");
        reply.getJSONObject("Metadata").put("PageNo", page).put("TotalPage", list.size());
        return reply;
    }

    private JSONObject voidBet(JSONObject caller, String betId) throws Refused {
        Bet bet = findBet(caller, betId);
        if (bet.voided) {
            return message("Bet " + betId + " is already voided");
        }
        if (bet.drawDate.compareTo(LocalDate.now().toString()) < 0) {
            return message("Bet " + betId + " has been drawn and cannot be voided");
        }
        bet.voided = true;
        return message("Bet voided successfully");
    }

    private JSONObject voidNumber(JSONObject caller, String betId, String groupId) throws Refused {
        Bet bet = findBet(caller, betId);
        for (int i = 0; i < bet.numbers.size(); i++) {
            BetNumber n = (BetNumber) bet.numbers.elementAt(i);
            if (n.groupId.equals(groupId)) {
                if (bet.voided || n.voided || !bet.user.getBoolean("VoidSingleNumber")) {
                    return message("This bet number is not voidable.");
                }
                n.voided = true;
                JSONObject reply = message("Bet number " + n.number + " voided successfully");
                return reply.put("Metadata", new JSONObject()
                        .put("PageNo", betsOf(bet.user, "BetDate", bet.betDate).indexOf(bet) + 1));
            }
        }
        throw new Refused(404, "Bet number not found");
    }

    private String report(JSONObject owner, String from, String to) {
        StringBuffer text = new StringBuffer("Report " + from + " ~ " + to + "\nUser " + owner.getString("Username") + "\n");
        int count = 0;
        double total = 0;
        for (LocalDate day = LocalDate.parse(from); !day.isAfter(LocalDate.parse(to)); day = day.plusDays(1)) {
            Vector list = betsOf(owner, "BetDate", day.toString());
            int dayCount = 0;
            double dayTotal = 0;
            for (int i = 0; i < list.size(); i++) {
                Bet bet = (Bet) list.elementAt(i);
                if (!bet.voided) {
                    dayCount++;
                    dayTotal += amount(bet);
                }
            }
            if (dayCount > 0) {
                text.append(day).append(" bets ").append(dayCount).append(" amount ").append(money(dayTotal)).append("\n");
            }
            count += dayCount;
            total += dayTotal;
        }
        return text.append("Total bets ").append(count).append(" amount ").append(money(total)).toString();
    }

    private String winnings(JSONObject owner, String from, String to, Vector companyIds) {
        StringBuffer text = new StringBuffer("Winning " + from + " ~ " + to + "\n");
        int wins = 0;
        for (int b = 0; b < bets.size(); b++) {
            Bet bet = (Bet) bets.elementAt(b);
            if (bet.user != owner || bet.voided || bet.drawDate.compareTo(from) < 0 || bet.drawDate.compareTo(to) > 0) {
                continue;
            }
            JSONArray results = seed.getJSONArray("DrawResults");
            for (int r = 0; r < results.length(); r++) {
                JSONObject result = results.getJSONObject(r);
                String company = result.getString("CompanyId");
                if (!dateOf(result).equals(bet.drawDate) || (companyIds != null && !companyIds.contains(company))
                        || !bet.companies.contains(companyName(company))) {
                    continue;
                }
                JSONArray drawn = result.getJSONArray("Numbers");
                for (int i = 0; i < bet.numbers.size(); i++) {
                    BetNumber n = (BetNumber) bet.numbers.elementAt(i);
                    for (int d = 0; d < drawn.length(); d++) {
                        if (!n.voided && drawn.getString(d).equals(n.number)) {
                            wins++;
                            text.append("Bet ").append(bet.id).append(" ").append(n.number).append(" ")
                                    .append(companyName(company)).append(" prize ").append(d + 1).append("\n");
                        }
                    }
                }
            }
        }
        return wins == 0 ? "" : text.append("Winning numbers ").append(wins).toString();
    }

    private JSONObject drawResults(String date, Vector companyIds, int pageNumber) {
        Vector pages = new Vector();
        JSONArray results = seed.getJSONArray("DrawResults");
        for (int r = 0; r < results.length(); r++) {
            JSONObject result = results.getJSONObject(r);
            if (dateOf(result).equals(date) && (companyIds == null || companyIds.contains(result.getString("CompanyId")))) {
                pages.addElement(result);
            }
        }
        if (pageNumber < 1 || pageNumber > pages.size()) {
            return message("No draw results for " + date);
        }
        JSONObject result = (JSONObject) pages.elementAt(pageNumber - 1);
        StringBuffer text = new StringBuffer(companyName(result.getString("CompanyId")) + " " + date);
        JSONArray drawn = result.getJSONArray("Numbers");
        for (int d = 0; d < drawn.length(); d++) {
            text.append("\nPrize ").append(d + 1).append(": ").append(drawn.getString(d));
        }
        JSONObject meta = new JSONObject().put("CurrentPage", pageNumber).put("PageSize", 1)
                .put("TotalRecords", pages.size()).put("TotalPages", pages.size())
                .put("HasPreviousPage", pageNumber > 1).put("HasNextPage", pageNumber < pages.size());
        return text(text.toString()).put("Message", "Successfully retrieved draw results").put("Metadata", meta);
    }

    private String statistic(JSONObject owner, String date) {
        Vector list = betsOf(owner, "BetDate", date);
        Vector numbers = new Vector();
        Hashtable totals = new Hashtable();
        for (int b = 0; b < list.size(); b++) {
            Bet bet = (Bet) list.elementAt(b);
            for (int i = 0; i < bet.numbers.size() && !bet.voided; i++) {
                BetNumber n = (BetNumber) bet.numbers.elementAt(i);
                if (!n.voided) {
                    Double sum = (Double) totals.get(n.number);
                    if (sum == null) {
                        numbers.addElement(n.number);
                        sum = new Double(0);
                    }
                    totals.put(n.number, new Double(sum.doubleValue() + n.total));
                }
            }
        }
        StringBuffer text = new StringBuffer("Statistics " + date + " " + owner.getString("Username"));
        double total = 0;
        for (int i = 0; i < numbers.size(); i++) {
            double sum = ((Double) totals.get(numbers.elementAt(i))).doubleValue();
            text.append("\n").append(numbers.elementAt(i)).append(" ").append(money(sum));
            total += sum;
        }
        return text.append("\nNumbers ").append(numbers.size()).append(" total ").append(money(total)).toString();
    }

    private String account(JSONObject user) {
        return "Account " + user.getString("Username") + " (" + user.getString("Name") + ")"
                + "\nBalance " + money(user.getDouble("Balance"))
                + "\nCredit limit " + money(user.getDouble("CreditLimit"))
                + "\nOutstanding " + money(outstanding(user))
                + "\nDownlines " + downlinesOf(user).size();
    }

    private String means(String keyword) {
        StringBuffer text = new StringBuffer();
        JSONArray meanings = seed.getJSONArray("Meanings");
        for (int i = 0; i < meanings.length(); i++) {
            JSONObject m = meanings.getJSONObject(i);
            if (m.getString("Number").equals(keyword)
                    || m.getString("Meaning").toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                text.append(text.length() > 0 ? "\n" : "").append(m.getString("Number")).append(" ").append(m.getString("Meaning"));
            }
        }
        return text.toString();
    }

    private JSONObject downlinesWithBalance(JSONObject caller) {
        Vector list = downlinesOf(caller);
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject user = (JSONObject) list.elementAt(i);
            data.put(new JSONObject().put("UserId", user.getString("Id")).put("Username", user.getString("Username"))
                    .put("Name", user.getString("Name")).put("Balance", user.getDouble("Balance")));
        }
        return new JSONObject().put("Data", data);
    }

    private JSONObject adjustBalance(JSONObject caller, JSONObject body) throws Refused {
        JSONObject downline = byId(body.getString("DownlineUserId"));
        double amount = body.getDouble("Amount");
        if (!caller.getString("Password").equals(body.optString("Password"))) {
            return message("Incorrect password.");
        }
        if (downline == null || !caller.getString("Id").equals(downline.getString("Upline"))) {
            return message("Downline not found");
        }
        if (amount == 0) {
            return message("Amount must not be zero");
        }
        if (amount > caller.getDouble("Balance") || -amount > downline.getDouble("Balance")) {
            return message("Insufficient balance");
        }
        caller.put("Balance", caller.getDouble("Balance") - amount);
        downline.put("Balance", downline.getDouble("Balance") + amount);
        return message("Transferred " + money(amount) + " to " + downline.getString("Username")
                + ", balance " + money(downline.getDouble("Balance")));
    }

    private JSONObject customize(JSONObject caller, JSONObject body) throws Refused {
        JSONObject target = user(caller, body.getString("UserId"));
        if (!caller.getString("Password").equals(body.optString("Password"))) {
            return message("Incorrect password.");
        }
        String[][] fields = {{"BetMethod", "BetMethodSelections"}, {"BoxFormat", "BoxFormatSelections"},
            {"BetType", "BetTypeSelections"}};
        for (int f = 0; f < fields.length; f++) {
            if (!seed.getJSONArray(fields[f][1]).toList().contains(body.getString(fields[f][0]))) {
                return message("Unknown " + fields[f][0] + ": " + body.getString(fields[f][0]));
            }
        }
        for (int f = 0; f < fields.length; f++) {
            target.put(fields[f][0], body.getString(fields[f][0]));
        }
        return message("Successfully changed.");
    }

    private JSONObject changeDownline(JSONObject caller, JSONObject body) throws Refused {
        JSONObject downline = byName(body.getString("Username"));
        if (downline == null || !caller.getString("Id").equals(downline.getString("Upline"))) {
            return message("Downline not found");
        }
        String status = body.getString("Status");
        JSONArray statuses = seed.getJSONArray("UserStatuses");
        boolean known = false;
        for (int i = 0; i < statuses.length(); i++) {
            known = known || statuses.getJSONObject(i).getString("Value").equals(status);
        }
        if (!known) {
            return message("Unknown status: " + status);
        }
        if (body.getString("NewPassword").length() > 0) {
            downline.put("Password", body.getString("NewPassword"));
        }
        downline.put("Status", status);
        return message("Successfully changed.");
    }

    /** The caller, or one of the caller's downlines, by id; anyone else is refused. */
    private JSONObject user(JSONObject caller, String userId) throws Refused {
        JSONObject user = byId(userId);
        if (user == null || (user != caller && !caller.getString("Id").equals(user.getString("Upline")))) {
            throw new Refused(403, "Not your account: " + userId);
        }
        return user;
    }

    private Bet findBet(JSONObject caller, String betId) throws Refused {
        for (int i = 0; i < bets.size(); i++) {
            Bet bet = (Bet) bets.elementAt(i);
            if (bet.id.equals(betId)) {
                user(caller, bet.user.getString("Id"));
                return bet;
            }
        }
        throw new Refused(404, "Bet not found");
    }

    private Vector betsOf(JSONObject owner, String dateType, String date) {
        Vector list = new Vector();
        for (int i = 0; i < bets.size(); i++) {
            Bet bet = (Bet) bets.elementAt(i);
            if (bet.user == owner && date.equals("DrawDate".equals(dateType) ? bet.drawDate : bet.betDate)) {
                list.addElement(bet);
            }
        }
        return list;
    }

    private double amount(Bet bet) {
        double total = 0;
        for (int i = 0; i < bet.numbers.size(); i++) {
            BetNumber n = (BetNumber) bet.numbers.elementAt(i);
            total += n.voided ? 0 : n.total;
        }
        return total;
    }

    /** What the user's bets not yet drawn and not voided stake. */
    private double outstanding(JSONObject user) {
        double total = 0;
        for (int i = 0; i < bets.size(); i++) {
            Bet bet = (Bet) bets.elementAt(i);
            if (bet.user == user && !bet.voided && bet.drawDate.compareTo(LocalDate.now().toString()) >= 0) {
                total += amount(bet);
            }
        }
        return total;
    }

    private Vector downlinesOf(JSONObject user) {
        Vector list = new Vector();
        for (int i = 0; i < users.size(); i++) {
            JSONObject other = (JSONObject) users.elementAt(i);
            if (user.getString("Id").equals(other.getString("Upline"))) {
                list.addElement(other);
            }
        }
        return list;
    }

    private boolean hasDownline(JSONObject user) {
        return downlinesOf(user).size() > 0;
    }

    private JSONObject byName(String username) {
        for (int i = 0; i < users.size(); i++) {
            if (((JSONObject) users.elementAt(i)).getString("Username").equals(username)) {
                return (JSONObject) users.elementAt(i);
            }
        }
        return null;
    }

    private JSONObject byId(String id) {
        for (int i = 0; i < users.size(); i++) {
            if (((JSONObject) users.elementAt(i)).getString("Id").equals(id)) {
                return (JSONObject) users.elementAt(i);
            }
        }
        return null;
    }

    private String companyName(String companyId) {
        JSONArray companies = seed.getJSONArray("Companies");
        for (int i = 0; i < companies.length(); i++) {
            if (companies.getJSONObject(i).getString("CompanyId").equals(companyId)) {
                return companies.getJSONObject(i).getString("CompanyName");
            }
        }
        return companyId;
    }

    private static String dateOf(JSONObject result) {
        return LocalDate.now().minusDays(result.getInt("DaysAgo")).toString();
    }

    private static JSONObject message(String message) {
        return new JSONObject().put("Message", message);
    }

    private static JSONObject text(String text) {
        return new JSONObject().put("TextData", text);
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static String join(Vector names) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            text.append(i > 0 ? "," : "").append(names.elementAt(i));
        }
        return text.toString();
    }

    private static String param(Hashtable query, String key) {
        Vector values = (Vector) query.get(key);
        return values == null ? null : (String) values.elementAt(0);
    }

    private static Hashtable parseQuery(String raw) throws IOException {
        Hashtable query = new Hashtable();
        if (raw == null) {
            return query;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8");
                Vector values = (Vector) query.get(key);
                if (values == null) {
                    values = new Vector();
                    query.put(key, values);
                }
                values.addElement(URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        return new String(data.toByteArray(), "UTF-8");
    }
}
