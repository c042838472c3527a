/*
 * Stand-in for ActiveAndroid's @Column, which no registry serves: a saved field, and for a field
 * that holds another Model, what deleting the referenced row does to this one.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    enum ForeignKeyAction {
        NO_ACTION, CASCADE
    }
}
