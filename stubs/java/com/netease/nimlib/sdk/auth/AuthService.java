// Stand-in for NetEase NIM's AuthService (com.netease.nimlib.sdk.auth): only the members this app calls.
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    /** Forgets the logged-in account. */
    void logout();
}
