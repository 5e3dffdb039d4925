package com.elberex.core.providers

import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Blocking messages read offline, waiting to be unblocked on the server.
 */
@Singleton
class BlockingMessageProvider @Inject constructor(daoProvider: MessagesDaoProvider) :
        DaoExtender<Int, BlockingSimpleMessageDto>(daoProvider, BlockingSimpleMessageDto::class.java)
