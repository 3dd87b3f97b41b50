// Stand-in for Google Play services' Api, not the real library: only names an API.
package com.google.android.gms.common.api;

public class Api {
    public Api(String name) {
    }
}
