/*
 * Turns a learning program into a nested ComponentData tree: an optional certificate entry comes
 * first, then one entry per section in order, each with a title and a list of material entries.
 * The ids of locked materials are worked out once over the whole program before any section is
 * built, and each section's material list checks against them. One NumberingState is shared by all
 * sections. getSectionMaterialsList reads its counters and advances them after each section, so
 * sections must be built one after another in their sorted order. An html, pdf, scorm or link
 * material whose file or link is missing or empty gets no entry.
 */
package com.elberex.learningprograms.services.repo

import com.elberex.core.app.BaseApp
import com.elberex.core.data.CertificateComponent
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.HasImagesComponent
import com.elberex.core.data.HasOpenQuestionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsMaterialUnsupportedComponent
import com.elberex.core.data.IsVideoInProgressComponent
import com.elberex.core.data.LinkComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.PdfSettingsComponent
import com.elberex.core.data.ScormDataComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.data.user.UserStorage
import com.elberex.core.providers.MaterialIconProvider
import com.elberex.core.providers.StatusIconProvider
import com.elberex.core.services.repository.Mapper
import com.elberex.core.takeNotEmpty
import com.elberex.core.toBoolean
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramSection
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor
import com.elberex.learningprograms.services.LearningProgramStringProvider
import com.elberex.learningprograms.services.StatusMaterialProvider

/**
 * Each mapper instance pulls its providers and user storage from the application assembly when it
 * is constructed.
 */
class LearningProgramSectionMaterialMapper : Mapper<LearningProgram, ComponentData> {

	//region Fields
	private val stringProvider: LearningProgramStringProvider = BaseApp.getApplication().assembly.getInstance(LearningProgramStringProvider::class.java)
	private val materialIconProvider: MaterialIconProvider = BaseApp.getApplication().assembly.getInstance(MaterialIconProvider::class.java)
	private val userStorage: UserStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
	private val statusMaterialProvider: StatusMaterialProvider = BaseApp.getApplication().assembly.getInstance(StatusMaterialProvider::class.java)
	private val statusIconProvider: StatusIconProvider = BaseApp.getApplication().assembly.getInstance(StatusIconProvider::class.java)
	//endregion

	//region Override methods
	override fun map(from: LearningProgram): ComponentData {
        val items: MutableList<ComponentData> = ArrayList()
        // A fresh NumberingState is made on every map call, and getSectionMaterialsList changes
        // its counters while the sections are built.
        val numberingState = LearningProgramDetailsInteractor.NumberingState(from.numberingType)

        // This is computed up front because one unpassed required material locks materials in
        // later sections too, not only in its own section.
        val lockedMaterialIds = getLockedMaterialIds(from)

        // The certificate is wrapped in a one-item ListComponent inside its own entry, so it sits
        // before all section entries.
        from.statistic?.certificate?.let { certificate ->
            items.add(ComponentData().apply {
                +ListComponent(listOf(
                        ComponentData {
                            +CertificateComponent(certificate)
                        }
                ))
            })
        }

        // Here index + 1 is the 1-based position after sorting, so the third section gives "3.
        // Name". If sections is null, only the certificate entry, if any, is produced.
        from.sections?.sortedBy { it.order }
                ?.forEachIndexed { index, section ->
                    items.add(ComponentData {
                        +IdComponent(section.id)
                        // Only "hierarchical" and "sections" put a number on section titles.
                        // "through" and every other option keep the plain name.
                        when (numberingState.numberingOption) {
                            "hierarchical", "sections" -> +TitleComponent(getTitleWithOrder(section.name, index + 1))
                            else -> +TitleComponent(section.name)
                        }
                        +ListComponent(getSectionMaterialsList(section, numberingState, lockedMaterialIds))
                    })
                }

        return ComponentData {
            +ListComponent(items)
        }
    }
	//endregion

    private fun getTitleWithOrder(title: String, order: Int): String = String.format("%d. %s", order, title)

    /**
     * For example, order 2, materialOrder 3 and title "Intro" give "2.3 Intro".
     */
    private fun getTitleWithOrder(title: String, order: Int, materialOrder: Int): String = String.format("%d.%d %s", order, materialOrder, title)

