// Stand-in for the StyledDialog library (not served by Maven Central): the listener of an alert's buttons.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();

    public void onThird() {
    }
}
