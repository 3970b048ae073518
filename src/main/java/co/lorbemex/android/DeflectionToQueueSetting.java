package co.lorbemex.android;

import androidx.annotation.Keep;

/** A queue that deflects its users to a menu ("deflection_from"). */
public class DeflectionToQueueSetting {
    @Keep
    public DeflectionToQueueSetting() {
    }
}
