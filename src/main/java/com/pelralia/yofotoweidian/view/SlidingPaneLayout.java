/*
 * Frame layout whose child 0 is the menu and child 1 the content. openPane slides the content
 * right by the menu's width over 250 ms, and closePane slides it back to 0; both need two
 * children.
 */
package com.pelralia.yofotoweidian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 滑动菜单：第一个子View是菜单，第二个是内容；打开时内容向右滑开，露出菜单
 */
public class SlidingPaneLayout extends FrameLayout {

	private static final int DURATION = 250;

	/**
	 * Set as soon as the animation is requested, not when it finishes.
	 */
	private boolean mOpen;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void openPane() {
		mOpen = true;
		getChildAt(1).animate().translationX(getChildAt(0).getWidth()).setDuration(DURATION);
	}

	public void closePane() {
		mOpen = false;
		getChildAt(1).animate().translationX(0).setDuration(DURATION);
	}
}
