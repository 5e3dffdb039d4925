/*
 * Routes navigation from the profile feature. Its own screens are pushed through the BaseRouter
 * helpers setRoot and forward. Other features are opened through ModuleManager.forwardModule with
 * a module id and an arguments object. The main screen is tagged with a mark, so that goBackToMain
 * can pop everything above it. The tablet flag chooses the settings layout, and the rating and
 * results module ids are fetched from ModuleIdProvider on each call instead of being fixed
 * constants.
 */
package com.elberex.profile

import com.elberex.attestation.AttestationModule
import com.elberex.attestation.AttestationModuleArguments
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen
import com.elberex.core.screens.cropper_screen.CropperScreenArguments
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.screens.profile.progress.month_focus_details.MonthFocusDetailsScreen
import com.elberex.core.screens.profile.progress.month_focus_details.MonthFocusDetailsScreenArguments
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.core.services.ModuleIdProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.discover.DiscoverModule
import com.elberex.discover.DiscoverModuleArguments
import com.elberex.info.InfoModule
import com.elberex.info.InfoModuleArguments
import com.elberex.learn.LearnModule
import com.elberex.learn.LearnModuleArguments
import com.elberex.learningprograms.LearningProgramsModule
import com.elberex.learningprograms.LearningProgramsModuleArguments
import com.elberex.message_chat.MessagesAndroidModule
import com.elberex.message_chat.MessagesModuleArguments
import com.elberex.modules.ModuleManager
import com.elberex.myteam.MyTeamModule
import com.elberex.myteam.MyTeamModuleArguments
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen
import com.elberex.profile.screens.edit.ProfileEditPasswordScreen
import com.elberex.profile.screens.profile.ProfileMainScreen
import com.elberex.profile.screens.profile_settings.ProfileSettingsScreen
import com.elberex.profile.screens.profile_settings.tablet.ProfileSettingsTabletScreen
import com.elberex.rating.RatingModuleArguments
import com.elberex.results.ResultsModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class ProfileAndroidRouter(
    @param:IsTablet private val isTablet: Boolean,
    router: Router<Screen<*, *, *, *, *>>,
    private val moduleIdProvider: ModuleIdProvider
) : BaseRouter(router) {

    /**
     * setRoot must run before addMarkToCurrentScreen, because the mark attaches to whichever
     * screen is current at that moment.
     */
    override fun startMainScreen() {
        setRoot(ProfileMainScreen::class.java)
        addMarkToCurrentScreen(MARK_MAIN_SCREEN)
    }

    /**
     * Same as startMainScreen, but the main screen opens on the tab carried in the module
     * arguments.
     */
    fun handleModuleArguments(arguments: ProfileModuleArguments) {
        setRoot(ProfileMainScreen::class.java, ProfileMainArguments(arguments.profileTab))
        addMarkToCurrentScreen(MARK_MAIN_SCREEN)
    }

    fun startDownloadsScreen() {
        forward(DownloadsAndroidScreen::class.java)
    }

    /**
     * Resolved on the first cross-module call. If the application returns null, every
     * moduleManager?.forwardModule call below does nothing, with no error.
     */
    private val moduleManager: ModuleManager? by lazy {
        BaseApp.getApplication().moduleManager
    }

    /**
     * This opens the same module as startTrainingScreen and startTrainingDetails.
     */
    fun startCourseScreen(courseId: Int) {
        // The arguments are identical to those in startTrainingDetails, so a change to one must be
        // made to the other to keep them in step.
        moduleManager?.forwardModule(
            LearnModule.MODULE_ID,
            LearnModuleArguments(courseId, true, "id")
        )
    }

    fun startLearningProgramScreen(learningProgramId: Int) {
        moduleManager?.forwardModule(
            LearningProgramsModule.MODULE_ID,
            LearningProgramsModuleArguments(learningProgramId, true)
        )
    }

    fun startLearningProgramScreen() {
        moduleManager?.forwardModule(LearningProgramsModule.MODULE_ID)
    }

    /**
     * Surveys and tests both open the attestation module. The two calls differ only in the screen
     * name, SCREEN_ATTESTATION here and SCREEN_TESTS in startTestScreen.
     */
    fun startSurveyScreen(surveyId: Int) {
        moduleManager?.forwardModule(
            AttestationModule.MODULE_ID,
            AttestationModuleArguments(surveyId, SCREEN_ATTESTATION, ATTESTATION_SHOW, true)
        )
    }

    /**
     * Passes the month focus's categoryId and entityId, tagged with the MATERIAL info type.
     */
    fun startInfoScreen(materialFocus: MonthFocus) {
        moduleManager?.forwardModule(
            InfoModule.MODULE_ID,
            InfoModuleArguments(
                materialFocus.categoryId,
                materialFocus.entityId, InfoModuleArguments.InfoType.MATERIAL, true
            )
        )
    }

    fun startTestScreen(testId: Int) {
        moduleManager?.forwardModule(
            AttestationModule.MODULE_ID,
            AttestationModuleArguments(testId, SCREEN_TESTS, ATTESTATION_SHOW, true)
        )
    }

    fun startDiscoverMainScreen() {
        moduleManager?.forwardModule(DiscoverModule.MODULE_ID)
    }

    fun startDiscoverScreen(discoverId: Int) {
        moduleManager?.forwardModule(
            DiscoverModule.MODULE_ID,
            DiscoverModuleArguments(discoverId, "id", true)
        )
    }

    fun startMyTeamScreen() {
        moduleManager?.forwardModule(MyTeamModule.MODULE_ID)
    }

    /**
     * Builds a deep-link string from the employee id, so id 42 gives a link ending in "/42". A
     * null args value yields an empty string through orEmpty, not the text "null".
     */
    fun startEmployeeScreen(args: EmployeeDetailsArgument?) {
        moduleManager?.forwardModule(
            MyTeamModule.MODULE_ID,
            MyTeamModuleArguments(args?.let { "elberex://${MyTeamModule.LINK_USER_DETAILS}/${it.id}" }.orEmpty())
        )
    }

    fun startTestsModule() {
        moduleManager?.forwardModule(AttestationModule.MODULE_ID)
    }

    /**
     * Passes -1 with the "main" mode instead of a real course id with "id", as
     * startTrainingDetails does.
     */
    fun startTrainingScreen() {
        moduleManager?.forwardModule(
            LearnModule.MODULE_ID,
            LearnModuleArguments(
                -1,
                true,
                "main"
            )
        )
    }

    fun startEditPasswordScreen() {
        forward(ProfileEditPasswordScreen::class.java)
    }

    fun startProfileSettingsScreen() {
        // Tablets and phones get different settings screen classes; the rest of the settings flow
        // starts from whichever one is pushed here.
        if (isTablet) {
            forward(ProfileSettingsTabletScreen::class.java)
        } else {
            forward(ProfileSettingsScreen::class.java)
        }
    }

    fun goBackToMain() {
        // This only works if startMainScreen or handleModuleArguments has already placed the mark
        // on the stack.
        back(MARK_MAIN_SCREEN)
    }

    fun startTrainingDetails(id: Int) {
        moduleManager?.forwardModule(
            LearnModule.MODULE_ID,
            LearnModuleArguments(id, true, "id")
        )
    }

    fun startCropperScreen(photoPath: String, callback: CropperScreenCallback) {
        forward(
            CropperAndroidScreen::class.java,
            CropperScreenArguments(photoPath, callback)
        )
    }

    fun startMessages() {
        moduleManager?.forwardModule(
            MessagesAndroidModule.MODULE_ID,
            MessagesModuleArguments()
        )
    }

    fun startRatingScreen() {
        // The module id is looked up on every call, so the provider decides which rating module
        // opens.
        moduleManager?.forwardModule(moduleIdProvider.getRatingModuleId())
    }

    fun startRatingDetailsScreen(userId: Int) {
        moduleManager?.forwardModule(
            moduleIdProvider.getRatingModuleId(),
            RatingModuleArguments("user", userId, null)
        )
    }

    fun startResultsScreen(type: ResultType) {
        moduleManager?.forwardModule(
            moduleIdProvider.getResultsModuleId(),
            ResultsModuleArguments(type)
        )
    }

    fun startProfileRewardsScreen() {
        val arguments = RewardsInfinityScreenArguments(false, 0, null, null, null)
        forward(RewardsInfinityScreen::class.java, arguments)
    }

    fun startRewardsCategoryDetailsScreen(category: Category) {
        // Only the id and name of the given category are copied, into a new Category whose third
        // value is -1.
        val arguments =
            RewardsInfinityScreenArguments(false, 0, Category(category.id, category.name, -1), null, null)
        forward(RewardsInfinityScreen::class.java, arguments)
    }

    fun startMonthFocusDetailsScreen() {
        forward(MonthFocusDetailsScreen::class.java, MonthFocusDetailsScreenArguments())
    }

    /**
     * MARK_MAIN_SCREEN must be the same string when it is added and when it is popped back to. The
     * other three strings are the screen and action names passed to the attestation module.
     */
    companion object {
        private const val MARK_MAIN_SCREEN = "main-screen"

        private const val SCREEN_ATTESTATION = "interviews"
        private const val SCREEN_TESTS = "tests"
        private const val ATTESTATION_SHOW = "show"
    }
}
