/*
 * Uploads two uniforms to a caller-supplied shader pair: a float amount kept within 0..1 and an
 * int premultiplied flag sent as 1 or 0. onInit looks up both locations from programId, and
 * onInitialized then sends the current field values through those stored locations.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * 处理 amount 参数的滤镜
 */
public final class AmountFilter extends EffectFilter {
    public float amount;
    public int amountLocation;
    public boolean premultiplied;
    public int premultipliedLocation;

    public AmountFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();

        setAmount(amount);
        // 设置 premultiplied 参数
        premultiplied = premultiplied;
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }

    public final void setAmount(float amount) {
        // The value is clamped before it is stored, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
        // setFloat takes the value first and the location second.
        this.amount = Math.max(0.0f, Math.min(1.0f, amount));
        setFloat(this.amount, amountLocation);
    }
}
