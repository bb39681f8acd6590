/*
 * Keeps an EditText grouped into lines of a fixed number of characters while the user types, using
 * CardFormatTools.formatSingleInput. The watcher attaches itself in the constructor and detaches
 * in destory. INPUT_MODE marks text the watcher wrote itself, so the callback that follows its own
 * setText is skipped instead of formatting again. Without a group width it only trims a leading
 * newline, a doubled trailing newline and a hyphen.
 */
package com.example.jhuishou.tools;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class SingleTextWatcher implements TextWatcher {
    private int INPUT_MODE = 0;//输入模式 0人为输入  1 工具输入
    private int AUTO_INPUT = 1;
    private int DEFAULT_INPUT = 0;
    private int lastPosition;
    private EditText editText;
    private String singleMax;
    /**
     * Holds the last text seen, compared with the next result to detect deletions.
     */
    private String lastStr = "";

    public SingleTextWatcher(String singleMax, EditText editText) {
        this.singleMax = singleMax;
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }

    public void destory() {
        editText.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty singleMax selects plain cleanup, and no grouping is done.
        if (TextUtils.isEmpty(singleMax) && INPUT_MODE == DEFAULT_INPUT) {
            // The mode is switched before the setText calls so that the callbacks they trigger are
            // skipped, and back after them, so the next user edit is cleaned too.
            INPUT_MODE = AUTO_INPUT;
            String text = s.toString();
            if (text.startsWith("\n")) {
                text = text.replaceFirst("\n", "");
                editText.setText(text);
                editText.setSelection(text.length());
            }
            if (text.endsWith("\n\n")) {
                text = text.substring(0, text.length() - 1);
                editText.setText(text);
                editText.setSelection(text.length());
            }
            if (text.contains("-")) {
                text = text.replaceFirst("-", "");
                editText.setText(text);
                editText.setSelection(text.length());
            }
            INPUT_MODE = DEFAULT_INPUT;
            lastStr = s.toString();
            return;
        }
        // Reached in the callback caused by the setText at the end of this method; it resets the
        // mode and records the text.
        if (INPUT_MODE == AUTO_INPUT) {
            INPUT_MODE = DEFAULT_INPUT;
            lastStr = s.toString();
            return;
        }
        String formatted = CardFormatTools.formatSingleInput(s.toString(), singleMax);
        INPUT_MODE = AUTO_INPUT;
        // A shorter result than last time means characters were deleted, so the text is left as
        // the user made it; INPUT_MODE stays AUTO_INPUT here, so the next edit's callback only
        // resets it.
        if (!TextUtils.isEmpty(lastStr) && formatted.length() < lastStr.length()) {
            lastStr = formatted;
            return;
        }
        lastStr = formatted;
        // The cursor is read from the edited text before formatting, then shifted to account for
        // the inserted newlines.
        lastPosition = editText.getSelectionStart();
        char[] chars = formatted.toCharArray();
        if (chars.length > 0) {
            if (lastPosition < chars.length) {
                // With the cursor at the start and more than one character of text, the cursor
                // jumps to the end.
                if (lastPosition == 0) {
                    if (lastStr.length() - lastPosition > 1) {
                        lastPosition = lastStr.length();
                    }
                } else if (chars[lastPosition - 1] == '\n' || chars[lastPosition - 1] == ' ') {
                    lastPosition = lastPosition + 1;
                }
            }
        }
        editText.setText(formatted);
        int sLength = formatted.length();
        // Math.min keeps the cursor inside the new text.
        editText.setSelection(Math.min(lastPosition, sLength));
    }
}
