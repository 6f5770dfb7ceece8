package org.calderel.mobile.android.utils.listener;

/**
 * This listener is used to replace the current fragment
 *
 */
public interface FragmentOnClickReplaceListener {
	
	/**
	 * Implement this method for replacing current fragment
	 * 
	 * @param replaceType Remplacement type  
	 * @param args Parameters
	 */
	void onClickReplaced(int replaceType, Object... args);
	
}