	/**
	 * A material that is missing from materialLight gets index -1 from indexOfFirst, so it sorts
	 * ahead of all listed materials.
	 */
	private fun getSectionMaterialsList(section: LearningProgramSection, numberingState: LearningProgramDetailsInteractor.NumberingState, lockedMaterialIds: List<Int>): List<ComponentData> = ArrayList<ComponentData>().apply {
		// materials follow the order of the section's material list
		section.materials?.sortedBy { material -> section.materialLight.indexOfFirst { it.id == material.id } }?.forEach { material ->
			ComponentData {
				// This stays false for html, pdf, scorm and link when their file or link is absent
				// or empty. Such a material then gets no id, title or status.
				var isValid: Boolean = false
                val type = material.type
                when {
                    type == "html" -> {
                        material.html?.takeNotEmpty()?.let { file ->
							isValid = true
							+DescriptionComponent(stringProvider.htmlDescription)
                            +TypeStringComponent(type)
                            +LinkComponent(file.url)
							+ImageErrorComponent(materialIconProvider.getIconLight(type))
						}
					}
					type == "pdf" -> {
						material.pdf?.takeNotEmpty()?.let { file ->
							isValid = true

							+DescriptionComponent(stringProvider.pdfDescription)
							+TypeStringComponent(type)
							+LinkComponent(file.url)
							+ImageErrorComponent(materialIconProvider.getIconLight(type))

							// Only a Double value is turned into an Int and then a flag. Any other
							// non-null value passes null to toBoolean. A missing key gives
							// PdfSettingsComponent(null).
							val value = material.customSettings["allow_pdf_sharing"]
							if (value != null) {
								+PdfSettingsComponent(PdfSettingsBean(toBoolean((value as? Double)?.toInt())))
							} else {
								+PdfSettingsComponent(null)
							}
						}
					}
					type == "scorm" -> {
						material.scorm?.takeNotEmpty()?.let { file ->
							isValid = true

							+DescriptionComponent(getPassingPointsDescription(type, material))
							+TypeStringComponent(type)
							+LinkComponent(file.url)
							+ScormDataComponent(material.statistic?.data ?: "")
							+ImageErrorComponent(materialIconProvider.getIconLight(type))
						}
					}
					type == "link" -> {
						material.getLink()?.takeIf { it.value.isNotEmpty() }?.let { link ->
							isValid = true

							+DescriptionComponent(stringProvider.linkDescription)
							+LinkComponent(link.value)
							+TypeStringComponent(type)
							+ImageErrorComponent(materialIconProvider.getIconLight(type))
						}
					}
					type == "video" -> {
						isValid = true
                        +DescriptionComponent(getPassingDescription(material))

						+TypeStringComponent(type)
						+ImageErrorComponent(materialIconProvider.getIconLight(type))

						// The in-progress marker needs percent from 1 to 95 inclusive, so 0 (not
						// started) and 96 or higher get none.
						if (material.statistic != null && material.statistic!!.percent in 1..95) {
							+IsVideoInProgressComponent
						}
					}
					type == "test" -> {
						isValid = true
						+DescriptionComponent(getPassingDescription(material))
						+TypeStringComponent(type)
						+ImageErrorComponent(materialIconProvider.getIconLight(type))
						if (material.hasImageQuestion) {
                            +HasImagesComponent
						}
						if (material.hasOpenQuestions()) {
                            +HasOpenQuestionComponent
						}
						if (material.statistic != null && material.statistic!!.isChecked) {
                            +IsCheckedComponent
						}
					}
					else -> {
						// An unknown type still gets an entry with passing details, but it is
						// marked unsupported.
						isValid = true
						+TypeStringComponent(type)
						+DescriptionComponent(getPassingDescription(material))
						+ImageErrorComponent(materialIconProvider.getIconLight(type))
						+IsMaterialUnsupportedComponent
					}
				}

				if (isValid) {
					+IdComponent(material.id)
					when (numberingState.numberingOption) {
						"sections" -> +TitleComponent(getTitleWithOrder(material.name, size + 1))
						"through" -> +TitleComponent(getTitleWithOrder(material.name, numberingState.throughIndex + size + 1))
						"hierarchical" -> +TitleComponent(getTitleWithOrder(material.name, numberingState.sectionIndex, size + 1))
						else -> +TitleComponent(material.name)
					}


					val statusList: MutableList<StatusMaterial> = ArrayList()

					statusList.add(statusMaterialProvider.getStatusMaterial(material.statistic))

					// A locked material gets a second description. When maxPoints is above zero it
					// shows the points that can be earned; otherwise it shows the locked text.
					if (lockedMaterialIds.contains(material.id)) {
						this += IsLockComponent

						+DescriptionComponent(
								if (material.maxPoints > 0)
									stringProvider.getCanEarnPointsText(material.maxPoints)
								else
									stringProvider.lockedDescription)
					}

					// A material under checking adds the checking text and the checking icon after
					// its type icon.
					if (material.statistic != null && material.statistic!!.isChecking) {
                        +DescriptionComponent(stringProvider.onCheckingString)
                        +ImageErrorComponent(statusIconProvider.onChecking)
					}

                    +StatusComponent(statusList)
                    +ClickableComponent()
                    add(this)
				}
			}


		}
		// Here size is the number of material entries added for this section. Adding it to
		// throughIndex and moving sectionIndex on prepares the numbering for the next section.
		numberingState.throughIndex += size
		numberingState.sectionIndex++
	}

