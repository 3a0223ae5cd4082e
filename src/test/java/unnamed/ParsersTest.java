/*
 * Checks the JSON reply parsers and the draw-type splitting in `BetApiClient`. `DownlineUser`,
 * `DownlineWithBalance` and `Company` give an empty array as soon as one entry is bad.
 * `UserStatus` keeps the entries it can read. `PageInfo` gives null when a field is missing. The
 * private `parseCompanyIds` is reached by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules the reply parsers rest on: the list parsers are all-or-nothing except UserStatus,
 * which keeps what parsed, and PageInfo gives null on a missing field; BetApiClient turns a draw
 * type into company sequence numbers.
 */
public class ParsersTest {

    @Test
    public void listParsersAllOrNothingButStatusesPartial() throws Exception {
        // A complete user with a JSON null phone number parses. Adding one entry with only a
        // username empties the whole result, and so does a reply with no "Data".
        String good = "{\"Username\":\"a\",\"DrawFormat\":\"D\",\"PhoneNumber\":null,\"Name\":\"A\",\"BetMethod\":\"m\","
                + "\"Status\":\"s\",\"BetType\":\"t\",\"BoxFormat\":\"b\",\"UserId\":\"U1\"}";
        assertEquals(1, DownlineUser.parseAll(new JSONObject("{\"Data\":[" + good + "]}")).length);
        assertEquals(0, DownlineUser.parseAll(new JSONObject("{\"Data\":[" + good + ",{\"Username\":\"b\"}]}")).length);
        assertEquals(0, DownlineUser.parseAll(new JSONObject("{}")).length);
        // A non-numeric balance rejects the list, while a numeric 2.5 is read as 2.5.
        assertEquals(0, DownlineWithBalance.parseAll(new JSONObject(
                "{\"Data\":[{\"UserId\":\"U1\",\"Username\":\"a\",\"Name\":\"A\",\"Balance\":\"lots\"}]}")).length);
        assertEquals(2.5, DownlineWithBalance.parseAll(new JSONObject(
                "{\"Data\":[{\"UserId\":\"U1\",\"Username\":\"a\",\"Name\":\"A\",\"Balance\":2.5}]}"))[0].getBalance(), 0);
        assertEquals(0, Company.parseCompanies(new JSONObject(
                "{\"Data\":[{\"CompanyId\":\"C1\",\"CompanyName\":\"A\",\"CompanyImage\":null}]}")).length);
        // The empty object still becomes a status with an empty value, and the bare number 7 is
        // dropped, leaving 2 entries.
        UserStatus[] statuses = UserStatus.parseAll(new JSONObject(
                "{\"Data\":{\"UserStatuses\":[{\"Name\":\"Active\",\"Value\":\"1\"},{},7]}}"));
        assertEquals(2, statuses.length);
        assertEquals("Active", statuses[0].name);
        assertEquals("", statuses[1].value);
    }

    @Test
    public void pageInfoNullWhenAFieldIsMissing() throws Exception {
        PageInfo page = PageInfo.parse(new JSONObject("{\"CurrentPage\":2,\"PageSize\":1,\"TotalRecords\":3,"
                + "\"TotalPages\":3,\"HasPreviousPage\":true,\"HasNextPage\":true}"));
        assertEquals(2, page.getCurrentPage());
        assertEquals(3, page.getTotalPages());
        // Without PageSize, TotalRecords and the two flags, `parse` returns null rather than a
        // partial object.
        assertNull(PageInfo.parse(new JSONObject("{\"CurrentPage\":2,\"TotalPages\":3}")));
    }

    @Test
    public void drawTypeGivesCompanySequences() throws Exception {
        Method parse = BetApiClient.class.getDeclaredMethod("parseCompanyIds", String.class);
        parse.setAccessible(true);
        // Without commas each non-zero digit is one company, so "102" gives 1 and 2. With commas
        // each piece is one id, so "12, 0,3," gives 12 and 3, and the 0 and the empty tail are
        // dropped. All zeros give no ids.
        assertEquals("[1, 2]", java.util.Arrays.asList((String[]) parse.invoke(null, "102")).toString());
        assertEquals("[12, 3]", java.util.Arrays.asList((String[]) parse.invoke(null, "12, 0,3,")).toString());
        assertEquals(0, ((String[]) parse.invoke(null, "000")).length);
    }
}
