/*
 * Keeps a test's result and display settings as an immutable object, built either field by field
 * or from a TestSettingDto. The DTO's integer switches become booleans. merge lays a second
 * settings object over this one, and isAllow decides skip permission from the three-valued
 * allowSkipMaterial setting and the user.
 */
package com.elberex.core.data.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elberex.core.data.common.dto.TestSettingDto;
import com.elberex.core.data.user.User;

import java.io.Serializable;

public class TestSettings implements Serializable {

    /**
     * Permission values that isAllow checks against allowSkipMaterial.
     */
    public static final int ALL = 1;
    public static final int MANAGER_ONLY = 2;
    public static final int NOBODY = 3;

    public static final int RESULT_PERCENT = 1;
    public static final int RESULT_POINTS = 2;
    public static final int RESULT_NONE = 3;

    public static final int PERCENT_GOOD = 50;

    public final boolean showResultText;
    public final String testPassed;
    public final String testPerfect;
    public final String testFailed;
    public final int resultValue;
    public final boolean showCorrectAnswers;
    /**
     * Raw integer behind showCorrectAnswers. Only 1 gives a true boolean, but this field keeps
     * values such as 2 or 3 as they are.
     */
    public final int showCorrectAnswersSetting;
    public final boolean allowSeeDetails;
    public final boolean randomQuestions;
    public final int allowSkipMaterial;
    public final int percentGood;
    public final boolean showRecommendations;

    /**
     * Boxed so that an absent setting stays null. Both constructors and merge copy it unchanged.
     */
    @Nullable
    public final Integer allowPdfSharing;

    public TestSettings(boolean showResultText, String testPassed, String testPerfect, String testFailed, int resultValue, boolean showCorrectAnswers, int showCorrectAnswersSetting, boolean allowSeeDetails, boolean randomQuestions, int allowSkipMaterial, int percentGood, boolean showRecommendations,
                        @Nullable Integer allowPdfSharing) {
        this.showResultText = showResultText;
        this.testPassed = testPassed;
        this.testPerfect = testPerfect;
        this.testFailed = testFailed;
        this.resultValue = resultValue;
        this.showCorrectAnswers = showCorrectAnswers;
        this.showCorrectAnswersSetting = showCorrectAnswersSetting;
        this.allowSeeDetails = allowSeeDetails;
        this.randomQuestions = randomQuestions;
        this.allowSkipMaterial = allowSkipMaterial;
        this.percentGood = percentGood;
        this.showRecommendations = showRecommendations;
        this.allowPdfSharing = allowPdfSharing;
    }

    public TestSettings(TestSettingDto dto) {
        // Only an exact 1 becomes true. Any other value, such as 0, 2 or 3, becomes false.
        this.showResultText = dto.showResultText == 1;
        this.testPassed = dto.testPassed;
        this.testPerfect = dto.testPerfect;
        this.testFailed = dto.testFailed;
        this.resultValue = dto.resultValue;
        this.showCorrectAnswers = dto.showCorrectAnswers == 1;
        // Copied from the same DTO field as showCorrectAnswers so the exact value survives the
        // boolean conversion.
        this.showCorrectAnswersSetting = dto.showCorrectAnswers;
        this.allowSeeDetails = dto.allowSeeDetails == 1;
        this.randomQuestions = dto.randomQuestions == 1;
        this.allowSkipMaterial = dto.allowSkipMaterial;
        this.percentGood = dto.percentGood;
        this.showRecommendations = dto.showRecommendations == 1;
        this.allowPdfSharing = dto.allowPdfSharing;
    }

    /**
     * A null other returns this object itself. Each of the three text fields takes other's value
     * only when it is non-null and differs from ours. For example, other.testPassed null keeps
     * this.testPassed, while "Done" replaces "OK". All remaining fields come from other without
     * any check, including a null allowPdfSharing.
     */
    public TestSettings merge(TestSettings other) {
        if (other == null) {
            return this;
        }
        return new TestSettings(
                other.showResultText,
                (other.testPassed != null && !other.testPassed.equals(testPassed)) ? other.testPassed : testPassed,
                (other.testPerfect != null && !other.testPerfect.equals(testPerfect)) ? other.testPerfect : testPerfect,
                (other.testFailed != null && !other.testFailed.equals(testFailed)) ? other.testFailed : testFailed,
                other.resultValue,
                other.showCorrectAnswers,
                other.showCorrectAnswersSetting,
                other.allowSeeDetails,
                other.randomQuestions,
                other.allowSkipMaterial,
                other.percentGood,
                other.showRecommendations,
                other.allowPdfSharing);
    }

    /**
     * Checks this test's own allowSkipMaterial, autoboxed, for the given user.
     */
    public boolean isAllow(User user) {
        return TestSettings.isAllow(allowSkipMaterial, user);
    }


    /**
     * The user-level skip flag wins first, then NOBODY, then ALL. MANAGER_ONLY is true only for a
     * BOSS role, so 2 with any other role gives false, and unknown values like 0 also give false.
     * A null permissionValue throws NullPointerException on unboxing unless the user check has
     * already returned.
     */
    public static boolean isAllow(Integer permissionValue, @NonNull User user) {
        if (user.isAllowSkipMaterials()) return true;
        if(permissionValue == NOBODY) return false;
        if (permissionValue == ALL) return true;
        return permissionValue == MANAGER_ONLY && user.getRole() == User.Role.BOSS;
    }
}
