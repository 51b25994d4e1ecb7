// Stand-in for Fabric's Kit: one service plugged into Fabric.with; it does nothing by itself.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares abstract members for subclasses to implement.
 */
public abstract class Kit<Result> {
}
