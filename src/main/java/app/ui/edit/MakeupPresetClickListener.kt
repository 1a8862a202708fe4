/*
 * Handles item clicks for two lists, chosen by kind: 0 selects a tone curve channel in a
 * CurvesFragment, and any other value applies a makeup preset in a MakeupPresetFragment. Both
 * branches go through the 300 ms TimingState debounce. The preset branch clears the face, hair,
 * skin, eye, lip, brow and blush repositories for the id from layerIdProvider. It stores the
 * preset's page infos and selected materials under that id and seeds per-layer entries in the page
 * data source. It then resets the current texture mirror and copies each non-null preset property
 * into both the per-layer store and the composite property before refreshing the face.
 */
package app.ui.edit

import android.view.View
import app.edit.StyleProperty
import app.edit.TextProperty
import app.edit.TextProperty3
import app.editor.EventLogger
import app.editor.adapter.CurveColorAdapter
import app.editor.adapter.ResourceAdapter
import app.events.EventBus
import app.adjust.AdjustType
import app.adjust.AdjustValue
import app.collage.MakeupPresetState
import app.ui.MakeupPresetsManageFragment
import com.alnolix.midaza.databinding.FragmentBottomMakeupPresetBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import com.alnolix.midaza.utils.normal.TimingState
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R

/**
 * holder and adapter are loosely typed so one class can serve both lists, and they are cast per
 * kind. A holder or adapter that does not match kind throws ClassCastException on the first click.
 */
