/*
 * Adapts the push SDK's logger interface to Logger2: a message with a throwable goes to error, a
 * plain message to debug.
 */
package com.selnotix.cwealth;

import com.selnotix.cwealth.util.Logger2;

class MiPushLogger implements com.xiaomi.a.a.c.a {

  final App app;

  MiPushLogger(App app) {
    this.app = app;
  }

  @Override
  public void a(String content, Throwable t) {
    Logger2.error(App.LOG_PREFIX, content, t);
  }

  @Override
  public void a(String content) {
    Logger2.debug(App.LOG_PREFIX, content);
  }
}
