/*
 * Fills a single stub layout with one of five states chosen by the presenter. Each show method
 * sets the title and description texts, then either shows the shared action button with a label
 * and click handler or hides it. Button clicks go back to the presenter, which opens the profile
 * or support screen through the router.
 */
package com.elberex.tasks.screens.stub

import android.view.View
import android.widget.TextView
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R

class StubView : AndroidView<StubPresenter>() {
    /**
     * This layout provides the title_text, description_text and action views that every show
     * method looks up under root.
     */
    override fun getLayoutId(): Int
        = R.layout.screen_stub

    override fun bindView(view: View?) {

    }

    override fun getTitle(): String {
        return context.getString(R.string.tasks_section_title)
    }

    /**
     * Every state sets the button's visibility explicitly, because the same button view is reused
     * and would otherwise keep whatever the previous state left on it.
     */
    fun showNoAccessStub(){
        root.findViewById<TextView>(R.id.title_text)
            .setText(context.getString(R.string.common_section_unavailable_stub_title))
        root.findViewById<TextView>(R.id.description_text)
            .setText(context.getString(R.string.common_error_empty_module_text))
        root.findViewById<ElberexButtonView>(R.id.action).visibility = View.GONE
    }

    /**
     * Filling and reject both send the user to the profile and differ only in title and button
     * text. Both reuse the check state's description hint.
     */
    fun showPersonalDataFillingStub(){
        root.findViewById<TextView>(R.id.title_text)
            .setText(context.getString(R.string.tasks_complete_form_stub_title))
        root.findViewById<TextView>(R.id.description_text)
            .setText(context.getString(R.string.tasks_form_not_reviewed_stub_hint))
        root.findViewById<ElberexButtonView>(R.id.action).visibility = View.VISIBLE
        root.findViewById<ElberexButtonView>(R.id.action)
            .setText(context.getString(R.string.profile_personal_data_fill_in_button_text))
        root.findViewById<ElberexButtonView>(R.id.action)
            .setOnClickListener{presenter.openProfile()}
    }

    /**
     * The check state hides the button, so the user has no action here.
     */
    fun showPersonalDataCheckStub(){
        root.findViewById<TextView>(R.id.title_text)
            .setText(context.getString(R.string.tasks_form_not_reviewed_stub_title))
        root.findViewById<TextView>(R.id.description_text)
            .setText(context.getString(R.string.tasks_form_not_reviewed_stub_hint))
        root.findViewById<ElberexButtonView>(R.id.action).visibility = View.GONE
    }

    fun showPersonalDataRejectStub(){
        root.findViewById<TextView>(R.id.title_text)
            .setText(context.getString(R.string.tasks_complete_form_again_stub_title))
        root.findViewById<TextView>(R.id.description_text)
            .setText(context.getString(R.string.tasks_form_not_reviewed_stub_hint))
        root.findViewById<ElberexButtonView>(R.id.action).visibility = View.VISIBLE
        root.findViewById<ElberexButtonView>(R.id.action)
            .setText(context.getString(R.string.profile_personal_data_fill_in_again_button_text))
        root.findViewById<ElberexButtonView>(R.id.action)
            .setOnClickListener{presenter.openProfile()}
    }

    /**
     * The description comes from the caller instead of a string resource. The support button
     * appears only when presenter.isAvailableSupport() reports a configured channel.
     */
    fun showPersonalDataBlockedStub(description: String){
        root.findViewById<TextView>(R.id.title_text)
            .setText(context.getString(R.string.tasks_form_blocked_stub_title))
        root.findViewById<TextView>(R.id.description_text)
            .setText(description)
        if(presenter.isAvailableSupport()) {
            root.findViewById<ElberexButtonView>(R.id.action).visibility = View.VISIBLE
            root.findViewById<ElberexButtonView>(R.id.action)
                .setText(context.getString(R.string.common_support_title))
            root.findViewById<ElberexButtonView>(R.id.action)
                .setOnClickListener{presenter.openSupport()}
        } else {
            root.findViewById<ElberexButtonView>(R.id.action).visibility = View.GONE
        }
    }
}
