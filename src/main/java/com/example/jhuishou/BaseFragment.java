/*
 * Gives each tab fragment its hosting activity and, when that activity implements
 * FragmentCallback, a callback into it, both captured in onAttach, plus a toast helper bound to
 * that activity.
 */
package com.example.jhuishou;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.jhuishou.interfaces.FragmentCallback;

/**
 * Base of the main screen's tabs: the hosting activity and its callback.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected FragmentCallback callback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; toast relies on mActivity, so it works
        // only once the fragment is attached.
        mActivity = (Activity) context;
        // callback stays null for a host that does not implement the interface, so any use of it
        // must check for null first.
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        }
    }

    public void toast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
