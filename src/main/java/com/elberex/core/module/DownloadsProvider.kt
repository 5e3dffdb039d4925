package com.elberex.core.module

/**
 * Marks a module that has downloadable materials (listed on the downloads screen).
 */
interface DownloadsProvider
