/*
 * Routes the info module. The info home is the root, a subcategory's materials are pushed over it,
 * and link arguments turn into one of those two stacks.
 */
package com.elberex.info

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.info.screens.InfoScreen
import com.elberex.info.screens.materials.InfoMaterialsArguments
import com.elberex.info.screens.materials.InfoMaterialsScreen
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of InfoModule.
 */
class InfoAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(InfoScreen::class.java)
    }

    /**
     * Opens the materials of the link's category, over the main screen unless it is skipped.
     */
    fun handleModuleArguments(arguments: InfoModuleArguments) {
        // With skipHomeScreen the materials screen is itself the root, so no home lies beneath it.
        // Otherwise the home becomes the root and the materials are pushed forward on top of it.
        if (arguments.skipHomeScreen) {
            setRoot(InfoMaterialsScreen::class.java, InfoMaterialsArguments(arguments.categoryId))
        } else {
            setRoot(InfoScreen::class.java)
            startMaterialsScreen(arguments.categoryId)
        }
    }

    /**
     * Pushes the materials of one subcategory. Link arguments pass their categoryId here as that
     * id.
     */
    fun startMaterialsScreen(subcategoryId: Int) {
        forward(InfoMaterialsScreen::class.java, InfoMaterialsArguments(subcategoryId))
    }
}
