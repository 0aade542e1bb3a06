package com.belrolio.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotations is used to assign primary key to the column of a class.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey
{
    /**
     * When true the column gets AUTOINCREMENT after PRIMARY KEY; defaults to false.
     */
    boolean autoIncrement() default false;
}
