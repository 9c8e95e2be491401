// Stand-in for com.lzy.imagepicker.view.CropImageView (not served by a reachable registry). The app only
// names its crop frame style.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
