/*
 * One detected object mask: class label, score, bounding box, mask file path and area, plus
 * selected and eliminated flags. The same fields move three ways: as JSON through the
 * @SerializedName keys, through a Parcel, and through clone or copyFrom.
 */
package com.jalralin.process.photographics.filter.remove;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaskData implements Cloneable, Parcelable {

    @SerializedName("class_name")
    private String className;
    /**
     * classScore is a boxed Double, so it can be null; writeValue and readValue carry that null
     * through a parcel.
     */
    @SerializedName("class_score")
    private Double classScore;
    @SerializedName("class_box")
    private List<Integer> classBox;
    @SerializedName("is_selected")
    public boolean selected;

    @SerializedName("mask_path")
    private String maskPath;
    @SerializedName("maskrea")
    private int maskArea = 0;

    @SerializedName("is_eliminated")
    public boolean eliminated = false;

    public MaskData() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @NonNull
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy; copyFrom then gives classBox a fresh list, so editing
        // the clone's box leaves the source unchanged.
        MaskData data = (MaskData) super.clone();
        data.copyFrom(this);
        return data;
    }

    public void copyFrom(MaskData v) {
        this.className = v.className;
        this.classScore = v.classScore;
        // A null source box leaves this box as it was rather than clearing it, so copying into an
        // object that already has a box keeps the old one.
        if (v.classBox != null) {
            this.classBox = new ArrayList<>(v.classBox);
        }
        this.selected = v.selected;
        this.maskPath = v.maskPath;
        this.maskArea = v.maskArea;
        this.eliminated = v.eliminated;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the detection fields are printed; selected, maskArea and eliminated are left out.
        return "DetectedMaskData{" +
                "className='" + className + '\'' +
                ", classScore=" + classScore +
                ", classBox=" + classBox +
                ", maskPath='" + maskPath + '\'' +
                '}';
    }

    public List<Integer> getClassBox() {
        return classBox;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getClassName() {
        return className;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public boolean isEliminated() {
        return eliminated;
    }

    public void setEliminated(boolean eliminated) {
        this.eliminated = eliminated;
    }

    public int getMaskArea() {
        return maskArea;
    }

    public void setMaskArea(int maskArea) {
        this.maskArea = maskArea;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field, so a new field has to
        // go into both at the same position.
        dest.writeString(this.className);
        dest.writeValue(this.classScore);
        dest.writeList(this.classBox);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.maskPath);
        dest.writeInt(this.maskArea);
        dest.writeByte(this.eliminated ? (byte) 1 : (byte) 0);
    }

    public MaskData(Parcel in) {
        this.className = in.readString();
        this.classScore = (Double) in.readValue(Double.class.getClassLoader());
        // A null classBox written by writeList comes back as an empty list, not null.
        this.classBox = new ArrayList<>();
        in.readList(this.classBox, Integer.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.maskPath = in.readString();
        this.maskArea = in.readInt();
        this.eliminated = in.readByte() != 0;
    }

    public static final Creator<MaskData> CREATOR = new Creator<MaskData>() {
        @Override
        public MaskData createFromParcel(Parcel source) {
            return new MaskData(source);
        }

        @Override
        public MaskData[] newArray(int size) {
            return new MaskData[size];
        }
    };
}
