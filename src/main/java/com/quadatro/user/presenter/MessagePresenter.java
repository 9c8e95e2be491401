/*
 * Loads a page of messages, marks a message read or unread, and deletes a message, each as one
 * request whose result is cast and passed to MessageView. Each request shows a loading indicator
 * on subscribe and hides it when the request ends or fails.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MessageEntity;
import com.quadatro.user.entity.NomalEntity;

public class MessagePresenter extends BasePresenter {

    public MessagePresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * currentPage is sent as a string, and the presenter keeps no paging state, so callers choose
     * each page.
     */
    public void loadMessages(String token, String currentPage, String module) {
        addSubscription(ApiModel.getInstance().getMessages(token, currentPage, module)
                .doOnSubscribe(this::showMessagesLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleMessages((MessageEntity) o);
                    }

                    public void handleMessages(MessageEntity messageEntity) {
                        super.onNext(messageEntity);
                        ((MessageView) view).showMessages(messageEntity);
                    }

                    // Load errors reach showLoadError after HttpFunc's own error handling; the
                    // other two requests do not override onError, so the view gets no failure
                    // callback from them.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((MessageView) view).showLoadError();
                    }
                }));
    }

    private void showMessagesLoading() {
        showLoading(context);
    }

    /**
     * record_id and state go unchanged to queryRecord.
     */
    public void markMessageRead(int record_id, int state) {
        addSubscription(ApiModel.getInstance().queryRecord(record_id, state)
                .doOnSubscribe(this::showMarkReadLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        // A state of 0 reports onMarkedUnread, and any other value, such as 1,
                        // reports onMarkedRead; the state checked is the one captured from the
                        // call.
                        if (state != 0) {
                            ((MessageView) view).onMarkedRead();
                        } else {
                            ((MessageView) view).onMarkedUnread();
                        }
                    }
                }));
    }

    private void showMarkReadLoading() {
        showLoading(context);
    }

    /**
     * Sends id and position through queryRecordPage and, on success, hands the same position back
     * to onMessageDeleted.
     */
    public void deleteMessage(int id, int position) {
        addSubscription(ApiModel.getInstance().queryRecordPage(id, position)
                .doOnSubscribe(this::showDeleteLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((MessageView) view).onMessageDeleted(position);
                    }
                }));
    }

    private void showDeleteLoading() {
        showLoading(context);
    }
}
