/*
 * Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals.AnkoInternals): internalStartActivity puts
 * each pair into the intent extras by the value's type and starts the activity.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

public class AnkoInternals {

    @SuppressWarnings("unchecked")
    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, Object>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, Object> param : params) {
            String key = param.getFirst();
            Object value = param.getSecond();
            if (value == null) {
                intent.putExtra(key, (Serializable) null);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Parcelable) {
                // Parcelable is tested before Serializable here, and an ArrayList of only
                // Parcelables (or an empty one) goes in as a parcelable list; Anko tests
                // Serializable first, so it stores both as Serializable.
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
                // 读取方用getParcelableArrayListExtra
                intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                // Anko throws its own AnkoException here instead.
                throw new IllegalArgumentException("Intent extra " + key + " has wrong type " + value.getClass().getName());
            }
        }
        ctx.startActivity(intent);
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }
}
