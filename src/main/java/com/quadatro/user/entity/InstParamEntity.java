/*
 * Setter-only payload. Default Gson writes each field under its own name and omits fields left
 * null, so an unset params list is simply absent from the JSON.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 下发给车载设备的指令参数，由 Gson 序列化后发送。
 */
public class InstParamEntity {

    private String inst_id;
    private String inst_template;
    private boolean is_cover;
    private List<String> params;

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public void setInst_template(String inst_template) {
        this.inst_template = inst_template;
    }

    public void setIs_cover(boolean is_cover) {
        this.is_cover = is_cover;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
