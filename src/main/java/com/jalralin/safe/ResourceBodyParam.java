/*
 * Adds resource and model fields to the base body; getSortJson walks up the class chain, so these
 * keys appear sorted among the base ones.
 */
package com.jalralin.safe;

import m7.b_2;

public class ResourceBodyParam extends BaseBodyParam {

    @b_2("modelType")
    private String modelType = "small.en";

    @b_2("resUrl")
    private String resUrl = "DemoAppAndroid/upload/2023-01-13/bb53ba443a4755677dd1f21554e4bbc8_aac.mp4";

    @b_2("resMd5")
    private String resMd5 = "1234567890";

    @b_2("resSize")
    private int resSize = 886;

    @b_2("resLength")
    private String resLength = "85";

    @b_2("vipType")
    private int vipType = 0;
}
