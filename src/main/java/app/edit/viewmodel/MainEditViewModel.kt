/*
 * Holds the editor state for the cutout session and links the undo/redo controller, the GL touch
 * tool and the save pipeline. Most methods push request objects into EditorState's LiveData for
 * the pages to observe. In applyCurrentLayer, an ApplyLayerTask is queued and the controller's
 * session state is copied onto the current history step. saveContainerItem then prepares the
 * blurred background, posts a SaveEvent and marks the session edited before the step is rendered.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.EventState
import app.background.ImageColorExtractor
import app.coroutines.DispatcherQueue
import app.cutout.CutoutResult
import app.edit.state.EditorState
import app.editor.ItemRenderer
import app.events.EventBus
import app.events.model.SaveEvent
import executor.TaskExecutor
import app.history.UndoRedoController
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.TitleContentRequest
import app.curve.BottomItemData.FilterChoice
import app.model2.Scene
import app.ui.edit.CutoutMenuFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.MakeupDoodleTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainEditViewModel : BaseEditViewModel(), UndoRedoController.Listener {
  val editState = EditorState()

  val taskQueue = DispatcherQueue.create(Dispatchers.IO)

  /**
   * Obtained from a holder, so the same controller may be shared with other screens; see
   * onCleared.
   */
  val undoRedoController: UndoRedoController = UndoRedoController.HOLDER.getInstance5()

  /**
   * Registering here routes onComplete callbacks to this view model, while the analytics pending
   * events are cleared and the module is set for the new session.
   */
  init {
    undoRedoController.listener = this
    EventState.pendingEvents.clear()
    EventState.currentModule = "Use_Cutout"
  }

  override fun onCleared() {
    // Detaches only while this instance is still the listener, so a newer registration on the
    // shared controller is not undone.
    if (undoRedoController.listener === this) {
      undoRedoController.listener = null
    }
    super.onCleared()
  }

  val resultState = MutableLiveData<CutoutResult>()

  /** The cutout pages' bottom panel: expanded or collapsed. */
  class PanelState {
    val expanded = MutableLiveData<Boolean>()
  }

  val panelState = PanelState()

  /**
   * True while a cutout page's panel slides in or out (setTransitioning); colour callbacks that
   * arrive meanwhile are dropped by the pages.
   */
  var loading = false

  /** Set once the cutout session changed the photo (saveContainerItem); nothing reads it yet. */
  private var edited = false

  fun setEdited(value: Boolean) {
    edited = value
  }

  fun setTransitioning(transitioning: Boolean) {
    loading = transitioning
  }

  /**
   * Replays the controller's session state onto the active touch tool, but only when that tool is
   * a MakeupDoodleTool.
   */
  override fun onComplete() {
    val doodleState = undoRedoController.getSessionState()
    val currentTool = GLTouchManager.getInstance().touchData
    if (currentTool is MakeupDoodleTool) {
      currentTool.drawFromRecord(doodleState, true)
    }
  }

  fun postTitleContent(title: String) {
    editState.titleContent.setValue(TitleContentRequest(false, title, 0, 0))
  }

  fun postSelection(title: Int, undoType: Int, apply: Boolean, params: FloatArray?) {
    editState.selectionEvent.setValue(
        EditorState.SelectionEvent(
            title,
            undoType,
            apply,
            params))
  }

  fun launchSave(isApply: Boolean) {
    // Tied to viewModelScope, so the layout animation job is cancelled when the view model is
    // cleared.
    viewModelScope.launch {
      CutoutLayoutAnimationJob(this@MainEditViewModel, isApply).run()
    }
  }

  /** The outline page's save state drives its loading indicator. */
  fun updatePreview(state: SaveUIState) {
    editState.loadingState.value = state.saving
  }

  fun postVisibility(visible: Boolean, reset: Boolean) {
    editState.visibilityEvent.setValue(EditorState.VisibilityEvent(visible, reset))
  }

  fun applyCurrentLayer() {
    TaskExecutor.getInstance().execute(ApplyLayerTask(this))
    // ApplyLayerTask is queued before the null check, so it goes to the executor even when there
    // is no current step.
    val currentLayer = undoRedoController.getCurrentStep()
    val currentIndex = undoRedoController.history.currentIndex
    if (currentLayer == null) return
    val controller = undoRedoController
    // At index 0 the previous step, when one exists, gets the same session state as the current
    // step; at any other index only the current step is updated.
    if (currentIndex == 0) {
      val previousLayer = undoRedoController.history.getPreviousStep()
      if (previousLayer != null) {
        previousLayer.containerItem.getImageItem().shapeState = controller.getSessionState()
      }
      currentLayer.containerItem.getImageItem().shapeState = controller.getSessionState()
    } else {
      currentLayer.containerItem.getImageItem().shapeState = controller.getSessionState()
    }
    saveContainerItem(currentLayer.containerItem)
    ItemRenderer.renderItem(currentLayer, null)
  }

  fun getCurrentConfig(): FilterChoice {
    // Until a filter choice has been posted, a default with both numbers zero and
    // CutoutMenuFragment as its page is returned.
    return if (editState.filterChoice.value != null) {
      editState.filterChoice.value as FilterChoice
    } else FilterChoice(0, 0, CutoutMenuFragment::class.java)
  }

  fun animateFade(duration: Long, fadeIn: Boolean) {
    // Fade-in runs alpha from 0 to 1 and fade-out from 1 to 0, both over the given duration.
    if (fadeIn) editState.alphaAnimation.setValue(AlphaAnimationRequest(true, 0.0f, 1.0f, duration))
    else {
      editState.alphaAnimation.setValue(AlphaAnimationRequest(false, 1.0f, 0.0f, duration))
    }
  }

  fun saveContainerItem(containerItem: Scene) {
    val texPath: String = containerItem.getImageItem().mPath

    ImageColorExtractor.prepareBlurredBackground(AppApplication.mContext, texPath)

    EventBus.getInstance().post(SaveEvent())

    setEdited(true)
  }
}
