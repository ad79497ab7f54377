/*
 * Handwriting keyboard that turns drawn ink into Chinese text candidates with ML Kit digital ink
 * recognition. The zh-Hani-CN model download starts when the view is created. Each idle ink event
 * lazily builds the recognizer, runs recognition, sends the top candidate to the callback through
 * showError and fills a horizontal candidate list. replaceMode and lastLength link recognition,
 * candidate taps and delete, and decide whether a tap replaces the shown text through updateEntry.
 */
package com.galralor.derek.score.base.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.RecognizerAdapter
import animation.ScaleTouchHelper
import app.ui.binding.HandwriteKeyboardBinding
import base.BaseBindingFragment
import log.AppLog
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.Ink

class HandwriteFragment : BaseBindingFragment<HandwriteKeyboardBinding>() {
    lateinit var model: DigitalInkRecognitionModel
    /**
     * Created lazily in recognizeInk from model, so check isInitialized before use, as onDestroy
     * does.
     */
    lateinit var recognizer: DigitalInkRecognizer
    /**
     * 0 means the next candidate tap replaces the latest result through updateEntry; 1 means taps
     * go to showError instead.
     */
    private var replaceMode = 0
    private var keyBoardListener: FragmentCallback? = null
    private var candidates: ArrayList<String> = ArrayList()
    private var keyboardType = 4
    private var candidateAdapter: RecognizerAdapter? = null
    private var showPreview = true
    private val inkHelper = RemoteModelManager.getInstance()
    /**
     * Length of the first candidate of the latest non-empty recognition, passed to updateEntry
     * with the tapped text; a result of 你好 sets it to 2.
     */
    private var lastLength = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadModel()
    }

    override fun initListener() {
        // Takes effect only if setupAdapter already ran, since candidateAdapter is null before
        // that. After a result, the first tap gives updateEntry(key, lastLength) and sets
        // replaceMode to 1, and a second tap only gets showError(key).
        candidateAdapter?.setOnItemClickListener(fun(_key: String) {
            if (replaceMode == 0) {
                keyBoardListener?.updateEntry(_key, lastLength)
                replaceMode = 1
            } else {
                keyBoardListener?.showError(_key)
            }
        })
        binding?.run {
            // Each idle event recognizes the whole current ink, which is then cleared on success
            // or failure.
            handWriteCDS.onInkIdleListener = {
                recognizeInk(it)
            }
            handWriteDeleteTv.setOnClickListener(::onDeleteClick)
            handWriteSearchTv.setOnClickListener(::onSearchClick)
        }

    }

    override fun initData() {}

    override fun initView() {
        // This is 1 only when there are no arguments. A bundle without the key yields 0.
        keyboardType = arguments?.getInt("fragment_keyboard_type") ?: 1
        binding?.run {
            ScaleTouchHelper.instance.attachScaleTouch(handWriteDeleteTv)
            ScaleTouchHelper.instance.attachScaleTouch(handWriteSearchTv)
        }
        setupAdapter()
    }

    private fun onDeleteClick(view: View) {
        keyBoardListener?.delete()
        // Disarms replacement, so a candidate tap after delete goes to showError rather than
        // updateEntry.
        replaceMode = 1
    }

    private fun onSearchClick(view: View) {
        keyBoardListener?.onCancel()
    }

    private fun setupAdapter() {
        binding?.run {
            candidateAdapter = RecognizerAdapter().apply {
                setItemFocusable(showPreview)
            }
            handWriteRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            handWriteRv.adapter = candidateAdapter
        }
    }

    private fun loadModel() {
        // fromLanguageTag yields null for an unsupported tag, and the !! then throws.
        val modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hani-CN")!!
        model = DigitalInkRecognitionModel.builder(modelIdentifier).build()
        val modelManager = inkHelper
        val conditions =
            DownloadConditions.Builder().build()
        // On success the init tip is hidden; on failure onModelLoadFailed rewrites its text
        // instead.
        modelManager.download(model, conditions)
            .addOnSuccessListener {
                AppLog.instance.infoWithTag("InkSample", "手写识别模型下载完成")
                binding?.handWriteInitTipTv?.visibility = View.GONE
            }
            .addOnFailureListener { e -> onModelLoadFailed(e) }
    }

    private fun onModelLoadFailed(e: Exception) {
        AppLog.instance.errorWithTag("InkSample", "手写识别模型下载失败 $e")
        binding?.handWriteInitTipTv?.text = "手写引擎初始化失败"
    }

    /**
     * Runs on every ink-idle event and builds the recognizer from the model on first use.
     */
    private fun recognizeInk(ink: Ink) {
        // 发送识别请求给ML Kit
        if (!::recognizer.isInitialized) recognizer = DigitalInkRecognition.getClient(
            DigitalInkRecognizerOptions.builder(this.model).build()
        )
        recognizer.recognize(ink)
            .addOnSuccessListener { result ->
                candidates.clear()
                var summary = ""
                for (candidate in result.candidates) {
                    candidates.add(candidate.text)
                    summary = summary + candidate.text + "  "
                }
                AppLog.instance.debug("识别结果 $summary")
                // With no candidates, replaceMode and lastLength keep their old values, but the
                // ink is still wiped and the list is set to the now empty candidates.
                if (candidates.isNotEmpty()) {
                    val firstItem = candidates[0]
                    keyBoardListener?.showError(firstItem)
                    lastLength = firstItem.length
                    replaceMode = 0 // replaced as the first
                }
                binding?.handWriteCDS?.clearInk()
                candidateAdapter?.setItems(candidates)
            }

            .addOnFailureListener { e -> onRecognizeFailed(e) }
    }

    private fun onRecognizeFailed(e: Exception) {
        // Wipes the ink even on failure so the next stroke starts a fresh recognition.
        binding?.handWriteCDS?.clearInk()
        AppLog.instance.error("Error during recognition: $e")
    }

    fun setKeyBoardListener(keyBoardEvent: FragmentCallback?) {
        keyBoardListener = keyBoardEvent
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard avoids reading an uninitialized lateinit when no ink was ever recognized.
        if (::recognizer.isInitialized) recognizer.close()
    }
}
