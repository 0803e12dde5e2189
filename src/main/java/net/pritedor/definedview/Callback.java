/*
 * Single no-argument method for code to be run on a later signal.
 */
package net.pritedor.definedview;

public interface Callback {
	public void call();
}
