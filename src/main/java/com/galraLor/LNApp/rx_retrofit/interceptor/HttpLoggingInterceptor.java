/*
 * Logs each OkHttp call under the Http tag: the method and URL before sending, then the status
 * code and URL once the rest of the chain answers.
 */
package com.galraLor.LNApp.rx_retrofit.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Log.i("Http", "--> " + request.method() + " " + request.url());
		Response response = chain.proceed(request);
		Log.i("Http", "<-- " + response.code() + " " + request.url());
		return response;
	}
}
