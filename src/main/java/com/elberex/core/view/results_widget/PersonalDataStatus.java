package com.elberex.core.view.results_widget;

/**
 * The state of the user's personal data, as the profile carries it. The app reads none of its
 * fields yet.
 */
public class PersonalDataStatus {
}
