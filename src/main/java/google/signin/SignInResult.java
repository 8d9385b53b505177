/*
 * Pairs a Play services Status with a GoogleSignInAccount, exposing them through the Result
 * interface's getStatus and through getAccount.
 */
package google.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class SignInResult implements Result {
    private Status status;
    private GoogleSignInAccount account;

    public GoogleSignInAccount getAccount() {
        return account;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
