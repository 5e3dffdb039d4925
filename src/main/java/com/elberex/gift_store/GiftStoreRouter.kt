/*
 * Router of the gift store module, which has a single screen.
 */
package com.elberex.gift_store

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.gift_store.screens.GiftStoreScreen
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of GiftStoreModule.
 */
class GiftStoreRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    /**
     * Starting the module puts GiftStoreScreen at the root, in place of whatever was there.
     */
    override fun startMainScreen() {
        setRoot(GiftStoreScreen::class.java)
    }

}
