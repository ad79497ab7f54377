package com.galralor.derek.score.network.activity;

/**
 * Declares no members. It is abstract, so it is only usable through a subclass.
 */
public abstract class ActivityNetworkBase {
}
