/*
 * A lazily created singleton whose only job is to return a new TreeMap of string parameters on
 * each call. Keys iterate in sorted order, and no two requests share a map.
 */
package com.quadatro.user.utils;

import java.util.TreeMap;

/**
 * CarParamModel 的同类，给 App 主接口用：参数值都是字符串。
 * 每次 newParams() 都给一个新的按键排序的表，请求在 io 线程发出前不会被下一次调用改动。
 */
public class ParamModel {
    private static ParamModel instance;

    public static ParamModel getInstance() {
        if (instance == null) {
            synchronized (ParamModel.class) {
                if (instance == null) {
                    instance = new ParamModel();
                }
            }
        }
        return instance;
    }

    public TreeMap<String, String> newParams() {
        return new TreeMap<>();
    }

    private ParamModel() {
    }
}
