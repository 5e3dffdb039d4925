/*
 * One class serves both Gson, which fills it from the server's JSON, and ORMLite, which maps it to
 * the events table, so each field carries both a JSON name and a column. Fields without
 * @SerializedName take their JSON key from the field name. The three nested objects are stored as
 * Java-serialized blobs, not as tables of their own, which is why they and the event implement
 * Serializable. Apart from isNew, which setNew changes, no value has a setter once loaded.
 */
package com.elberex.core.services.events;

import com.elberex.core.data.api.ApiFile;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An event (training, meeting): as the server sends it and as the "events" table keeps it. Dates
 * are in seconds; type 1 offline, 2 online, 3 Zoom; visit type 1 required, 2 optional; the user's
 * status 0 (not signed up) to 6.
 */
@DatabaseTable(tableName = "events")
public class EventDto implements Serializable {

    /**
     * id = true makes this the table's primary key, so rows are told apart by the server's event
     * id alone.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "type")
    private int type;

    @SerializedName("visit_type")
    @DatabaseField(columnName = "visit_type")
    private int visitType;

    @SerializedName("without_date")
    @DatabaseField(columnName = "without_date")
    private int withoutDate;

    /**
     * Seconds, so Java time APIs need it times 1000: a start of 3600 is 3600000 milliseconds.
     */
    @SerializedName("start_date")
    @DatabaseField(columnName = "start_date")
    private long startDate;

    @SerializedName("end_date")
    @DatabaseField(columnName = "end_date")
    private long endDate;

    @SerializedName("register_end_date")
    @DatabaseField(columnName = "register_end_date")
    private long registerEndDate;

    @SerializedName("user_status")
    @DatabaseField(columnName = "user_status")
    private int userStatus;

    /**
     * Kept as the server's int rather than a boolean; isLimitReached returns it unchanged, so
     * callers compare numbers.
     */
    @SerializedName("is_limit_reached")
    @DatabaseField(columnName = "is_limit_reached")
    private int limitReached;

    @SerializedName("confirm_visit")
    @DatabaseField(columnName = "confirm_visit")
    private int confirmVisit;

    @DatabaseField(columnName = "address")
    private String address;

    @DatabaseField(columnName = "url")
    private String url;

    @SerializedName("trainer_name")
    @DatabaseField(columnName = "trainer_name")
    private String trainerName;

    @SerializedName("trainer_organization")
    @DatabaseField(columnName = "trainer_organization")
    private String trainerOrganization;

    @SerializedName("admin_comment")
    @DatabaseField(columnName = "admin_comment")
    private String adminComment;

    /**
     * DataType.SERIALIZABLE writes the whole object, its pdf included, into one column, so a
     * change to the nested classes can leave rows stored before it unreadable.
     */
    @DatabaseField(columnName = "materials", dataType = DataType.SERIALIZABLE)
    private Materials materials;

    /**
     * Declared as ArrayList, not List, because ORMLite accepts a serializable column only when the
     * field's declared type is Serializable.
     */
    @DatabaseField(columnName = "schedule", dataType = DataType.SERIALIZABLE)
    private ArrayList<ScheduleItem> schedule;

    @SerializedName("custom_settings")
    @DatabaseField(columnName = "custom_settings", dataType = DataType.SERIALIZABLE)
    private CustomSettings customSettings;

    /**
     * The only field with a setter, so the new flag can be changed on the stored copy without a
     * fresh answer from the server.
     */
    @SerializedName("is_new")
    @DatabaseField(columnName = "is_new")
    private int isNew;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getVisitType() {
        return visitType;
    }

    public int getWithoutDate() {
        return withoutDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getRegisterEndDate() {
        return registerEndDate;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int isLimitReached() {
        return limitReached;
    }

    public int getConfirmVisit() {
        return confirmVisit;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getTrainerOrganization() {
        return trainerOrganization;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public Materials getMaterials() {
        return materials;
    }

    public ArrayList<ScheduleItem> getSchedule() {
        return schedule;
    }

    public CustomSettings getCustomSettings() {
        return customSettings;
    }

    public int isNew() {
        return isNew;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }

    /** The event's files: its PDF. */
    public static class Materials implements Serializable {
        private ApiFile pdf;

        public ApiFile getPdf() {
            return pdf;
        }
    }

    /** One entry of the event's timetable: when (seconds) and what. */
    public static class ScheduleItem implements Serializable {
        private long date;
        private String title;

        public long getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The event's own settings: whether its PDF may be shared (1), when it says. */
    public static class CustomSettings implements Serializable {
        /**
         * Integer rather than int, so a missing key stays null; unboxing it without a null check
         * throws.
         */
        @SerializedName("allow_pdf_sharing")
        private Integer allowPdfSharing;

        public Integer getAllowPdfSharing() {
            return allowPdfSharing;
        }
    }
}
