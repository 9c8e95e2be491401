package com.quadatro.user.entity;

/**
 * Plain server reply, {"code":200,"msg":"…"}, for requests where only success matters.
 */
public class NomalEntity {

    private int code;
    private String msg;
}
