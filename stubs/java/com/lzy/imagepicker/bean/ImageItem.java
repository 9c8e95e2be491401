// Stand-in for com.lzy.imagepicker.bean.ImageItem (not served by a reachable registry): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the image file. */
    public String path;
}
