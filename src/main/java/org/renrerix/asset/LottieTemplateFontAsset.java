/*
 * Describes one font asset whose bundle path, folder, file, name, family and precomposition id
 * come from a native object through mNativePtr. Name and path are cached in Java on their first
 * non-empty read, and setName and setAssetPath can replace them. That is how the manager registers
 * a font by file name alone. The font's identity is its name, and equality requires both the name
 * and the resolved path to match.
 */
package org.renrerix.asset;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.FileInputStream;
import java.io.IOException;

import or.ChunkedUploadContinuation;

import org.renrerix.suit.LottieTemplate;

@Keep
public class LottieTemplateFontAsset extends LottieTemplateAsset {

    private String mAssetPath;
    private String mFontName;

    public LottieTemplateFontAsset(LottieTemplate template) {
        super(template);
    }

    /**
     * Joins bundle, folder and file with slashes. Without a template there is no path.
     */
    private String defaultAssetPath() {
        if (template() == null) {
            return null;
        }
        return bundlePath() + "/" + dirName() + "/" + fileName();
    }

    /**
     * Only a non-empty result is cached, so an empty default is recomputed on every call. A value
     * set through setAssetPath wins over the default.
     */
    public String assetPath() {
        if (!TextUtils.isEmpty(mAssetPath)) {
            return mAssetPath;
        }
        return mAssetPath = defaultAssetPath();
    }

    @Override
    public LottieTemplateAssetType assetType() {
        return LottieTemplateAssetType.Text;
    }

    /**
     * A non-empty native bundle path overrides the template's; an empty one falls back to
     * template().bundlePath().
     */
    public String bundlePath() {
        String path = bundlePathFromNative(mNativePtr);
        if (TextUtils.isEmpty(path)) {
            return template().bundlePath();
        }

        return path;
    }

    public String dirName() {
        // When ChunkedUploadContinuation.isValid is false, the native call is skipped and null is
        // returned. family, fileName and name use the same guard.
        if (!ChunkedUploadContinuation.isValid(mNativePtr, "fontAsset.dirName()")) {
            return null;
        } else {
            return dirNameFromNative(mNativePtr);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LottieTemplateFontAsset)) {
            return false;
        }
        LottieTemplateFontAsset other = (LottieTemplateFontAsset) o;
        return other.fid().equals(this.fid()) && other.assetPath().equals(this.assetPath());
    }

    public String family() {
        if (!ChunkedUploadContinuation.isValid(mNativePtr, "fontAsset.family()")) {
            return null;
        } else {
            return familyFromNative(mNativePtr);
        }
    }

    @Override
    public String fid() {
        // The id is the font name, so the manager's name-keyed map serves assetOf(fid) lookups
        // directly.
        return name();
    }

    public String fileName() {
        if (!ChunkedUploadContinuation.isValid(mNativePtr, "fontAsset.fileName()")) {
            return null;
        } else {
            return fileNameFromNative(mNativePtr);
        }
    }

    @Override
    public boolean isPlaceholderAsset() {
        return true;
    }

    public String name() {
        // A name given to setName is returned without consulting the native object.
        if (!TextUtils.isEmpty(mFontName)) {
            return mFontName;
        }

        if (!ChunkedUploadContinuation.isValid(mNativePtr, "fontAsset.name()")) {
            return null;
        } else {
            mFontName = nameFromNative(mNativePtr);
            return mFontName;
        }
    }

    @Override
    public long preComId() {
        return preComIdFromNative(mNativePtr);
    }

    public byte[] readFontData() {
        // Reads the whole file at assetPath() into a buffer sized by available(). A missing file
        // or read error returns an empty array, not null.
        try (FileInputStream fis = new FileInputStream(assetPath())) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[]{};
        }
    }

    public void setAssetPath(String assetPath) {
        mAssetPath = assetPath;
    }

    public void setName(String name) {
        mFontName = name;
    }

    private native String bundlePathFromNative(long nativePtr);

    private native String dirNameFromNative(long nativePtr);

    private native String familyFromNative(long nativePtr);

    private native String fileNameFromNative(long nativePtr);

    private native String nameFromNative(long nativePtr);

    private native long preComIdFromNative(long nativePtr);

}
