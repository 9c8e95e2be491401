/*
 * Turns every Retrofit response body into the declared type. The body is read once into a Gson
 * tree, and a top-level code other than 200 ends the call with BankException. Otherwise the same
 * tree is bound to the type. The body is closed on every path, including the throw.
 */
package com.quadatro.user.config.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadatro.user.config.exception.BankException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把应答 {"code":200,"msg":"…","data":…} 用 Gson 解析成接口声明的实体。
 * code 不是 200 时抛出 BankException(code, msg)，请求就以错误结束。
 * 返回 ResponseBody 的接口（文件下载）由 Retrofit 自带的转换处理，不经过这里。
 */
public class MyCarGSonConverterFactory extends Converter.Factory {
    /**
     * Default Gson, so entity fields bind only to JSON keys spelled exactly like them.
     */
    private final Gson gson;

    public static MyCarGSonConverterFactory createDefault() {
        return new MyCarGSonConverterFactory(new Gson());
    }

    private MyCarGSonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> convert(body, type);
    }

    private Object convert(ResponseBody body, Type type) throws IOException {
        try {
            JsonElement json = JsonParser.parseReader(body.charStream());
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // For example, {"code":401,"msg":"x"} throws BankException(401,"x"). A body with
                // no code key, or a top-level array, skips this check and goes straight to Gson.
                if (object.has("code") && object.get("code").getAsInt() != 200) {
                    JsonElement msg = object.get("msg");
                    throw new BankException(object.get("code").getAsInt(),
                            msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
            }
            return gson.fromJson(json, type);
        } finally {
            body.close();
        }
    }
}
