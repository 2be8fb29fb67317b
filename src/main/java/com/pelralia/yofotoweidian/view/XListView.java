/*
 * ListView whose first row is a pull-down refresh header and whose last row is a load-more footer.
 * The constructor inflates both, collapses the header and hides the footer's content. onTouchEvent
 * tracks the raw finger y. Pulling down at the top grows the header at 1/1.8 of the finger
 * distance, and pulling up at the end adds up distance for the footer. Lifting the finger starts a
 * refresh or a load if the pull passed its threshold; both call the listener, and the caller ends
 * them with stopRefresh and stopLoadMore.
 */
package com.pelralia.yofotoweidian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;

/**
 * 下拉刷新、上拉加载更多的ListView；头部是列表的第0行
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Shared by header and footer: normal shows the pull hint, ready shows the release hint, and
	 * loading shows the progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	// 手指移动距离与头部拉开高度之比
	private static final float OFFSET_RATIO = 1.8f;
	// 上拉超过这个距离(dp)松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 头部内容高度(dp)
	private static final int HEADER_HEIGHT = 60;

	private IXListViewListener mListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/**
	 * 60 dp converted to pixels; releasing with the header open beyond this starts a refresh.
	 */
	private int mHeaderHeight;
	/**
	 * Current header content height in pixels, never negative.
	 */
	private int mVisibleHeight;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	/**
	 * Upward finger distance gathered at the end of the list during this gesture, in pixels.
	 */
	private float mFooterPull;
	private int mFooterState = STATE_NORMAL;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * -1 means no finger is down; the first move then starts counting from its own position.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float _Density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_HEIGHT * _Density);
		LayoutInflater _Inflater = LayoutInflater.from(context);

		mHeaderView = _Inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The header starts collapsed and is added as a non-selectable row, so it never acts as a
		// list item.
		setVisibleHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = _Inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		addFooterView(mFooterView, null, false);
		// Load-more starts off: the footer row stays in the list, but its content is gone and it
		// ignores taps.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener pListener) {
		mListener = pListener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		} else {
			// Enabling clears any load in progress, so the footer can be tapped or pulled again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		// The guard keeps a call made outside a refresh from collapsing a header the user is still
		// pulling.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// mLastY moves with each event, so the deltas add up to the whole drag.
			float _DeltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is pulled only at the top; once it is open, moving back up shrinks it
			// again.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mVisibleHeight > 0 || _DeltaY > 0)) {
				// For example, a 90 px downward move opens the header 50 px; at density 2, arming
				// needs more than 120 px of header, that is about 216 px of finger travel.
				setVisibleHeight((int) (mVisibleHeight + _DeltaY / OFFSET_RATIO));
				setHeaderState(mVisibleHeight > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// 拉头部是拖动：列表收到取消，不把手指下的行当点击
				MotionEvent _Cancel = MotionEvent.obtain(ev);
				_Cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(_Cancel);
				_Cancel.recycle();
				// Returning here skips the list's own scrolling while the header is being pulled.
				return true;
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || _DeltaY < 0)) {
				// Upward moves have a negative delta, so subtracting grows the pull and moving
				// back down shrinks it.
				mFooterPull -= _DeltaY;
				float _Density = getResources().getDisplayMetrics().density;
				// At density 2 the footer is armed beyond 100 px of upward pull; the list still
				// scrolls normally meanwhile.
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA * _Density ? STATE_READY : STATE_NORMAL);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			mLastY = -1;
			if (!mPullRefreshing && mVisibleHeight > 0) {
				// A release past the header height starts a refresh; a shorter pull snaps the
				// header shut.
				if (mEnablePullRefresh && mVisibleHeight > mHeaderHeight) {
					startRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			// An armed footer starts loading on release, and the pull counter is reset for the
			// next gesture.
			if (mEnablePullLoad && !mPullLoading && mFooterState == STATE_READY) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// During the refresh, the header is held at exactly its content height.
		setVisibleHeight(mHeaderHeight);
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// This guard makes a footer tap during a running load fire onLoadMore only once per load.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setVisibleHeight(int pHeight) {
		// A negative height, such as after pushing an open header past closed, becomes 0.
		mVisibleHeight = Math.max(pHeight, 0);
		// 只改头部内容的高度，头部行保留列表给它的布局参数
		ViewGroup.LayoutParams _Params = mHeaderContent.getLayoutParams();
		_Params.height = mVisibleHeight;
		mHeaderContent.setLayoutParams(_Params);
	}

	private void setHeaderState(int pState) {
		mHeaderArrow.setVisibility(pState == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(pState == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// The arrow flips 180 degrees once releasing would refresh.
		mHeaderArrow.setRotation(pState == STATE_READY ? 180 : 0);
		mHeaderHint.setText(pState == STATE_READY ? R.string.refresh_data_loosen
				: pState == STATE_LOADING ? R.string.refresh_loading : R.string.refresh_pull_down);
	}

	private void setFooterState(int pState) {
		// Stored so that the release can tell whether the footer was armed.
		mFooterState = pState;
		mFooterProgress.setVisibility(pState == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(pState == STATE_READY ? R.string.loading_more_loosen
				: pState == STATE_LOADING ? R.string.refresh_loading : R.string.loading_more_pull_down);
	}
}
