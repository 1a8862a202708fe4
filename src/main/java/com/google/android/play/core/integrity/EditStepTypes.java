package com.google.android.play.core.integrity;

/**
 * The program's own edit-step (tool) ids under this name, not Play Integrity's. They key the
 * history steps, reset events and tool labels (ToolLabelMap): c AI touch, d retouch, e face,
 * f makeup, g reshape, h body, i makeup skin, j hair, z plump, k brush, l relight, C refine,
 * m remove, n enhance, o expand, p blur, q cutout, r crop, s adjust, v sticker effect, t filter,
 * x sticker, A merge layers, B hide premium layers, D export enhance. Call sites pair c..h with
 * 1..6, so the ids follow the field order from b = 0.
 */
public final class EditStepTypes {
    public static final int b = 0;
    public static final int c = 1;
    public static final int d = 2;
    public static final int e = 3;
    public static final int f = 4;
    public static final int g = 5;
    public static final int h = 6;
    public static final int i = 7;
    public static final int j = 8;
    public static final int k = 9;
    public static final int l = 10;
    public static final int m = 11;
    public static final int n = 12;
    public static final int o = 13;
    public static final int p = 14;
    public static final int q = 15;
    public static final int r = 16;
    public static final int s = 17;
    public static final int t = 18;
    public static final int u = 19;
    public static final int v = 20;
    public static final int w = 21;
    public static final int x = 22;
    public static final int y = 23;
    public static final int z = 24;
    public static final int A = 25;
    public static final int B = 26;
    public static final int C = 27;
    public static final int D = 28;
}
