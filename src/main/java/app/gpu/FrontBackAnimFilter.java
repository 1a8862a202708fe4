/*
 * ThirdTextureFilter that adds three uniforms, frontBackType, playingAnimation and alphaValue, and
 * sets all of them to zero when initialised.
 */
package app.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.ThirdTextureFilter;

public final class FrontBackAnimFilter extends ThirdTextureFilter {
   public int alphaValueLocation;
   public int frontBackTypeLocation;
   public int playingAnimationLocation;

   public FrontBackAnimFilter(Context context, String vertexShader, String fragmentShader) {
      super(context, vertexShader, fragmentShader);
   }

   @Override
   public final void onInit() {
      super.onInit();
      // Locations come from programId after super.onInit has run; setFloat takes the value first,
      // unlike setInteger.
      this.frontBackTypeLocation = GLES20.glGetUniformLocation(this.programId, "frontBackType");
      this.playingAnimationLocation = GLES20.glGetUniformLocation(this.programId, "playingAnimation");
      this.alphaValueLocation = GLES20.glGetUniformLocation(this.programId, "alphaValue");
      this.setInteger(this.frontBackTypeLocation, 0);
      this.setInteger(this.playingAnimationLocation, 0);
      this.setFloat(0.0F, this.alphaValueLocation);
   }
}
