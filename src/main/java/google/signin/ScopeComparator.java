/*
 * Compares Google Sign-In Scope objects by the String order of their scope URIs. It is reached
 * through the shared INSTANCE, since the constructor is private.
 */
package google.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    private ScopeComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        // As a raw Comparator it receives Objects. String.compareTo orders by UTF-16 code units,
        // so the ordering is case-sensitive and uppercase letters sort before lowercase.
        Scope firstScope = (Scope) first;
        Scope secondScope = (Scope) second;
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        // Orders scopes by their scope URIs. Non-Scope arguments fail the cast with
        // ClassCastException.
        return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
    }
}
