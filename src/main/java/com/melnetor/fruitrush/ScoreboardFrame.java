/*
 * On each size change, sets its own height to the parent's height minus 70 % of the parent's first
 * child's height, minus 3 px. For example, 800 and 200 give 800 − 140 − 3 = 657. This requires a
 * ViewGroup parent with at least one child.
 */
package com.melnetor.fruitrush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScoreboardFrame extends FrameLayout {

	public ScoreboardFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ViewGroup parent = (ViewGroup) getParent();
		int targetHeight = parent.getHeight() - (int) (parent.getChildAt(0).getHeight() * 0.7f) - 3;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = targetHeight ;
		setLayoutParams(layoutParams);
	}
	
	
}
