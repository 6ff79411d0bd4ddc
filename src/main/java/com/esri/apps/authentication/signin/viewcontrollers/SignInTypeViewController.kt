/*
 * Names the two sign-in types and a listener told which was chosen.
 */
package com.esri.apps.authentication.signin.viewcontrollers

class SignInTypeViewController {
    enum class SignInType { AGOL, PORTAL }

    interface Listener {
        fun onSignInTypeSelected(signInType: SignInType)
    }
}
