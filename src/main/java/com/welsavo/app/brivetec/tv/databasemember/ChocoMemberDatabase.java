package com.welsavo.app.brivetec.tv.databasemember;

import api.tags.AccountDao;
import api.tags.IdentityProviderDao;
import w3.z_2;

@Deprecated
public abstract class ChocoMemberDatabase extends z_2 {
    /**
     * In the implementation below, each getter creates its DAO once on first use and returns that
     * same instance afterwards.
     */
    public abstract AccountDao getAccountDao();

    public abstract IdentityProviderDao getIdentityProviderDao();
}
