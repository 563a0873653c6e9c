/*
 * Scope annotation, kept at runtime, that caches a binding once per built component that carries
 * it.
 */
package com.evdevex.dosomethingsensor.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
