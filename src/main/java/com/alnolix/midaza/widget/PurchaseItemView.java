/*
 * A subscription option row showing a title, a price line with an optional greyed monthly figure,
 * a selection indicator icon and a looping recommendation animation. The constructor inflates the
 * layout, builds the two outline backgrounds once and positions the animation according to the
 * direction flag. setPurchaseItemInfo fills in the text and stores the product id. applySelection
 * swaps the icon and outline and posts a task to show or hide the animation. Because
 * applySelection reads productId, setPurchaseItemInfo must run first for the product-specific
 * branch to be taken.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.adapter.CacheKeyUtils;
import app.image.DisplayUtils;
import app.velsator.ShowPurchaseAnimationTask;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.impl.HideRecommendOrShowWhatsNewRunnable;
import com.alnolix.midaza.data.itembean.parse.PurchaseItem;
import com.alnolix.midaza.utils.normal.ContainerHelper;

import java.util.Arrays;

import logging.Logger2;

import midaza.bodyeditor.faceapp.R;

public class PurchaseItemView extends ConstraintLayout {
    public final ImageView selectIndicator;
    public final ConstraintLayout container;
    public final TextView titleView;
    public final TextView priceView;
    public final LottieAnimationView recommendAnim;

    public final int selectedIconRes;
    public final int unselectedIconRes;

    /**
     * Starts empty so the equals check in applySelection works before any item is set; in that
     * case it takes the non-matching branch.
     */
    public String productId = "";
    public final ShapeDrawable selectedBackground;
    public final ShapeDrawable unselectedBackground;
    /**
     * Read once from ContainerHelper.isDefaultState() in the constructor. Text gravity and the
     * animation offset follow it, so this instance does not pick up a later change.
     */
    public final boolean isLtr;
    /**
     * 0 means not yet computed; setPurchaseItemInfo fills it only on its first call.
     */
    public float minTextHeight = 0;

    public PurchaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        isLtr = ContainerHelper.isDefaultState();
        inflate(getContext(), R.layout.layout_purchase_item, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.alnolix.midaza.R.styleable.PurchaseItemView, 0, 0);
        ta.getResourceId(0, R.drawable.bg_purchase_type_selected);
        ta.getResourceId(1, R.drawable.bg_purchase_type_unselected);
        // Indicator icons come from attributes 2 and 3, each defaulting to the built-in selected
        // or unselected drawable.
        selectedIconRes = ta.getResourceId(2, R.drawable.icon_purchase_type_item_selected);
        unselectedIconRes = ta.getResourceId(3, R.drawable.icon_purchase_type_item_unselected);
        ta.recycle();

        recommendAnim = findViewById(R.id.lottie_recommend);
        selectIndicator = findViewById(R.id.purchase_item_select_indicator);
        container = findViewById(R.id.purchase_item_container);
        titleView = findViewById(R.id.purchase_item_title);
        priceView = findViewById(R.id.purchase_item_price);

        // Both outlines are created once and reused on every selection change. The selected one
        // has a dp_2 stroke with two colours; the unselected one has a dp_1 stroke with the same
        // colour at both ends. Both use dp_8 corners.
        selectedBackground = createBackground(getResources().getDimensionPixelSize(R.dimen.dp_2),
                getResources().getDimension(R.dimen.dp_8), Color.parseColor("#FF1F59"), Color.parseColor("#FF746C"));
        unselectedBackground = createBackground(getResources().getDimensionPixelSize(R.dimen.dp_1),
                getResources().getDimension(R.dimen.dp_8), Color.parseColor("#BFBFC2"), Color.parseColor("#BFBFC2"));

        // Animation setup is wrapped so that a failure while loading its assets still leaves the
        // row usable. The offset is 9 dp in one direction and 15 dp, negated, in the other.
        try {
            if (isLtr) {
                recommendAnim.setTranslationX(DisplayUtils.dpToPx(getContext(), 9.0F));
            } else {
                recommendAnim.setTranslationX(-DisplayUtils.dpToPx(getContext(), 15.0F));
            }
            recommendAnim.invalidate();
            recommendAnim.setImageAssetsFolder("anim_res/");
            recommendAnim.setAnimation("anim_json/animation_purchase_recommend.json");
            // -1 is Lottie's infinite repeat count.
            recommendAnim.setRepeatCount(-1);
        } catch (Exception e) {
        }
    }

    public static ShapeDrawable createBackground(float strokeWidth, float cornerRadius, int startColor, int endColor) {
        // The eight values give the x and y radius for each of the four corners, all set to
        // cornerRadius.
        float[] outerRadii = new float[8];
        Arrays.fill(outerRadii, cornerRadius);
        RoundRectShape shape = new RoundRectShape(outerRadii, null, outerRadii);

        ShapeDrawable drawable = new ShapeDrawable(shape);
        Shader shader = new LinearGradient(0, 0, 1, 0, startColor, endColor, Shader.TileMode.CLAMP);
        Paint paint = drawable.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(shader);
        // STROKE style paints only the outline, using the gradient shader as its colour and
        // strokeWidth as its thickness.
        paint.setStyle(Paint.Style.STROKE);
        return drawable;
    }

    public final void applySelection(boolean selected) {
        int iconRes = selected ? selectedIconRes : unselectedIconRes;
        selectIndicator.setImageResource(iconRes);

        // The two prebuilt drawables are reused, so nothing is allocated on each toggle.
        ShapeDrawable drawable = selected ? selectedBackground : unselectedBackground;
        container.setBackground(drawable);

        // The show task is posted only for the yearly product while it is selected; every other
        // case posts the hide task. Posting to recommendAnim defers the work to the view's message
        // queue.
        if (productId.equals("midaza.bodyeditor.yearly")) {
            if (selected) {
                recommendAnim.post(new ShowPurchaseAnimationTask(this));
            } else {
                recommendAnim.post(new HideRecommendOrShowWhatsNewRunnable(this, 1));
            }
        } else {
            recommendAnim.post(new HideRecommendOrShowWhatsNewRunnable(this, 1));
        }
    }

    /**
     * Catches any exception from setText and logs it, so one bad string does not stop the rest of
     * the row from being filled.
     */
    public static void setTextSafely(TextView textView, CharSequence text) {
        try {
            textView.setText(text);
        } catch (Exception e) {
            Logger2.error("PurchaseItemView", "setText failed: " + e.getMessage(), e);
        }
    }

    public void setPurchaseItemInfo(PurchaseItem purchaseItem) {
        if (purchaseItem == null) {
            Logger2.log("PurchaseItemView", "setPurchaseItemInfo: purchaseItem is invalid");
            return;
        }

        if (minTextHeight == 0) {
            this.minTextHeight = DisplayUtils.dpToPx(getContext(), 70.0F);
        }

        String title = purchaseItem.getDisplayDesc(getContext());
        setTextSafely(titleView, title);

        // 设置价格
        String price = purchaseItem.getDisplayPrice(getContext());
        String pricePerMonth = purchaseItem.getDisplayAverageMonthly(getContext());
        // With no monthly figure the price is shown alone. Otherwise the monthly part of the
        // combined text is found with indexOf and coloured grey; if the combined text is "$29.99
        // $2.50/mo", the span covers indices 7 to 15.
        if (TextUtils.isEmpty(pricePerMonth)) {
            setTextSafely(priceView, price);
        } else {
            String totalPriceText = CacheKeyUtils.concatThree(price, " ", pricePerMonth);
            SpannableString spannableString = new SpannableString(totalPriceText);
            // indexOf returns the first match, so if the same text also appears inside price, the
            // grey span starts there instead.
            int startIndex = totalPriceText.indexOf(pricePerMonth);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIndex, startIndex + pricePerMonth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTextSafely(priceView, spannableString);
        }
        // applySelection compares against this value, so it should be called after this method for
        // the yearly case.
        this.productId = purchaseItem.getProductId();

        // Uses absolute LEFT or RIGHT rather than START/END, chosen by the flag captured at
        // construction.
        if (isLtr) {
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            priceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            priceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        setTextConfig(titleView);
        setTextConfig(priceView);
    }

    private void setTextConfig(TextView textView) {
        final float maxTextSize = getResources().getDimension(R.dimen.dp_13);
        final float minTextSize = 6;

        final int maxTextSizeInt = (int) maxTextSize;
        final int minTextSizeInt = (int) minTextSize;
        final int granularityInt = 1;

        // The text size is first set to the dp_13 dimension in pixels. Auto-sizing then runs
        // uniformly between 6 and that value truncated to int, in steps of 1, in the unit passed
        // as the last argument.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSizeInt, maxTextSizeInt, granularityInt, TypedValue.COMPLEX_UNIT_SP);
    }

}
