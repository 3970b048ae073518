/*
 * Lists the CVV check states, each tied to a fixed code from 0 to 4 that getValue returns; getAll
 * returns them in code order.
 */
package org.welnovan.androidclient.app.models.checkout;

public enum CvvStatus {
    Idle(0),
    Success(1),
    Error(2),
    MaxedOut(3),
    ZipMissing(4);

    private final int value;

    CvvStatus(int statusId) {
        this.value = statusId;
    }

    public static CvvStatus[] getAll() {
        return new CvvStatus[]{Idle, Success, Error, MaxedOut, ZipMissing};
    }

    public int getValue() {
        return this.value;
    }
}
