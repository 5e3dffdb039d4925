/*
 * Carries a single string payload to the team module's router.
 */
package com.elberex.myteam;

import com.elberex.modules.ModuleArguments;

public class MyTeamModuleArguments implements ModuleArguments {

    public final String data;

    public MyTeamModuleArguments(String data){
        this.data = data;
    }
}
