/*
 * Hosts a full-height bottom sheet for searching editor functions over a copy of a cached blurred
 * background. setupViews wires the sheet behavior, the search field listeners and three lists:
 * default sections, history plus completions, and search results. Typing goes to onQueryChanged,
 * which fetches suggestions off the main thread. Submitting goes through submitSearch into
 * runSearch, which cleans the keyword and either shows an error, shows no results, or runs a
 * background search. The searching flag, set only by setLoading, locks input and back handling
 * while a search runs, and onDestroy disposes work and releases the bitmap.
 */
package app.ui.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.EventLogger
import app.background.ColorCacheHolder
import app.curve.FunctionSearchRepository
import app.locale.LocaleUtils
import app.editor.adapter.FunctionSearchSectionAdapter
import app.editor.adapter.setupAutoSpanGrid
import app.editor.adapter.SearchCompletionAdapter
import app.editor.adapter.FeatureSearchAdapter
import app.editor.adapter.SearchHistoryAdapter
import app.ui.base.BaseFragment
import app.ui.view.setRoundedOutline
import app.billing.ToolSearchClickListener
import app.navigation.FragmentNavigator
import app.network.NetworkUtils
import imaging.isValid
import imaging.recycleBitmap as recycleSafely
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.data.factory.FunctionSearchConfigManager
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import midaza.bodyeditor.faceapp.R
import java.util.Locale

/**
 * 功能搜索底部面板。
 *
 * 负责搜索面板展示、联想与搜索结果、功能跳转以及关闭交互。
 */
class FunctionSearchSheet : BaseFragment<FragmentFunctionSearchBinding>() {

    /**
     * Stays null until setupViews; while it is null, openFunction and dismissSheet remove the
     * fragment directly instead of hiding the sheet.
     */
    var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Taken from the "expanded_top_offset" argument, with a missing or negative value becoming 0,
     * and used as the sheet's expandedOffset.
     */
    var expandedTopOffset = 0
    var pendingLoad = false
    /**
     * True only while submitSearch writes the hint keyword into the field with setText.
     */
    var settingText = false
    /**
     * Mirrors the last setLoading call; while true, back presses are swallowed, onQueryChanged
     * ignores input and hint rotation is not scheduled.
     */
    var searching = false
    var slideOffset = 0f
    /**
     * A private copy of the cached blurred bitmap, recycled in onDestroy after the background
     * drawable is cleared.
     */
    var backgroundBitmap: Bitmap? = null
    /**
     * Disposed before every new search and in onDestroy.
     */
    var searchDisposable: Disposable? = null
    /**
     * Disposed by runSearch before searching, so a suggestion result arriving late cannot reach
     * its consumer.
     */
    var suggestDisposable: Disposable? = null
    /**
     * Set by openFunction just before the sheet is hidden.
     */
    var pendingJump: String? = null
    /**
     * Index into hintTexts of the hint shown now; submitSearch also uses it to pick the keyword
     * when the field is blank.
     */
    var hintIndex = 0
    var hintTexts: List<String> = emptyList()
    var query = ""
    /**
     * Only gates the Lottie animation; the loading dim still shows while searching when this is
     * false.
     */
    var showLoadingAnim = true
    var hasSearched = false

    val defaultAdapter = FunctionSearchSectionAdapter(0)
    /**
     * History rows; concatenated ahead of completion rows in completionList.
     */
    val suggestAdapter = SearchHistoryAdapter().apply { items = emptyList() }
    val completionAdapter = SearchCompletionAdapter(0)
    internal val resultAdapter = FeatureSearchAdapter()
    /**
     * Kept in a field because the same instance must be passed to removeOnGlobalLayoutListener in
     * onDestroy.
     */
    internal val layoutListener = KeyboardLayoutListener(this)

