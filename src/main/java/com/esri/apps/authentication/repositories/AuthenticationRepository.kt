package com.esri.apps.authentication.repositories

import com.esri.apps.authentication.account.Account

interface AuthenticationRepository {
    /**
     * The signed-in account, null when signed out.
     */
    var account: Account?
}
