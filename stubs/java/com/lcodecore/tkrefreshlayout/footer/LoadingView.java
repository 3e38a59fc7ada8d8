// Stand-in for TwinklingRefreshLayout's footer view (com.lcodecore.tkrefreshlayout.footer.LoadingView): a spinner shown while loading more.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
