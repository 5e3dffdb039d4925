/*
 * A javax.inject qualifier, kept at runtime, for methods, parameters and fields; it picks out the
 * TestStrictMode binding among same-typed ones.
 */
package com.elberex.core.di.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface TestStrictMode {
}
