// Stand-in for the MiPush SDK: its logger interface (obfuscated name kept as the app uses it).
// a(content) takes a plain message, a(content, t) one with a throwable.
package com.xiaomi.a.a.c;

public interface a {

    void a(String content);

    void a(String content, Throwable t);
}
