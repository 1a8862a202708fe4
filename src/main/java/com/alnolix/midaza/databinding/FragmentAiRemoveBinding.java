/*
 * Binds the views of the R.layout.fragment_ai_remove layout into one object of final fields, so
 * callers reach each view without their own lookups. inflate builds the view tree from that layout
 * and hands its root to bind. bind finds each required child by id in a fixed order, wraps the
 * bottom toolbar view in a nested LayoutEditBottomToolbarBinding, and passes everything to the
 * private constructor, which only stores the references. If any looked-up child is absent, bind
 * throws a NullPointerException naming the first missing id, so a binding either holds every view
 * or is never created.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

/**
 * Holds final references to the layout's views, grouped by the name prefixes advance, auto, basic
 * and patch. Many options appear as a trio of an ImageView Icon, a FrameLayout Layout and an
 * AppCompatTextView Name.
 */
public final class FragmentAiRemoveBinding implements ViewBinding {
  /**
   * The ConstraintLayout that bind received, returned by getRoot. It is private, but the same
   * object is also exposed publicly as bgBlurFragment.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * advanceBrushIcon, advanceBrushLayout and advanceBrushName form one trio. The lasso, marquee,
   * deselect, objects, passerby, text, brush, eraser, blend, choose, flip and softness trios below
   * repeat this icon, container and label pattern, each found by its own id.
   */
  @NonNull
  public final ImageView advanceBrushIcon;

  @NonNull
  public final FrameLayout advanceBrushLayout;

  @NonNull
  public final AppCompatTextView advanceBrushName;

  /**
   * advanceBtn is a FrameLayout, not a Button. The auto, basic and patch prefixes each have the
   * same Btn, Icon and Name set as advance.
   */
  @NonNull
  public final FrameLayout advanceBtn;

  @NonNull
  public final ImageView advanceIcon;

  @NonNull
  public final ImageView advanceLassoIcon;

  @NonNull
  public final FrameLayout advanceLassoLayout;

  @NonNull
  public final AppCompatTextView advanceLassoName;

  @NonNull
  public final ImageView advanceMarqueeIcon;

  @NonNull
  public final FrameLayout advanceMarqueeLayout;

  @NonNull
  public final AppCompatTextView advanceMarqueeName;

  @NonNull
  public final AppCompatTextView advanceName;

  /**
   * Typed as plain View, so bind does no cast for it. Only the advance, auto and patch groups have
   * such a point; basic has none.
   */
  @NonNull
  public final View advanceNewFeaturePoint;

  @NonNull
  public final FrameLayout autoBtn;

  /**
   * The only field of the project's own BubbleLayout type. bind casts the looked-up view to it, so
   * the view under this id must be of that class.
   */
  @NonNull
  public final BubbleLayout autoDeselectBubble;

  @NonNull
  public final ImageView autoDeselectIcon;

  @NonNull
  public final FrameLayout autoDeselectLayout;

  @NonNull
  public final AppCompatTextView autoDeselectName;

  @NonNull
  public final ImageView autoIcon;

  @NonNull
  public final AppCompatTextView autoName;

  @NonNull
  public final View autoNewFeaturePoint;

  @NonNull
  public final ImageView autoObjectsIcon;

  @NonNull
  public final FrameLayout autoObjectsLayout;

  @NonNull
  public final AppCompatTextView autoObjectsName;

  @NonNull
  public final ImageView autoPasserbyIcon;

  @NonNull
  public final FrameLayout autoPasserbyLayout;

  @NonNull
  public final AppCompatTextView autoPasserbyName;

  /**
   * A FrameLayout with no Icon or Name partner under the auto prefix; it is still required and
   * bound like the rest.
   */
  @NonNull
  public final FrameLayout autoResultEditFragmentContainer;

  @NonNull
  public final ImageView autoTextIcon;

  @NonNull
  public final FrameLayout autoTextLayout;

  @NonNull
  public final AppCompatTextView autoTextName;

  @NonNull
  public final ImageView basicBrushIcon;

  @NonNull
  public final FrameLayout basicBrushLayout;

  @NonNull
  public final AppCompatTextView basicBrushName;

  @NonNull
  public final FrameLayout basicBtn;

  @NonNull
  public final ImageView basicEraserIcon;

  @NonNull
  public final FrameLayout basicEraserLayout;

  @NonNull
  public final AppCompatTextView basicEraserName;

  @NonNull
  public final ImageView basicIcon;

