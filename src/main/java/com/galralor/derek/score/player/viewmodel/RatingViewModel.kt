/*
 * Backs a rating screen by loading a score rank for a number and submitting a pitch rating,
 * publishing results and page state through LiveData. submitRating sets ING before its request,
 * and that same state blocks overlapping submits. Failures set ERROR and show a toast, except
 * unlogin or unauthorized codes on submit, which set LOGIN without a toast.
 */
package com.galralor.derek.score.player.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.player.rating.PitchView
import com.galralor.derek.score.player.repository.PitchScoreRepository
import com.galralor.derek.score.network.vo.MusicScoreRankVo
import app.errors.ErrorCode
import pagestate.PageState
import app.toast.ToastManager

class RatingViewModel : RequestViewModel() {

	private val repository: PitchScoreRepository by lazy {
		PitchScoreRepository()
	}

	val stateLiveData = MutableLiveData<PageState>()
	val ratingResult = MutableLiveData<Boolean?>()
	val scoreResult = MutableLiveData<MusicScoreRankVo?>()

	/**
	 * Never sets ING or CONTENT, so only a failure changes stateLiveData here.
	 */
	fun loadScore(number: String) {
		launchRequest({ _, message ->
			stateLiveData.value = PageState(PageStateLayoutView.PageState.ERROR, message ?: "未知错误")
			ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message ?: "未知错误")
		}) {
			scoreResult.value = repository.getScoreRank(number)
		}
	}

	fun submitRating(number: String, total: Int, score: Int, fiveDimensionScore: PitchView.ScoreDimensions?) {
		// Ignore invalid input and repeated submits while one is still running
		if (total <= 0 || fiveDimensionScore == null || stateLiveData.value?.state == PageStateLayoutView.PageState.ING) {
			return
		}
		stateLiveData.value = PageState(PageStateLayoutView.PageState.ING)
		launchRequest({ code, message ->
			if (code == ErrorCode.UNLOGIN.code || code == ErrorCode.UNAUTHORIZED.code) {
				stateLiveData.value = PageState(PageStateLayoutView.PageState.LOGIN, message)
				return@launchRequest
			}
			stateLiveData.value = PageState(PageStateLayoutView.PageState.ERROR, message ?: "未知错误")
			ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message ?: "未知错误")
		}) {
			ratingResult.value = repository.uploadPitchScore(number, total, score, fiveDimensionScore)
			// Set only after the upload returns, clearing ING so a later submit is accepted; the
			// error path clears it too by setting ERROR or LOGIN.
			stateLiveData.value = PageState(PageStateLayoutView.PageState.CONTENT)
		}
	}

}
