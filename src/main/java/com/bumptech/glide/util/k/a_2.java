package com.bumptech.glide.util.k;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(@NonNull Object object) {
          // Do nothing.
        }
      };

  @NonNull
  public static <T extends f_2> Pools.Pool<T> a(
      int size, @NonNull d_2<T> factory) {
    Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);

    return a(pool, factory);
  }

  @NonNull
  private static <T extends f_2> Pools.Pool<T> a(
      @NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory) {
    return a(pool, factory, a());
  }

  @NonNull
  private static <T> Pools.Pool<T> a(
      @NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory, @NonNull g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @NonNull
  private static <T> g_2<T> a() {
    return (g_2<T>) a;
  }

  public interface f_2 {
    @NonNull
    c_2 d();
  }

  public interface d_2<T> {
    T a();
  }

  @NonNull
  public static <T> Pools.Pool <List<T>> a (int size) {
    Pools.Pool<List <T>> pool = new Pools.SynchronizedPool<>(size);
    return a(pool, new d_2<List<T>>() {
      @NonNull
      @Override
      public List<T> a() {
        return new ArrayList<>();
      }
    }, new g_2<List<T>>() {
      @Override
      public void a(@NonNull List<T> object) {
        object.clear();
      }
    });
  }

  @NonNull
  public static <T> Pools.Pool <List<T>> b() {
    return a(20);
  }

  private static final class e_2<T> implements Pools.Pool<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final Pools.Pool<T> c;

    e_2(@NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory,
        @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v(
              "FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof f_2) {
        ((f_2) result).d().a(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).d().a(true);
      }
      b.a(instance);
      return c.release(instance);
    }
  }

  public interface g_2<T> {
    void a (@NonNull T instance);
  }

}
