/*
 * Base for behaviors created by ConfirmationDialogPreference, keeping the preference passed to
 * their constructor.
 */
package com.esri.appframework.common.preference.confirmationdialog

abstract class BaseConfirmationDialogBehavior(protected val preference: ConfirmationDialogPreference) : ConfirmationDialogBehavior
