/*
 * True when the default locale's decimal separator is a comma, as in 1,5.
 */
package com.esri.apps.androidcomponents.system

import java.text.DecimalFormatSymbols
import java.util.Locale

fun defaultLocaleUsesDecimalCommaSeparator() = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator == ','
