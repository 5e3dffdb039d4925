/*
 * Builds the interview list as nested ComponentData: one entry per level, each holding its
 * interviews as clickable child entries with a question count and a completion status. getItems
 * first emits a snapshot from the database, then runs a blocking synchronization on the IO
 * dispatcher. When that synchronization ends it re-reads the database, and it forwards any error
 * to the same listener. Both emissions come from getItemsFromDatabase, which joins levels,
 * interviews and statistics by id in memory.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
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

class InterviewListInteractor : AttestationListInteractor() {

	private val materialIconProvider = BaseApp.getApplication().assembly.getInstance(MaterialIconProvider::class.java)

	private val stringProvider =
		BaseApp.getApplication().assembly.getInstance(AttestationStringResourceProvider::class.java)

	private val attestationSynchronizationService =
		BaseApp.getApplication().assembly.getInstance(AttestationSynchronizationService::class.java)

	private val interviewLevelProvider = BaseApp.getApplication().assembly.getInstance(InterviewLevelProvider::class.java)

	private val interviewProvider = BaseApp.getApplication().assembly.getInstance(InterviewProvider::class.java)

	private val interviewStatisticProvider =
		BaseApp.getApplication().assembly.getInstance(InterviewStatisticProvider::class.java)

	/**
	 * The listener receives onStart, the database result, then either a NETWORK result or an error
	 * from the sync callback, and finally onCompleted once syncBlocking returns.
	 */
	override suspend fun getItems(listener: EmitListener<List<ComponentData>>) {
		listener.onStart()
		listener.onSuccess(getItemsFromDatabase(), Source.DATABASE)

		withContext(Dispatchers.IO) {
			attestationSynchronizationService.syncBlocking(object : UpdateListener {
				override fun onEndUpdate() {
					// The callback does not suspend, so runBlocking is used to call the listener
					// from it and waits until that emission finishes.
					runBlocking {
						listener.onSuccess(getItemsFromDatabase(), Source.NETWORK)
					}
				}

				override fun onError(e: java.lang.Exception) {
					runBlocking {
						listener.onError(e)
					}
				}
			})
		}
		listener.onCompleted()
	}

	fun getItemsFromDatabase(): List<ComponentData> {
		// Interviews whose levelId matches no level in listOrdered are grouped but never shown.
		val interviews = interviewProvider.list.groupBy { it.levelId }

		// If two statistics share an id, associateBy keeps the last one.
		val interviewStatistics = interviewStatisticProvider.list.associateBy { it.id }

		// The order of this list sets the order of the level sections.
		val levels = interviewLevelProvider.listOrdered

		return levels.map { level ->
			ComponentData {
				+IdComponent(level.id)
				+TitleComponent(level.name)
				// A level with no interviews still appears, with an empty ListComponent supplied
				// by the elvis fallback.
				val levelInterviews = interviews[level.id]
				+ListComponent(
					levelInterviews?.map { interview ->
						val interviewStatistic = interviewStatistics[interview.id]

						ComponentData {
							+IdComponent(interview.id)
							+TitleComponent(interview.name)
							+TypeStringComponent("survey")
							+ImageErrorComponent(materialIconProvider.getIconLight("survey"))
							+ClickableComponent()
							// IsNewComponent is added only for interviews flagged as new.
							if (interview.isNew) {
								+IsNewComponent
							}
							+DescriptionComponent(stringProvider.getQuestionsCountString(interview.questionCount))
							+StatusComponent(if (interviewStatistic != null && interviewStatistic.completed) StatusMaterial.SUCCESS else StatusMaterial.NONE)
						}
					} ?: emptyList()
				)
			}
		}
	}
}
