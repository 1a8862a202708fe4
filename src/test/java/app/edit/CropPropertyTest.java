package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Crop and rotate: the crop box turns with the photo, and only a real crop counts as one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropPropertyTest {

  @Test
  public void cropBoxTurnsWithThePhoto() {
    CropProperty crop = new CropProperty();
    assertFalse(crop.isCropped());

    // Keep the left half of the photo.
    crop.maxX = 0.5f;
    assertTrue(crop.isCropped());
    CropProperty leftHalf = new CropProperty();
    leftHalf.maxX = 0.5f;

    // A quarter turn clockwise puts the left half on top.
    crop.rotate90();
    assertEquals(0f, crop.minX, 0.001f);
    assertEquals(0f, crop.minY, 0.001f);
    assertEquals(1f, crop.maxX, 0.001f);
    assertEquals(0.5f, crop.maxY, 0.001f);
    assertNotEquals(leftHalf, crop);

    // Four turns bring the same box back.
    crop.rotate90();
    crop.rotate90();
    crop.rotate90();
    assertEquals(leftHalf, crop);

    // Reset leaves no crop and no transform.
    crop.rotation = 90f;
    crop.reset();
    assertFalse(crop.isCropped());
    assertFalse(crop.hasTransform());
  }

  @Test
  public void expandFrameCopyKeepsTheOriginal() {
    PreviewMatrixProperty original = new PreviewMatrixProperty();
    original.originalPreviewRect.set(0f, 0f, 100f, 100f);
    original.expandRect.set(10f, 10f, 90f, 90f);

    // A copy (as an editor step keeps one) is zoomed, then reset; the original keeps its frame.
    PreviewMatrixProperty copy = original.copy();
    copy.matrixProperty.scaleBy(2f);
    assertEquals(1f, original.matrixProperty.getScale(), 0.001f);
    copy.reset();
    assertEquals(100f, original.originalPreviewRect.width(), 0.001f);
    assertEquals(80f, original.expandRect.width(), 0.001f);
  }
}
