/*
 * Checks the card-text formatting helpers and the two text watchers with exact expected strings.
 * The format methods return text for the input field, and the submit methods return the list of
 * lines sent to the server. The watcher case attaches real EditText views, so Robolectric supplies
 * the Android runtime.
 */
package com.example.jhuishou.tools;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardFormatToolsTest {

    @Test
    public void singleWidthCardsAreRewrappedAndSubmittedByWidth() {
        // Spaces and newlines are dropped before rewrapping, so "1234 5678\n90" becomes the digits
        // 1234567890 cut every 4 characters, and the short tail "90" ends without a newline.
        assertEquals("1234\n5678\n90", CardFormatTools.formatSingleInput("1234 5678\n90", "4"));
        // When the last line is exactly full, a newline follows it anyway: 8 digits at width 4
        // give "1234\n5678\n".
        assertEquals("1234\n5678\n", CardFormatTools.formatSingleInput("12345678", "4"));
        // Empty input with a width set gives an empty string rather than a lone newline.
        assertEquals("", CardFormatTools.formatSingleInput("", "4"));
        // a tail shorter than the width is submitted too
        assertEquals(asList("1234", "5678", "90"), CardFormatTools.formatSingleFormSubmit("12 34\n5678\n90", "4"));
        // without a width, lines go as typed, blank ones dropped
        assertEquals(asList("ab cd", "ef"), CardFormatTools.formatSingleFormSubmit("ab cd\n\nef", ""));
    }

    @Test
    public void numberAndPasswordPairsAreRegrouped() {
        // With widths 4 and 3, ten digits give a 4-digit number, a space, a 3-digit password, and
        // the leftover "890" starts the next pair on a new line.
        assertEquals("1234 567\n890", CardFormatTools.formatMulInput("1234567890", "4", "3"));
        // Input whitespace is ignored when regrouping, and each completed pair is followed by a
        // newline.
        assertEquals("1234 567\n1234 567\n", CardFormatTools.formatMulInput("1234 567 1234\n567", "4", "3"));
        // Six digits fill the 4-digit number but only two of the 3 password digits, so the pair is
        // left open with no newline.
        assertEquals("1234 56", CardFormatTools.formatMulInput("123456", "4", "3"));
        // the width of the number comes from the first token of each line
        assertEquals("12 345\n67 8", CardFormatTools.formatMulInput("12 345678", "3"));
        assertEquals("12 345\n67 890\n", CardFormatTools.formatMulInput("12 345\n67 890", "3"));
        // A lone token with no space is left exactly as typed, not split into pairs.
        assertEquals("12345", CardFormatTools.formatMulInput("12345", "3"));
        // A line with no space passes through as is but still gets a newline, and the following
        // pair is grouped normally.
        assertEquals("abc\n12 345\n", CardFormatTools.formatMulInput("abc\n12 345", "3"));
    }

    @Test
    public void pairListsForSubmission() {
        assertEquals(asList("1234 567", "8901 234", "567"),
                CardFormatTools.formatMulFormSubmit("1234567\n890 1234567", "4", "3"));
        assertEquals(asList("a b", "c"), CardFormatTools.formatMulFormSubmit("a b\n\nc", "4", ""));
        assertEquals(asList("a b", "c"), CardFormatTools.formatMulFormSubmit("a b\n\nc", ""));
        // one line: kept as typed if it has a space, else nothing
        assertEquals(asList("12 3456789"), CardFormatTools.formatMulFormSubmit("12 3456789", "3"));
        assertEquals(asList(), CardFormatTools.formatMulFormSubmit("123456", "3"));
        assertEquals(asList("12 345\n", "abc"), CardFormatTools.formatMulFormSubmit("12 345\nabc", "3"));
    }

    @Test
    public void watchersKeepTheFieldInShape() {
        EditText single = new EditText(RuntimeEnvironment.getApplication());
        // The watcher registers itself on the field in its constructor, so the object is not kept,
        // and setText alone triggers the rewrap of "12345" into "1234\n5".
        new SingleTextWatcher("4", single);
        single.setText("12345");
        assertEquals("1234\n5", single.getText().toString());
        // without a width only the cleanup runs, after an edit that needed none as well
        EditText free = new EditText(RuntimeEnvironment.getApplication());
        new SingleTextWatcher("", free);
        free.setText("12");
        // The second setText exercises cleanup after an edit that needed none: the dash in "1-2"
        // is removed.
        free.setText("1-2");
        assertEquals("12", free.getText().toString());

        EditText normal = new EditText(RuntimeEnvironment.getApplication());
        new NormalTextWatcher(normal);
        // Dashes are removed, the leading newline is dropped and the trailing blank lines shrink
        // to one newline.
        normal.setText("\n12-34-56\n\n");
        assertEquals("123456\n", normal.getText().toString());
    }
}
