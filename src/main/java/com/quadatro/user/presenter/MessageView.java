/*
 * Callbacks that MessagePresenter uses to report message loads, read-state changes and deletions.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MessageEntity;

public interface MessageView extends BaseView {
    void showMessages(MessageEntity messageEntity);

    void onMarkedRead();

    void onMarkedUnread();

    /**
     * position is the value that was passed to deleteMessage.
     */
    void onMessageDeleted(int position);

    void showLoadError();
}
