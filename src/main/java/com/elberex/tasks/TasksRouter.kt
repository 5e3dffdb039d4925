/*
 * Turns task navigation requests into screen transitions, choosing the layout by isTablet. On
 * tablets, details and answers appear in the dual pane of the main screen, which lives inside
 * TasksWrapperScreen. On phones they are either pushed with forward or swapped in with replace.
 * The tablet paths first start the main screen when getMainScreenOrNull finds none.
 * startMainScreen marks the new root so backToMainScreen can return to it. handleModuleArguments
 * maps an incoming tab and id onto these methods.
 */
package com.elberex.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.ImageArguments
import com.elberex.core.screens.ImageScreen
import com.elberex.core.screens.barcode.BarCodeArguments
import com.elberex.core.screens.barcode.BarCodeScannerScreen
import com.elberex.core.screens.profile.ProfileModuleLauncher
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationArguments
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen
import com.elberex.tasks.screens.complete.TaskCompleteArguments
import com.elberex.tasks.screens.details.TasksDetailsArguments
import com.elberex.tasks.screens.details.TasksDetailsScreen
import com.elberex.tasks.screens.details_info.TasksDetailsInfoArguments
import com.elberex.tasks.screens.details_info.TasksDetailsInfoScreen
import com.elberex.tasks.screens.main.TaskCompleteScreen
import com.elberex.tasks.screens.main.TasksMainScreen
import com.elberex.tasks.screens.stub.TasksWrapperScreen

