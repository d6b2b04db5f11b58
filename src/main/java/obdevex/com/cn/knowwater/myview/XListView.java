/*
 * ListView with a pull-to-refresh header and a load-more footer, both built in the constructor.
 * onTouchEvent grows the header while the finger pulls down at the top. On release it either holds
 * the header at the refresh height and calls onRefresh, or collapses it; stopRefresh collapses it
 * again. The footer is hidden until setPullLoadEnable(true). A tap on it, or a scroll that comes
 * to rest at the last row, calls onLoadMore once until stopLoadMore. The list listens to its own
 * scrolling, so an outside scroll listener is stored and each event is forwarded to it.
 */
package obdevex.com.cn.knowwater.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (always adapter position 0) and a "load more" footer
 * that loads when tapped or when a scroll comes to rest on it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Drag distance per pixel of header height. */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterText;
    /**
     * 60 dp in pixels, for example 180 px at density 3. A pull beyond it starts a refresh, and the
     * header stays this tall while refreshing.
     */
    private final int mRefreshHeight;
    /**
     * -1 means no drag is being tracked; every action other than down or move resets it.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    /**
     * Set when onRefresh fires and cleared by stopRefresh; it blocks another pull until then.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * Set when onLoadMore fires and cleared by stopLoadMore, so taps and scrolls before that do
     * nothing.
     */
    private boolean mPullLoading = false;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private OnResizeListener mListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        // A list row of height 0 would be measured as wrap_content, so the header's content sits in
        // a wrapper and its own height is what the pull changes.
        LinearLayout header = new LinearLayout(context);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row takes no clicks. It is added here, before any adapter
        // is set, which keeps it at position 0.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterText = new TextView(context);
        mFooterText.setText("查看更多");
        mFooterText.setGravity(Gravity.CENTER);
        // A quarter of the refresh height above and below, which is 15 dp each.
        mFooterText.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // Registered through super, because the override below only stores the caller's listener
        // for forwarding.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setmListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0: an upward drag can shrink the header but never gives it a negative height.
        mHeaderView.getLayoutParams().height = Math.max(height, 0);
        mHeaderView.requestLayout();
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterText.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, this move becomes the starting point and adds nothing
                // to the header.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling works only with the first row showing. Once the header is open it
                // follows upward moves too, until it is closed.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The finger's movement is divided by OFFSET_RADIO: a 90 px move grows the
                    // header by 50 px, so at a 180 px refresh height the finger must travel more
                    // than 324 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the top while the header changes height.
                    setSelection(0);
                }
                break;
            default:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // Past the threshold the header snaps to exactly mRefreshHeight and stays
                    // open. A shorter pull collapses it with no callback.
                    if (getHeaderHeight() > mRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The list still gets every event, so normal scrolling goes on alongside the header
        // changes.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the last position is the footer. With 5
        // data rows getCount is 7, and position 6 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // startLoadMore still checks that loading is enabled and not already running.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    /** Pull-to-refresh and load-more callbacks. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Called when the list changes size, e.g. when the soft keyboard opens. */
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
