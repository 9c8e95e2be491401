/*
 * Returns the customer-service chat address from the system property quadatro.aliyun.chat.url, or
 * a fixed default when the property is unset; both methods return the same value.
 */
package com.quadatro.user.aliyun;

/**
 * 阿里云在线客服的网页地址，由 LeaseBannerInfoActivity 打开。
 * 地址取系统属性 quadatro.aliyun.chat.url，默认值是占位地址，发布时配置真实的客服页。
 */
public class AliyunUtils {

    public static String getServiceUrl() {
        return System.getProperty("quadatro.aliyun.chat.url", "https://cschat.carlease.example/index.htm");
    }

    public static String getCustomerServiceUrl() {
        return getServiceUrl();
    }
}
