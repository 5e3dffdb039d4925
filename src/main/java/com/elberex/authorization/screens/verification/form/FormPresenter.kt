/*
 * Drives a multi-page verification form that is shown as a list of component items. On creation it
 * loads the items from the interactor and shows them. Each time the screen is shown, it copies
 * dropdown answers from a shared repository into the matching items. Sending posts all items and
 * clears old error marks. It then either marks the fields named in the server's error log, or
 * moves to the next section page or leaves the form. Coroutines run on the main dispatcher under
 * one job, which destroy cancels.
 */
package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownRepository
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ListPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FormPresenter : ListPresenter<AuthRouter, FormView, FormInteractor, FormsArguments>(), OnComponentClickListener, CoroutineScope {
    private val selectionRepository: FormDropDownRepository = BaseApp.getApplication().assembly.getInstance(FormDropDownRepository::class.java)
    private val verificationStorage: UserVerificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)
    /**
     * Cancelling this job in destroy stops every launched coroutine. The catch blocks check
     * isCancelled so they do not navigate or show errors after teardown.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Stays empty until the load in viewCreated finishes. Until then, showed, sending and field
     * checks see no items.
     */
    private var items: List<ComponentData> = listOf()

    override fun viewCreated() {
        super.viewCreated()
        // Clears selections left from an earlier visit, so showed applies only answers picked on
        // this screen's dropdown pages.
        selectionRepository.clear()
        launch {
            try {
                items = interactor.getDataForForm()
                view.setData(items)
                setProgress()
            } catch (e: Throwable) {
                // Any load failure sends the user back to login, unless the failure comes from the
                // job being cancelled.
                if (!job.isCancelled) back()
            }
        }
    }

    override fun showed() {
        super.showed()
        val selection = selectionRepository.fetch()
        // Each entry maps a question id to its answers, and only the first answer is written into
        // the item's input. Items without an adapter position are updated but not redrawn.
        selection.forEach { (questionId, answers) ->
            items.firstOrNull { item -> (item.data[IdComponent::class.java] as? IdComponent)?.id == questionId }?.run {
                (data[UserInputComponent::class.java] as? UserInputComponent)?.input = answers.first()
                (data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.let { adapterPosition -> view.refreshItem(adapterPosition.position) }
            }
        }
    }

    private fun setProgress() {
        view.setProgress(arguments.currentProgress, arguments.maxProgress)
    }

    fun onSendBtnClick() {
        try {
            if (interactor.isOnline()) {
                launch {
                    // On a send failure the coroutine returns early, so old error marks stay and
                    // there is no navigation.
                    val response = try { interactor.sendForm(items) } catch (e: Throwable) { if (!job.isCancelled) view.showNetworkError(); return@launch }
                    items.forEach { item ->
                        (item.data[IsErrorComponent::class.java] as? IsErrorComponent)?.also {
                            // Removes the previous error marks so that only the fields reported in
                            // this response end up marked.
                            item -= IsErrorComponent
                            (item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.let { adapterPosition ->
                                view.refreshItem(adapterPosition.position)
                            }
                        }
                    }
                    if (response.error != null) {
                        view.showInputError()
                        (response.error?.log as? List<*>)?.let { errors ->
                            errors.mapNotNull { error ->
                                if (error is FormFieldErrorDto) {
                                    // Entries that are not FormFieldErrorDto, match no item, or
                                    // have no position drop out. minOrNull picks the topmost
                                    // field; for example, positions 7 and 3 scroll the list to 3.
                                    items.firstOrNull { item -> (item.data[IdComponent::class.java] as? IdComponent)?.id == error.id }
                                        ?.let {
                                            it += IsErrorComponent
                                            (it.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.position
                                                ?.also { position -> view.refreshItem(position) }
                                        }
                                } else null
                            }
                                .minOrNull()
                                ?.let { view.scrollToPosition(it) }
                        }
                    } else {
                        // page is zero-based. With 3 sections, pages 0 and 1 open page+1, and page
                        // 2 finishes the form.
                        if (arguments.page < arguments.sections.size - 1) router.nextFormScreen(arguments.sections, arguments.page + 1, arguments.currentProgress, arguments.maxProgress)
                        else {
                            // Marks the form step as done in verification storage before routing
                            // away.
                            verificationStorage.removeScreen("form")
                            router.goToSplashOrVerification(0)
                        }
                    }
                }
            } else {
                view.showNetworkError()
            }
        } catch (e: Throwable) {
            // Catches failures from isOnline or from starting the coroutine, but not errors inside
            // it.
            e.printStackTrace()
            view.showNetworkError()
        }
    }

    override fun back() {
        router.goBackAndStartLogin()
    }

    override fun destroy() {
        super.destroy()
        job.cancel()
    }

    fun onDropDownClick(id: Int, title: String) {
        view.hideKeyboard()
        try {
            if (interactor.isOnline()) router.startFormDropDownSelectScreen(id, title)
            else view.showNetworkError()
        } catch (e: Throwable) {
            e.printStackTrace()
            view.showNetworkError()
        }
    }

    fun verifyFormFields(){
        val inputComponentList = items.mapNotNull { it.data[UserInputComponent::class.java] as? UserInputComponent }
        // Items without an input component are ignored. If no inputs exist, the button is enabled.
        val isEmptyInputExist = inputComponentList.any { it.input.isEmpty() }
        if(isEmptyInputExist){
            view.disableSendBtn()
        }else{
            view.enableSendBtn()
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // A "click" opens the dropdown screen only for dropdown items that have a description and
        // an id. An "update" rechecks whether every input is filled.
        when (argument) {
            "click" -> {
                (item.data[TypeStringComponent::class.java] as? TypeStringComponent)?.let { type ->
                    if (type.type == "dropdown") {
                        (item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let { title ->
                            (item.data[IdComponent::class.java] as? IdComponent)?.let {
                                onDropDownClick(it.id, title)
                            }
                        }
                    }
                }
            }
            "update" -> verifyFormFields()
        }
    }

}