	/**
	 * With no statistic, points count as 0. For a scorm material with maxPoints 10 and 4 points,
	 * the result is the scorm description and the points text joined by ", ".
	 */
	private fun getPassingPointsDescription(materialType: String, material: LearningProgramMaterial): String {
		val points: Int = material.statistic?.points ?: 0

		var descriptions = arrayOf<String>()
		if ("scorm" == materialType) {
			descriptions += stringProvider.scormDescription
		}
		// When maxPoints is 0, a non-scorm material gets an empty string.
		return (if (material.maxPoints > 0) descriptions + stringProvider.getPointsFromPointsText(points, material.maxPoints) else descriptions)
				.joinToString(", ")
	}

	/**
	 * Each part is added only when it applies: percent if isShowPercent, points if maxPoints is
	 * above 0, attempts if the attempts count is above 0. For example, 40 percent with no points
	 * or attempts gives "40%".
	 */
	private fun getPassingDescription(material: LearningProgramMaterial): String {
		val percentage: Int = material.statistic?.percent ?: 0
		val attempt: Int = material.statistic?.attempt ?: 0
		val points: Int = material.statistic?.points ?: 0

		val descriptions: MutableList<String> = ArrayList()
		if (material.isShowPercent) {
			descriptions.add("$percentage%")
		}
		if (material.maxPoints > 0) {
			descriptions.add(stringProvider.getPointsFromPointsText(points, material.maxPoints))
		}
		if (material.getAttemptsCount() > 0) {
			descriptions.add(stringProvider.getAttemptsString(attempt, material.getAttemptsCount()))
		}
		return descriptions.joinToString(", ")
	}

	// every material after the first unpassed required one is locked
	private fun getLockedMaterialIds(program: LearningProgram): List<Int> {
		val user = userStorage.user
		// Users allowed to skip materials never see locks.
		if (user.isAllowSkipMaterials) {
			return emptyList()
		}
		// This flag is never reset, so once it is set, every later material in every later section
		// is locked.
		var locked = false
		val ids: MutableList<Int> = ArrayList()
		program.sections?.sortedBy { it.order }?.forEach { section: LearningProgramSection ->

			section.materials?.sortedBy { material -> section.materialLight.indexOfFirst { it.id == material.id } }?.forEach { material ->
				if (locked) {
					ids.add(material.id)
				}

				// A material is required only if its materialLight entry says so. A material
				// without an entry counts as not required.
				val requireMaterials = section.materialLight.firstOrNull { it.id == material.id }?.isRequired == true
				val status = statusMaterialProvider.getStatusMaterial(material.statistic)
				if (requireMaterials && status != StatusMaterial.SUCCESS) {
					locked = true
				}
			}
		}
		return ids
	}
}
