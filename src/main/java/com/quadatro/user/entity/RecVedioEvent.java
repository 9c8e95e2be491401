package com.quadatro.user.entity;

/**
 * EventBus event posted when the recorded video was submitted; refresh asks the result screen to reload.
 */
public class RecVedioEvent {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
