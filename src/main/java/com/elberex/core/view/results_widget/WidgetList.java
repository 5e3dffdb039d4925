package com.elberex.core.view.results_widget;

import java.util.ArrayList;

/**
 * A list of entries shown in a results widget (the profile's form answers).
 */
public class WidgetList<T> extends ArrayList<T> {
}