class MakeupPresetClickListener(
    val kind: Int,
    val holder: Any,
    val adapter: BaseQuickAdapter<*, *>,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    /**
     * listAdapter is the adapter that raised the click. Kind 0 reads items from the constructor's
     * adapter instead, while the preset branch reads from listAdapter.
     */
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        when (kind) {
            0 -> {
                val fragment = holder as CurvesFragment
                val adapter = adapter as CurveColorAdapter
                // A click that arrives before the fragment has been shown is dropped without
                // touching the debounce timestamp.
                if (!fragment.wasShown) return
                val currentTimeMillis: Long = System.currentTimeMillis()
                // Math.abs also rejects clicks when the clock has moved backwards by less than 300
                // ms. Example: last accepted at 1000 ms, a click at 1250 ms returns here and
                // leaves startTime at 1000, while a click at 1300 ms passes.
                if (Math.abs(currentTimeMillis - TimingState.startTime) < 300) {
                    return
                }
                TimingState.startTime = currentTimeMillis
                // getOrNull makes an out-of-range position, such as RecyclerView's NO_POSITION of
                // -1, end the click instead of throwing.
                val item = adapter.items.getOrNull(position)
                if (item == null) return
                // The curve view is optional; when it is null, the adapter selection below still
                // changes.
                fragment.toneCurveView?.let { toneCurveView ->
                    toneCurveView.setSelectedToneCurveType(item.index)
                }
                // Both the new and the old row are redrawn so the highlight moves. Clicking the
                // current row again skips this, but updateButtonStates still runs.
                if (adapter.selectedPosition != position) {
                    val oldPosition = adapter.selectedPosition
                    adapter.selectedPosition = position
                    if (position >= 0) {
                        adapter.notifyItemChanged(position)
                    }
                    adapter.notifyItemChanged(oldPosition)
                }
                // Runs on every accepted click with a valid item, whether or not the selection
                // changed.
                fragment.updateButtonStates()
            }
            else -> {
                val fragment = holder as MakeupPresetFragment
                val adapter = adapter as ResourceAdapter
                val currentTime = System.currentTimeMillis()
                if (Math.abs(currentTime - TimingState.startTime) < 300) {
                    return
                }
                TimingState.startTime = currentTime
                // A null slot or an out-of-range position ends the click silently; a non-null item
                // of any other type makes the cast throw.
                val item = listAdapter.items.getOrNull(position) as MakeupPresetState?
                if (item != null) {
                    val preset: MakeupPresetEntity? = item.preset
                    // A state without a preset opens MakeupPresetsManageFragment with the
                    // slide_bottom_in and slide_bottom_out animations instead of applying
                    // anything.
                    if (preset == null) {
                        val activity = fragment.hostActivity
                        // runOnUiThread runs ImageEditRunnable2 at once when already on the UI
                        // thread and otherwise posts it, so it may run before or after the
                        // navigation call.
                        activity.runOnUiThread(ImageEditRunnable2(activity))
                        fragment.bannerViewModel.navigateWithAnimation(MakeupPresetsManageFragment::class.java as Class<Any?>, null, R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                        return
                    }
                    // Selection is compared against releaseImageAdapter, not the clicked adapter.
                    // When the positions match, the click ends after the debounce without
                    // reapplying the preset or refreshing the face.
                    if (fragment.releaseImageAdapter.selectedPosition != position) {
                        adapter.setSelectedPosition(position)
                        val binding = fragment.binding!!
                        // binding!! throws if the fragment's binding is null. The scroll is posted
                        // to rvList, so it runs on a later turn of the view's message queue.
                        binding.rvList?.post(ScrollToPositionTask7(fragment, position))
                        // Every store write below is keyed by this id, or by its text form for the
                        // hair repository's string map.
                        val layerId = fragment.layerIdProvider.nextId()
                        val makeupVM = fragment.localViewModel
                        val faceRepo = makeupVM.faceRepository
                        // Clearing all seven repositories first means that a feature the new
                        // preset omits keeps no value under this id.
                        faceRepo.remove(layerId)
                        val hairRepo = makeupVM.hairRepository
                        hairRepo.stringMap.remove(layerId.toString())
                        hairRepo.intMap.remove(layerId)
                        val skinRepo = makeupVM.skinRepository
                        skinRepo.featureValues.remove(layerId)
                        skinRepo.styleNames.remove(layerId)
                        val eyeRepo = makeupVM.eyeRepository
                        eyeRepo.removeDetect(layerId)
                        val lipRepo = makeupVM.lipRepository
                        lipRepo.removeAll(layerId)
                        val browRepo = makeupVM.browRepository
                        browRepo.floatValues.remove(layerId)
                        browRepo.stringValues.remove(layerId)
                        val blushRepo = makeupVM.blushRepository
                        blushRepo.removeFeatures(layerId)
                        val presetId = preset?.id ?: ""
                        // The face repository records which preset was applied to this layer.
                        faceRepo.put(layerId, presetId)
                        // Each AdjustType maps to a pair whose first() string and second float go
                        // to the repository chosen by the type's ordinal. Because the ordinals are
                        // hard-coded, reordering the AdjustType entries reroutes values. An
                        // ordinal above 14 throws and aborts the rest of the click.
                        preset?.calculatePageInfos()?.let { map ->
                            for ((type, pair) in map) {
                                val str = pair.first()
                                val f = pair.second
                                // grouped by the ordinal of AdjustType
                                when (type.ordinal) {
                                    // Ordinal 0 goes to the fragment's labelStore, which also
                                    // records the string as the layer's label path.
                                    0 -> {
                                        fragment.labelStore.sync(layerId, str, f)
                                        fragment.labelStore.labelPaths[layerId] = str
                                    }
                                    1 -> {
                                        skinRepo.setFeatureValue(layerId, str, f)
                                        skinRepo.setStyleName(layerId, str)
                                    }
                                    2 -> {
                                        eyeRepo.setContourStrength(layerId, str, f)
                                        eyeRepo.setSelectedContourFeature(layerId, str)
                                    }
                                    3 -> {
                                        eyeRepo.setBlushStrength(layerId, str, f)
                                        eyeRepo.setSelectedBlushFeature(layerId, str)
                                    }
                                    // Ordinals 4 to 10 share the lip repository, which keeps them
                                    // apart by the type passed along. Ordinals 12 to 14 do the
                                    // same in the blush repository.
                                    4, 5, 6, 7, 8, 9, 10 -> {
                                        lipRepo.bindValueA(f, layerId, str, type)
                                        lipRepo.bindValueAStringName(layerId, str, type)
                                    }
                                    11 -> {
                                        browRepo.setFloatValue(layerId, str, f)
                                        browRepo.setStringValue(layerId, str)
                                    }
                                    12, 13, 14 -> {
                                        blushRepo.putFloat(f, layerId, str, type)
                                        blushRepo.putString(layerId, str, type)
                                    }
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            }
                        }
                        // Selected materials are stored only for ordinals 4, 5, 11 and 13. Unlike
                        // the loop above, other types are skipped without error. A null string is
                        // stored as empty.
                        preset?.calculateSelectedMaterialFeature()?.let { map ->
                            for ((type, str) in map) {
                                when (type.ordinal) {
                                    4, 5 -> {
                                        lipRepo.putTypeStrings(layerId, str.orEmpty(), type)
                                    }
                                    11 -> {
                                        browRepo.setLabel(layerId, str.orEmpty())
                                    }
                                    13 -> {
                                        blushRepo.putIndexedString(layerId, str.orEmpty(), type)
                                    }
                                }
                            }
                        }
                        // Seeds per-layer entries in the page data source so the preset blocks
                        // below have targets to copy into: copies of the crop state, the default
                        // adjust item and the glow state, a new TextProperty, and parameters
                        // created by filterStore and lightStore. If cropStore.cache is null, no
                        // crop entry is made and the StyleProperty lookup below finds nothing.
                        val fxLayerId = layerId
                        val toolStore = makeupVM.pageDataSource
                        val cropStore = toolStore.maskCacheHolder
                        val lightStore = toolStore.adjustmentStore
                        val glowStore = toolStore.featureMaterialStore
                        val filterStore = toolStore.reshapeParamStore
                        val colorStore = toolStore.paramCache
                        val dehazeStore = toolStore.adjustItemStore
                        run {
                            val cropProp = cropStore.stateHolder?.copy()
                            cropStore.cache?.put(fxLayerId, cropProp)
                            val dehazeProp = dehazeStore.defaultItem.copy()
                            dehazeStore.items.put(fxLayerId, dehazeProp)
                            colorStore.valueMap.put(fxLayerId, TextProperty())
                            filterStore.createParams(fxLayerId)
                            val glowProp = glowStore.state.copy()
                            glowStore.featureMap.put(fxLayerId, glowProp)
                            lightStore.initParams(fxLayerId)
                            // reset the makeup properties held by the texture layer
                            val textureLayer = toolStore.getCurrentItem()
                            if (textureLayer != null) {
                                val mirror = textureLayer.mirror
                                if (mirror != null) {
                                    mirror.styleProperty.reset()
                                    mirror.shapeProperty.reset()
                                    mirror.maskProperty.reset()
                                    mirror.filterChain.reset()
                                    mirror.textProperty.reset()
                                    val adjustProp = mirror.adjustProperty
                                    // The three adjust slots are cleared by copying a fresh
                                    // AdjustValue into them rather than by calling reset.
                                    adjustProp.freckle.copyFrom(AdjustValue())
                                    adjustProp.mole.copyFrom(AdjustValue())
                                    adjustProp.dimple.copyFrom(AdjustValue())
                                }
                            }
                        }
                        // Each non-null preset property is written twice: into the per-layer entry
                        // for this id and into toolStore.getCompositeProperty(). The composite is
                        // fetched again for each property, and that write is skipped when it is
                        // null.
                        preset?.let {
                            val presetProperty = it.makeupSetProperty
                            if (presetProperty != null) {
                                // The cast throws if the cached crop entry is another type.
                                // outlineWidth is assigned before copyFrom, so copyFrom's value
                                // wins for any field it also sets.
                                val cropProp = cropStore.cache?.get(layerId) as StyleProperty?
                                if (cropProp != null) {
                                    cropProp.outlineWidth = presetProperty.outlineWidth
                                    cropProp.copyFrom(presetProperty)
                                }
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val crop = maskProp.styleProperty
                                    if (crop != null) {
                                        crop.outlineWidth = presetProperty.outlineWidth
                                        crop.copyFrom(presetProperty)
                                    }
                                }
                            }
                            val dehazeProp = it.foundationProperty
                            if (dehazeProp != null) {
                                // Foundation values reach only an adjust item that already exists
                                // for this layer; the seeding above put one there.
                                dehazeStore.items.get(layerId)?.copyFrom(dehazeProp)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    maskProp.shapeProperty?.copyFrom(dehazeProp)
                                }
                            }
                            val contourProp = it.contourBlushProperty
                            if (contourProp != null) {
                                colorStore.getOrCreate(layerId).copyFrom(contourProp)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    maskProp.maskProperty?.copyFrom(contourProp)
                                }
                            }
                            if (it.eyebrowProperty != null) {
                                // Each eye feature is merged into filterStore under its AdjustType
                                // and mirrored into the matching filterChain field. Eye colour
                                // lands in mEyeTopProperty and eye light in mEyeBottomProperty.
                                filterStore.mergeParams(layerId, AdjustType.EYEBROW, it.eyebrowProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyebrowProperty.copyFrom(it.eyebrowProperty)
                                    }
                                }
                            }
                            if (it.eyeShadowProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYE_SHADOW, it.eyeShadowProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyeShadowProperty.copyFrom(it.eyeShadowProperty)
                                    }
                                }
                            }
                            if (it.eyelinerProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYELINER, it.eyelinerProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyelinerProperty.copyFrom(it.eyelinerProperty)
                                    }
                                }
                            }
                            if (it.eyelashesProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYELASHES, it.eyelashesProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyelashProperty.copyFrom(it.eyelashesProperty)
                                    }
                                }
                            }
                            if (it.eyeColorProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYE_COLOR, it.eyeColorProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyeTopProperty.copyFrom(it.eyeColorProperty)
                                    }
                                }
                            }
                            if (it.eyeLightProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYE_LIGHT, it.eyeLightProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyeBottomProperty.copyFrom(it.eyeLightProperty)
                                    }
                                }
                            }
                            if (it.eyelidProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYELID, it.eyelidProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyelidProperty.copyFrom(it.eyelidProperty)
                                    }
                                }
                            }
                            if (it.eyeShadowProperty != null) {
                                filterStore.mergeParams(layerId, AdjustType.EYE_SHADOW, it.eyeShadowProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val eyeProp = maskProp.filterChain
                                    if (eyeProp != null) {
                                        eyeProp.mEyeShadowProperty.copyFrom(it.eyeShadowProperty)
                                    }
                                }
                            }
                            // The glow entry is cast to TextProperty3: a missing entry skips the
                            // copy, and an entry of another type throws.
                            val textProp = it.lipstickProperty
                            if (textProp != null) {
                                (glowStore.featureMap.get(layerId) as TextProperty3?)?.copyFrom(textProp)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    maskProp.textProperty?.copyFrom(textProp)
                                }
                            }
                            // Freckle, mole and dimple fill the freckle, mole and dimple values of the
                            // adjust property, the same three slots reset on the texture mirror
                            // above.
                            if (it.freckleProperty != null) {
                                // Unlike the eye features, these three merge into lightStore
                                // rather than filterStore.
                                lightStore.mergeParam(layerId, AdjustType.FRECKLE, it.freckleProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val adjustProp = maskProp.adjustProperty
                                    if (adjustProp != null) {
                                        adjustProp.freckle.copyFrom(it.freckleProperty)
                                    }
                                }
                            }
                            if (it.moleProperty != null) {
                                lightStore.mergeParam(layerId, AdjustType.MOLE, it.moleProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val adjustProp = maskProp.adjustProperty
                                    if (adjustProp != null) {
                                        adjustProp.mole.copyFrom(it.moleProperty)
                                    }
                                }
                            }
                            if (it.dimpleProperty != null) {
                                lightStore.mergeParam(layerId, AdjustType.DIMPLE, it.dimpleProperty!!)
                                val maskProp = toolStore.getCompositeProperty()
                                if (maskProp != null) {
                                    val adjustProp = maskProp.adjustProperty
                                    if (adjustProp != null) {
                                        adjustProp.dimple.copyFrom(it.dimpleProperty)
                                    }
                                }
                            }
                            // Runs once per applied preset, after every property copy.
                            EventLogger.log(true, EventBus.getInstance())
                        }
                        // These calls run only when the selection changed and after all store
                        // writes, so the face refresh, applyPresetItems and updateFaceSize work on
                        // the new layer state.
                        fragment.updateFaceWithThrottle()
                        fragment.applyPresetItems(item)
                        fragment.updateFaceSize()
                    }
                }
            }
        }
    }
}
