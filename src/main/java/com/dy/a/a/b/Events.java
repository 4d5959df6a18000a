/*
 * All instances share one static list whose entries are tagged with the instance that registered
 * them, so post reaches every screen's listeners and clear removes only the caller's own.
 */
package com.dy.a.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * An event channel shared by all screens: a value posted under a key reaches every listener on
 * that key. Each screen has its own instance, so that its listeners end with the screen.
 */
public class Events {

  public interface Listener {
    void on(Object value);
  }

  /** Each entry is {owner, key, listener}. */
  private static final List<Object[]> LISTENERS = new ArrayList<>();

  public void post(String key, Object value) {
    // Loops over a copy, so a listener may register or post while it is being called without
    // breaking the loop.
    for (Object[] entry : new ArrayList<>(LISTENERS)) {
      if (entry[1].equals(key)) {
        ((Listener) entry[2]).on(value);
      }
    }
  }

  public void register(String key, Listener listener) {
    LISTENERS.add(new Object[] {this, key, listener});
  }

  void clear() {
    LISTENERS.removeIf(entry -> entry[0] == this);
  }
}