  @NonNull
  public final AppCompatTextView basicName;

  /**
   * Not looked up by id: bind assigns rootView itself here. This field, rootView and getRoot()
   * therefore all refer to one object, and this view can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout bgBlurFragment;

  @NonNull
  public final ConstraintLayout blendContentLayout;

  /**
   * A nested binding rather than a view. bind finds the toolbar view by id and wraps it with
   * LayoutEditBottomToolbarBinding.bind, so its inner views are reached through that object's own
   * fields.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final ImageView patchBlendIcon;

  @NonNull
  public final FrameLayout patchBlendLayout;

  @NonNull
  public final AppCompatTextView patchBlendName;

  @NonNull
  public final FrameLayout patchBtn;

  @NonNull
  public final ImageView patchChooseIcon;

  @NonNull
  public final FrameLayout patchChooseLayout;

  @NonNull
  public final AppCompatTextView patchChooseName;

  @NonNull
  public final ImageView patchFlipIcon;

  @NonNull
  public final FrameLayout patchFlipLayout;

  @NonNull
  public final AppCompatTextView patchFlipName;

  @NonNull
  public final ImageView patchIcon;

  @NonNull
  public final AppCompatTextView patchName;

  @NonNull
  public final View patchNewFeaturePoint;

  @NonNull
  public final ImageView patchSoftnessIcon;

  @NonNull
  public final FrameLayout patchSoftnessLayout;

  @NonNull
  public final AppCompatTextView patchSoftnessName;

  /**
   * One ConstraintLayout per prefix (advance, auto, basic, patch) plus removeMainLayout. All five
   * are required and checked near the end of bind.
   */
  @NonNull
  public final ConstraintLayout removeAdvanceLayout;

  @NonNull
  public final ConstraintLayout removeAutoLayout;

  @NonNull
  public final ConstraintLayout removeBasicLayout;

  /**
   * The only container without an option prefix; like the others, its absence makes bind fail.
   */
  @NonNull
  public final ConstraintLayout removeMainLayout;

  @NonNull
  public final ConstraintLayout removePatchLayout;

