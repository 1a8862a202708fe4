/*
 * Builds the app's working folder paths from the context's cache folder. Effect intermediates sit
 * directly under it (.export, .contour, .cutout, .eye, .hair, .model). Downloaded resources sit
 * under its .remote folder (effects, sticker packs, makeup foundation). Scratch folders sit in a
 * .cache child of .export, .refine, .cartoon and .hair. The methods ending in CachePath, and the
 * two sticker subfolder methods, call ensureDirectory before returning; the rest only compose the
 * path. Every path is recomputed on each call from CacheFolderUtils.getCacheFolder.
 */
package com.alnolix.midaza.server;

import android.content.Context;

import app.listener3.PathUtils;
import app.image.CacheFolderUtils;
import app.image.FileUtils;

import java.io.File;

public final class AppPaths {

    /**
     * 导出路径，作为中间件
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getExportPath(Context context) {
        // This is the parent of the folder getExportCachePath returns, but unlike that method it
        // does not create the folder.
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".export");
    }

    /**
     * 导出缓存路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getExportCachePath(Context context) {
        // With a cache folder of /c and the Android separator "/", this yields /c/.export/.cache.
        // ensureDirectory runs on every call, so the folder exists before the path is returned.
        String path = CacheFolderUtils.getCacheFolder(context) + File.separator + ".export" + File.separator + ".cache";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 自定义磨皮路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getRefineCachePath(Context context) {
        String path = CacheFolderUtils.getCacheFolder(context) + File.separator + ".refine" + File.separator + ".cache";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 卡通效果缓存路径
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getCartoonCachePath(Context context) {
        String path = CacheFolderUtils.getCacheFolder(context) + File.separator + ".cartoon" + File.separator + ".cache";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 素描效果中间结果，作为中间件
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getContourPath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".contour");
    }

    /**
     * 抠图效果中间结果，作为中间件
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getCutoutPath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".cutout");
    }

    /**
     * 效果资源路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getEffectsPath(Context context) {
        // Nested under getRemotePath, so effects share the .remote tree with stickers and makeup
        // rather than sitting beside the intermediates.
        return PathUtils.join(new StringBuilder().append(getRemotePath(context)), File.separator, ".effects");
    }

    /**
     * 美眼效果中间结果，作为中间件
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getEyePath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".eye");
    }

    /**
     * 发色效果中间结果，作为中间件
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getHairPath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".hair");
    }


    public static String getHairCachePath(Context context) {
        // Scratch child of the folder getHairPath names; it is created here, while getHairPath
        // only builds the name.
        String path = CacheFolderUtils.getCacheFolder(context) + File.separator + ".hair" + File.separator + ".cache";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 美妆底妆路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getMakeupFoundationPath(Context context) {
        // Plain concatenation with no directory created: a remote folder of /c/.remote gives
        // /c/.remote/.makeup/.foundation.
        return getRemotePath(context) + File.separator + ".makeup" + File.separator + ".foundation";
    }

    /**
     * 模型路径
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getModelPath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".model");
    }

    /**
     * 远程文件路径
     *
     * @param context 上下文
     * @return 输出路径
     */
    public static String getRemotePath(Context context) {
        return PathUtils.join(new StringBuilder().append(CacheFolderUtils.getCacheFolder(context)), File.separator, ".remote");
    }

    /**
     * 贴纸资源保存的路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getStickerPath(Context context) {
        return PathUtils.join(new StringBuilder().append(getRemotePath(context)), File.separator, ".sticker");
    }

    public static String getNewStickerPath(Context context, String id) {
        // Each sticker id gets its own folder under .remote/.newSticker, so id 42 gives
        // .../.remote/.newSticker/42. The folder is created only when isFileValid rejects the
        // path, and a null id is concatenated as the text null.
        String mStickerPath = getRemotePath(context) + File.separator + ".newSticker";
        String targetPath = mStickerPath + File.separator + id;
        if (!FileUtils.isFileValid(targetPath)) {
            FileUtils.ensureDirectory(targetPath);
        }
        return targetPath;
    }

    /**
     * 贴纸资源保存的路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getStickerSubPath(Context context, String packName) {
        // Same create-when-invalid rule as getNewStickerPath, but the pack folder sits under
        // .remote/.sticker and is built with PathUtils.join.
        String targetPath = PathUtils.join(new StringBuilder().append(getStickerPath(context)), File.separator, packName);
        if (!FileUtils.isFileValid(targetPath)) {
            FileUtils.ensureDirectory(targetPath);
        }
        return targetPath;
    }


}
