/*
 * Sets up the "current" variant of an outline effect built on GPUOutlineFireFilter, blue by
 * default. It picks its style from a JSON asset, builds two meshes along the sampled outline, and
 * supplies a color list and an alpha list for each mesh. The diffuse and shine layers share the
 * same points and bitmap size. They differ only in the last argument passed to genMeshData and in
 * how opaque their tinted color entry is.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.x_2;

public final class GPUOutlineCurrentFilter extends GPUOutlineFireFilter {

    public GPUOutlineCurrentFilter(Context context) {
        super(context);
    }

    @Override
    public final void loadOutlineParams() {
        // Parses the asset as a list of LineStyle. The last entry whose name equals "current",
        // ignoring case, wins; if none matches, outlineParam keeps its earlier value.
        String json = x_2.readAssetText(mContext, "line/outline_param.json");
        Type filterListType = new TypeToken<ArrayList<LineStyle>>() {
        }.getType();
        List<LineStyle> lineParams = new Gson().fromJson(json, filterListType);
        for (LineStyle lineStyle : lineParams) {
            if (lineStyle.name.equalsIgnoreCase("current")) {
                outlineParam = lineStyle;
            }
        }
    }

    @Override
    public final void buildVertices(Bitmap bitmap) {
        // Reads outlinePath, so it must already be set. The path is sampled with 5.0f as the
        // second argument, and the resulting points and bitmap size feed both meshes.
        ArrayList<List<PointF>> pointArray = LinePathUtils.samplePath(outlinePath, 5.0f);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        diffuseVertices = vertexBuilder.genMeshData(pointArray, 50, w, h, 0.25f);
        shineVertices = vertexBuilder.genMeshData(pointArray, 50, w, h, 0.12f);
    }

    @Override
    public final int getDefaultColor() {
        return Color.parseColor("#005EFF");
    }

    @Override
    public final ArrayList<Integer> getDiffuseColors() {
        final Integer W = Color.WHITE;
        hueRatio();
        // A color of 0 (fully transparent black) is treated as unset and falls back to #005EFF, so
        // a deliberately chosen transparent black also renders blue.
        int renderColor = (color == 0) ? getDefaultColor() : color;
        ArrayList<Integer> diffuseColors = new ArrayList<>();
        diffuseColors.add(W);
        diffuseColors.add(W);
        // Keeps the tint's RGB but replaces its alpha: 100 of 255 here, then 0 on the next entry,
        // which ends the list fully transparent.
        diffuseColors.add(Color.argb(100, Color.red(renderColor), Color.green(renderColor), Color.blue(renderColor)));
        diffuseColors.add(Color.argb(0, Color.red(renderColor), Color.green(renderColor), Color.blue(renderColor)));
        return diffuseColors;
    }

    @Override
    public final ArrayList<Float> getDiffuseAlphas() {
        ArrayList<Float> diffuseAlphas = new ArrayList<>();
        // Four entries rising from 0 to 1, the same count as the diffuse color list.
        diffuseAlphas.add(0f);
        diffuseAlphas.add(0.067f);
        diffuseAlphas.add(0.183f);
        diffuseAlphas.add(1f);
        return diffuseAlphas;
    }

    @Override
    public final ArrayList<Integer> getShineColors() {
        final Integer W = Color.WHITE;
        hueRatio();
        int renderColor = (color == 0) ? getDefaultColor() : color;
        ArrayList<Integer> shineColors = new ArrayList<>();
        shineColors.add(W);
        shineColors.add(W);
        // The shine tint uses alpha 200, twice the diffuse layer's 100, with the same order of
        // white, white, tint and clear.
        shineColors.add(Color.argb(200, Color.red(renderColor), Color.green(renderColor), Color.blue(renderColor)));
        shineColors.add(Color.argb(0, Color.red(renderColor), Color.green(renderColor), Color.blue(renderColor)));
        return shineColors;
    }

    @Override
    public final ArrayList<Float> getShineAlphas() {
        ArrayList<Float> shineAlphas = new ArrayList<>();
        // Same 0 to 1 shape as the diffuse alphas, but with later middle values of 0.125 and
        // 0.225.
        shineAlphas.add(0f);
        shineAlphas.add(0.125f);
        shineAlphas.add(0.225f);
        shineAlphas.add(1f);
        return shineAlphas;
    }
}
