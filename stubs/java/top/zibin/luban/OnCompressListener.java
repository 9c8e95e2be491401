// Stand-in for top.zibin.luban.OnCompressListener (not served by a reachable registry).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called on the main thread before the compression starts. */
    void onStart();

    /** Called on the main thread with the compressed file. */
    void onSuccess(File file);

    /** Called on the main thread when the file can't be read, decoded or written. */
    void onError(Throwable e);
}
