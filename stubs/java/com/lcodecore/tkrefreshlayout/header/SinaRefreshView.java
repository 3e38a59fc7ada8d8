// Stand-in for TwinklingRefreshLayout's header view (com.lcodecore.tkrefreshlayout.header.SinaRefreshView): a text line that follows the pull.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SinaRefreshView extends TextView {
    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onPull(false);
    }

    /** Called by the layout while the finger pulls; past the threshold a release refreshes. */
    public void onPull(boolean pastThreshold) {
        setText(pastThreshold ? "释放刷新" : "下拉刷新");
    }

    /** Called by the layout when the refresh starts. */
    public void onRefreshing() {
        setText("正在刷新...");
    }
}
