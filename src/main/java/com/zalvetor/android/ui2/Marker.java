/*
 * Declares an empty interface with no methods, so it adds no behavior.
 */
package com.zalvetor.android.ui2;

public interface Marker {
}