    /**
     * Advances cyclically through the hints; with 3 hints, index 2 moves to 0. It re-posts itself
     * through scheduleHintRotation, which stops the loop once the field has focus, a search runs
     * or fewer than two hints exist.
     */
    @JvmField val hintRotator = Runnable {
        if (hintTexts.isNotEmpty()) {
            hintIndex = (hintIndex + 1) % hintTexts.size
            binding.etSearch.hint = hintTexts[hintIndex]
        }
        scheduleHintRotation()
    }

    /**
     * Removed from the handler by runSearch and onDestroy, so it cannot fire after a search starts
     * or after the fragment is gone.
     */
    val searchTask = ApplyStateRunnable(this)

    override fun createBinding(inflater: LayoutInflater): FragmentFunctionSearchBinding {
        return FragmentFunctionSearchBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Copies the shared blurred bitmap so that recycling in onDestroy leaves the cached one
        // untouched; an invalid source or a failing copy gives null. A null config falls back to
        // ARGB_8888, and the copy is immutable.
        backgroundBitmap = ColorCacheHolder.getInstance().blurredBitmap?.let { bitmap ->
            runCatching {
                bitmap.takeIf { it.isValid() }
                    ?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
            }.getOrNull()
        }

        // With no usable copy the panel falls back to a plain black background.
        binding.contentLayout.background = if (backgroundBitmap.isValid()) {
            BitmapDrawable(resources, backgroundBitmap!!)
        } else {
            ColorDrawable(Color.BLACK)
        }
        val cornerRadius = resources.getDimension(R.dimen.dp_18)
        binding.contentLayout.setRoundedOutline(cornerRadius)

        expandedTopOffset = arguments?.getInt("expanded_top_offset", 0)
            ?.takeIf { it >= 0 } ?: 0
        binding.functionSearchRoot.addOnLayoutChangeListener(BottomSheetLayoutListener(this))

        sheetBehavior = BottomSheetBehavior.from(binding.contentLayout)
        // isFitToContents is off so expandedOffset takes effect. skipCollapsed makes hiding go
        // straight from expanded to hidden, and dragging by the behavior is disabled, leaving
        // drags to the listener on dragTouchArea.
        sheetBehavior?.apply {
            isFitToContents = false
            expandedOffset = expandedTopOffset
            isHideable = true
            skipCollapsed = true
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(SheetStateCallback(this@FunctionSearchSheet))
        }

        binding.btnCancel.setOnClickListener { dismissSheet() }
        binding.btnRetry.setOnClickListener { submitSearch() }
        binding.btnClearSearch.setOnClickListener { binding.etSearch.setText("") }
        binding.dragTouchArea.setOnTouchListener(SearchPanelDragListener(this))
        binding.etSearch.onFocusChangeListener = FocusChangeListener(this)
        binding.etSearch.setOnEditorActionListener(EditorActionListener(this))
        binding.etSearch.addTextChangedListener(SearchTextWatcher(this))
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        binding.loadingAnimation.apply {
            setIgnoreDisabledSystemAnimations(true)
            repeatCount = LottieDrawable.INFINITE
            setFailureListener(LottieErrorHandler(this@FunctionSearchSheet, this))
            setAnimation("anim_json/function_search_animation.json")
        }

        // Keeps banner entries that have text, resolves each one's title, drops blank titles and
        // shuffles the rest, so hint order differs from one opening to the next.
        hintTexts = (FunctionSearchConfigManager.loadSearchConfig(appContext)?.banner ?: emptyList())
            .filter { it.hasAnyText }
            .map { it.resolveTitle() }
            .filterNot { it.isBlank() }
            .filterNot { it.isBlank() }
            .shuffled()

        hintIndex = 0
        if (hintTexts.isNotEmpty()) {
            // The first hint shows at once; scheduleHintRotation posts rotation only when there
            // are at least two hints.
            binding.etSearch.hint = hintTexts.first()
            scheduleHintRotation()
        }

        // Sections with no items are dropped, both here and in showDefaultContent.
        val contentItems = FunctionSearchRepository.getSections(appContext).filter { it.items.isNotEmpty() }
        binding.defaultContentList.layoutManager = LinearLayoutManager(appContext)
        binding.defaultContentList.adapter = defaultAdapter
        binding.defaultContentList.addOnScrollListener(ScrollStateListener(this))
        defaultAdapter.parentHost = SearchItemClickAction(this)
        defaultAdapter.submitList(contentItems)

        binding.completionList.layoutManager = LinearLayoutManager(appContext)
        binding.completionList.adapter = ConcatAdapter(suggestAdapter, completionAdapter)
        binding.completionList.addOnScrollListener(ScrollStateListener(this))
        suggestAdapter.listener = SearchHistoryCallback(this, 1)
        // Clicks within 500 ms of the previous one are ignored, on both completion and result
        // items.
        completionAdapter.setOnItemClickListener(
            DebouncedClickListener<Any>(500L, SearchSuggestionClickListener(this)))

        binding.resultList.setupAutoSpanGrid(binding.resultList)
        binding.resultList.adapter = resultAdapter
        binding.resultList.addOnScrollListener(ScrollStateListener(this))
        resultAdapter.setOnItemClickListener(
            DebouncedClickListener(500L, ToolSearchClickListener(this, 2)))

        // Moves focus to the root so the field starts unfocused, which scheduleHintRotation
        // requires before it rotates hints.
        binding.functionSearchRoot.requestFocus()
        binding.etSearch.clearFocus()

        // Logs "show" on first creation only, not after the fragment is restored from saved state.
        if (savedInstanceState == null) {
            logEntrance("show")
        }
    }

