/*
 * Two-way conversion between an account and its JSON text, through the account's own serializer
 * and JSON constructor.
 */
package unnamed

import com.esri.apps.authentication.account.Account
import com.google.common.base.Converter

object AccountMapper : Converter<Account, String>() {
    override fun doForward(account: Account): String = account.toJSON()

    override fun doBackward(json: String): Account = Account(json)
}
