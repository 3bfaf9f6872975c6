/*
 * Helpers that drive screens by their visible text. findText walks the view tree depth-first, tap
 * clicks what it finds, and tapTab synthesises a touch on a QMUITabView, whose label is not a
 * TextView. idle runs the main-looper work that is due now. await repeatedly advances the
 * simulated clock and sleeps in real time until a condition holds, so real background threads can
 * finish.
 */
package com.ai.moving.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Drives screens the way a user does: finds a view by its text, taps it, and waits for background work. */
public final class UiTest {
    private UiTest() {
    }

    public static View findText(View root, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches too. isShown
        // rejects views that are not visible or have a hidden ancestor, so a label inside a hidden
        // panel is never found. The first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            // Throws instead of returning quietly, so a missing label fails the test at the tap
            // that needed it.
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    /** Taps the index-th tab of a QMUITabSegment (its tabs draw their own text). */
    public static void tapTab(View root, int index) {
        java.util.List<View> tabs = new java.util.ArrayList<>();
        collect(root, com.qmuiteam.qmui.widget.tab.QMUITabView.class, tabs);
        // Tabs are counted in pre-order tree order; an index past the last tab throws
        // IndexOutOfBoundsException.
        View tab = tabs.get(index);
        long now = SystemClock.uptimeMillis();
        float x = tab.getWidth() / 2f, y = tab.getHeight() / 2f;
        // A down and an up at the tab's centre, 50 ms apart, make a short tap rather than a long
        // press.
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static <T extends View> void collect(View root, Class<T> type, java.util.List<View> out) {
        // The root itself is checked first, so the list is in pre-order.
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    public static void idle() {
        // Runs only the tasks already due; delayed tasks need the clock advanced, as await and
        // idleFor do.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; background threads run meanwhile. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        // The deadline uses the wall clock because the looper's clock is simulated and only moves
        // when advanced.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still counts.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            SystemClock.sleep(0);
            try {
                // The real-time sleep gives background threads CPU time between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