class TasksRouter(
    router: Router<Screen<*, *, *, *, *>>,
    private val isTablet: Boolean
) : BaseRouter(router) {

    /**
     * If the main screen still cannot be found after starting it, the tablet branch shows nothing,
     * because the safe call skips the update.
     */
    fun startTaskDetailsScreen(id: Int) {
        if (isTablet) {
            if (getMainScreenOrNull() == null) {
                startMainScreen()
            }
            getMainScreenOrNull()?.updateDualPaneScreen<TasksDetailsScreen, TasksDetailsArguments>(
                screen = TasksDetailsScreen::class.java,
                args = TasksDetailsArguments(id)
            )
        } else {
            forward(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        }
    }

    /**
     * Same as startTaskDetailsScreen, except that phones replace the current screen instead of
     * stacking on top of it.
     */
    fun replaceTaskDetailsScreen(id: Int) {
        if (isTablet) {
            if (getMainScreenOrNull() == null) {
                startMainScreen()
            }
            getMainScreenOrNull()?.updateDualPaneScreen<TasksDetailsScreen, TasksDetailsArguments>(
                screen = TasksDetailsScreen::class.java,
                args = TasksDetailsArguments(id)
            )
        } else {
            replace(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        }
    }

    fun startTaskDetailsScreenFromAnswersDetails(
            id: Int
    ) {
        if (isTablet) {
            // On tablets the tasks tab is selected before showing details, because the answer
            // details were opened under the answers tab.
            getMainScreenOrNull()?.startTabTasksScreen()
        }
        startTaskDetailsScreen(id)
    }

    fun startTaskDetailsInfoScreen(image: Image?, description: String) =
        forward(TasksDetailsInfoScreen::class.java, TasksDetailsInfoArguments(image, description))

    fun startBarcodeScanScreen(function: (code: String) -> Unit) =
        forward(BarCodeScannerScreen::class.java, BarCodeArguments(function))

    /**
     * The branches are the reverse of the details methods: tablets push the completion screen and
     * phones replace the current one.
     */
    fun startTaskCompleteScreen(id: Int, task: TaskDto) =
        if (isTablet) {
            forward(TaskCompleteScreen::class.java, TaskCompleteArguments(id, task))
        } else {
            replace(TaskCompleteScreen::class.java, TaskCompleteArguments(id, task))
        }

    fun startAnswerDetailsScreen(id: Int) {
        if (isTablet) {
            if (getMainScreenOrNull() == null) {
                startMainScreen()
            }
            // The answers tab is selected first so the detail pane is shown under that tab.
            getMainScreenOrNull()?.startTabAnswersScreen()
            getMainScreenOrNull()?.updateDualPaneScreen<AnswersDetalizationScreen, AnswersDetalizationArguments>(
                AnswersDetalizationScreen::class.java,
                AnswersDetalizationArguments(id, "")
            )
        } else {
            forward(AnswersDetalizationScreen::class.java, AnswersDetalizationArguments(id, ""))
        }
    }

    fun replaceAnswerDetailsScreen(id: Int) {
        if (isTablet) {
            if (getMainScreenOrNull() == null) {
                startMainScreen()
            }
            getMainScreenOrNull()?.startTabAnswersScreen()
            getMainScreenOrNull()?.updateDualPaneScreen<AnswersDetalizationScreen, AnswersDetalizationArguments>(
                AnswersDetalizationScreen::class.java,
                AnswersDetalizationArguments(id, "")
            )
        } else {
            replace(AnswersDetalizationScreen::class.java, AnswersDetalizationArguments(id, ""))
        }
    }

    /**
     * Returns a value only when the current screen is a TasksWrapperScreen whose inner screen is a
     * TasksMainScreen; any other current screen, including a wrapper holding something else,
     * yields null.
     */
    private fun getMainScreenOrNull(): TasksMainScreen? {
        return currentScreen
            ?.let { (it as? TasksWrapperScreen)?.screen }
            ?.let { (it as? TasksMainScreen) }
    }

    fun startImageScreen(image: Image) =
        forward(ImageScreen::class.java, ImageArguments(image))

    fun backToMainScreen() {
        // Goes back to the screen that startMainScreen tagged with this mark.
        back(MarkMainScreen)
    }

    fun handleModuleArguments(arguments: TasksModuleArguments) {

        // With tab "tasks", a null id opens the main screen, an id of 0 does nothing, and any
        // other id opens details. Example: id 7 with skipHomeScreen false calls
        // startTaskDetailsScreen(7), and with skipHomeScreen true it calls
        // replaceTaskDetailsScreen(7).
        if (arguments.tab == TasksModule.LINK_TASKS && arguments.id == null) {
            startMainScreen()
        }
        if (arguments.tab == TasksModule.LINK_TASKS) {
            arguments.id?.let { id ->
                if (id != 0) {
                    if (arguments.skipHomeScreen) {
                        replaceTaskDetailsScreen(id)
                    } else {
                        startTaskDetailsScreen(id)
                    }
                }
            }
        }

        if (arguments.tab == "history") {
            if (isTablet) {
                // On tablets, "history" opens answer details, using 0 when there is no id. On
                // phones, it switches to the answers tab, opening the main screen first if needed.
                startAnswerDetailsScreen(arguments.id ?: 0)
            } else {
                if (getMainScreenOrNull() == null) {
                    startMainScreen()
                }
                getMainScreenOrNull()?.startTabAnswersScreen()
            }
        }

        // An "answers" tab with a null or 0 id is ignored; otherwise skipHomeScreen chooses
        // replace over start, as with tasks.
        if (arguments.tab == "answers") {
            arguments.id?.let { id ->
                if (id != 0) {
                    if (arguments.skipHomeScreen) {
                        replaceAnswerDetailsScreen(id)
                    } else {
                        startAnswerDetailsScreen(id)
                    }
                }
            }
        }
    }

    fun startProfileScreen() {
        // The launcher is looked up from the application assembly on each call rather than held by
        // the router.
        val profileLauncher = BaseApp.getApplication().assembly
            .getInstance(ProfileModuleLauncher::class.java)
        profileLauncher.startProfile()
    }

    override fun startMainScreen() {
        // setRoot makes the wrapper the current screen, so the mark added next is attached to that
        // new root; doing these steps in the other order would tag the previous screen.
        setRoot(TasksWrapperScreen::class.java)
        addMarkToCurrentScreen(MarkMainScreen)
    }

    companion object {

        /**
         * This is the mark name that startMainScreen sets and backToMainScreen returns to.
         */
        const val MarkMainScreen = "main_screen"
    }
}
