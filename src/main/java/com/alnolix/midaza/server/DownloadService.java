package com.alnolix.midaza.server;

import java.io.File;

import app.net2.DownloadCall;

import ur.y_2;

import vq.f0_2;

/**
 * Download endpoints. Each call takes the target URL as its only argument.
 */
public interface DownloadService {

    @ur.f_2
    @ur.w_2
    DownloadCall<File> downloadFile(@y_2 String url);

    @ur.f_2
    @ur.w_2
    rr.b_2<f0_2> downloadBody(@y_2 String url);

}
