/*
 * Seven direction constants, with UNKNOWN at ordinal zero.
 */
package org.welnovan.androidclient.app.models.common;

public enum Direction
{
    UNKNOWN,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    VERTICAL,
    HORIZONTAL
}
