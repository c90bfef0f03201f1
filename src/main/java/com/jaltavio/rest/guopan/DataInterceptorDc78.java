package com.jaltavio.rest.guopan;

import app.format.PriceFormatter;

import app.checkout.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes each request's URL and the reply's body to the running log AppConfig.logMessage, as
 * FaceDataInterceptor does, and hands the reply on unchanged.
 */
public class DataInterceptorDc78 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // The body can be read only once, so it is read here and a copy goes on.
        String content = body.string();
        AppConfig.logMessage += PriceFormatter.now() + "，URL: " + request.url() + "\r\n";
        AppConfig.logMessage += PriceFormatter.now() + "，RET: " + content + "\r\n\r\n";
        return response.newBuilder().body(ResponseBody.create(body.contentType(), content)).build();
    }
}
