package net.pritedor.activity;

import java.util.ArrayList;

/**
 * Callback that receives an {@link ArrayList} result.
 */
interface ArrayListCallback {
	/**
	 * Called with the result.
	 * 
	 * @param result
	 *            {@link ArrayList} that is the result
	 */
	public void onResult(ArrayList result);
}
