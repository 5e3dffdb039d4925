package com.elberex.attestation.screens.common.list

import androidx.annotation.StringRes
import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

/**
 * A list of tests, interviews or competencies: the shared presenter and view over the list's own
 * interactor, under its title.
 */
abstract class AttestationListScreen(interactor: AttestationListInteractor, @StringRes title: Int) :
    Screen<AttestationAndroidRouter, AttestationListPresenter, AttestationListView, AttestationListInteractor, ScreenArguments>(
        AttestationListPresenter(), AttestationListView(title), interactor
    )
