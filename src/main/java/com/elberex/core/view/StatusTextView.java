/*
 * Chip colours and labels are looked up from the status by two switches. applyStatus rebuilds the
 * rounded background, the text colour and the padding each time the status is set, and each
 * constructor calls it, so a new chip already has the NONE look. setStatus leaves the text alone,
 * so invalidateText must be called afterwards to show the status's label.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.elberex.core.Constants;
import com.elberex.core.R;
import com.elberex.core.data.StatusMaterial;

/**
 * A small status chip: its colour follows the status (text in the status colour on a light tint
 * of it). The text is the caller's, or the status's own name after invalidateText.
 */
public class StatusTextView extends AppCompatTextView {

    private StatusMaterial status = StatusMaterial.NONE;

    public StatusTextView(Context context) {
        super(context);
        applyStatus();
    }

    public StatusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStatus();
    }

    public StatusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatus();
    }

    public StatusMaterial getStatus() {
        return status;
    }

    public void setStatus(StatusMaterial status) {
        // Null is stored as NONE, because a Java switch on a null enum throws.
        this.status = status == null ? StatusMaterial.NONE : status;
        applyStatus();
    }

    /**
     * Shows the status's name. The English names are the same for feminine and other nouns, so
     * isFeminine does not change them.
     */
    public void invalidateText(boolean isFeminine) {
        int text = textOf(status);
        // Statuses without a label (textOf gives 0, e.g. NONE) clear the text instead of looking
        // up resource 0.
        setText(text == 0 ? "" : getContext().getString(text));
    }

    private void applyStatus() {
        int color = ContextCompat.getColor(getContext(), colorOf(status));
        GradientDrawable background = new GradientDrawable();
        // Sizes are in dp, turned into pixels by the screen density. E.g. at density 2 the corners
        // round by 8 px and the padding is 12 px at the sides and 4 px at the top and bottom.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // The background keeps the status colour but takes its alpha from Constants.ALPHA_20,
        // which gives the light tint behind text drawn in the same colour.
        background.setColor(ColorUtils.setAlphaComponent(color, Constants.ALPHA_20));
        setBackground(background);
        setTextColor(color);
        int horizontal = Math.round(6 * getResources().getDisplayMetrics().density);
        int vertical = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    private static int colorOf(StatusMaterial status) {
        switch (status) {
            case SUCCESS:
                return R.color.correct;
            case FAILURE:
                return R.color.wrong;
            case NEW:
                return R.color.secondary;
            case ASSIGNED:
            // Assigned and in-progress chips share one colour. Every status not named here,
            // CHECKED_NOT_ACTIVE included, falls to the disabled colour.
            case IN_PROGRESS:
                return R.color.appointed;
            case ON_CHECKING:
                return R.color.notStarted;
            default:
                return R.color.disabled;
        }
    }

    private static int textOf(StatusMaterial status) {
        switch (status) {
            case SUCCESS:
                return R.string.core_status_success;
            case FAILURE:
                return R.string.core_status_failure;
            case NEW:
                return R.string.core_status_new;
            case ASSIGNED:
                return R.string.core_status_assigned;
            case IN_PROGRESS:
                return R.string.core_status_in_progress;
            case ON_CHECKING:
                return R.string.core_status_on_checking;
            case CHECKED_NOT_ACTIVE:
                return R.string.core_status_checked;
            default:
                return 0;
        }
    }
}
