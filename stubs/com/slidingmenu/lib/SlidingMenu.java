// Stand-in for com.slidingmenu.lib.SlidingMenu: the menu view lies behind the content; showing the menu moves the
// content aside (all but the behind offset) and makes the menu visible, showing the content moves it back. No dragging.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout mViewBehind;
	private final FrameLayout mViewAbove;
	private boolean mMenuShowing;
	private int mBehindOffset;
	private int mShadowWidth;
	private int mShadowDrawableRes;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener mOpenListener;

	public interface OnOpenListener {
		public void onOpen();
	}

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewAbove = new FrameLayout(context);
		addView(mViewBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mViewBehind.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view);
	}

	public void setMenu(View view) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view);
	}

	public void setBehindOffset(int i) {
		mBehindOffset = i;
		update();
	}

	/**
	 * The width is kept only; no shadow is drawn here, unlike the library.
	 */
	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawableRes = resId;
	}

	/**
	 * The degree is kept only; the menu does not fade here as it does in the library.
	 */
	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setTouchModeAbove(int i) {
		mTouchModeAbove = i;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		boolean wasShowing = mMenuShowing;
		mMenuShowing = true;
		update();
		if (!wasShowing && mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		mMenuShowing = false;
		update();
	}

	/**
	 * The flag is ignored, so the change is always instant here.
	 */
	public void showContent(boolean animate) {
		showContent();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	private void update() {
		mViewBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		mViewAbove.setTranslationX(mMenuShowing ? Math.max(getWidth() - mBehindOffset, 0) : 0);
	}
}
