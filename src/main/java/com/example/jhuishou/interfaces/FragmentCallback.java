/*
 * Lets a tab fragment hand a chosen card class id up to its hosting activity.
 */
package com.example.jhuishou.interfaces;

/**
 * Implemented by the activity that hosts the main tabs.
 */
public interface FragmentCallback {
    void selectCardClass(String id);
}
