/*
 * Defines the team feature module: its id, its tab keys and its link names. It supplies a
 * MyTeamApiService to dependency injection through a DependencyContainer. Before each start, it
 * hands any arguments to its router and empties the revoked rewards repository. MainModule only
 * lists this module for a BOSS user with an email.
 */
package com.elberex.myteam;

import com.elberex.core.app.BaseApp;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.screens.rewards_cmn.RevokedRewardsRepository;
import com.elberex.core.services.ErrorChecker;
import com.elberex.feather.Provides;
import com.elberex.myteam.services.MyTeamApiService;
import com.elberex.myteam.services.MyTeamConverter;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import okhttp3.OkHttpClient;

public class MyTeamModule extends ElberexModule<MyTeamAndroidRouter, MyTeamModuleArguments> {

    public static final int MODULE_ID = 43844;

    /**
     * These are keys for the two tabs the team screens switch between.
     */
    public static final String TAB_MATERIALS = "materials";
    public static final String TAB_USERS = "users";

    /**
     * These are link names that identify team destinations.
     */
    public static final String LINK_MY_TEAM = "my-team";
    public static final String LINK_USER_DETAILS = "myteam-user-details";
    public static final String LINK_MATERIALS = "myteam-materials";
    public static final String LINK_USERS = "myteam-users";
    public static final String LINK_USER_BADGES = "myteam-user-badges";

    @Override
    public void build() {
    }

    public MyTeamModule(MyTeamAndroidRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {

            // Each service built here gets its own ErrorChecker on the same event bus it is given.
            @Provides
            MyTeamApiService teamApi(@BaseUrl String url, OkHttpClient client, AppEventBus bus, MyTeamConverter converter){
                return new MyTeamApiService(url, client, bus, converter, new ErrorChecker(bus));
            }
        };
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    /**
     * The superclass step runs first. Arguments are routed only when present. The revoked rewards
     * repository is cleared on every start, whether or not there are arguments.
     */
    @Override
    public void beforeStart() {
        super.beforeStart();
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
        BaseApp.getApplication().getAssembly().getInstance(RevokedRewardsRepository.class).clear();
    }
}
