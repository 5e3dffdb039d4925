package com.elberex.core.data.api;

/**
 * One of the answers the user gave in the company's form, as the profile carries them. The app
 * reads none of its fields yet.
 */
public class FormAnswer {
}