    /**
     * Always consumes the back press; during a search it does nothing else, and otherwise it logs
     * and hides the sheet.
     */
    override fun onBackPressed(): Boolean {
        if (searching) {
            return true
        }
        logEntrance("Back")
        dismissSheet()
        return true
    }

    /**
     * A blank field searches the current hint. With the field empty and "Slim" as hint, "Slim" is
     * written into the field with the cursor at its end, then searched with source "Suggestion".
     * With no hints the keyword is empty, and runSearch shows no results when the network is up.
     */
    fun submitSearch() {
        val text = binding.etSearch.text?.toString().orEmpty()
        val isAutoSearch = text.isBlank()
        val keyword = if (isAutoSearch) {
            hintTexts.getOrNull(hintIndex).orEmpty()
        } else {
            text
        }
        if (isAutoSearch && keyword.isNotEmpty()) {
            settingText = true
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
            settingText = false
        }
        runSearch(keyword, if (isAutoSearch) "Suggestion" else "Manual", null)
    }

    /**
     * Normalizes the keyword: keeps letters, digits and whitespace, rewrites digit runs, trims and
     * collapses whitespace; "  hello,   world! " becomes "hello world". When the app language
     * starts with "en", a run of 8 or more consonants empties it: "bcdfghjk" gives "", while
     * "rhythms" passes because y counts as a vowel.
     */
    fun runSearch(keyword: String, source: String, rawResults: List<*>?) {
        EventLogger.logContent(appContext, "ToolSearch_Search_Click", source)

        val cleaned = keyword.filter { it.isLetterOrDigit() || it.isWhitespace() }
        val normalized = digitPattern.replace(cleaned) { ActionDispatcher8(cleaned, 1)(it) as CharSequence }
            .trim()
            .replace("\\s+".toRegex(), " ")
            .takeIf { text ->
                if (text.isEmpty()) {
                    return@takeIf false
                }
                if (!LocaleUtils.getCurrentLanguage().startsWith("en", true)) {
                    return@takeIf true
                }
                // 英文输入中连续 8 个及以上辅音字母视为无效关键词
                var consonantRun = 0
                text.lowercase(Locale.US).none { currentChar ->
                    if (currentChar in 'a'..'z' && currentChar !in vowels) {
                        consonantRun++
                    } else {
                        consonantRun = 0
                    }
                    consonantRun >= 8
                }
            }
            .orEmpty()

        // Pending suggestion work and any earlier search are cancelled before branching, so only
        // this search can update the lists.
        hideKeyboard()

        handler.removeCallbacks(searchTask)
        suggestDisposable?.dispose()
        suggestDisposable = null
        searchDisposable?.dispose()

        when {
            // Network is checked first, so being offline shows the error view even for an empty
            // keyword.
            !NetworkUtils.isNetworkAvailable(appContext) -> {
                searchDisposable = null
                setLoading(false)
                showError()
            }
            normalized.isEmpty() -> {
                searchDisposable = null
                showNoResult()
            }
            else -> {
                // Loading is switched on before subscribing. The text search runs on the io
                // scheduler, its output is mapped with both the raw and the normalized keyword,
                // and results reach the main thread. doFinally clears loading after success, after
                // an error and also on dispose.
                setLoading(true)
                searchDisposable = Single.fromCallable(TextSearchTask(this, normalized, rawResults as List<String>?))
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable { FunctionSearchRequestMapper(keyword, normalized, this)(it) as ObservableSource<Any> }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { setLoading(false) }
                    .subscribe({ FunctionSearchResultHandler(this, keyword)(it) }, ConsumerWrapper(ViewStateHandler(this, 2), 0))
            }
        }
    }

