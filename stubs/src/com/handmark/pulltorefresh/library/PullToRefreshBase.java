/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no package
 * registry serves: the members the app calls. A drag downwards from the top of the list, further
 * than the header's height, asks the listener to refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, whose loading header slides into view with the pull and animates back, the
 * header here is a plain text row that is only shown or hidden.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * A fixed 120 pixels, not scaled for screen density, decides whether a release refreshes; the
     * library compares the pull with its header's size instead.
     */
    private static final float PULL_DISTANCE = 120f;
    protected final TextView header;
    protected final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private float downY = -1;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPull();

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? event.getY() : -1;
        }
        return downY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downY < 0) {
            return false;
        }
        boolean pulled = event.getY() - downY > PULL_DISTANCE;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            header.setText(pulled ? "松开刷新" : "下拉刷新");
            header.setVisibility(VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            downY = -1;
            if (pulled && !refreshing && onRefreshListener != null) {
                refreshing = true;
                header.setText("正在刷新");
                onRefreshListener.onRefresh(this);
            } else {
                header.setVisibility(GONE);
            }
        }
        return true;
    }
}
