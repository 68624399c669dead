/*
 * Reuses FileProvider unchanged under its own class name.
 */
package com.sytelor.utils;

import androidx.core.content.FileProvider;

public class ZXSXFileProvider extends FileProvider {
}
