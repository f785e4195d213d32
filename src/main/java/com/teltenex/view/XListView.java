/*
 * Adds a pull-down header and a load-more footer to a ListView and turns gestures on them into
 * IXListViewListener calls. While the first position is visible, onTouchEvent grows the header as
 * the finger drags down. On release it either starts a refresh at mRefreshHeight or collapses the
 * header. The footer starts a load when it is tapped or when scrolling stops with it in view.
 * mPullRefreshing and mPullLoading block repeat calls until the adapter reports a data change, and
 * resetState then restores the idle texts and header height.
 */
package com.teltenex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多底部的ListView。头部和底部在代码中建立，头部占一个header位置。
 * 下拉超过头部高度松开调用onRefresh；点击底部或滚动停在底部调用onLoadMore。
 * 列表数据变化(notifyDataSetChanged)后刷新和加载状态复原。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private ListAdapter mAdapter;

	// 头部
	private TextView mHeaderText;
	/**
	 * The threshold is 60 dp, which is 120 px at density 2. The header must be taller than this on
	 * release to refresh, and it is held at this height while refreshing.
	 */
	private int mRefreshHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	/**
	 * Raw Y of the previous touch, or -1 when no drag is being tracked.
	 */
	private float mLastY = -1;

	// 底部
	private TextView mFooterText;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * Any change or invalidation of the adapter's data ends a running refresh or load, so the
	 * listener signals that it is done by notifying the adapter.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetState();
		}

		@Override
		public void onInvalidated() {
			resetState();
		}
	};

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (60 * density);

		LinearLayout headerView = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText("下拉刷新");
		headerView.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a header that cannot be selected. It takes list position 0 and shifts every
		// data row down by one.
		addHeaderView(headerView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterText.setPadding(pad, pad, pad, pad);
		// The footer text stays hidden until setPullLoadEnable(true) is called.
		mFooterText.setVisibility(View.GONE);
		footerView.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter's
		// changes reset the state.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter);
	}

	/** 开启或关闭下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/** 开启或关闭加载更多；开启过又关闭时底部显示没有更多 */
	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			mFooterText.setText("查看更多");
			mFooterText.setVisibility(View.VISIBLE);
		} else if (mFooterText.getVisibility() == View.VISIBLE) {
			mFooterText.setText("没有更多了");
		}
		mEnablePullLoad = enable;
		mPullLoading = false;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void resetState() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderText.setText("下拉刷新");
			setHeaderHeight(0);
		}
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Ignored when loading is off or a load is already running, so a tap and an idle scroll at
		// the bottom together call onLoadMore only once.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterText.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// An upward drag can shrink the header to zero but never below it.
		if (height < 0) {
			height = 0;
		}
		mHeaderText.getLayoutParams().height = height;
		mHeaderText.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only when refresh is on, no refresh is running, position 0 is
			// visible, and either the header is already open or the finger moves down. The event
			// is then consumed so the list does not also scroll.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Movement is damped: a 90 px drag changes the header by 50 px, in either
				// direction.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				mHeaderText.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned to its top while the header is being pulled.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the drag.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// With a 120 px threshold, a header of 130 px starts a refresh and is held at 120
				// px, while a header of 100 px collapses to zero.
				if (getHeaderHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					mHeaderText.setText("正在刷新...");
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
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行(底部)时加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/** 下拉刷新和加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
