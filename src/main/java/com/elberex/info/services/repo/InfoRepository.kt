/*
 * Keeps the subcategories and five mark tables in one DAO, while the materials sit in
 * InfoMaterialProvider and are joined to their subcategory on each read. setFavorite and setViewed
 * write a mark table and patch the statistic saved on the material. update replaces the tables,
 * subcategories and materials from the server. The statistic is a copy of the marks that the list
 * reads, so each write has to change both.
 */
package com.elberex.info.services.repo

import com.elberex.core.data.ComponentData
import com.elberex.info.data.local.InfoCategoryIsNew
import com.elberex.info.data.local.InfoCategoryViewDate
import com.elberex.info.data.local.InfoDao
import com.elberex.info.data.local.InfoMaterialIsFavorite
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialProvider
import com.elberex.info.data.local.InfoMaterialStatistic
import com.elberex.info.data.local.InfoMaterialViewDate
import com.elberex.info.data.local.InfoSubCategory
import com.elberex.info.services.InfoApiService
import com.elberex.info.services.InfoSubCategoryMapper
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The info materials on the device and their sync. The user's marks (view dates, favourites, new
 * ids) are stored in their tables and shown on the materials at once; a sync sends them, stores
 * the server's marks in their place and the server's subcategories and materials, each material's
 * statistic taken from those marks.
 */
@Singleton
class InfoRepository @Inject constructor(
    dao: InfoDao,
    private val materialProvider: InfoMaterialProvider,
    private val apiService: InfoApiService
) {

    /**
     * Each field wraps one table of the shared DAO, keyed by Int id.
     */
    private val subcategories = DaoExtender<Int, InfoSubCategory>(dao, InfoSubCategory::class.java)
    private val categoriesIsNew = DaoExtender<Int, InfoCategoryIsNew>(dao, InfoCategoryIsNew::class.java)
    private val categoriesViewDate = DaoExtender<Int, InfoCategoryViewDate>(dao, InfoCategoryViewDate::class.java)
    private val materialsIsNew = DaoExtender<Int, InfoMaterialIsNew>(dao, InfoMaterialIsNew::class.java)
    private val materialsIsFavorite = DaoExtender<Int, InfoMaterialIsFavorite>(dao, InfoMaterialIsFavorite::class.java)
    private val materialsViewDate = DaoExtender<Int, InfoMaterialViewDate>(dao, InfoMaterialViewDate::class.java)

    /**
     * Each stored subcategory as InfoSubCategoryMapper gives it.
     */
    fun getSubCategories(): List<ComponentData> = subcategories.list.map { map(it) }

    /**
     * Null when no subcategory with this id is stored.
     */
    fun getSubCategory(id: Int): ComponentData? = subcategories.getObject(id)?.let { map(it) }

    fun setFavorite(id: Int, isFavorite: Boolean) {
        // The mark table feeds the next sync; the statistic feeds the list.
        materialsIsFavorite.addObject(InfoMaterialIsFavorite(id = id, isFavorite = isFavorite))
        changeStatistic(id) { this.isFavorite = isFavorite }
    }

    /**
     * Stores the view date (now) and drops the new mark.
     */
    fun setViewed(id: Int) {
        // Seconds, as ViewInfoDto carries them; for example, 5,999 ms gives 5.
        materialsViewDate.addObject(InfoMaterialViewDate(id = id, viewDate = System.currentTimeMillis() / 1000))
        materialsIsNew.deleteListObjects(listOf(InfoMaterialIsNew(id = id)))
        changeStatistic(id) { isNew = false }
    }

    suspend fun update() {
        // Every local mark is read before the send, and nothing is written until both server calls
        // return, so a call that throws leaves the tables as they were.
        val stored = InfoDatabaseModel(
            categoriesIsNew.list,
            categoriesViewDate.list,
            materialsIsNew.list,
            materialsIsFavorite.list,
            materialsViewDate.list
        )
        val marks = InfoNetworkToDatabaseMapper().map(apiService.sendStatistic(InfoDatabaseToSendMapper().map(stored)))
        // Only the subcategories are kept, flattened across categories in server order.
        val subcategoriesList = apiService.getInfos().flatMap { it.subcategories }
        // The server's answer replaces each mark table, and the subcategories follow.
        categoriesIsNew.set(marks.categoriesIsNew)
        categoriesViewDate.set(marks.categoriesViewDate)
        materialsIsNew.set(marks.materialsIsNew)
        materialsIsFavorite.set(marks.materialsIsFavorite)
        materialsViewDate.set(marks.materialsViewDate)
        subcategories.set(subcategoriesList)
        // Each material gets a fresh statistic: it is new when its id is among the new ids, and a
        // favourite only when a favourite row for it says true.
        materialProvider.set(subcategoriesList.flatMap { it.materials.orEmpty() }.onEach { material ->
            material.statistic = InfoMaterialStatistic().apply {
                isNew = marks.materialsIsNew.any { it.id == material.id }
                isFavorite = marks.materialsIsFavorite.any { it.id == material.id && it.isFavorite }
            }
        })
    }

    private fun map(subcategory: InfoSubCategory): ComponentData {
        // The materials are attached from the provider on each read, so the mapper sees statistic
        // changes made since the sync.
        subcategory.materials = materialProvider.list.filter { it.subcategoryId == subcategory.id }
        return InfoSubCategoryMapper().map(subcategory)
    }

    private fun changeStatistic(id: Int, change: InfoMaterialStatistic.() -> Unit) {
        // Materials not in the provider are skipped; a missing statistic starts as a new
        // InfoMaterialStatistic and is saved back once changed.
        materialProvider.getObject(id)?.let {
            it.statistic = (it.statistic ?: InfoMaterialStatistic()).apply(change)
            materialProvider.addObject(it)
        }
    }
}
