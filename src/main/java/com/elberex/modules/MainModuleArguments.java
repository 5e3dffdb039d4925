package com.elberex.modules;

/**
 * What the main container was started with: a module name and the link it came from.
 */
public class MainModuleArguments implements ModuleArguments {

    private final String module;
    private final String url;

    public MainModuleArguments(String module, String url) {
        this.module = module;
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }
}
