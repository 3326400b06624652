/*
 * Gives the row a state-list background built in code. The pressed state is added first because
 * the first matching state wins, and the empty state set matches everything else.
 */
package com.solledor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;

/**
 * A clickable row on a dark background that lightens while pressed.
 */
public class DarkLinearLayout extends LinearLayout {

	public DarkLinearLayout(Context c) {
		super(c);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff2b6f98));
		background.addState(new int[0], new ColorDrawable(0xff303030));
		setBackgroundDrawable(background);
	}
}
