// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 标题栏：返回键关闭所在界面，标题默认取界面的 label */
public class TitleLayout extends LinearLayout {

    private final TextView title;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("〈 返回");
        back.setPadding(24, 0, 24, 0);
        title = new TextView(context);
        title.setTextSize(18);
        if (context instanceof Activity) {
            back.setOnClickListener(v -> ((Activity) context).finish());
            title.setText(((Activity) context).getTitle());
        }
        addView(back);
        addView(title);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
