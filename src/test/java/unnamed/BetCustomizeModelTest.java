/*
 * Checks the string rules that bet lines are built on: splitting keeps empty pieces, marker rows
 * are reduced, and dates are formatted with padding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The line rules bet entry, save/load and re-buy rest on.
 */
public class BetCustomizeModelTest {

    @Test
    public void splitsKeepEmptyPieces() {
        // Empty pieces survive both at the end and between two separators, and the separator may
        // be several characters long. An empty string split by a char gives no pieces at all.
        assertEquals("[a, b, ]", Arrays.asList(BetCustomizeModel.splitByString("a,b,", ",")).toString());
        assertEquals("[a, , b]", Arrays.asList(BetCustomizeModel.splitByString("a<><>b", "<>")).toString());
        assertEquals("[]", Arrays.asList(BetCustomizeModel.splitByChar("", '\n')).toString());
        assertEquals("[a, ]", Arrays.asList(BetCustomizeModel.splitByChar("a\n", '\n')).toString());
    }

    @Test
    public void parseLinesStripsOnlyTheDAndHashRows() {
        // The leading "D" and "#" rows lose their marker and separators, so "D1-2" becomes 12 and
        // "#3,4" becomes 34. The "D5" and "#9" after a plain row stay as typed. Lines with no
        // marker pass through unchanged.
        assertEquals("[12, 34, 1234#1, D5, #9]",
                Arrays.asList(BetCustomizeModel.parseLines("D1-2\n#3,4\n1234#1\nD5\n#9")).toString());
        assertEquals("[x, y]", Arrays.asList(BetCustomizeModel.parseLines("x\ny")).toString());
    }

    @Test
    public void formatDatePadsMonthAndDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // `Calendar` months count from 0, so 2 is March. Both month and day are padded to two
        // digits.
        c.set(2026, 2, 5);
        assertEquals("2026-03-05", BetCustomizeModel.formatDate(c.getTime()));
    }
}
