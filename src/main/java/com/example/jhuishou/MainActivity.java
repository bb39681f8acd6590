/*
 * Hosts the three bottom tabs and implements FragmentCallback for them. The RadioGroup listener
 * maps each checked button to an index, and showTab shows that fragment and hides every other
 * added one in a single transaction, committed at once. Fragments are tagged "tab0" to "tab2" so
 * that onCreate can swap in the instances the fragment manager restored. onResume switches to the
 * orders tab once whenever WorkManager flags a new order. selectCardClass opens the card screen
 * for a class, or the login screen when the user is logged out.
 */
package com.example.jhuishou;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.jhuishou.interfaces.FragmentCallback;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.card.CardActivity;
import com.example.jhuishou.ui.home.HomeFragment;
import com.example.jhuishou.ui.order.OrderFragment;
import com.example.jhuishou.ui.viper.ViperFragment;

/**
 * The main screen: bottom tabs home, orders and me. A tab's fragment is added, tagged by its
 * index, when first shown and hidden, not removed, when another is shown.
 */
public class MainActivity extends BaseActivity implements FragmentCallback {

    /**
     * Fresh instances; onCreate replaces any that the fragment manager restored, so showTab works
     * on the attached instances instead of adding copies.
     */
    private final Fragment[] fragments = {new HomeFragment(), new OrderFragment(), new ViperFragment()};
    private RadioGroup main_tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initStatusBar();
        // After a configuration change the fragment manager restores the tabs it held: reuse them.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            // Without this swap, a restored tab would stay in the container under a newly added
            // copy of the same tab.
            if (restored != null) fragments[i] = restored;
        }
        main_tabs = findViewById(R.id.main_tabs);
        main_tabs.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tab_home) {
                showTab(0);
            } else if (checkedId == R.id.tab_order) {
                showTab(1);
            } else if (checkedId == R.id.tab_me) {
                showTab(2);
            }
        });
        // Checking fires the listener, so this also adds and shows the home tab on first start;
        // the listener must therefore be set before this call.
        main_tabs.check(R.id.tab_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WorkManager.getInstance().isHasNewOrder()) {
            // The flag is cleared before switching, so the jump happens once per flag rather than
            // on every later resume.
            WorkManager.getInstance().setHasNewOrder(false);
            // If the orders tab is already checked, check() reports no change and showTab is not
            // run again.
            main_tabs.check(R.id.tab_order);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_content, fragments[i], "tab" + i);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change synchronously, so isAdded is accurate on the next tap; with
        // a deferred commit a quick second tap could try to add the same fragment twice.
        transaction.commitNow();
    }

    @Override
    public void selectCardClass(String id) {
        // When logged out, the login screen opens and the chosen class is not kept; the user has
        // to pick it again after logging in.
        if (WorkManager.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, CardActivity.class);
            intent.putExtra("class_id", id);
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }
}
