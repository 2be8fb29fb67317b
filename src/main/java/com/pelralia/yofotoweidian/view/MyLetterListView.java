/*
 * Vertical index bar of # and A to Z. onDraw splits the height into equal slots and draws each
 * letter centred in its slot, the chosen one in blue. onTouchEvent maps the finger's y to a slot
 * and stores it in mChoose, telling the listener and redrawing when it changes; it clears the
 * choice when the gesture ends.
 */
package com.pelralia.yofotoweidian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：触摸到的字母交给监听器
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	/**
	 * -1 means no letter is touched, so every letter draws grey.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener pListener) {
		mListener = pListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a height of 540 px gives 20 px slots with 14 px text.
		float _ItemHeight = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(_ItemHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			// Putting the baseline at 0.8 of the slot keeps the letter inside its own slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, _ItemHeight * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The fraction of the height times 27: y = 100 on a 540 px bar gives index 5, which is E.
		// A finger above the bar gives -1, which the range check below drops.
		int _Index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of slot reports, so sliding within one letter calls the listener once.
			if (_Index != mChoose && _Index >= 0 && _Index < LETTERS.length) {
				mChoose = _Index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[_Index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and any other action clear the highlight.
		default:
			mChoose = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
