package com.elberex.gift_store.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.gift_store.GiftStoreRouter

/**
 * The main screen of GiftStoreModule; no file describes its content.
 */
class GiftStoreScreen : PlainScreen<GiftStoreRouter>()
