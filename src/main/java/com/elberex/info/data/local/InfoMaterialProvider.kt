/*
 * Opens the info module's database and a typed store of InfoMaterial rows keyed by id over it.
 * Both are singletons, so every injection shares one instance of each.
 */
package com.elberex.info.data.local

import android.content.Context
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored info materials.
 */
@Singleton
class InfoMaterialProvider @Inject constructor(dao: InfoDao) : DaoExtender<Int, InfoMaterial>(dao, InfoMaterial::class.java)

/**
 * The "infos" database: the subcategories, the materials and the user's marks.
 */
@Singleton
class InfoDao @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "infos", null, 1) {

    /**
     * Lists the seven entity classes whose tables make up version 1 of the "infos" database.
     * InfoMaterialProvider reads only the InfoMaterial table.
     */
    override fun getTables(): Array<Class<*>> = arrayOf(
        InfoSubCategory::class.java,
        InfoMaterial::class.java,
        InfoCategoryIsNew::class.java,
        InfoCategoryViewDate::class.java,
        InfoMaterialIsNew::class.java,
        InfoMaterialIsFavorite::class.java,
        InfoMaterialViewDate::class.java
    )
}
