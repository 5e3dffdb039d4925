/*
 * Every option defaults to DEFAULT, so a screen sets only the options it needs. Runtime retention
 * on types lets the annotation be read by reflection from a screen's class.
 */
package com.elberex.screens.android.screenoptions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options the container activity applies while the annotated screen is shown.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenOptions {
    OptionValue keepScreenOn() default OptionValue.DEFAULT;

    OptionValue lockNavigationDrawer() default OptionValue.DEFAULT;

    OptionValue forcePortrait() default OptionValue.DEFAULT;

    OptionValue hasActionBar() default OptionValue.DEFAULT;
}
