/*
 * An activity that, as soon as it is created, passes the data URI of the intent that started it to
 * WorkflowActivity.a together with itself and its tag, and then finishes.
 */
package com.amazon.identity.auth.device.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.workflow.WorkflowActivity;

@SuppressLint("Registered")
public class c_2 extends Activity {
    public static final String a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = a;
        com.amazon.identity.auth.map.device.utils.a_2.a(tag, "onCreate");
        Intent startIntent = this.getIntent();
        WorkflowActivity.a(startIntent.getData(), this, tag);
        com.amazon.identity.auth.map.device.utils.a_2.a(tag, "finish");
        this.finish();
    }

    static {
        // The tag is set once in the static initializer and is shared by every instance.
        a = "com.amazon.identity.auth.device.authorization.c";
    }
}
