/*
 * An event object whose flag is fixed at construction, while mobile or issue is set afterwards to
 * the new value; the field that doesn't match the flag stays null. For example, new
 * ModifyUserEvent("updateMobileSuccessful") followed by setMobile(...) leaves issue null.
 */
package com.quadatro.user.entity;

/**
 * EventBus 事件：用户资料修改成功。flag 说明改了什么（"updateMobileSuccessful"、
 * "updateIssueSuccessful"），新值放在 mobile 或 issue 里。
 */
public class ModifyUserEvent {

    private String flag;
    private String mobile;
    private String issue;

    public ModifyUserEvent(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}
