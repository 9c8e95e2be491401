package com.quadatro.user.config.exception;

/**
 * 服务端返回的业务错误：应答里 code 不是 200 时由 MyCarGSonConverterFactory 抛出，
 * 经 RxJava 送到订阅者的 onError。getMessage() 是服务端的 msg。
 */
public class BankException extends RuntimeException {
    private final int code;

    public BankException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
