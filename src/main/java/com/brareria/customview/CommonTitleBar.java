/*
 * A LinearLayout that builds its own back button in code and exposes only that button's click
 * handler, so a screen decides what back means.
 */
package com.brareria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brareria.mvmb.R;

/**
 * Title bar of a screen: a left button that BaseActivity sets to close the screen.
 */
public class CommonTitleBar extends LinearLayout {
    private final Button leftBtn;

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftBtn = new Button(context);
        leftBtn.setText(R.string.title_bar_back);
        // Added first and alone, so it is child 0, which AppStart and MainActivityTest rely on.
        addView(leftBtn);
    }

    public void setLeftBtnOnclickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }
}
