/*
 * Declares a runtime-retained javax.inject scope annotation for marking bindings shared within a
 * component.
 */
package com.melmebex.hospitalads.common.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
