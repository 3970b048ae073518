/*
 * Two enum keys, IO and MAIN, naming dispatcher kinds.
 */
package com.raltetia.common.api.di;

public enum RoktDispatchers {
    IO, MAIN
}
