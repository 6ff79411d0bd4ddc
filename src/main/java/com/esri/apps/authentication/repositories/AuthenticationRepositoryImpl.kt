/*
 * Keeps the signed-in account as one text value under a fixed key, turning it to and from text
 * with the converter.
 */
package com.esri.apps.authentication.repositories

import com.esri.apps.authentication.account.Account
import com.esri.apps.repositories.KeyValueRepository
import com.google.common.base.Converter

/**
 * Stores the signed-in account as the text [accountMapper] turns it into.
 */
class AuthenticationRepositoryImpl(
    private val repository: KeyValueRepository,
    private val accountMapper: Converter<Account, String>
) : AuthenticationRepository {

    /**
     * Text that the converter cannot read back yields null, so a stored account that fails to
     * convert reads as signed out.
     */
    override var account: Account?
        get() = repository.get(KEY_ACCOUNT, String::class.java)
            ?.let { runCatching { accountMapper.reverse().convert(it) }.getOrNull() }
        set(value) {
            if (value == null) repository.remove(KEY_ACCOUNT) else repository.set(KEY_ACCOUNT, accountMapper.convert(value))
        }

    private companion object {
        const val KEY_ACCOUNT = "signed_in_account"
    }
}
