/*
 * Builds and combines 4x4 column-major OpenGL matrices stored in float[16] arrays, and maps points
 * and rectangles through them. rotateMatrix, scaleMatrix and translateMatrix each pre-multiply the
 * given matrix in place (op × matrix), so each new operation acts after the transforms already in
 * it, and call order matters. computeScaleMatrix resets its matrix to identity and then uses
 * scaleMatrix to correct the aspect ratio.
 */
package app.image;

import android.opengl.Matrix;

public final class MatrixUtils {
   /**
    * A single mutable array shared with IDENTITY_MATRIX; any caller that writes into it changes it
    * for every user.
    */
   public static final float[] IDENTITY = new float[16];

   static {
      Matrix.setIdentityM(IDENTITY, 0);
   }

   /** The same shared identity array. */
   public static final float[] IDENTITY_MATRIX = IDENTITY;

   /**
    * Non-inverse, width 200 and height 100 gives scaleX 0.5 and scaleY 1; inverse gives scaleX 1
    * and scaleY 2. Square sizes give 1 and 1 either way. A zero size produces Infinity or NaN, not
    * an exception.
    */
   public static void computeScaleMatrix(float width, float height, boolean inverse, float[] matrix) {
      Matrix.setIdentityM(matrix, 0);
      float scaleY;
      float scaleX;
      if (inverse) {
         if (width > height) {
            scaleY = width / height;
            scaleX = 1.0F;
         } else {
            scaleY = 1.0F;
            scaleX = height / width;
         }
      } else if (width > height) {
         scaleY = 1.0F;
         scaleX = height / width;
      } else {
         scaleY = width / height;
         scaleX = 1.0F;
      }

      scaleMatrix(matrix, scaleX, scaleY);
   }

   /**
    * The point is treated as (x, y, 0, 1) and w is not divided out. point and result may be the
    * same array, because the input is copied first.
    */
   public static void transformPoint(float[] matrix, float[] point, float[] result) {
      float[] vector = new float[]{point[0], point[1], 0.0F, 1.0F};
      float[] transformed = new float[4];
      android.opengl.Matrix.multiplyMV(transformed, 0, matrix, 0, vector, 0);
      result[0] = transformed[0];
      result[1] = transformed[1];
   }

   public static void rotateMatrix(float[] matrix, float angle) {
      float[] rotation = new float[16];
      float[] product = new float[16];
      Matrix.setIdentityM(rotation, 0);
      // Rotating about -z turns positive angles clockwise when x points right and y points up.
      Matrix.rotateM(rotation, 0, angle, 0.0F, 0.0F, -1.0F);
      // The product goes into a temporary array because multiplyMM needs a result array that
      // doesn't overlap its inputs.
      Matrix.multiplyMM(product, 0, rotation, 0, matrix, 0);
      // Copies matrix.length floats from a 16-element product, so matrix must be exactly 16
      // floats.
      System.arraycopy(product, 0, matrix, 0, matrix.length);
   }

   public static void scaleMatrix(float[] matrix, float scaleX, float scaleY) {
      float[] scale = new float[16];
      float[] product = new float[16];
      Matrix.setIdentityM(scale, 0);
      Matrix.scaleM(scale, 0, scaleX, scaleY, 1.0F);
      Matrix.multiplyMM(product, 0, scale, 0, matrix, 0);
      System.arraycopy(product, 0, matrix, 0, matrix.length);
   }

   public static void translateMatrix(float[] matrix, float x, float y) {
      float[] translation = new float[16];
      float[] product = new float[16];
      Matrix.setIdentityM(translation, 0);
      Matrix.translateM(translation, 0, x, y, 0.0F);
      Matrix.multiplyMM(product, 0, translation, 0, matrix, 0);
      System.arraycopy(product, 0, matrix, 0, matrix.length);
   }

   /** Maps the left/top and right/bottom corners of rect through matrix: [left', top', right', bottom']. */
   public static float[] mapRectToArray(android.graphics.Matrix matrix, android.graphics.RectF rect) {
      float[] result = new float[4];
      // Only two corners are mapped, so after a rotation the result is not the rectangle's
      // bounding box.
      matrix.mapPoints(result, new float[]{rect.left, rect.top, rect.right, rect.bottom});
      return result;
   }
}
