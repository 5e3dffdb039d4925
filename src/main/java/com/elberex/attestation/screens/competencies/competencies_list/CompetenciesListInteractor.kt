/*
 * Builds the competency list screen. Locally stored competencies are emitted first, then a
 * blocking sync runs and the list is re-emitted from the database when it ends. Each competency
 * becomes a card with id, title, icon, optional new flag, a percent and turns description, and a
 * status set by whether any turn was taken. The cards are then grouped by status into titled
 * sections, sorted by the status's order. All providers and the sync service are fetched from the
 * application assembly when the interactor is created.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.list.AttestationListInteractor
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.OrderComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.MaterialIconProvider
import com.elberex.core.services.repository.EmitListener
import com.elberex.core.services.repository.Source
import com.elberex.core.services.synchronization.UpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CompetenciesListInteractor : AttestationListInteractor() {

    internal val materialIconProvider = BaseApp.getApplication().assembly
        .getInstance(MaterialIconProvider::class.java)

    internal val stringProvider = BaseApp.getApplication().assembly
        .getInstance(AttestationStringResourceProvider::class.java)

    internal val attestationSynchronizationService = BaseApp.getApplication().assembly
        .getInstance(AttestationSynchronizationService::class.java)

    private val competenciesProvider = BaseApp.getApplication().assembly.getInstance(
        CompetenciesProvider::class.java
    )

    private val competenciesStatisticProvider = BaseApp.getApplication().assembly.getInstance(
        CompetenciesTestStatisticProvider::class.java
    )

    /**
     * Call order: onStart, the cached database list, then the sync on the IO dispatcher, then
     * onCompleted. Success re-reads the database rather than using network data directly, so both
     * emissions go through the same mapping.
     */
    override suspend fun getItems(listener: EmitListener<List<ComponentData>>) {
        listener.onStart()
        listener.onSuccess(getItemsFromDatabase(), Source.DATABASE)
        withContext(Dispatchers.IO) {
            // The UpdateListener callbacks are plain functions, so each one wraps its listener
            // call in runBlocking.
            attestationSynchronizationService.syncBlocking(object : UpdateListener {
                override fun onEndUpdate() {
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
        // Runs only after syncBlocking returns. An exception thrown out of it would skip
        // onCompleted.
        listener.onCompleted()
    }

    fun getItemsFromDatabase(): List<ComponentData> {
        val items = competenciesProvider.getList()
        val statistics = competenciesStatisticProvider.getList()
        // If statistics repeat an id, the last one in the list wins.
        val statisticByIdMap = statistics.associateBy { it.id }
        return items.asSequence()
            .map {
                val statistic = statisticByIdMap[it.id]
                val testSettings = it.getTestSettings()
                // A competency with no statistic counts as 0 turns taken and 0 percent. Zero taken
                // later gives status NONE, and any other count gives SUCCESS.
                val takenCount = statistic?.getCurrentTurn() ?: 0
                val limitCount = it.getTurnsCount()
                val percent = statistic?.getPercent() ?: 0
                ComponentData {
                    +IdComponent(it.id)
                    +TitleComponent(it.name)
                    +TypeStringComponent("competency")
                    +ImageErrorComponent(
                        materialIconProvider.getIconLight("competency")
                    )
                    +ClickableComponent()
                    if (it.isNew) {
                        +IsNewComponent
                    }
                    val descriptionBuilder = mutableListOf<String>()
                    // The percent is shown only when the test settings' result value is 1. For
                    // example, percent 80 with limit 3 and taken 1 gives "80%, " followed by the
                    // turns string. Otherwise the description is just the turns string.
                    if (testSettings != null && testSettings.getResultValue() == 1) {
                        descriptionBuilder.add("$percent%")
                    }
                    descriptionBuilder.add(
                        stringProvider.getTurnsCountString(limitCount, takenCount)
                    )
                    +DescriptionComponent(descriptionBuilder.joinToString(", "))
                    +StatusComponent(
                        if (takenCount == 0)
                            StatusMaterial.NONE
                        else
                            StatusMaterial.SUCCESS
                    )
                }
            }
            // Group tests into sections by their first status material
            .groupBy { (it.data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials?.firstOrNull() }
            .map {
                // One section per status group. The order comes from the status material, and a
                // missing status falls back to 0, so the final sortedBy controls where each
                // section appears.
                ComponentData {
                    // Only the NONE group gets the new-tests title. Every other key, including a
                    // missing status, gets the passed title, with the group size passed in for the
                    // count.
                    val title = if (it.key == StatusMaterial.NONE) {
                        stringProvider.getNewTestCompetency(it.value.size)
                    } else {
                        stringProvider.getTestCompetencyPassed(it.value.size)
                    }
                    +OrderComponent(it.key?.order ?: 0)
                    +TitleComponent(
                        title
                    )
                    +ListComponent(it.value)
                }
            }
            .sortedBy { (it.data[OrderComponent::class.java] as? OrderComponent)?.order }
    }
}
