package http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Base of the REST clients' response interceptors: proceeds with the request, reads the reply body as
 * text and hands the reply, its URL and that text to the subclass, which returns the reply to use.
 */
public abstract class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = chain.request().url().toString();
        String body = response.body() == null ? "" : response.body().string();
        try {
            return intercept(response, url, body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public abstract Response intercept(Response response, String url, String body) throws JSONException;
}
