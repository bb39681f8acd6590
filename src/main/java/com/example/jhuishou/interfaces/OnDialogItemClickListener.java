/*
 * Adapts the dialog library's two-button listener to a single abstract onConfirm: the first button
 * calls it and the second does nothing further.
 */
package com.example.jhuishou.interfaces;

import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * A dialog listener whose first button confirms and whose second only closes the dialog.
 */
public abstract class OnDialogItemClickListener extends MyDialogListener {

    public abstract void onConfirm();

    @Override
    public void onFirst() {
        onConfirm();
    }

    @Override
    public void onSecond() {
    }
}
