// Stand-in for com.lcodecore.tkrefreshlayout.IBottomView (TwinklingRefreshLayout library, not served
// by a reachable registry): what TwinklingRefreshLayout asks of the view shown below its content.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** fraction: pulled distance over the footer height (1 or more means a release loads more). */
    void onPullingUp(float fraction);

    void startAnim();

    void onFinish();
}
