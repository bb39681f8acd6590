/*
 * Reflows card-number text typed in an input box into fixed-width groups, both for display while
 * typing and as a list of entries to submit. The three-argument formatMulInput holds the core
 * pairing loop: it strips spaces and newlines, then cuts the text into a column group and a
 * spacing group joined by a space, one pair per line. The two-argument formatMulInput and
 * formatMulFormSubmit(rowForm, rowDisValue) take the column width from the length of the first
 * space-separated token of each line and pass it to that loop. formatSingleInput and
 * formatSingleFormSubmit cut plain groups of one width, and each submit method drops empty entries
 * before returning.
 */
package com.example.jhuishou.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CardFormatTools {
    /**
     * @param etString         内容
     * @param columnSize       列数
     * @param inputRowValueStr 行距值
     * @return 返回卡号行距格式
     */
    public static String formatMulInput(String etString, String columnSize, String inputRowValueStr) {
        // Whitespace is removed first, so any earlier grouping is discarded and the text is
        // regrouped from scratch on every call.
        etString = etString.replace(" ", "").replace("\n", "");
        StringBuffer nuStr = new StringBuffer();

        // Both counts must parse as integers, or Integer.parseInt throws NumberFormatException; if
        // they sum to zero, the division below throws ArithmeticException.
        int columnValueint = Integer.parseInt(columnSize);
        int rowValueint = Integer.parseInt(inputRowValueStr);
        // passes is the ceiling of length over (column + spacing): for "1234567890" with column 4
        // and spacing 3 it is ceil(10 / 7) = 2; an empty string gives 0 passes and an empty
        // result.
        int passes = etString.length() % (columnValueint + rowValueint) == 0 ? (etString.length() /
                (columnValueint + rowValueint)) : etString.length() / (columnValueint + rowValueint) + 1;
        int haveUsePositon = 0;
        for (int i = 0; i < passes; i++) {
            int currentUsePositon = haveUsePositon + columnValueint;
            // Less than a full column group remains, so the tail is appended with no trailing
            // space or newline; in the example the second pass appends "890", giving "1234
            // 567\n890".
            if (currentUsePositon > etString.length()) {
                nuStr.append(etString.substring(haveUsePositon));
            } else {
                nuStr.append(etString.substring(haveUsePositon, currentUsePositon));
                nuStr.append(" ");
                int currentUsePositonPlus = currentUsePositon + rowValueint;
                // The spacing group would run past the end, so the rest is appended as is; for
                // example "123456" with 4 and 3 yields "1234 56".
                if (currentUsePositonPlus > etString.length()) {
                    nuStr.append(etString.substring(currentUsePositon));
                    haveUsePositon = currentUsePositon;
                } else {
                    nuStr.append(etString.substring(currentUsePositon, currentUsePositonPlus));
                    // A complete pair ends with a newline, and the next pass starts right after
                    // it, at position 7 in the example.
                    nuStr.append("\n");
                    haveUsePositon = currentUsePositonPlus;
                }
            }
        }
        return nuStr.toString();
    }

    /**
     * @param etString   内容
     * @param rowDisText 行距
     * @return 返回卡号蓝距格式
     */
    public static String formatMulInput(String etString, String rowDisText) {
        StringBuffer tempStringBuilder = new StringBuffer();
        // Each line is regrouped on its own, so every line uses the width of its own first token.
        if (etString.contains("\n")) {
            // String.split drops trailing empty strings, so a newline at the very end of the text
            // is not kept in the result.
            String etAfferStrings[] = etString.split("\n");
            for (int i = 0; i < etAfferStrings.length; i++) {
                StringBuffer perLineStringBuilder = new StringBuffer();
                String perLineString = etAfferStrings[i];
                if (perLineString.contains(" ")) {
                    String[] spaceS = perLineString.split(" ");
                    // A line whose only spaces are trailing, such as "1234 ", splits into one
                    // token and is kept unchanged.
                    if (spaceS.length <= 1) {
                        perLineStringBuilder.append(perLineString);
                    } else {
                        String firstItem = spaceS[0];
                        // The first token's length becomes the column width: "1234 567890" with
                        // spacing "3" gives width 4 and becomes "1234 567\n890".
                        String headLength = String.valueOf(firstItem.length());
                        perLineStringBuilder.append(formatMulInput(perLineString, headLength, rowDisText));
                    }
                } else {
                    perLineStringBuilder.append(perLineString);
                }
                tempStringBuilder.append(perLineStringBuilder);
                // each typed line stays a line of its own
                if (i < etAfferStrings.length - 1 && !perLineStringBuilder.toString().endsWith("\n")) {
                    tempStringBuilder.append("\n");
                }
            }
        } else {
            if (etString.contains(" ")) {
                String[] spaceS = etString.split(" ");
                if (spaceS.length <= 1) {
                    tempStringBuilder.append(etString);
                } else {
                    String firstItem = spaceS[0];
                    String headLength = String.valueOf(firstItem.length());
                    tempStringBuilder.append(formatMulInput(etString, headLength, rowDisText));
                }
            } else {
                tempStringBuilder.append(etString);
            }
        }
        return tempStringBuilder.toString();
    }


    /**
     * @param rowForm     卡号字符串
     * @param rowDisValue 行距字符
     * @return 返回提交过去的字符串列表
     */
    public static ArrayList<String> formatMulFormSubmit(String rowForm, String rowDisValue) {
        ArrayList<String> lines = new ArrayList<>();
        // Without a spacing value, the text is just split into its lines.
        if (TextUtils.isEmpty(rowDisValue)) {
            lines.addAll(Arrays.asList(rowForm.split("\n")));
        } else {
            if (rowForm.contains("\n")) {
                String etAfferStrings[] = rowForm.split("\n");
                for (int i = 0; i < etAfferStrings.length; i++) {
                    StringBuffer perLineStringBuilder = new StringBuffer();
                    String perLineString = etAfferStrings[i];
                    if (perLineString.contains(" ")) {
                        String[] spaceS = perLineString.split(" ");
                        if (spaceS.length <= 1) {
                            perLineStringBuilder.append(perLineString);
                        } else {
                            String firstItem = spaceS[0];
                            String headLength = String.valueOf(firstItem.length());
                            // The regrouped line can itself contain newlines, yet it is added as a
                            // single list entry; a line without spaces is added as typed.
                            perLineStringBuilder.append(formatMulInput(perLineString, headLength, rowDisValue));
                        }
                    } else {
                        perLineStringBuilder.append(perLineString);
                    }
                    lines.add(perLineStringBuilder.toString());
                }
            } else {
                // A single line is added unchanged only when it contains a space; a single line
                // with no space leaves the list empty, so an empty list is returned.
                if (rowForm.contains(" ")) {
                    lines.add(rowForm);
                }
            }
        }
        // Entries are filtered with TextUtils.isEmpty, which removes blank lines such as the
        // middle one from "a\n\nb".
        ArrayList<String> nonEmpty = new ArrayList<>();
        for (String s : lines) {
            if (!TextUtils.isEmpty(s)) {
                nonEmpty.add(s);
            }
        }
        return nonEmpty;
    }

    /**
     * @param rowForm     卡号字符串
     * @param columnValue 列数
     * @param rowDisValue 行距字符
     * @return 返回提交过去的字符串列表
     */
    public static ArrayList<String> formatMulFormSubmit(String rowForm, String columnValue, String rowDisValue) {
        ArrayList<String> lines = new ArrayList<>();
        // Regrouping needs both counts; if either is empty, the raw lines are returned as typed.
        if (!TextUtils.isEmpty(columnValue) && !TextUtils.isEmpty(rowDisValue)) {
            // Carriage returns are stripped here too, so text with "\r\n" line ends regroups
            // without stray characters.
            rowForm = rowForm.replace(" ", "").replace("\n", "").replace("\r", "");
            StringBuffer nuStr = new StringBuffer();

            int columnValueint = Integer.parseInt(columnValue);
            int rowValueint = Integer.parseInt(rowDisValue);
            // Same pairing loop as the three-argument formatMulInput, with the same
            // NumberFormatException and zero-sum ArithmeticException cases.
            int passes = rowForm.length() % (columnValueint + rowValueint) == 0 ? (rowForm.length() /
                    (columnValueint + rowValueint)) : rowForm.length() / (columnValueint + rowValueint) + 1;
            int haveUsePositon = 0;
            for (int i = 0; i < passes; i++) {
                int currentUsePositon = haveUsePositon + columnValueint;
                if (currentUsePositon > rowForm.length()) {
                    nuStr.append(rowForm.substring(haveUsePositon));
                } else {
                    nuStr.append(rowForm.substring(haveUsePositon, currentUsePositon));
                    nuStr.append(" ");
                    int currentUsePositonPlus = currentUsePositon + rowValueint;
                    if (currentUsePositonPlus > rowForm.length()) {
                        nuStr.append(rowForm.substring(currentUsePositon));
                        haveUsePositon = currentUsePositon;
                    } else {
                        nuStr.append(rowForm.substring(currentUsePositon, currentUsePositonPlus));
                        nuStr.append("\n");
                        haveUsePositon = currentUsePositonPlus;
                    }
                }
            }
            // Splitting the regrouped text on newlines makes each pair one entry: "1234567890"
            // with 4 and 3 gives ["1234 567", "890"].
            lines.addAll(Arrays.asList(nuStr.toString().split("\n")));
        } else {
            lines.addAll(Arrays.asList(rowForm.split("\n")));
        }
        ArrayList<String> nonEmpty = new ArrayList<>();
        for (String s : lines) {
            if (!TextUtils.isEmpty(s)) {
                nonEmpty.add(s);
            }
        }
        return nonEmpty;
    }

    /**
     * @param etString         内容
     * @param inputRowValueStr 行距值
     * @return 处理单行输入
     */
    public static String formatSingleInput(String etString, String inputRowValueStr) {
        // Spaces, newlines and carriage returns are removed, so the text is regrouped from scratch
        // on each call.
        etString = etString.replace(" ", "").replace("\n", "").replace("\r", "");
        StringBuffer nuStr = new StringBuffer();

        int columnValueint = Integer.parseInt(inputRowValueStr);
        // passes is ceil(length / width); a width of 0 throws ArithmeticException, and a
        // non-integer width throws NumberFormatException.
        int passes = etString.length() % columnValueint == 0 ? (etString.length() / columnValueint) :
                etString.length() / columnValueint + 1;
        int haveUsePositon = 0;
        for (int i = 0; i < passes; i++) {
            int currentUsePositon = haveUsePositon + columnValueint;
            if (currentUsePositon > etString.length()) {
                nuStr.append(etString.substring(haveUsePositon));
            } else {
                nuStr.append(etString.substring(haveUsePositon, currentUsePositon));
                // Every full group gets a newline, including the last one when the length is an
                // exact multiple: "12345678" with width 4 gives "1234\n5678\n", while "123456"
                // gives "1234\n56".
                nuStr.append("\n");
                haveUsePositon = currentUsePositon;
            }
        }
        return nuStr.toString();
    }

    /**
     * @param rowForm     卡号字符串
     * @param rowDisValue 行距字符
     * @return 返回提交过去的字符串列表
     */
    public static ArrayList<String> formatSingleFormSubmit(String rowForm, String rowDisValue) {
        ArrayList<String> lines = new ArrayList<>();
        // With no width given, the text is split into lines as typed.
        if (TextUtils.isEmpty(rowDisValue)) {
            lines.addAll(Arrays.asList(rowForm.split("\n")));
        } else {
            rowForm = rowForm.replace(" ", "").replace("\n", "").replace("\r", "");
            StringBuffer nuStr = new StringBuffer();

            // Same grouping as formatSingleInput, but each group is also added to the list
            // directly: "1234567890" with width "4" gives ["1234", "5678", "90"].
            int columnValueint = Integer.parseInt(rowDisValue);
            int passes = rowForm.length() % columnValueint == 0 ? (rowForm.length() / columnValueint) :
                    rowForm.length() / columnValueint + 1;
            int haveUsePositon = 0;
            for (int i = 0; i < passes; i++) {
                int currentUsePositon = haveUsePositon + columnValueint;
                if (currentUsePositon > rowForm.length()) {
                    nuStr.append(rowForm.substring(haveUsePositon));
                    lines.add(rowForm.substring(haveUsePositon));
                } else {
                    String group = rowForm.substring(haveUsePositon, currentUsePositon);
                    nuStr.append(group);
                    lines.add(group);
                    nuStr.append("\n");
                    haveUsePositon = currentUsePositon;
                }
            }
        }
        // Empty entries, such as blank lines from the plain split, are dropped before returning.
        ArrayList<String> nonEmpty = new ArrayList<>();
        for (String s : lines) {
            if (!TextUtils.isEmpty(s)) {
                nonEmpty.add(s);
            }
        }
        return nonEmpty;
    }
}
