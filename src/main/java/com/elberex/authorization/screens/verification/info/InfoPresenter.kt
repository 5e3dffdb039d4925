/*
 * Drives a verification form whose fields arrive as component bags, loading them once the view
 * exists, filling dropdown fields from selections kept in a shared repository, and sending the
 * form. Dropdowns form parent–child pairs: a child stays locked until its parent has a selection,
 * and changing the parent drops the child's stored selection. Loading, sending and the send-button
 * state all read and change the same items list. Coroutines run on the main dispatcher under one
 * job that destroy() cancels, and the catch blocks check that job before they navigate or show a
 * toast.
 */
package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownRepository
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ListPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class InfoPresenter : ListPresenter<AuthRouter, InfoView, InfoInteractor, InfoArguments>(), OnComponentClickListener, CoroutineScope {

    companion object {

        /**
         * Maps a child dropdown category to its parent category. It is read both ways: by key to
         * find an item's parent, and by value to find the child of a changed parent.
         */
        val parentCategoryMap = mapOf(
            "city" to "region"
        )

    }

    private val verificationStorage: UserVerificationStorage =
        BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    private val errorHandler: ErrorHandler =
        BaseApp.getApplication().assembly.getInstance(ErrorHandler::class.java)

    private val selectionGroupRepository: InfoGroupDropDownRepository =
        BaseApp.getApplication().assembly.getInstance(InfoGroupDropDownRepository::class.java)

    /**
     * Empty until the load in viewCreated() finishes, so earlier showed() calls refresh nothing.
     */
    private var items: List<ComponentData> = mutableListOf()


    override fun viewCreated() {
        super.viewCreated()
        launch {
            try {
                items = interactor.getDataForInfo()
                view.setData(items)
                invalidateItems()
                // The progress is set only after a successful load. A failed load never reaches
                // this line.
                setProgress()
            } catch (_: Throwable) {
                // If loading the fields fails, the screen is left through back(), which returns to
                // login, unless it was left already.
                if (!job.isCancelled) back()
            }
        }
    }

    /**
     * Runs again each time the screen is shown, so the dropdowns pick up whatever the repository
     * holds at that moment.
     */
    override fun showed() {
        super.showed()

        invalidateItems()
    }

    /**
     * Only untouched dropdown items that have a category are reconciled against the repository, a
     * map from category to (id, text) pairs. An item is redrawn only when its input text or its
     * lock state changes.
     */
    private fun invalidateItems() {
        val dropDownItems = selectionGroupRepository.fetch()
        items.forEachIndexed { _, item ->
            if (item.contains(IsSelectedComponent)) return@forEachIndexed

            val itemType = item.data[TypeStringComponent::class.java] as? TypeStringComponent
            if (itemType?.type != "dropdown")
                return@forEachIndexed

            val itemCategory = item.data[CategoryComponent::class.java] as? CategoryComponent
            val itemCategoryStr = itemCategory?.category ?: return@forEachIndexed

            var isUserInputChanged = false

            // Only the first stored pair counts. When the category has no entry, the field falls
            // back to an empty text and id 0.
            val firstAvailable = dropDownItems[itemCategoryStr]?.firstOrNull()
            val oldInput = item.data[UserInputComponent::class.java] as? UserInputComponent
            val newInput = firstAvailable?.second ?: ""
            if (oldInput?.input != newInput) {
                isUserInputChanged = true
                val newId = firstAvailable?.first ?: 0
                item += IdComponent(newId)

                val inputComponent = item.data[UserInputComponent::class.java] as? UserInputComponent
                inputComponent?.input = newInput

                // A change to this item invalidates its child. When "region" changes, the entry
                // whose value is "region" gives the key "city", and the stored city selection is
                // dropped.
                val child = parentCategoryMap
                    .entries
                    .firstOrNull { it.value == itemCategoryStr }

                child?.let {
                    selectionGroupRepository.remove(child.key)
                }
            }

            val isLockComponentAdded = item.contains(IsLockComponent)
            // A "city" item is locked while the repository has no "region" entry. A "region" item
            // is never a key in the map, so it is never locked.
            val nowWantToBeLocked = parentCategoryMap
                .containsKey(itemCategoryStr)
                    && parentCategoryMap[itemCategoryStr]?.let { dropDownItems[it] } == null
            if (nowWantToBeLocked)
                item += IsLockComponent
            else
                item -= IsLockComponent

            // Nothing visible changed, so the adapter is not asked to redraw.
            if (isLockComponentAdded == nowWantToBeLocked && isUserInputChanged == false)
                return@forEachIndexed

            val itemPosition = item.data[AdapterPositionComponent::class.java] as?
                    AdapterPositionComponent

            itemPosition?.let {
                view.refreshItem(itemPosition.position)
            }
        }
    }

    /**
     * Cancelling the job stops any load or send still running and makes their catch blocks skip
     * navigation and toasts. Clearing the repository keeps selections from carrying over to the
     * next instance.
     */
    override fun destroy() {
        super.destroy()

        selectionGroupRepository.clear()
        job.cancel()
    }

    /**
     * Clears the old error marks, sends the items, then either moves on or marks the fields the
     * response rejects. The progress overlay is faded out on every path that faded it in.
     */
    private fun sendInfo(items: List<ComponentData>) {
        launch {
            try {
                // The offline check returns before the progress overlay is shown, so this path has
                // nothing to fade out.
                if(!interactor.isOnline()) {
                    showError(50001, null, 0)
                    return@launch
                }

                view.fadeInProgress()

                val oldIndexToRefresh = mutableListOf<Int>()
                // Positions cleared here are kept so that fields which are now valid get redrawn
                // without their error mark.
                items.forEach {
                    if(it.contains(IsErrorComponent)) {
                        it.minusAssign(IsErrorComponent)

                        val indexToRefresh =
                            it.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent
                        indexToRefresh?.let { hasIndex ->
                            oldIndexToRefresh.add(hasIndex.position)
                        }
                    }
                }

                val response = interactor.infoRequest(items)
                // On success the "info" screen is removed from the verification storage before
                // routing, and the maximum progress is passed on.
                if(response.error == null) {
                    verificationStorage.removeScreen("info")
                    router.goToSplashOrVerification(arguments.maxProgress)
                } else {
                    var needToScrollTo: Int? = null
                    // Each key in the error log is matched against item categories. Every item in
                    // a rejected category is marked and queued for a redraw.
                    for(category in response.error.log.keys) {
                        items.forEach {
                            val itemCategory = it.data[CategoryComponent::class.java] as? CategoryComponent
                            if(itemCategory?.category == category) {
                                it.plusAssign(IsErrorComponent)

                                val indexToRefresh =
                                    it.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent
                                indexToRefresh?.let { hasIndex ->
                                    oldIndexToRefresh.add(hasIndex.position)
                                    // This keeps the smallest position. With errors at positions 5
                                    // and 2, the value is first 5 and then min(5, 2) = 2, so the
                                    // list scrolls to the topmost bad field.
                                    needToScrollTo = Math.min(
                                        needToScrollTo ?: hasIndex.position,
                                        hasIndex.position)
                                }
                            }
                        }
                    }

                    // The list holds both the cleared positions and the newly marked ones, so one
                    // position may be refreshed twice.
                    oldIndexToRefresh.forEach {
                        view.refreshItem(it)
                    }

                    needToScrollTo?.let {
                        view.scrollToPosition(it)
                    }

                    view.showInvalidFieldError()
                }

                view.fadeOutProgress()
            } catch (t: Throwable) {
                view.fadeOutProgress()
                // After destroy() the job is cancelled, and then only the overlay is faded and no
                // toast is shown.
                if (!job.isCancelled) showError(50001, null, 0)
                t.printStackTrace()
            }
        }
    }

    override fun back() {
        router.goBackAndStartLogin()
    }

    private fun setProgress() {
        view.setProgress(arguments.currentProgress, arguments.maxProgress)
    }

    private fun showError(code: Int, context: Any?, currentScreen: Int) {
        val errorString = errorHandler.getStringForErrorWithContext(code, context, currentScreen)
        view.showToast(errorString)
    }

    /**
     * The job is created with the instance. Every launch in this class is a child of it, so
     * cancelling it stops them all at once.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun onSendBtnClick() {
        sendInfo(items)
    }

    /**
     * "click" opens the picker for a dropdown that has both a description and a category. "update"
     * re-checks whether the form can be sent.
     */
    override fun onComponentClick(item: ComponentData, argument: String?) {
        when(argument) {
            "click" -> {
                val typeString = item.data[TypeStringComponent::class.java] as? TypeStringComponent
                if (typeString?.type == "dropdown") {
                    val headerText = item.data[DescriptionComponent::class.java]
                            as? DescriptionComponent
                    val headerString = headerText?.description

                    val category = item.data[CategoryComponent::class.java]
                            as? CategoryComponent
                    val categoryStr = category?.category

                    if (headerString != null && categoryStr != null) {
                        // For "city" this passes the id of the first stored "region" selection, so
                        // the picker can narrow its choices. For "region" there is no parent, and
                        // null is passed.
                        val parentCategory = parentCategoryMap[categoryStr]
                        val parentDropDownId = parentCategory?.let {
                            selectionGroupRepository.fetch()[parentCategory]?.firstOrNull()?.first
                        }
                        onGroupDropDownClick(headerString, categoryStr, parentDropDownId)
                    }
                }
            }
            "update" -> verifyInfoFields()
        }
    }

    /**
     * Only items that have an input component are checked. A single empty input disables sending,
     * and a list with no inputs leaves the button enabled.
     */
    private fun verifyInfoFields() {
        val inputList = mutableListOf<UserInputComponent>()
        items.forEach {
            (it.data[UserInputComponent::class.java] as? UserInputComponent)?.let { input ->
                inputList.add(input)
            }
        }

        if (inputList.any { it.input.isEmpty() }) {
            view.disableSendBtn()
        } else {
            view.enableSendBtn()
        }
    }

    /**
     * The keyboard is hidden before the connectivity check. An exception thrown by the check is
     * shown as the same network error as being offline.
     */
    open fun onGroupDropDownClick(title: String, type: String, parentId: Int?) {
        view.hideKeyboard()
        try {
            if (interactor.isOnline()) {
                router.startInfoGroupScreen(type, title, parentId)
            } else {
                view.showNetworkError()
            }
        } catch (e: Throwable) {
            view.showNetworkError()
            e.printStackTrace()
        }
    }
}
