package com.solledor.app;

/**
 * The app's base activity.
 */
public class Activity extends android.app.Activity {
}
