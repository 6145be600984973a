/**
 * Stand-in for the maker's view library (com.youyi.yyviewsdklibrary), which no registry serves:
 * a drawer row with a name (android:text), a detail text and, only when the layout sets
 * android:checkable="true", a Switch (the row's only android.widget.Switch child).
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextView mName;
    private TextView mDetail;
    private Switch mSwitch;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            mName.setText(text);
        }
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDetail = new TextView(context);
        mDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mDetail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        boolean checkable = attrs != null && attrs.getAttributeBooleanValue(ANDROID_NS, "checkable", false);
        if (checkable) {
            mSwitch = new Switch(context);
            mSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChecked(mSwitch.isChecked());
                    }
                }
            });
            addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v);
                }
            }
        });
    }

    /** Sets the switch (if the row has one) without calling onChecked. */
    public void setChecked(boolean checked) {
        if (mSwitch != null) {
            mSwitch.setChecked(checked);
        }
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }
}
