/*
 * Empty class that declares no fields, constructors or methods.
 */
package org.calderel.mobile.android.utils.helper;

public class UpgradeHelper {
}
