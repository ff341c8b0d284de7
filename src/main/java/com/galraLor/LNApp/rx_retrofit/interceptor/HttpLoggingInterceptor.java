package com.galraLor.LNApp.rx_retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		return null;
	}
}
