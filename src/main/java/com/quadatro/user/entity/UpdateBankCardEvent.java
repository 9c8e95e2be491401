package com.quadatro.user.entity;

/**
 * EventBus event posted after a bank card was added or changed; a non-empty update asks for a reload.
 */
public class UpdateBankCardEvent {

    private String update;

    public UpdateBankCardEvent(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
