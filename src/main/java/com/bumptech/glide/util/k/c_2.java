package com.bumptech.glide.util.k;

import android.support.annotation.NonNull;

public abstract class c_2 {
  private c_2() {}

  /**
   * Returns a new verifier to track whether an object has been released.
   */
  @NonNull
  public static c_2 b() {
    return new b_2();
  }

  abstract void a(boolean isReleased);

  /**
   * Throws an {@link IllegalStateException} if an instance has been released and {@code
   * a(false)} hasn't been called since.
   */
  public abstract void a();

  private static class b_2 extends c_2 {
    private volatile boolean a;

    @Override
    public void a(boolean isReleased) {
      a = isReleased;
    }

    @Override
    public void a() {
      if (a) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