    /**
     * With a sheet behavior this only records the key and hides the sheet; without one it removes
     * the fragment and navigates at once when the host is an ImageEditActivity.
     */
    fun openFunction(key: String) {
        logEntrance("Jump")
        handler.removeCallbacks(hintRotator)
        binding.loadingAnimation.cancelAnimation()
        hideKeyboard()
        val behavior = sheetBehavior
        if (behavior != null) {
            pendingJump = key
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }
        FragmentNavigator.removeFragment(hostActivity, FunctionSearchSheet::class.java)
        (hostActivity as? ImageEditActivity)?.navigateToFunction(key)
    }

    /**
     * Ignored while a search runs. A blank query empties history, completions and results and
     * restores the default sections; any other query fetches suggestions for the trimmed text on
     * the io scheduler.
     */
    fun onQueryChanged(text: String) {
        if (searching) {
            return
        }
        val normalized = text.trim()
        if (normalized.isEmpty()) {
            suggestAdapter.items = emptyList()
            suggestAdapter.notifyDataSetChanged()
            completionAdapter.submitList(emptyList<Any>())
            resultAdapter.submitList(emptyList<Any>())
            showDefaultContent()
            return
        }
        suggestDisposable = Single.fromCallable(SuggestionQueryCallable(this, normalized))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { SearchFilterFunction(0, this, normalized)(it) }, Consumer { SearchResultHandler()(it) })
    }

    /**
     * Hides the loading animation as well; setLoading sets its visibility again after calling
     * this.
     */
    fun hideAllContent() {
        binding.defaultContentList.visibility = View.GONE
        binding.completionList.visibility = View.GONE
        binding.resultList.visibility = View.GONE
        binding.noResultContent.visibility = View.GONE
        binding.errorContent.visibility = View.GONE
        binding.loadingAnimation.visibility = View.GONE
    }

    fun hideKeyboard() {
        // Does nothing when the service is not an InputMethodManager.
        val manager = hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    /**
     * Stops hint rotation and the animation first, so neither runs while the sheet hides.
     */
    fun dismissSheet() {
        handler.removeCallbacks(hintRotator)
        binding.loadingAnimation.cancelAnimation()
        hideKeyboard()
        val behavior = sheetBehavior
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }
        FragmentNavigator.removeFragment(hostActivity, FunctionSearchSheet::class.java)
    }

    /**
     * Updates the clear button using the current field text. Content is hidden before the dim and
     * animation visibility is set, since hideAllContent would otherwise hide the animation again.
     */
    fun setLoading(value: Boolean) {
        searching = value
        binding.etSearch.isEnabled = !value
        binding.etSearch.isCursorVisible = !value
        updateClearButton(binding.etSearch.text?.toString().orEmpty())
        if (value) {
            handler.removeCallbacks(hintRotator)
            hideAllContent()
        } else {
            scheduleHintRotation()
        }
        val showAnim = value && showLoadingAnim
        binding.loadingDim.visibility = if (value) View.VISIBLE else View.GONE
        binding.loadingAnimation.visibility = if (showAnim) View.VISIBLE else View.GONE
        if (showAnim) {
            binding.loadingAnimation.playAnimation()
        } else {
            binding.loadingAnimation.cancelAnimation()
        }
    }

    fun showDefaultContent() {
        hideAllContent()
        // Reloads sections from the repository on every call instead of reusing the list built in
        // setupViews.
        defaultAdapter.submitList(FunctionSearchRepository.getSections(appContext).filter { it.items.isNotEmpty() })
        binding.defaultContentList.visibility = View.VISIBLE
        binding.defaultContentList.scrollToPosition(0)
    }

    fun showError() {
        hideAllContent()
        binding.errorContent.visibility = View.VISIBLE
    }

    fun showNoResult() {
        // The featured list decides whether the divider and the featured section appear; with no
        // featured items only the no-result view shows.
        val contentItems = FunctionSearchRepository.getFeaturedItems(appContext)
        hideAllContent()
        binding.noResultContent.visibility = View.VISIBLE
        binding.noResultDivider.visibility = if (contentItems.isEmpty()) View.GONE else View.VISIBLE
        if (contentItems.isNotEmpty()) {
            defaultAdapter.submitList(
                listOf(
                    FunctionSearchRepository.FunctionSearchSection(R.string.function_search_section_featured, contentItems)
                )
            )
            binding.defaultContentList.visibility = View.VISIBLE
            binding.defaultContentList.scrollToPosition(0)
        }
    }

    fun updateClearButton(text: String) {
        binding.btnClearSearch.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun scheduleHintRotation() {
        // Removing first keeps at most one pending rotation; a new one is posted 4 seconds later
        // only when the conditions hold.
        handler.removeCallbacks(hintRotator)
        if (hintTexts.size > 1 && !binding.etSearch.hasFocus() && !searching) {
            handler.postDelayed(hintRotator, 4_000L)
        }
    }

    fun clearSearchFocus(closeKeyboard: Boolean) {
        // Does nothing unless the search field currently has focus.
        if (!binding.etSearch.hasFocus()) {
            return
        }
        binding.etSearch.clearFocus()
        binding.functionSearchRoot.requestFocus()
        if (closeKeyboard) {
            hideKeyboard()
        }
    }

    fun logEntrance(content: String) {
        EventLogger.logContent(appContext, "ToolSearch_Entrance", content)
    }

    override fun onDestroy() {
        handler.removeCallbacks(searchTask)
        suggestDisposable?.dispose()
        suggestDisposable = null
        searchDisposable?.dispose()
        searchDisposable = null
        binding.loadingAnimation.cancelAnimation()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        // The background is cleared before the bitmap is recycled so the view never keeps a
        // drawable whose bitmap has been recycled.
        binding.contentLayout.background = null
        backgroundBitmap.recycleSafely()
        backgroundBitmap = null
        super.onDestroy()
    }

    companion object {
        /**
         * Matches runs of Unicode decimal digits, for example "12" in "abc12"; runSearch rewrites
         * each run.
         */
        @JvmField val digitPattern = "\\p{Nd}+".toRegex()
        /**
         * Letters counted as vowels by runSearch's consonant-run check; any other letter from a to
         * z counts as a consonant.
         */
        private val vowels = setOf(
            'a',
            'e',
            'i',
            'o',
            'u',
            'y'
        )
    }
}
