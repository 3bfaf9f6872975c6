/*
 * Holds a single public int constant named a, fixed at compile time.
 */
package androidx.lifecycle.b0;

public final class a {

	public static final int a = 2131231328;
}
