/*
 * Records an enhancement result for export: a mode string, the path of the enhanced image and the
 * path of the source image. Two instances are equal when all three strings match, with
 * TextUtils.equals letting null match only null. hashCode hashes the same three fields, so it
 * agrees with equals.
 */
package app.edit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public final
class ExportEnhanceProperty implements Cloneable, Serializable {
    public
    String mode;
    public
    String resultPath;//增强结果照片
    public
    String sourcePath;//原图

    public
    ExportEnhanceProperty() {
        mode = "";
        resultPath = "";
        sourcePath = "";
    }

    @Override
    @NonNull
    public
    Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone does not throw here; a shallow copy
        // suffices because the fields are immutable strings.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ExportEnhanceProperty)) {
            return false;
        }

        ExportEnhanceProperty that = (ExportEnhanceProperty) obj;

        return TextUtils.equals(mode, that.mode)
                && TextUtils.equals(resultPath, that.resultPath)
                && TextUtils.equals(sourcePath, that.sourcePath);
    }

    @Override
    public
    int hashCode() {
        return Objects.hash(mode, resultPath, sourcePath);
    }

    @NonNull
    @Override
    public
    String toString() {
        return "ExportEnhanceProperty{mode='" + mode + '\'' +
                ", resultPath='" + resultPath + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                '}';
    }
}
