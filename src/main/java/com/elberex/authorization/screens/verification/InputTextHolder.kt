/*
 * Binds one text-input row of a component list to its ComponentData. refreshState sets the input
 * type, text, hint, error state, decoration and lock from whichever components are present. In the
 * other direction, typing writes into the UserInputComponent and notifies the listener with
 * "update", and taps are reported as "click". Both callbacks do nothing while actualData is null.
 */
package com.elberex.authorization.screens.verification

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.elberex.authorization.R
import com.elberex.core.clearable
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.dropDown
import com.elberex.core.passwordToggle
import com.elberex.core.view.ElberexEditText

class InputTextHolder(view: View, clickListener: OnComponentClickListener) : ComponentHolder(view) {

    private val inputField: ElberexEditText = view.findViewById(R.id.input_field)

    init {
        inputField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val componentData = actualData ?: return
                val userInputComp = componentData.data[UserInputComponent::class.java] as? UserInputComponent
                // The input is written into the bound data in place, so the listener gets the
                // already updated object. If there is no UserInputComponent, nothing is written,
                // but "update" is still sent.
                userInputComp?.input = s.toString()
                clickListener.onComponentClick(componentData, "update")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        inputField.setOnClickListener {
            val componentData = actualData ?: return@setOnClickListener
            clickListener.onComponentClick(componentData, "click")
        }
    }

    override fun refreshState(actualData: ComponentData) {

        inputField.isFocusable = true

        // "phone" and "code" get a numeric keyboard; a missing or any other category falls back to
        // plain text.
        when (((actualData.data[CategoryComponent::class.java]) as? CategoryComponent)?.category) {
            "phone",
            "code" -> inputField.inputType = InputType.TYPE_CLASS_NUMBER

            else -> inputField.inputType = InputType.TYPE_CLASS_TEXT
        }

        // Setting the text fires onTextChanged, so a refresh writes the same text back and sends
        // "update" whenever actualData is already non-null at this point.
        inputField.setText((actualData.data[UserInputComponent::class.java] as? UserInputComponent)?.input)

        (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let {
            inputField.hint = it
        }

        // The activated state marks the field as erroneous whenever an IsErrorComponent is
        // present.
        inputField.isActivated = actualData.contains(IsErrorComponent)

        // Clears the previous error first, so an error from earlier data does not remain when the
        // new data has no InfoComponent.
        inputField.error = null
        (actualData.data[InfoComponent::class.java] as? InfoComponent)?.info?.let {
            inputField.error = it
            inputField.showError()
        }

        inputField.isLongClickable = true
        inputField.writeOnly()

        // Only these three type strings add a decoration; any other or missing type adds none
        // here.
        when (((actualData.data[TypeStringComponent::class.java]) as? TypeStringComponent)?.type) {
            "clearable" -> inputField.clearable()
            "password" -> inputField.passwordToggle()
            "dropdown" -> inputField.dropDown()
        }

        // The presence of an IsLockComponent disables the field.
        inputField.isEnabled = !actualData.contains(IsLockComponent)
    }
}
