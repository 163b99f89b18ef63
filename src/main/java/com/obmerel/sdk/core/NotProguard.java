package com.obmerel.sdk.core;

/**
 * Marks classes whose names and members are reached by reflection or from the game script.
 */
public interface NotProguard {
}
