/*
 * Retrofit API with two streaming GET calls that take the whole request URL through @Url.
 * ConfigLoader executes downloadBody synchronously.
 */
package com.alnolix.midaza.server;

import java.io.File;

import app.net2.DownloadCall;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    @Streaming
    DownloadCall<File> downloadFile(@Url String url);

    @GET
    @Streaming
    retrofit2.Call<ResponseBody> downloadBody(@Url String url);

}
