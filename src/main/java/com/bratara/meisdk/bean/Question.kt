/*
 * Holds one question record with a user's account and answer, read by Gson from snake_case JSON
 * keys, and exposes it through ComboItem's value and text.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.model.ComboItem

data class Question(
    @SerializedName("user_account") var userAccount: String? = null,
    @SerializedName("question_answer") var questionAnswer: String? = null,
    @SerializedName("question_id")var questionId: Int = 0,
    @SerializedName("question")var question: String = "",
    @SerializedName("user_question_id")var userQuestionId: Int = 0,
)
    : ComboItem() {
    /**
     * The value is the numeric id as text, e.g. questionId 7 gives "7", so an unset id gives "0".
     */
    override val value: String get() {
        return questionId.toString()
    }

    override val text: String get() {
        return question
    }
}
