/*
 * Radio button that centres its left drawable and its text together: before the normal drawing, it
 * shifts the canvas right by half of the unused width.
 */
package com.pelralia.yofotoweidian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 登陆标签：左侧图片和文字一起水平居中显示
 */
public class DrawRadioButton extends RadioButton {

	public DrawRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable _Left = getCompoundDrawables()[0];
		if (_Left != null) {
			// Width of text plus icon plus gap; for example, 40 px of text, a 20 px icon and a 10
			// px gap make 70 px.
			float _BodyWidth = getPaint().measureText(getText().toString())
					+ _Left.getBounds().width() + getCompoundDrawablePadding();
			// A 200 px button with no left padding shifts by (200-70)/2 = 65 px; the left padding
			// is subtracted because the normal draw already adds it.
			canvas.translate((getWidth() - _BodyWidth) / 2 - getPaddingLeft(), 0);
		}
		super.onDraw(canvas);
	}
}
