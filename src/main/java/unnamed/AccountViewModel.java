/*
 * Holds an account for data binding and exposes it through a bindable getter; the superclass gets
 * layout id zero.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.mvvm.ViewModel;

public class AccountViewModel extends ViewModel {
    Account account;

    @Bindable
    public Account getAccount() {
        return account;
    }

    protected AccountViewModel() {
        super(0);
    }
}
