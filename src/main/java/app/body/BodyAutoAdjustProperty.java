/*
 * Collects the state of one automatic body adjustment: per-region slider values, a height
 * TallProperty, the face and body detection results, the bitmaps produced for it and validity
 * flags. clone() replaces only the two detection objects with their own clones. reset() takes
 * slider and detection values from a freshly constructed instance and leaves the bitmaps alone.
 * equals() compares the sliders with a 0.005 tolerance, plus the detection objects and
 * adjustedFlag.
 */
package app.body;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.edit.FaceInfo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BodyAutoAdjustProperty implements Cloneable {
  public FaceInfo2 faceDetectInfo;
  public AllaRenProperty allaRenInfo;
  public float autoHead = 0.0f; // 头部
  /**
   * Breast and belly default to 1.0 while the other region values default to 0.0; reset() restores
   * these same defaults.
   */
  public float autoBreast = 1.0f; // 胸部
  public float autoBelly = 1.0f; // 腹部
  public float autoWaist = 0.0f; // 腰部
  public float autoHip = 0.0f; // 臀部
  public float autoHipLift = 0.0f; // 提臀
  /**
   * Final and mutated in place: reset() overwrites it through copyFrom instead of replacing it.
   */
  public final TallProperty lengthProperty = new TallProperty();
  public float autoLegs = 0.0f; // 腿部
  public float autoStraight = 0.0f;
  public float autoArms = 0.0f; // 手臂
  public float autoShoulders = 0.0f; // 肩膀
  public float autoNeck = 0.0f; // 脖子
  public float autoNeckThickness  = 0.0f; // 脖子
  public float autoNeckLength = 0.0f; // 脖子

  public Bitmap resultBitmap;

  public Bitmap previewBitmap;

  /** The background-protect mask and the body mask of the last detection (set by the page once it succeeds). */
  public Bitmap protectMask;
  public Bitmap bodyMask;

  /**
   * reset() replaces this with the empty list of a fresh instance, so a caller holding the old
   * list keeps its entries.
   */
  public List<Integer> detectIds = new ArrayList<>(1);
  public int detectId = -1;

  public boolean faceValid = false;
  public boolean bodyValid = false;
  public boolean adjustedFlag = false;

  public BodyAutoAdjustProperty() {
    this.faceDetectInfo = new FaceInfo2();
    this.allaRenInfo = new AllaRenProperty();
  }

  @Override
  public BodyAutoAdjustProperty clone() throws CloneNotSupportedException {
    // super.clone() copies every field by reference, so the bitmaps, the detectIds list and
    // lengthProperty remain shared with this instance; only the face and body detection objects
    // get their own clones below.
    BodyAutoAdjustProperty clone = (BodyAutoAdjustProperty) super.clone();
    clone.faceDetectInfo = (FaceInfo2) this.faceDetectInfo.clone();
    clone.allaRenInfo = (AllaRenProperty) this.allaRenInfo.clone();
    return clone;
  }

  public void reset() {
    // A throwaway default instance is the source of every value written below, so changing a field
    // initialiser or the constructor changes what reset() restores.
    BodyAutoAdjustProperty aTemp = new BodyAutoAdjustProperty();
    this.autoHead = aTemp.autoHead;
    this.autoBreast = aTemp.autoBreast;
    this.autoBelly = aTemp.autoBelly;
    this.autoWaist = aTemp.autoWaist;
    this.autoHip = aTemp.autoHip;
    this.autoHipLift = aTemp.autoHipLift;
    this.lengthProperty.copyFrom(aTemp.lengthProperty);
    this.autoLegs = aTemp.autoLegs;
    this.autoStraight = aTemp.autoStraight;
    this.autoArms = aTemp.autoArms;
    this.autoShoulders = aTemp.autoShoulders;
    this.autoNeck = aTemp.autoNeck;
    this.autoNeckThickness = aTemp.autoNeckThickness;
    this.autoNeckLength = aTemp.autoNeckLength;
    this.faceDetectInfo.copyFrom(aTemp.faceDetectInfo);
    AllaRenProperty allaRen = this.allaRenInfo;
    AllaRenProperty tempAllaRen = aTemp.allaRenInfo;
    allaRen.detectId = tempAllaRen.detectId;
    PointF[] tempPoints = tempAllaRen.points;
    if (tempPoints != null) {
      // Reuses the existing point array when its length already matches; with the default one-slot
      // array this copies a single null entry.
      if (allaRen.points == null || allaRen.points.length != tempPoints.length) {
        allaRen.points = new PointF[tempPoints.length];
      }
      System.arraycopy(tempAllaRen.points, 0, allaRen.points, 0, tempAllaRen.points.length);
    }
    allaRen.bodyRect.set(tempAllaRen.bodyRect);
    float[] tempValues = tempAllaRen.values;
    // values always gets a fresh array, here the default [-1.0].
    allaRen.values = Arrays.copyOf(tempValues, tempValues.length);
    this.detectIds = aTemp.detectIds;
    this.detectId = aTemp.detectId;
    this.faceValid = aTemp.faceValid;
    this.bodyValid = aTemp.bodyValid;
    this.adjustedFlag = aTemp.adjustedFlag;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof BodyAutoAdjustProperty)) {
      return false;
    }
    BodyAutoAdjustProperty other = (BodyAutoAdjustProperty) obj;
    // Each slider counts as equal within 0.005: 0.502 against 0.5 matches, but 0.51 does not.
    // detectId, detectIds, the validity flags and the bitmaps are not compared.
    return Math.abs(this.autoHead - other.autoHead) <= 0.005f &&
        Math.abs(this.autoBreast - other.autoBreast) <= 0.005f &&
        Math.abs(this.autoBelly - other.autoBelly) <= 0.005f &&
        Math.abs(this.autoWaist - other.autoWaist) <= 0.005f &&
        Math.abs(this.autoHip - other.autoHip) <= 0.005f &&
        Math.abs(this.autoHipLift - other.autoHipLift) <= 0.005f &&
        this.lengthProperty.equals(other.lengthProperty) &&
        Math.abs(this.autoLegs - other.autoLegs) <= 0.005f &&
        Math.abs(this.autoStraight - other.autoStraight) <= 0.005f &&
        Math.abs(this.autoArms - other.autoArms) <= 0.005f &&
        Math.abs(this.autoShoulders - other.autoShoulders) <= 0.005f &&
        Math.abs(this.autoNeck - other.autoNeck) <= 0.005f &&
        Math.abs(this.autoNeckThickness - other.autoNeckThickness) <= 0.005f &&
        Math.abs(this.autoNeckLength - other.autoNeckLength) <= 0.005f &&
        this.faceDetectInfo.equals(other.faceDetectInfo) &&
        this.allaRenInfo.equals(other.allaRenInfo) &&
        this.adjustedFlag == other.adjustedFlag;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("BodyAutoAdjustProperty{");
    sb.append(" getDetectId= ");
    sb.append(this.detectId);
    sb.append(", mAutoHead=");
    sb.append(this.autoHead);
    sb.append(", mAutoBreast=");
    sb.append(this.autoBreast);
    sb.append(", mAutoBelly=");
    sb.append(this.autoBelly);
    sb.append(", mAutoWaist=");
    sb.append(this.autoWaist);
    sb.append(", mAutoHip=");
    sb.append(this.autoHip);
    sb.append(", mAutoHipLift=");
    sb.append(this.autoHipLift);
    sb.append(", mAutoLengthProperty=");
    sb.append(this.lengthProperty.toString());
    sb.append(", mAutoLegs=");
    sb.append(this.autoLegs);
    sb.append(", mAutoStraight=");
    sb.append(this.autoStraight);
    sb.append(", mAutoArms=");
    sb.append(this.autoArms);
    sb.append(", mAutoShoulders=");
    sb.append(this.autoShoulders);
    sb.append(", mAutoNeck=");
    sb.append(this.autoNeck);
    sb.append(", mAutoNeckThickness=");
    sb.append(this.autoNeckThickness);
    sb.append(", mAutoNeckLength=");
    sb.append(this.autoNeckLength);
    sb.append(", mFaceDetectInfo=");
    sb.append(this.faceDetectInfo);
    sb.append(", mAllaRenInfo=");
    sb.append(this.allaRenInfo);
    sb.append('}');
    return sb.toString();
  }
}
