// Stand-in for Google Play services' Scope, not the real library: only names a scope.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
