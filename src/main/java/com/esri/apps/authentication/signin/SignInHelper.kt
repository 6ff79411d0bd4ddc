/*
 * Declares a class with no members or behaviour.
 */
package com.esri.apps.authentication.signin

class SignInHelper
