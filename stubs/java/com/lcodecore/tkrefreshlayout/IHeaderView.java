// Stand-in for com.lcodecore.tkrefreshlayout.IHeaderView (TwinklingRefreshLayout library, not served
// by a reachable registry): what TwinklingRefreshLayout asks of the view shown above its content.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction: pulled distance over the header height (1 or more means a release refreshes). */
    void onPullingDown(float fraction);

    void startAnim();

    void onFinish();
}
