package com.elberex.core.data.beans;

import com.elberex.core.data.api.FormAnswer;
import com.elberex.core.data.user.Chief;
import com.elberex.core.view.results_widget.PersonalDataStatus;
import com.elberex.core.view.results_widget.WidgetList;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The parts of a user's profile kept on the device besides the User itself: chief, form answers
 * and personal-data state, stored by user id.
 */
@DatabaseTable(tableName = "profile_data")
public class ProfileDataBean {

    @DatabaseField(id = true)
    public int id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public Chief chief;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public WidgetList<FormAnswer> formAnswers;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public PersonalDataStatus personalData;

    public ProfileDataBean() {
    }

    public ProfileDataBean(int id, Chief chief, WidgetList<FormAnswer> formAnswers,
                           PersonalDataStatus personalData) {
        this.id = id;
        this.chief = chief;
        this.formAnswers = formAnswers;
        this.personalData = personalData;
    }
}
