/*
 * Paints a TextView's text with a horizontal two-colour gradient from its left edge to its right
 * edge.
 */
package app.purchase.ui;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public final class GradientApplier implements Runnable {
    public final TextView textView;
    public final int endColor;
    public final int startColor;

    public GradientApplier(TextView textView, int startColor, int endColor) {
        this.textView = textView;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final void run() {
        this.textView.getPaint().measureText(this.textView.getText().toString());
        TextView source = this.textView;
        // The gradient runs along the vertical middle from x 0 to the view's width. It uses the
        // current size, so it should run after layout. CLAMP holds the end colours beyond the
        // edges.
        LinearGradient textShader =
                new LinearGradient(
                        0.0f,
                        source.getHeight() / 2.0f,
                        source.getWidth(),
                        source.getHeight() / 2.0f,
                        this.startColor,
                        this.endColor,
                        Shader.TileMode.CLAMP);
        this.textView.getPaint().setShader(textShader);
        // Changing the shader alone does not redraw, so the view is invalidated.
        this.textView.invalidate();
    }
}
