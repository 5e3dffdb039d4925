/*
 * Builds the tests screen's list, with one entry per test level in the order the level provider
 * gives. Each level holds entries for its tests, showing progress text, lock state and a pass or
 * fail status. getItems first emits whatever the local providers hold, tagged as database data. It
 * then runs a blocking synchronization on the IO dispatcher and either emits a fresh build tagged
 * as network data or forwards the sync error. The listener always gets onStart first and
 * onCompleted last.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.common.list.AttestationListInteractor
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.HasOpenQuestionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.MaterialIconProvider
import com.elberex.core.providers.StatusIconProvider
import com.elberex.core.services.repository.EmitListener
import com.elberex.core.services.repository.Source
import com.elberex.core.services.synchronization.UpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TestListInteractor : AttestationListInteractor() {

    /**
     * Every provider is fetched from the application assembly when the object is constructed, so
     * the application must be set up before this interactor is created.
     */
    private val materialIconProvider: MaterialIconProvider = BaseApp.getApplication().assembly.getInstance(MaterialIconProvider::class.java)
    private val statusIconProvider: StatusIconProvider = BaseApp.getApplication().assembly.getInstance(StatusIconProvider::class.java)
    private val testLevelProvider: TestLevelProvider = BaseApp.getApplication().assembly.getInstance(TestLevelProvider::class.java)
    private val testsProvider: TestProvider = BaseApp.getApplication().assembly.getInstance(TestProvider::class.java)
    private val testStatisticProvider: TestStatisticProvider = BaseApp.getApplication().assembly.getInstance(TestStatisticProvider::class.java)
    private val stringProvider = BaseApp.getApplication().assembly.getInstance(AttestationStringResourceProvider::class.java)
    private val attestationSynchronizationService = BaseApp.getApplication().assembly.getInstance(AttestationSynchronizationService::class.java)

    /**
     * Emission order is start, the local snapshot, then a network snapshot or an error from the
     * sync, then completion.
     */
    override suspend fun getItems(listener: EmitListener<List<ComponentData>>) {
        listener.onStart()
        // The local snapshot is emitted before synchronization starts, so the screen has content
        // while the sync is still running.
        listener.onSuccess(getItemsFromDatabase(), Source.DATABASE)
        withContext(Dispatchers.IO) {
            attestationSynchronizationService.syncBlocking(object : UpdateListener {
                override fun onEndUpdate() {
                    // runBlocking bridges the non-suspending sync callback to the suspending
                    // listener, and the sync thread waits until the listener returns.
                    runBlocking {
                        listener.onSuccess(getItemsFromDatabase(), Source.NETWORK)
                    }
                }

                override fun onError(e: Exception) {
                    runBlocking {
                        listener.onError(e)
                    }
                }

            })
        }
        // This is reached only after syncBlocking returns, and it is called whether the sync ended
        // with onEndUpdate or onError.
        listener.onCompleted()
    }

    fun getItemsFromDatabase(): List<ComponentData> {
        // Tests are grouped by level id, and a level with no tests gets an empty list through the
        // trailing fallback.
        val tests = testsProvider.list.groupBy { it.levelId }
        // Statistics are keyed by their own id and then looked up by test id, so a test's
        // statistic must share its id; if two statistics share an id, the last one wins.
        val results = testStatisticProvider.list.associateBy { it.id }
        return testLevelProvider.listOrdered.map { level ->
            ComponentData {
                +IdComponent(level.id)
                +TitleComponent(level.name)
                +ListComponent(
                    tests[level.id]?.map { test ->
                        val result = results[test.id]
                        val testSettings = test.testSettings
                        // A test with no statistic counts as zero score, zero turns and not under
                        // checking.
                        val score = result?.userScores ?: 0
                        val maxScore = test.maxScores
                        val turn = result?.currentTurn ?: 0
                        val maxTurns = test.turnsCount
                        // This is a percentage of the maximum score computed in float, for example
                        // 100 / 20 * 15 = 75.0.
                        val userPercentGood = 100.0f / maxScore * score
                        val testPercentGood = testSettings?.percentGood ?: 0
                        val isChecking = result?.isChecking ?: false
                        ComponentData {
                            +IdComponent(test.id)
                            +TitleComponent(test.name)
                            +TypeStringComponent("test")
                            +ImageErrorComponent(materialIconProvider.getIconLight("test"))
                            +ClickableComponent()
                            // A checked test gets both the open-question marker and the checked
                            // marker.
                            if (test.isChecked) {
                                +HasOpenQuestionComponent
                                +IsCheckedComponent
                            }
                            if (test.isNew) {
                                +IsNewComponent
                            }
                            if (level.isAvailable) {
                                // While a result is being checked, the checking text and icon
                                // replace the turn and point counts.
                                if (isChecking) {
                                    +DescriptionComponent(stringProvider.onCheckingString)
                                    +ImageErrorComponent(statusIconProvider.onChecking)
                                } else {
                                    val descriptionList = arrayListOf<String>()
                                    descriptionList.add(stringProvider.getTurnsCountString(maxTurns, turn))
                                    // The points text is shown unless settings exist with
                                    // resultValue equal to 3; a test without settings always shows
                                    // points.
                                    if (testSettings == null || testSettings.resultValue != 3) {
                                        descriptionList.add(stringProvider.getPointsCountString(maxScore, score))
                                    }
                                    +DescriptionComponent(descriptionList.joinToString(", "))
                                }
                            } else {
                                +IsLockComponent
                                -ClickableComponent()
                                +DescriptionComponent(stringProvider.lockString)
                            }
                            +StatusComponent(arrayOf(if (turn == 0 || isChecking) {
                                // A test with no turns taken, or with a pending check, shows no
                                // status even if it has a score.
                                StatusMaterial.NONE
                            } else {
                                // The result is compared with the test's threshold, for example
                                // 75.0 >= 70 gives SUCCESS. With no settings the threshold is 0,
                                // so an attempted test with a non-negative percentage succeeds.
                                if (userPercentGood >= testPercentGood) {
                                    StatusMaterial.SUCCESS
                                } else {
                                    StatusMaterial.FAILURE
                                }
                            }))
                        }
                    } ?: listOf()
                )
            }
        }
    }
}
