/*
 * Lists the programs stored on the device, one row each. When the context service reports being
 * online, a refresh from the repository runs on the main scope and rebuilds the rows once it
 * succeeds. The scope lives as long as the screen and is cancelled in destroy.
 */
package com.elberex.learningprograms.screens

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.learningprograms.LearnProgramContextInteractorService
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.services.repo.LearningProgramCompoundRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The main screen of LearningProgramsModule; no file describes its content. It lists the user's
 * stored programs, a row each that opens the program, and online refreshes them from the server.
 */
class LearningProgramsScreen : PlainScreen<LearningProgramsRouter>() {

    private val compoundProvider = BaseApp.getApplication().assembly.getInstance(LearningProgramsCompoundProvider::class.java)
    private val repository = BaseApp.getApplication().assembly.getInstance(LearningProgramCompoundRepository::class.java)
    private val contextService = BaseApp.getApplication().assembly.getInstance(LearnProgramContextInteractorService::class.java)
    private val scope = MainScope()

    override fun showed() {
        super.showed()
        if (contextService.isOnline()) {
            scope.launch {
                // runCatching swallows a failed refresh, so the rows stay as they were built from
                // the stored programs.
                runCatching { repository.updatePrograms() }.onSuccess { view.showActions(actions(router)) }
            }
        }
    }

    /**
     * Reads the store on every call, so rows rebuilt after a refresh reflect the store as it is
     * then. A program without a name gets an empty title.
     */
    override fun actions(router: LearningProgramsRouter): List<Pair<String, () -> Unit>> =
        compoundProvider.getPrograms().map { program -> (program.name ?: "") to { router.startProgramDetails(program.id) } }

    override fun destroy() {
        super.destroy()
        // Stops a refresh that is still in flight once the screen goes away.
        scope.cancel()
    }
}
