// Stand-in for the Firebase Realtime Database (not served): marks fields left out when mapping snapshots onto classes.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Fields (or methods) marked with this are skipped by {@link DataSnapshot#getValue(Class)}. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Exclude {
}
