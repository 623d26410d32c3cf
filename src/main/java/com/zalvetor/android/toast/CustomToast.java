/*
 * A Toast subclass whose view is a padded LinearLayout holding a white TextView. The background is
 * looked up by the name "toast" among the raw resources, and setText writes straight into that
 * TextView.
 */
package com.zalvetor.android.toast;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class CustomToast
extends Toast {
    Context context;
    TextView textView;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
        this.textView = new TextView(this.context);
        this.textView.setTextColor(-1);
        LinearLayout linearLayout = new LinearLayout(this.context);
        // getIdentifier returns 0 when no such resource exists, and getDrawable then throws
        // Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier("toast", "raw", context.getPackageName());
        linearLayout.setBackgroundDrawable(context.getResources().getDrawable(identifier));
        linearLayout.setPadding(5, 5, 5, 5);
        linearLayout.addView(this.textView);
        this.setView(linearLayout);
    }

    @Override
    public final void setText(CharSequence text) {
        this.textView.setText(text);
    }

    @Override
    public final void setView(View view) {
        super.setView(view);
    }
}
