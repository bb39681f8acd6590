// Stand-in for SmartRefreshLayout (not served by Maven Central): a frame that starts a refresh
// when its content is pulled down from the top, or when autoRefresh() is called, and stays
// refreshing until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is ignored and a pull up never loads anything, unlike SmartRefreshLayout, where
     * true lets a pull from the bottom load more.
     */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean autoRefresh() {
        if (refreshing || !isEnabled()) return false;
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    /**
     * The pull is followed here, before the children: a scrolling child asks its parents not to
     * intercept once the finger passes the touch slop, and would hide the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean atTop = getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || !atTop) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > getHeight() / 4f) {
            downY = ev.getY();
            autoRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
