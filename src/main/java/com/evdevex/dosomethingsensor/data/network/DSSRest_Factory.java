/*
 * Dagger factory for DSSRest: each get() builds a new instance, and create() always returns the
 * one shared factory.
 */
package com.evdevex.dosomethingsensor.data.network;

import dagger.internal.Factory;

public final class DSSRest_Factory implements Factory<DSSRest> {
  private static final DSSRest_Factory INSTANCE = new DSSRest_Factory();

  @Override
  public DSSRest get() {
    return new DSSRest();
  }

  public static Factory<DSSRest> create() {
    return INSTANCE;
  }
}
