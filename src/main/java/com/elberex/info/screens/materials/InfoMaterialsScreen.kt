package com.elberex.info.screens.materials

import com.elberex.info.InfoAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * A subcategory's materials.
 */
class InfoMaterialsScreen @Inject constructor(
    presenter: InfoMaterialsPresenter,
    view: InfoMaterialsView
) : Screen<InfoAndroidRouter, InfoMaterialsPresenter, InfoMaterialsView, Interactor, InfoMaterialsArguments>(
    presenter,
    view,
    Interactor()
)

/**
 * The subcategory whose materials the screen lists.
 */
data class InfoMaterialsArguments(val subcategoryId: Int) : ScreenArguments
