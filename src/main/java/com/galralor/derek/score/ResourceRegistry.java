/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class ResourceRegistry {

}
