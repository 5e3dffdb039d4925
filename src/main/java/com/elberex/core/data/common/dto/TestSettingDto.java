/*
 * Gson fills these test settings from the server's snake_case keys. Int flags are on when 1, and
 * the three strings are the texts for passed, perfect and failed results.
 */
package com.elberex.core.data.common.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Test settings as the server sends them; flags are 1 for on.
 */
public class TestSettingDto {

    @SerializedName("show_result_text")
    public int showResultText;

    @SerializedName("test_passed")
    public String testPassed;

    @SerializedName("test_perfect")
    public String testPerfect;

    @SerializedName("test_failed")
    public String testFailed;

    @SerializedName("result_value")
    public int resultValue;

    @SerializedName("show_correct_answers")
    public int showCorrectAnswers;

    @SerializedName("allow_see_details")
    public int allowSeeDetails;

    @SerializedName("random_questions")
    public int randomQuestions;

    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;

    @SerializedName("percent_good")
    public int percentGood;

    @SerializedName("show_recommendations")
    public int showRecommendations;

    /**
     * This is a boxed Integer, unlike the other flags, so it stays null when the key is missing;
     * the int fields fall back to 0 instead.
     */
    @SerializedName("allow_pdf_sharing")
    public Integer allowPdfSharing;
}
