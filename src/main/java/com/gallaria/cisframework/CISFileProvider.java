/*
 * Subclasses the support-library FileProvider without changes, giving the framework its own
 * provider class.
 */
package com.gallaria.cisframework;

import android.support.v4.content.FileProvider;

public class CISFileProvider extends FileProvider {
}