  /**
   * The only ImageFilterView, from the ConstraintLayout utils widgets. bind checks it last, so it
   * is reported missing only when every other lookup has succeeded.
   */
  @NonNull
  public final ImageFilterView unlockLogo;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument as given with
   * no null check of its own, relying on bind having already rejected any missing view. Arguments
   * are positional and many share a type, so swapping two FrameLayouts or two ImageViews here or
   * in the call in bind would still compile and silently bind the wrong views.
   */
  private FragmentAiRemoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView advanceBrushIcon, @NonNull FrameLayout advanceBrushLayout,
      @NonNull AppCompatTextView advanceBrushName, @NonNull FrameLayout advanceBtn,
      @NonNull ImageView advanceIcon, @NonNull ImageView advanceLassoIcon,
      @NonNull FrameLayout advanceLassoLayout, @NonNull AppCompatTextView advanceLassoName,
      @NonNull ImageView advanceMarqueeIcon, @NonNull FrameLayout advanceMarqueeLayout,
      @NonNull AppCompatTextView advanceMarqueeName, @NonNull AppCompatTextView advanceName,
      @NonNull View advanceNewFeaturePoint, @NonNull FrameLayout autoBtn,
      @NonNull BubbleLayout autoDeselectBubble, @NonNull ImageView autoDeselectIcon,
      @NonNull FrameLayout autoDeselectLayout, @NonNull AppCompatTextView autoDeselectName,
      @NonNull ImageView autoIcon, @NonNull AppCompatTextView autoName,
      @NonNull View autoNewFeaturePoint, @NonNull ImageView autoObjectsIcon,
      @NonNull FrameLayout autoObjectsLayout, @NonNull AppCompatTextView autoObjectsName,
      @NonNull ImageView autoPasserbyIcon, @NonNull FrameLayout autoPasserbyLayout,
      @NonNull AppCompatTextView autoPasserbyName,
      @NonNull FrameLayout autoResultEditFragmentContainer, @NonNull ImageView autoTextIcon,
      @NonNull FrameLayout autoTextLayout, @NonNull AppCompatTextView autoTextName,
      @NonNull ImageView basicBrushIcon, @NonNull FrameLayout basicBrushLayout,
      @NonNull AppCompatTextView basicBrushName, @NonNull FrameLayout basicBtn,
      @NonNull ImageView basicEraserIcon, @NonNull FrameLayout basicEraserLayout,
      @NonNull AppCompatTextView basicEraserName, @NonNull ImageView basicIcon,
      @NonNull AppCompatTextView basicName, @NonNull ConstraintLayout bgBlurFragment,
      @NonNull ConstraintLayout blendContentLayout,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull ImageView patchBlendIcon, @NonNull FrameLayout patchBlendLayout,
      @NonNull AppCompatTextView patchBlendName, @NonNull FrameLayout patchBtn,
      @NonNull ImageView patchChooseIcon, @NonNull FrameLayout patchChooseLayout,
      @NonNull AppCompatTextView patchChooseName, @NonNull ImageView patchFlipIcon,
      @NonNull FrameLayout patchFlipLayout, @NonNull AppCompatTextView patchFlipName,
      @NonNull ImageView patchIcon, @NonNull AppCompatTextView patchName,
      @NonNull View patchNewFeaturePoint, @NonNull ImageView patchSoftnessIcon,
      @NonNull FrameLayout patchSoftnessLayout, @NonNull AppCompatTextView patchSoftnessName,
      @NonNull ConstraintLayout removeAdvanceLayout, @NonNull ConstraintLayout removeAutoLayout,
      @NonNull ConstraintLayout removeBasicLayout, @NonNull ConstraintLayout removeMainLayout,
      @NonNull ConstraintLayout removePatchLayout, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.advanceBrushIcon = advanceBrushIcon;
    this.advanceBrushLayout = advanceBrushLayout;
    this.advanceBrushName = advanceBrushName;
    this.advanceBtn = advanceBtn;
    this.advanceIcon = advanceIcon;
    this.advanceLassoIcon = advanceLassoIcon;
    this.advanceLassoLayout = advanceLassoLayout;
    this.advanceLassoName = advanceLassoName;
    this.advanceMarqueeIcon = advanceMarqueeIcon;
    this.advanceMarqueeLayout = advanceMarqueeLayout;
    this.advanceMarqueeName = advanceMarqueeName;
    this.advanceName = advanceName;
    this.advanceNewFeaturePoint = advanceNewFeaturePoint;
    this.autoBtn = autoBtn;
    this.autoDeselectBubble = autoDeselectBubble;
    this.autoDeselectIcon = autoDeselectIcon;
    this.autoDeselectLayout = autoDeselectLayout;
    this.autoDeselectName = autoDeselectName;
    this.autoIcon = autoIcon;
    this.autoName = autoName;
    this.autoNewFeaturePoint = autoNewFeaturePoint;
    this.autoObjectsIcon = autoObjectsIcon;
    this.autoObjectsLayout = autoObjectsLayout;
    this.autoObjectsName = autoObjectsName;
    this.autoPasserbyIcon = autoPasserbyIcon;
    this.autoPasserbyLayout = autoPasserbyLayout;
    this.autoPasserbyName = autoPasserbyName;
    this.autoResultEditFragmentContainer = autoResultEditFragmentContainer;
    this.autoTextIcon = autoTextIcon;
    this.autoTextLayout = autoTextLayout;
    this.autoTextName = autoTextName;
    this.basicBrushIcon = basicBrushIcon;
    this.basicBrushLayout = basicBrushLayout;
    this.basicBrushName = basicBrushName;
    this.basicBtn = basicBtn;
    this.basicEraserIcon = basicEraserIcon;
    this.basicEraserLayout = basicEraserLayout;
    this.basicEraserName = basicEraserName;
    this.basicIcon = basicIcon;
    this.basicName = basicName;
    // Same object as rootView, stored under a second, public name.
    this.bgBlurFragment = bgBlurFragment;
    this.blendContentLayout = blendContentLayout;
    // Stores the nested binding object, not the raw toolbar view that bind found.
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.patchBlendIcon = patchBlendIcon;
    this.patchBlendLayout = patchBlendLayout;
    this.patchBlendName = patchBlendName;
    this.patchBtn = patchBtn;
    this.patchChooseIcon = patchChooseIcon;
    this.patchChooseLayout = patchChooseLayout;
    this.patchChooseName = patchChooseName;
    this.patchFlipIcon = patchFlipIcon;
    this.patchFlipLayout = patchFlipLayout;
    this.patchFlipName = patchFlipName;
    this.patchIcon = patchIcon;
    this.patchName = patchName;
    this.patchNewFeaturePoint = patchNewFeaturePoint;
    this.patchSoftnessIcon = patchSoftnessIcon;
    this.patchSoftnessLayout = patchSoftnessLayout;
    this.patchSoftnessName = patchSoftnessName;
    this.removeAdvanceLayout = removeAdvanceLayout;
    this.removeAutoLayout = removeAutoLayout;
    this.removeBasicLayout = removeBasicLayout;
    this.removeMainLayout = removeMainLayout;
    this.removePatchLayout = removePatchLayout;
    this.unlockLogo = unlockLogo;
  }

  /**
   * Implements ViewBinding.getRoot with a covariant ConstraintLayout return type, so callers can
   * use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Without a parent, LayoutInflater cannot build
    // layout params for the root, so the root's layout_ attributes do not take effect until a
    // parent assigns params of its own.
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree from R.layout.fragment_ai_remove and binds it. attachToParent true needs
   * a non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentAiRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. The parent still supplies
    // layout params, and inflate returns the layout's own root rather than the parent; that root
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_ai_remove, parent, false);
    // Attaching by addView after inflation keeps the layout's top view as the value passed to
    // bind. The root is added as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs only after the optional attach, so the root is already in the parent when the
    // lookups happen. If a view is missing, the exception is thrown with the root left attached.
    return bind(root);
  }

  /**
   * Accepts any View, but later casts it to ConstraintLayout. If rootView is a ViewGroup of
   * another class, the earlier lookups can pass and it then fails with ClassCastException at the
   * bgBlurFragment step. Likewise, a child that is present but of another class fails at its cast
   * with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static FragmentAiRemoveBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported after the block.
    int id;
    // The labelled block lets every failed check jump with break to the single error path after
    // it. Reaching the return inside means all lookups succeeded, so the code after the block runs
    // only on failure.
    missingId: {
      // Lookups run in alphabetical order of the ids. id is set before each lookup, never after,
      // so when a check breaks out, id still names the view that failed. Moving an assignment
      // below its lookup would report the previous id instead.
      id = R.id.advance_brush_icon;
      ImageView advanceBrushIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (advanceBrushIcon == null) {
        break missingId;
      }

      id = R.id.advance_brush_layout;
      FrameLayout advanceBrushLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanceBrushLayout == null) {
        break missingId;
      }

      id = R.id.advance_brush_name;
      AppCompatTextView advanceBrushName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advanceBrushName == null) {
        break missingId;
      }

      id = R.id.advance_btn;
      FrameLayout advanceBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanceBtn == null) {
        break missingId;
      }

      id = R.id.advance_icon;
      ImageView advanceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (advanceIcon == null) {
        break missingId;
      }

      id = R.id.advance_lasso_icon;
      ImageView advanceLassoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (advanceLassoIcon == null) {
        break missingId;
      }

      id = R.id.advance_lasso_layout;
      FrameLayout advanceLassoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanceLassoLayout == null) {
        break missingId;
      }

      id = R.id.advance_lasso_name;
      AppCompatTextView advanceLassoName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advanceLassoName == null) {
        break missingId;
      }

      id = R.id.advance_marquee_icon;
      ImageView advanceMarqueeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (advanceMarqueeIcon == null) {
        break missingId;
      }

      id = R.id.advance_marquee_layout;
      FrameLayout advanceMarqueeLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanceMarqueeLayout == null) {
        break missingId;
      }

      id = R.id.advance_marquee_name;
      AppCompatTextView advanceMarqueeName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advanceMarqueeName == null) {
        break missingId;
      }

      id = R.id.advance_name;
      AppCompatTextView advanceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advanceName == null) {
        break missingId;
      }

      // No cast here, since the field is a plain View; only the null check applies.
      id = R.id.advance_new_feature_point;
      View advanceNewFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (advanceNewFeaturePoint == null) {
        break missingId;
      }

      id = R.id.auto_btn;
      FrameLayout autoBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoBtn == null) {
        break missingId;
      }

      // Cast to BubbleLayout. If the view under this id is of another class, the cast throws
      // ClassCastException before the null check is reached.
      id = R.id.auto_deselect_bubble;
      BubbleLayout autoDeselectBubble = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoDeselectBubble == null) {
        break missingId;
      }

      id = R.id.auto_deselect_icon;
      ImageView autoDeselectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoDeselectIcon == null) {
        break missingId;
      }

      id = R.id.auto_deselect_layout;
      FrameLayout autoDeselectLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoDeselectLayout == null) {
        break missingId;
      }

      id = R.id.auto_deselect_name;
      AppCompatTextView autoDeselectName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoDeselectName == null) {
        break missingId;
      }

      id = R.id.auto_icon;
      ImageView autoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoIcon == null) {
        break missingId;
      }

      id = R.id.auto_name;
      AppCompatTextView autoName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoName == null) {
        break missingId;
      }

      id = R.id.auto_new_feature_point;
      View autoNewFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (autoNewFeaturePoint == null) {
        break missingId;
      }

      id = R.id.auto_objects_icon;
      ImageView autoObjectsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoObjectsIcon == null) {
        break missingId;
      }

      id = R.id.auto_objects_layout;
      FrameLayout autoObjectsLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoObjectsLayout == null) {
        break missingId;
      }

      id = R.id.auto_objects_name;
      AppCompatTextView autoObjectsName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoObjectsName == null) {
        break missingId;
      }

      id = R.id.auto_passerby_icon;
      ImageView autoPasserbyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoPasserbyIcon == null) {
        break missingId;
      }

      id = R.id.auto_passerby_layout;
      FrameLayout autoPasserbyLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoPasserbyLayout == null) {
        break missingId;
      }

      id = R.id.auto_passerby_name;
      AppCompatTextView autoPasserbyName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoPasserbyName == null) {
        break missingId;
      }

      id = R.id.auto_result_edit_fragment_container;
      FrameLayout autoResultEditFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoResultEditFragmentContainer == null) {
        break missingId;
      }

      id = R.id.auto_text_icon;
      ImageView autoTextIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoTextIcon == null) {
        break missingId;
      }

      id = R.id.auto_text_layout;
      FrameLayout autoTextLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoTextLayout == null) {
        break missingId;
      }

      id = R.id.auto_text_name;
      AppCompatTextView autoTextName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoTextName == null) {
        break missingId;
      }

      // The basic group has two trios, brush and eraser, and no new-feature point to look up.
      id = R.id.basic_brush_icon;
      ImageView basicBrushIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (basicBrushIcon == null) {
        break missingId;
      }

      id = R.id.basic_brush_layout;
      FrameLayout basicBrushLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (basicBrushLayout == null) {
        break missingId;
      }

      id = R.id.basic_brush_name;
      AppCompatTextView basicBrushName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (basicBrushName == null) {
        break missingId;
      }

      id = R.id.basic_btn;
      FrameLayout basicBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (basicBtn == null) {
        break missingId;
      }

      id = R.id.basic_eraser_icon;
      ImageView basicEraserIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (basicEraserIcon == null) {
        break missingId;
      }

      id = R.id.basic_eraser_layout;
      FrameLayout basicEraserLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (basicEraserLayout == null) {
        break missingId;
      }

      id = R.id.basic_eraser_name;
      AppCompatTextView basicEraserName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (basicEraserName == null) {
        break missingId;
      }

      id = R.id.basic_icon;
      ImageView basicIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (basicIcon == null) {
        break missingId;
      }

      id = R.id.basic_name;
      AppCompatTextView basicName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (basicName == null) {
        break missingId;
      }

      // Taken from rootView directly, with no id set and no null check. findChildViewById searches
      // only among the root's children, so the root itself would not be found by id. Because id is
      // not changed here, a failure at the next lookup still reports blend_content_layout
      // correctly.
      ConstraintLayout bgBlurFragment = (ConstraintLayout) rootView;

      id = R.id.blend_content_layout;
      ConstraintLayout blendContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (blendContentLayout == null) {
        break missingId;
      }

      // Looked up as a plain View. The null check must come before the nested bind, which receives
      // this view as its root.
      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // Wraps the found view in its own binding, which is later stored in layoutBottomToolbar.
      // This step sets no id, so it takes no part in this method's missing-id report.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      // Patch ids are checked alphabetically: the blend trio, patchBtn, the choose and flip trios,
      // patchIcon, patchName, patchNewFeaturePoint, then the softness trio.
      id = R.id.patch_blend_icon;
      ImageView patchBlendIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (patchBlendIcon == null) {
        break missingId;
      }

      id = R.id.patch_blend_layout;
      FrameLayout patchBlendLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchBlendLayout == null) {
        break missingId;
      }

      id = R.id.patch_blend_name;
      AppCompatTextView patchBlendName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (patchBlendName == null) {
        break missingId;
      }

      id = R.id.patch_btn;
      FrameLayout patchBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchBtn == null) {
        break missingId;
      }

      id = R.id.patch_choose_icon;
      ImageView patchChooseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (patchChooseIcon == null) {
        break missingId;
      }

      id = R.id.patch_choose_layout;
      FrameLayout patchChooseLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchChooseLayout == null) {
        break missingId;
      }

      id = R.id.patch_choose_name;
      AppCompatTextView patchChooseName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (patchChooseName == null) {
        break missingId;
      }

      id = R.id.patch_flip_icon;
      ImageView patchFlipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (patchFlipIcon == null) {
        break missingId;
      }

      id = R.id.patch_flip_layout;
      FrameLayout patchFlipLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchFlipLayout == null) {
        break missingId;
      }

      id = R.id.patch_flip_name;
      AppCompatTextView patchFlipName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (patchFlipName == null) {
        break missingId;
      }

      id = R.id.patch_icon;
      ImageView patchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (patchIcon == null) {
        break missingId;
      }

      id = R.id.patch_name;
      AppCompatTextView patchName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (patchName == null) {
        break missingId;
      }

      id = R.id.patch_new_feature_point;
      View patchNewFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (patchNewFeaturePoint == null) {
        break missingId;
      }

      id = R.id.patch_softness_icon;
      ImageView patchSoftnessIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (patchSoftnessIcon == null) {
        break missingId;
      }

      id = R.id.patch_softness_layout;
      FrameLayout patchSoftnessLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchSoftnessLayout == null) {
        break missingId;
      }

      id = R.id.patch_softness_name;
      AppCompatTextView patchSoftnessName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (patchSoftnessName == null) {
        break missingId;
      }

      // The five container ConstraintLayouts are checked after every patch view. If both a patch
      // view and a container are absent, the patch view is the one reported.
      id = R.id.remove_advance_layout;
      ConstraintLayout removeAdvanceLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeAdvanceLayout == null) {
        break missingId;
      }

      id = R.id.remove_auto_layout;
      ConstraintLayout removeAutoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeAutoLayout == null) {
        break missingId;
      }

      id = R.id.remove_basic_layout;
      ConstraintLayout removeBasicLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeBasicLayout == null) {
        break missingId;
      }

      id = R.id.remove_main_layout;
      ConstraintLayout removeMainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeMainLayout == null) {
        break missingId;
      }

      id = R.id.remove_patch_layout;
      ConstraintLayout removePatchLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removePatchLayout == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every id checked above was found.
      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      // Passes rootView cast to ConstraintLayout and the nested toolbar binding, not the raw
      // toolbar view. The argument order must follow the constructor's parameter list exactly.
      return new FragmentAiRemoveBinding((ConstraintLayout) rootView, advanceBrushIcon,
          advanceBrushLayout, advanceBrushName, advanceBtn, advanceIcon, advanceLassoIcon,
          advanceLassoLayout, advanceLassoName, advanceMarqueeIcon, advanceMarqueeLayout,
          advanceMarqueeName, advanceName, advanceNewFeaturePoint, autoBtn, autoDeselectBubble,
          autoDeselectIcon, autoDeselectLayout, autoDeselectName, autoIcon, autoName,
          autoNewFeaturePoint, autoObjectsIcon, autoObjectsLayout, autoObjectsName,
          autoPasserbyIcon, autoPasserbyLayout, autoPasserbyName, autoResultEditFragmentContainer,
          autoTextIcon, autoTextLayout, autoTextName, basicBrushIcon, basicBrushLayout,
          basicBrushName, basicBtn, basicEraserIcon, basicEraserLayout, basicEraserName, basicIcon,
          basicName, bgBlurFragment, blendContentLayout, binding_layoutBottomToolbar, patchBlendIcon,
          patchBlendLayout, patchBlendName, patchBtn, patchChooseIcon, patchChooseLayout,
          patchChooseName, patchFlipIcon, patchFlipLayout, patchFlipName, patchIcon, patchName,
          patchNewFeaturePoint, patchSoftnessIcon, patchSoftnessLayout, patchSoftnessName,
          removeAdvanceLayout, removeAutoLayout, removeBasicLayout, removeMainLayout,
          removePatchLayout, unlockLogo);
    }
    // Reached only through a break, with id holding the failed lookup's id. getResourceName turns
    // it into the full package:type/entry name. Example: if advance_brush_layout is absent, the
    // first check passes, id becomes R.id.advance_brush_layout, the second check breaks, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view with an unchecked NullPointerException, so callers of inflate and
    // bind need no throws clause. Only the first missing id in check order is reported, even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
