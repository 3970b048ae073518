/*
 * Activity with no behavior beyond AppCompatActivity's defaults.
 */
package org.welnovan.androidclient.app.activities;

import androidx.appcompat.app.AppCompatActivity;

public final class EmptyActivity extends AppCompatActivity {}
