package com.example.jhuishou.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cleans the EditText after each edit. It drops one leading newline, collapses a trailing "\n\n"
 * to "\n" and removes all hyphens. It registers itself on construction; call destory to detach it.
 */
public class NormalTextWatcher implements TextWatcher {
    private int INPUT_MODE = 0;//输入模式 0人为输入  1 工具输入
    private int AUTO_INPUT = 1;
    private int DEFAULT_INPUT = 0;
    private EditText editText;
    private int lastPosition;

    public NormalTextWatcher(EditText editText) {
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
        // setText below fires this callback again. The flag makes that nested call return at once
        // and reset to user input.
        if (INPUT_MODE == AUTO_INPUT) {
            INPUT_MODE = DEFAULT_INPUT;
            return;
        }
        String text = s.toString();
        if (text.startsWith("\n")) {
            text = text.replaceFirst("\n", "");
        }
        if (text.endsWith("\n\n")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.contains("-")) {
            text = text.replace("-", "");
        }
        INPUT_MODE = AUTO_INPUT;
        lastPosition = editText.getSelectionEnd();
        editText.setText(text);
        int sLength = text.length();
        // The cursor is clamped because removed characters can make the text shorter.
        editText.setSelection(Math.min(lastPosition, sLength));
    }
}
