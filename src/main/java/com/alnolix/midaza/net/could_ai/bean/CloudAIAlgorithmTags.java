/*
 * String tags naming each cloud AI algorithm, each paired with a "-test" variant; buildParams
 * switches on them to choose the model type and access flag sent to the server.
 */
package com.alnolix.midaza.net.could_ai.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudAIAlgorithmTags {

    String TAG_CUTOUT = "matting";
    String TAG_CUTOUT_TEST = "matting-test";
    String TAG_INPAINT = "inpaint";
    String TAG_INPAINT_TEST = "inpaint-test";
    String TAG_ENHANCE = "gfpgan";
    String TAG_ENHANCE_TEST = "gfpgan-test";
    String TAG_AIGC = "aigc";
    String TAG_AIGC_TEST = "aigc-test";

    String TAG_SOLOV2 = "solov2";
    String TAG_SOLOV2_TEST = "solov2-test";
}
